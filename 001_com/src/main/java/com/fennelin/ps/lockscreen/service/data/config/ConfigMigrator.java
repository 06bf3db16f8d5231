/*
 * Copies, once, every non-null entry of the ProcessSPUtil shared preferences into the config
 * table, storing each value as its String.valueOf text and its type name from ConfigUtil. Rows go
 * through ConfigDb.insertMissing, so keys already in the table keep their stored values. A flag in
 * the lockInitUtil preferences records the copy, and later calls return at once.
 */
package com.fennelin.ps.lockscreen.service.data.config;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Config迁移器
 */
public final class ConfigMigrator {
    /**
     * 将SharedPreference中所有key-value迁移到数据库中
     */
    public static void migrateToDb(Context context) {
        SharedPreferences sp = context.getSharedPreferences("lockInitUtil", Context.MODE_APPEND);
        boolean hasCopy = sp.getBoolean("hasCopyAllToDb", false);

        if (!hasCopy) {
            // 拷贝ProcessPrefs中的所有key-value到数据库中
            Map<String, ?> map = context
                    .getSharedPreferences("ProcessSPUtil", Context.MODE_APPEND)
                    .getAll();
            List<ContentValues> contentValues = new ArrayList<ContentValues>();
            if (map != null && !map.isEmpty()) {
                for (Map.Entry<String, ?> entry : map.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if (value != null) {
                        ContentValues v = new ContentValues();
                        v.put("ckey", key);
                        v.put("cval", String.valueOf(value));
                        v.put("type", ConfigUtil.getTypeName(value));
                        contentValues.add(v);
                    }
                    ConfigDb.insertMissing(contentValues);
                }
                // The flag is set only when the preferences held entries; with an empty map it
                // stays false and the check runs again on the next call.
                sp.edit().putBoolean("hasCopyAllToDb", true).commit();
            }
        }
    }
}
