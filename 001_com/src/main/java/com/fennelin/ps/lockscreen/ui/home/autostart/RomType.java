/*
 * Enumerates the ROMs that get special handling; each constant carries one fixed text, set once
 * and read through the public identifier.
 */
package com.fennelin.ps.lockscreen.ui.home.autostart;

/**
 * ROMs that need their own handling; identifier is compared with Build.BRAND, MODEL, MANUFACTURER
 * and FINGERPRINT by RomUtils.detectRom.
 */
public enum RomType {
    XIAOMI("Xiaomi"), MEIZU("Meizu");

    public final String identifier;

    private RomType(String identifier) {
        this.identifier = identifier;
    }
}
