"""Android build steps that Maven has no plugin for; the module poms call it.

  android_build.py unpack DIR OUT      unpacks each library archive (AAR, apklib) in DIR into OUT/<name>
  android_build.py aapt MODULE PKGS    runs Debian's aapt on MODULE/src/main: R.java for the manifest's package, for
                                       PKGS (colon-separated) and for each unpacked library with resources, into
                                       MODULE/target/generated-sources/r, and the resource APK MODULE/target/<name>.ap_
"""
import os, re, subprocess, sys, zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def unpack(src, out):
    for name in sorted(os.listdir(src)):
        base, ext = os.path.splitext(name)
        dest = os.path.join(out, base)
        if ext in ('.aar', '.apklib') and not os.path.isdir(dest):
            zipfile.ZipFile(os.path.join(src, name)).extractall(dest)


def aapt(module, packages, apk_name):
    main, target = os.path.join(module, 'src', 'main'), os.path.join(module, 'target')
    args, extra = ['-S', os.path.join(main, 'res')], [p for p in packages.split(':') if p]
    libs = os.path.join(target, 'unpacked')
    for lib in sorted(os.listdir(libs)) if os.path.isdir(libs) else []:
        res = os.path.join(libs, lib, 'res')
        if os.path.isdir(res) and os.listdir(res):
            args += ['-S', res]
            with open(os.path.join(libs, lib, 'AndroidManifest.xml'), encoding='utf-8') as f:
                extra.append(re.search(r'package="([^"]+)"', f.read()).group(1))
    assets = os.path.join(main, 'assets')
    if os.path.isdir(assets):
        args += ['-A', assets]
    gen = os.path.join(target, 'generated-sources', 'r')
    os.makedirs(gen, exist_ok=True)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', os.path.join(main, 'AndroidManifest.xml')] + args
    cmd += ['-I', FRAMEWORK, '-J', gen, '-F', os.path.join(target, apk_name)]
    if extra:
        cmd += ['--extra-packages', ':'.join(extra)]
    subprocess.run(cmd, check=True)


if __name__ == '__main__':
    if sys.argv[1] == 'unpack':
        unpack(sys.argv[2], sys.argv[3])
    else:
        aapt(sys.argv[2], sys.argv[3], sys.argv[4])
