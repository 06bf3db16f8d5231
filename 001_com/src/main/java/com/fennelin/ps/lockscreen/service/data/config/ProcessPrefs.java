/*
 * Wraps the ProcessSPUtil shared preferences that mirror the config table, turning a value stored
 * as text back into its own type, so readers of the preferences get a boolean, int, long, float or
 * String.
 */
package com.fennelin.ps.lockscreen.service.data.config;

import android.content.Context;
import android.content.SharedPreferences;

public final class ProcessPrefs {

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("ProcessSPUtil", Context.MODE_APPEND);
    }

    /**
     * 向sharedPreferences插入数据
     * @param type 键值的类型，参见ConfigUtil
     */
    public static void putTyped(String key, String value, String type, Context context) {
        // A parse failure, such as "abc" with type int, throws NumberFormatException, which is
        // caught and printed, so nothing is written; an unknown or null type matches no branch and
        // also writes nothing.
        try {
            if ("boolean".equals(type)) {
                // parseBoolean never throws: anything other than "true" in any letter case, null
                // included, becomes false.
                boolean v = Boolean.parseBoolean(value);
                SharedPreferences.Editor editor = getPrefs(context).edit();
                editor.putBoolean(key, v);
                editor.commit();
            } else if ("float".equals(type)) {
                float v = Float.parseFloat(value);
                SharedPreferences.Editor editor = getPrefs(context).edit();
                editor.putFloat(key, v);
                editor.commit();
            } else if ("long".equals(type)) {
                long v = Long.parseLong(value);
                SharedPreferences.Editor editor = getPrefs(context).edit();
                editor.putLong(key, v);
                editor.commit();
            } else if ("String".equals(type)) {
                SharedPreferences.Editor editor = getPrefs(context).edit();
                editor.putString(key, value);
                editor.commit();
            } else if ("int".equals(type)) {
                int v = Integer.parseInt(value);
                SharedPreferences.Editor editor = getPrefs(context).edit();
                editor.putInt(key, v);
                editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
