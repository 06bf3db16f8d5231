/*
 * Assigns int resource IDs to the two XML resources accessibilityservice and device_admin, so code
 * can refer to them.
 */
package com.fennelin.ps.lockscreen100;

public final class R$xml {
    public static final int accessibilityservice = 2131099648;
    public static final int device_admin = 2131099649;
}
