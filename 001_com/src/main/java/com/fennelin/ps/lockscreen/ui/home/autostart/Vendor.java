/*
 * Ties each vendor to the brand string that detectVendor compares with Build.BRAND, and to an
 * identifier read once at class load. The identifier comes from a system property, Build.MODEL or
 * Build.VERSION.INCREMENTAL, and getGuide uses it as its lookup key.
 */
package com.fennelin.ps.lockscreen.ui.home.autostart;

import android.os.Build;

public enum Vendor {

    XIAOMI("Xiaomi", AutoStartGuides.getSystemProperty("ro.miui.ui.version.name")),
    VIVO("vivo", AutoStartGuides.getSystemProperty("ro.vivo.os.version")),
    HUAWEI("huawei", AutoStartGuides.getSystemProperty("ro.build.version.emui")),
    OPPO("oppo", AutoStartGuides.getSystemProperty("ro.build.version.opporom")),
    COOLPAD("Coolpad", Build.MODEL),
    MEIZU("Meizu",Build.VERSION.INCREMENTAL),
    OTHER("Other", Build.MODEL);

    String brand;
    String identifier;

    private Vendor(String brand, String identifier) {
        this.brand = brand;
        this.identifier = identifier;
    }

}
