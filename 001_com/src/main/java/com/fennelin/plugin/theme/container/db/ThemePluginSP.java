/*
 * Keeps each plugin's guide-shown flag in a private SharedPreferences file named by the plugin's
 * English name; a flag that was never written reads as false.
 */
package com.fennelin.plugin.theme.container.db;

import android.content.Context;
import android.content.SharedPreferences;

public class ThemePluginSP {

    public static final String SHOWGUIDE = "SHOWGUIDE";

    private static SharedPreferences getSP(Context context, String enname) {
        return context.getSharedPreferences(enname, Context.MODE_PRIVATE);
    }

    public static boolean hasShowGuide(Context context, String enname) {
        return getSP(context, enname).getBoolean(SHOWGUIDE, false);
    }

    public static void updateGuideShow(Context context, String enname, boolean hasShow) {
        SharedPreferences sp = getSP(context, enname);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(SHOWGUIDE, hasShow);
        // commit writes synchronously, but its result is dropped here, unlike clearSp, which
        // removes every key in that plugin's file and returns commit's result.
        editor.commit();
    }

    public static boolean clearSp(Context context, String enname) {
        return getSP(context, enname).edit().clear().commit();
    }

}
