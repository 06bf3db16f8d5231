/*
 * Keeps a table, built once at class load, of intents that open vendor settings screens. The table
 * is grouped by Vendor and keyed inside each vendor by a version or model string. detectVendor
 * maps Build.BRAND to a Vendor. getGuide takes a Vendor and picks the entry whose key equals its
 * identifier (for MEIZU, a key chosen by parsing the version). It returns that entry only after
 * GuideEntry.pruneUnresolvable has dropped the intents that nothing installed can handle.
 * getSystemProperty supplies the property values that Vendor stores as identifiers.
 */
package com.fennelin.ps.lockscreen.ui.home.autostart;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

import com.fennelin.AppContext;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Vendor's constants call getSystemProperty, and the static block reads Vendor's constants, so
 * first use of either class initializes both. AppContext.getContext() must already return a
 * context by then, since its application info is read here.
 */
public final class AutoStartGuides {

    /**
     * Inner keys are GuideEntry names that getGuide compares with Vendor.identifier, so an entry
     * only matches a device reporting exactly that string. Stored entries are shared and pruned in
     * place.
     */
    private static Map<Vendor, Map<String, GuideEntry>> guides = new HashMap<Vendor, Map<String, GuideEntry>>();

    static {
        // XIAOMI
        Map<String, GuideEntry> xiaomiGuides = new HashMap<String, GuideEntry>();

        // The only intent in the table with an action as well as a component; extra_package_uid
        // passes this app's uid along.
        Intent miuiv5Intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        miuiv5Intent.putExtra("GUIDE_TITLE", "允许开机启动");
        miuiv5Intent.putExtra("GUIDE_TEXT", "开机<我信任该程序>和<自动启动>\n完成后，按手机返回键");
        miuiv5Intent.putExtra("extra_package_uid", AppContext.getContext().getApplicationInfo().uid);
        miuiv5Intent.setComponent(new ComponentName("com.android.settings", "com.miui.securitycenter.permission.AppPermissionsEditor"));
        // Chosen only when ro.miui.ui.version.name, the XIAOMI identifier, is exactly "V5"; with
        // list and alt null, guideIntent is the sole intent.
        GuideEntry miuiv5Guide = new GuideEntry("V5", null, null, miuiv5Intent);
        xiaomiGuides.put(miuiv5Guide.name, miuiv5Guide);
        // V6
        Intent miuiv6Intent = new Intent();
        miuiv6Intent.putExtra("GUIDE_TITLE", "允许开机启动");
        miuiv6Intent.putExtra("GUIDE_TEXT", "找到<无敌锁屏>，打开右侧开关。\n完成后，按手机返回键");
        miuiv6Intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
        // Also an exact match: a device reporting "V7" finds no XIAOMI entry, and getGuide returns
        // null.
        GuideEntry miuiv6Guide = new GuideEntry("V6", null, null, miuiv6Intent);
        xiaomiGuides.put(miuiv6Guide.name, miuiv6Guide);

        guides.put(Vendor.XIAOMI, xiaomiGuides);

        // VIVO
        Map<String, GuideEntry> vivoGuides = new HashMap<String, GuideEntry>();

        Intent vivoIntent = new Intent();
        vivoIntent.putExtra("GUIDE_TITLE", "允许开机启动");
        vivoIntent.putExtra("GUIDE_TEXT", "进入<软件管理>-<自启动管理>，\n开启<无敌锁屏>。完成后，按手机返回键");
        vivoIntent.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.MainActivity"));

        Intent vivoIntent2 = new Intent();
        vivoIntent2.putExtra("GUIDE_TITLE", "设置清理保护");
        vivoIntent2.putExtra("GUIDE_TEXT", "进入<手机清理>右上角<白名单>，\n解锁<无敌锁屏>。完成后，按手机返回键");
        vivoIntent2.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.MainActivity"));


        // Arguments run name, list, alt, guide, so vivoIntent2 fills alt and vivoIntent fills
        // guide; both open the same activity with different extras. The key is compared with
        // ro.vivo.os.version.
        GuideEntry vivoGuide = new GuideEntry("OS_1.0", null, vivoIntent2, vivoIntent);
        vivoGuides.put(vivoGuide.name, vivoGuide);

        guides.put(Vendor.VIVO, vivoGuides);

        // HUAWEI
        Map<String, GuideEntry> huaweiGuides = new HashMap<String, GuideEntry>();

        // The list and alt intents carry no extras, and the alt and guide intents open the same
        // activity.
        Intent emuiListIntent = new Intent();
        emuiListIntent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity"));

        Intent emuiGuideIntent = new Intent();
        emuiGuideIntent.putExtra("GUIDE_TITLE", "允许开机启动");
        emuiGuideIntent.putExtra("GUIDE_TEXT", "向左滑动，进入<开机自启动>，\n允许<无敌锁屏>。完成后，按手机返回键");
        emuiGuideIntent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.SystemManagerMainActivity"));

        Intent emuiAltIntent = new Intent();
        emuiAltIntent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.SystemManagerMainActivity"));

        // The key must equal ro.build.version.emui exactly for getGuide to return this entry.
        GuideEntry emuiGuide = new GuideEntry("EmotionUI_2.3", emuiListIntent, emuiAltIntent, emuiGuideIntent);
        huaweiGuides.put(emuiGuide.name, emuiGuide);

        guides.put(Vendor.HUAWEI, huaweiGuides);

        // OPPO
        Map<String, GuideEntry> oppoGuides = new HashMap<String, GuideEntry>();

        Intent oppoListIntent = new Intent();
        oppoListIntent.putExtra("GUIDE_TITLE", "允许纯净后台");
        oppoListIntent.putExtra("GUIDE_TEXT", "点击左下角<添加程序>,选中<无敌锁屏>\n确定后，按手机返回键");
        oppoListIntent.setComponent(new ComponentName("com.oppo.purebackground", "com.oppo.purebackground.PurebackgroundTopActivity"));

        Intent oppoAltIntent = new Intent();
        oppoAltIntent.putExtra("GUIDE_TITLE", "设置清理保护");
        oppoAltIntent.putExtra("GUIDE_TEXT", "找到<无敌锁屏>，点击旁边的<小锁>\n完成后，按手机返回键");
        oppoAltIntent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$ManageApplicationsActivity"));

        Intent oppoGuideIntent = new Intent();
        oppoGuideIntent.putExtra("GUIDE_TITLE", "允许开机启动");
        oppoGuideIntent.putExtra("GUIDE_TEXT", "进入<自启动管理>，允许<无敌锁屏>\n完成后，按手机返回键");
        oppoGuideIntent.setComponent(new ComponentName("com.oppo.safe", "com.oppo.safe.permission.PermissionTopActivity"));

        // The key is compared with ro.build.version.opporom; here all three slots are filled.
        GuideEntry oppoGuide = new GuideEntry("V1.4.0", oppoListIntent, oppoAltIntent, oppoGuideIntent);
        oppoGuides.put(oppoGuide.name, oppoGuide);

        guides.put(Vendor.OPPO, oppoGuides);

        // COOLPAD
        Map<String, GuideEntry> coolpadGuides = new HashMap<String, GuideEntry>();

        Intent coolpadAListIntent = new Intent();
        coolpadAListIntent.putExtra("GUIDE_TITLE", "设为信任软件");
        coolpadAListIntent.putExtra("GUIDE_TEXT", "点击<无敌锁屏>，进入<批量操作>\n选择<全部允许>。完成后，按手机返回键");
        coolpadAListIntent.setComponent(new ComponentName("com.yulong.android.seccenter", "com.yulong.android.seccenter.dataprotection.ui.AppListActivity"));

        Intent coolpadAAltIntent = new Intent();
        coolpadAAltIntent.setComponent(new ComponentName("com.yulong.android.seccenter", "com.yulong.android.seccenter.SeccenterMainActivity"));
        coolpadAAltIntent.putExtra("GUIDE_TITLE", "设置清理保护");
        coolpadAAltIntent.putExtra("GUIDE_TEXT", "进入<清理加速>，点击进入右上角<设置>\n进入<不被杀进程名单>，点击<添加白名单>\n添加<无敌锁屏>。完成后，按手机返回键");

        Intent coolpadAGuideIntent = new Intent();
        coolpadAGuideIntent.putExtra("GUIDE_TITLE", "设置开机启动");
        coolpadAGuideIntent.putExtra("GUIDE_TEXT", "进入<清理加速>,点击进入右上角<设置>\n进入<禁止启动名单>，移除<无敌锁屏>\n完成后，按手机返回键");
        coolpadAGuideIntent.setComponent(new ComponentName("com.yulong.android.seccenter", "com.yulong.android.seccenter.SeccenterMainActivity"));

        // Keyed by a model string because COOLPAD's identifier is Build.MODEL.
        GuideEntry coolpadAGuide = new GuideEntry("Coolpad 8297", coolpadAListIntent, coolpadAAltIntent, coolpadAGuideIntent);
        coolpadGuides.put(coolpadAGuide.name, coolpadAGuide);

        Intent coolpadBListIntent = new Intent();
        coolpadBListIntent.putExtra("GUIDE_TITLE", "设为信任软件");
        coolpadBListIntent.putExtra("GUIDE_TEXT", "点击<无敌锁屏>，进入<批量操作>\n选择<全部允许>。完成后，按手机返回键");
        coolpadBListIntent.setComponent(new ComponentName("com.yulong.android.seccenter", "com.yulong.android.seccenter.dataprotection.ui.AppListActivity"));

        Intent coolpadBGuideIntent = new Intent();
        coolpadBGuideIntent.putExtra("GUIDE_TITLE", "设置开机启动");
        coolpadBGuideIntent.putExtra("GUIDE_TEXT", "进入<清理加速>，点击进入右上角<设置>\n进入<禁止启动名单>，移除<无敌锁屏>\n完成后，按手机返回键");
        coolpadBGuideIntent.setComponent(new ComponentName("com.yulong.android.seccenter", "com.yulong.android.seccenter.SeccenterMainActivity"));

        Intent coolpadBAltIntent = new Intent();
        coolpadBAltIntent.setComponent(new ComponentName("com.yulong.android.seccenter", "com.yulong.android.seccenter.SeccenterMainActivity"));
        coolpadBAltIntent.putExtra("GUIDE_TITLE", "设置清理保护");
        coolpadBAltIntent.putExtra("GUIDE_TEXT", "进入<清理加速>，点击进入右上角<设置>\n进入<不被杀进程名单>，点击<添加白名单>\n添加<无敌锁屏>。完成后，按手机返回键");

        GuideEntry coolpadBGuide = new GuideEntry("Coolpad 8297", coolpadBListIntent, coolpadBAltIntent, coolpadBGuideIntent);
        coolpadGuides.put(coolpadBGuide.name, coolpadBGuide);

        guides.put(Vendor.COOLPAD, coolpadGuides);

        // MEIZU
        Map<String, GuideEntry> meizuGuides = new HashMap<String, GuideEntry>();

        // The MEIZU keys are fixed labels: getGuide picks one by parsing the identifier, never by
        // direct lookup.
        Intent meizuIntent_lowVersion = new Intent();
        meizuIntent_lowVersion.putExtra("GUIDE_TITLE", "设置开机启动");
        meizuIntent_lowVersion.putExtra("GUIDE_TEXT", "打开<应用控制>，选择<开机启动>，允许<无敌锁屏>");
        meizuIntent_lowVersion.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings"));
        GuideEntry meizuGuide_lowVersion = new GuideEntry("MEIZU_LOW_VERSION", null, null, meizuIntent_lowVersion);
        meizuGuides.put(meizuGuide_lowVersion.name, meizuGuide_lowVersion);

        Intent meizuIntent_highVersion = new Intent();
        meizuIntent_highVersion.putExtra("GUIDE_TITLE", "设置开机启动");
        meizuIntent_highVersion.putExtra("GUIDE_TEXT", "进入<高级>-<权限管理>，在<所有应用>内找到<无敌锁屏>，并打开<允许自启动>");
        meizuIntent_highVersion.setComponent(new ComponentName("com.aliyun.SecurityCenter", "com.aliyun.SecurityCenter.ui.SecurityCenterActivity"));
        GuideEntry meizuGuide_highVersion = new GuideEntry("MEIZU_HIGH_VERSION", null, null, meizuIntent_highVersion);
        meizuGuides.put(meizuGuide_highVersion.name, meizuGuide_highVersion);

        guides.put(Vendor.MEIZU, meizuGuides);
    }

    /**
     * Null when the vendor has no table, no entry matches, the MEIZU version fails to parse, or no
     * intent of the chosen entry resolves.
     */
    public static GuideEntry getGuide(Vendor vendor) {
        Map<String, GuideEntry> vendorGuides = guides.get(vendor);
        if (vendorGuides == null) {
            return null;
        }

        try{
            if (vendor == Vendor.MEIZU){ //魅族单独适配
                // Takes the text after the first "OS_" and splits it on dots, so an identifier
                // ending in OS_3.2 gives ["3","2"]. A missing "OS_" or a non-numeric part throws
                // and is caught below.
                String version = vendor.identifier.split("OS_")[1];
                String[] ver = version.split("\\.");

                // A major of at most 3 with a minor below 3 (3.2, 2.0) picks the low entry, and a
                // major of 4 or more picks the high one. Versions such as 3.5 or 2.7 match neither
                // and fall through. "OS_4" reaches the high branch because && stops before reading
                // ver[1], while "OS_3" reads it, throws and yields null.
                if (Integer.parseInt(ver[0]) <= 3&&Integer.parseInt(ver[1])<3) {
                    return vendorGuides.get("MEIZU_LOW_VERSION").pruneUnresolvable();
                }else if (Integer.parseInt(ver[0])>=4){
                    return vendorGuides.get("MEIZU_HIGH_VERSION").pruneUnresolvable();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }

        // MEIZU versions that neither branch took also arrive here, but their identifier contains
        // "OS_" and so equals no MEIZU key, giving null.
        GuideEntry entry = vendorGuides.get(vendor.identifier);
        if (entry == null) {
            return null;
        }
        // Pruning edits the stored entry, so later calls get the already-pruned entry.
        return entry.pruneUnresolvable();
    }

    /**
     * Returns the first constant, in declaration order, whose brand equals Build.BRAND ignoring
     * case: "HUAWEI" gives HUAWEI, and unmatched brands give OTHER.
     */
    public static Vendor detectVendor() {
        String deviceBrand = Build.BRAND;
        for (Vendor vendor : Vendor.values()) {
            if (deviceBrand.equalsIgnoreCase(vendor.brand)) {
                return vendor;
            }
        }
        return Vendor.OTHER;
    }


    /**
     * Calls the hidden android.os.SystemProperties.get(String) by reflection. Each listed
     * reflection failure is printed and leaves null, which as a Vendor identifier matches no guide
     * entry.
     */
    static String getSystemProperty(String propName) {
        String line = null;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method getMethod = systemProperties.getMethod("get", new Class<?>[]{String.class});
            line = (String) getMethod.invoke(null, propName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return line;
    }

}
