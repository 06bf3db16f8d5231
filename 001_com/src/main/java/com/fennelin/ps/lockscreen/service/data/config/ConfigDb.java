/*
 * Static, synchronized helpers over the key-value config table. A read returns the stored string
 * or the caller's default. A write updates or inserts a row and then copies the value into the
 * ProcessPrefs shared preferences in its typed form, and a bulk insert adds only the keys not yet
 * in the table. Each call builds a fresh ConfigDbHelper from the application context and closes
 * the database in finally. Errors are printed and swallowed, so callers see the default, no
 * change, or false.
 */
package com.fennelin.ps.lockscreen.service.data.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.SystemClock;

import com.fennelin.AppContext;
import com.fennelin.ps.lockscreen.service.data.db.DatabaseHelper;
import com.fennelin.util.log.Logger;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ConfigDb {

    /**
     * 从数据库中获取存储的值，如果不存在，则取默认的defValue
     */
    public synchronized static String getString(String key, String defValue) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        // result starts as defValue, so a missing row, a missing column or any exception returns
        // the default, while a row whose cval is SQL NULL returns null.
        String result = defValue;

        long t1 = SystemClock.elapsedRealtime();
        try {
            db = getHelper().getReadableDatabase();
            // Only cval is selected and the key is bound as an argument; ckey is the primary key,
            // so at most one row can match.
            cursor = db.query(
                    ConfigDbHelper.TABLE_CONFIG,
                    new String[]{"cval"},
                    "ckey=?",
                    new String[]{key},
                    null,
                    null,
                    null);
            if (cursor.moveToFirst()) {
                int cvalIndex = cursor.getColumnIndex("cval");
                // getColumnIndex gives -1 for an unknown column, and that index would make
                // getString throw.
                if (cvalIndex >= 0) {
                    result = (cursor.getString(cvalIndex));
                }
            }
            long t2 = SystemClock.elapsedRealtime();
            // Elapsed milliseconds since t1; nothing is logged when the query fails.
            Logger.debug("costTime", "getString " + key + " cost " + (t2 - t1));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHelper.close(db, cursor);
        }
        return result;
    }


    /**
     * 获取所有已经存在的key
     */
    private synchronized static Set<String> getAllKeys() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        Set<String> result = new HashSet<String>();
        try {
            db = getHelper().getReadableDatabase();
            cursor = db.query(
                    ConfigDbHelper.TABLE_CONFIG,
                    new String[]{"ckey"},
                    null,
                    null,
                    null,
                    null,
                    null);
            // The cursor starts before the first row, so moveToNext visits every row once.
            while (cursor.moveToNext()) {
                result.add(cursor.getString(cursor.getColumnIndex("ckey")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHelper.close(db, cursor);
        }
        return result;
    }

    /**
     * 移除某个key
     */
    public synchronized static void remove(String key) {
        SQLiteDatabase db = null;
        try {
            db = getHelper().getWritableDatabase();
            // Only the table row is deleted; the copy in ProcessPrefs stays, unlike
            // ConfigProvider.delete.
            db.delete(ConfigDbHelper.TABLE_CONFIG, "ckey=?", new String[]{key});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHelper.close(db);
        }
    }

    /**
     * 向数据库和内存写入String
     */
    public synchronized static void putString(String key, String value, String type) {
        SQLiteDatabase db = null;
        long t1 = SystemClock.elapsedRealtime();
        long spCost = 0;
        try {
            db = getHelper().getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("ckey", key);
            contentValues.put("cval", value);
            contentValues.put("type", type);

            // 根据key值更新
            int count = db.update(ConfigDbHelper.TABLE_CONFIG, contentValues, "ckey=?",
                    new String[]{key});

            // update returns the number of rows changed, and since ckey is unique that is 0 or 1;
            // 0 means the key is new, so the row is inserted.
            if (count <= 0) {
                // 插入新的行
                db.insert(ConfigDbHelper.TABLE_CONFIG, null, contentValues);
            }
            long t3 = SystemClock.elapsedRealtime();
            Context context = AppContext.getContext();
            // The shared preferences get the same key, value and type; a type name that putTyped
            // does not know writes nothing there.
            ProcessPrefs.putTyped(
                    key,
                    contentValues.getAsString("cval"),
                    contentValues.getAsString("type"),
                    context);
            long t4 = SystemClock.elapsedRealtime();
            // spCost is the preference write alone and stays 0 if an earlier step threw.
            spCost = t4 - t3;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHelper.close(db);
        }
        long t5 = SystemClock.elapsedRealtime();
        Logger.debug("costTime", "update " + key + " cost " + (t5 - t1) + " spCost " + spCost);
    }

    /**
     * 将入参中数据库尚不存在的key插入到数据库
     */
    public synchronized static boolean insertMissing(List<ContentValues> contentValues) {
        // An empty list opens nothing and still returns true.
        boolean result = true;
        SQLiteDatabase db = null;

        if (!contentValues.isEmpty()) {
            try {
                // Existing keys are read before the transaction opens; getAllKeys opens and closes
                // its own database.
                Set<String> existKeys = getAllKeys();
                db = getHelper().getWritableDatabase();
                db.beginTransaction();

                for (int i = 0; i < contentValues.size(); i++) {
                    ContentValues v = contentValues.get(i);
                    // If a key appears twice in the list, both copies pass this check, and the
                    // second insert breaks the primary key; insert returns -1 instead of throwing,
                    // so the first value is kept.
                    if (!existKeys.contains(v.getAsString("ckey"))) {
                        db.insert(ConfigDbHelper.TABLE_CONFIG, null, v);
                    }
                }
                // Without this mark, endTransaction rolls back every insert made in the loop,
                // which is what happens when an exception skips it.
                db.setTransactionSuccessful();
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            } finally {
                // db is still null when getWritableDatabase threw, and then there is no
                // transaction to end.
                if (db != null) {
                    db.endTransaction();
                }
                DatabaseHelper.close(db);
            }
        }

        return result;
    }

    /**
     * Each call gets a new helper on config2.db and does not keep it.
     */
    private static SQLiteOpenHelper getHelper() {
        return new ConfigDbHelper(AppContext.getContext());
    }
}
