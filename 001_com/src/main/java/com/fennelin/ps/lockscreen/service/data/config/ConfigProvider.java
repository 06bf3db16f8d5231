/*
 * Content provider that gives other processes access to the config table. query passes projection,
 * selection and sort order straight to the table. update writes one row chosen by its ckey and
 * copies it into ProcessPrefs. delete removes rows and also removes the first selection argument
 * from ProcessPrefs. insert and getType do nothing and return null, so writes go through update.
 * The database helper is made once in onCreate and shared by all calls.
 */
package com.fennelin.ps.lockscreen.service.data.config;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.SystemClock;

import com.fennelin.util.log.Logger;

/**
 * 配置Provider。处理Key-Value的存取更新
 */
public class ConfigProvider extends ContentProvider {
    private SQLiteOpenHelper dbHelper;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        try {
            count = dbHelper.getWritableDatabase().delete(ConfigDbHelper.TABLE_CONFIG, selection, selectionArgs);
            // The first selection argument is taken as the key, as with "ckey=?" and {key}; the
            // preferences are cleared only for that one key, and the table delete uses the full
            // selection.
            if (selectionArgs != null && selectionArgs.length > 0) {
                String key = selectionArgs[0];
                ProcessPrefs.getPrefs(getContext().getApplicationContext())
                        .edit()
                        .remove(key)
                        .commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        dbHelper = new ConfigDbHelper(this.getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        Cursor c = dbHelper.getReadableDatabase().query(ConfigDbHelper.TABLE_CONFIG, projection,
                selection, selectionArgs, null, null, sortOrder);
        // Registering the URI lets observers of the cursor hear the notifyChange that update
        // sends.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        long t1 = SystemClock.elapsedRealtime();
        int result = 0;
        String key = "";
        long spCost = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // The selection and selectionArgs parameters are ignored; the row is picked by the
            // ckey inside values.
            key = values.getAsString("ckey");
            // 根据key值更新
            int count = db.update(ConfigDbHelper.TABLE_CONFIG, values, "ckey=?",
                    new String[] {key});

            if (count <= 0) {
                // 插入新的行
                db.insert(ConfigDbHelper.TABLE_CONFIG, null, values);
            }
            long t3 = SystemClock.elapsedRealtime();
            ProcessPrefs.putTyped(
                    key,
                    values.getAsString("cval"),
                    values.getAsString("type"),
                    getContext().getApplicationContext());
            long t4 = SystemClock.elapsedRealtime();
            spCost = t4 - t3;
            getContext().getContentResolver().notifyChange(uri, null);
            // Returns 1 when the whole write path finished, whether it updated or inserted, and 0
            // when anything threw.
            result = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        long t5 = SystemClock.elapsedRealtime();
        Logger.info("costTime", "update " + key + " cost " + (t5 - t1) + " spCost " + spCost);

        return result;
    }
}
