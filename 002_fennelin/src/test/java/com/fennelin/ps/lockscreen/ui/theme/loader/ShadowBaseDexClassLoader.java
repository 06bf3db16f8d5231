package com.fennelin.ps.lockscreen.ui.theme.loader;

import dalvik.system.BaseDexClassLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The host here is a JVM, so a plug-in APK carries JVM class files where a device's carries dex:
 * this loader defines the classes from the APK's .class entries instead of opening dex files.
 */
@Implements(BaseDexClassLoader.class)
public class ShadowBaseDexClassLoader {
    @RealObject
    private BaseDexClassLoader realObject;

    private String dexPath;

    @Implementation
    protected void __constructor__(String dexPath, String librarySearchPath, ClassLoader parent,
            ClassLoader[] sharedLibraryLoaders, ClassLoader[] sharedLibraryLoadersAfter, boolean isTrusted) {
        this.dexPath = dexPath;
    }

    @Implementation
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        try (ZipFile apk = new ZipFile(dexPath)) {
            ZipEntry entry = apk.getEntry(name.replace('.', '/') + ".class");
            if (entry == null) {
                throw new ClassNotFoundException(name + " is not in " + dexPath);
            }
            byte[] bytes;
            try (InputStream in = apk.getInputStream(entry)) {
                bytes = in.readAllBytes();
            }
            Method define = ClassLoader.class.getDeclaredMethod("defineClass", String.class, byte[].class, int.class, int.class);
            define.setAccessible(true);
            return (Class<?>) define.invoke(realObject, name, bytes, 0, bytes.length);
        } catch (ClassNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new ClassNotFoundException(name, e);
        }
    }
}
