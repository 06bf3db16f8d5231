/*
 * Stores one weather JSON string per city in the SQLite table created by WeatherDbHelper and reads
 * it back. loadWeather and saveWeather both reduce the given place string to a bare city name,
 * open a fresh database and close it afterwards. Errors are printed and swallowed, so a failed
 * load returns null.
 */
package com.fennelin.ls.common.module.common.weather;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.fennelin.AppContext;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class WeatherCache {

    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    private SQLiteDatabase openDatabase() {
        // A new helper and connection are made for each operation, and the caller closes them in
        // finally.
        WeatherDbHelper dbHelper = new WeatherDbHelper(this, AppContext.getContext());
        return dbHelper.getWritableDatabase();
    }

    /**
     * Each close has its own try, so a failure closing the database does not leave the cursor
     * open.
     */
    private static void closeQuietly(SQLiteDatabase db, Cursor cursor) {
        try {
            if (db != null) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 通过省/市名称获取城市名
     *
     * @param cityString 省/市
     * @return 城市名
     */
    private static String getCityName(String cityString) {
        // Example: "A省B市" splits on the province marker into ["A", "B市"]; the last part, "B市",
        // split on the city marker leaves "B". A string with neither marker comes back trimmed but
        // otherwise unchanged.
        String provinces[] = cityString.split("省");
        int idx = provinces.length - 1;
        String lastProvince = provinces[idx];
        String cities[] = lastProvince.split("市");

        return cities[0].trim();
    }

    public String loadWeather(String cityString) {
        String ret = null;
        if (!TextUtils.isEmpty(cityString)) {
            String city = getCityName(cityString);
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = openDatabase();
                cursor = db.rawQuery("select * from weather where city=?", new String[]{city});
                // If several rows match, the last one read wins; with no match, ret stays null.
                while (cursor.moveToNext()) {
                    ret = cursor.getString(cursor.getColumnIndex("content"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(db, cursor);
            }

        }

        return ret;
    }

    public void saveWeather(String cityString, String json) {
        if (!TextUtils.isEmpty(cityString)) {
            String city = getCityName(cityString);
            SQLiteDatabase db = null;
            try {
                db = openDatabase();
                db.beginTransaction();

                // The delete and insert run inside one transaction, so each save leaves exactly
                // one row for the city, and a failure between them rolls back to the old row.
                db.delete("weather", "city=?", new String[]{city});
                ContentValues v = new ContentValues();
                v.put("city", city);
                v.put("content", json);

                // Stored as text in yyyy-MM-dd HH:mm form; loadWeather reads only the content
                // column.
                v.put("updatetime", timeFormat.format(new Date()));
                db.insert("weather", null, v);

                // Without this mark, endTransaction in finally rolls back both the delete and the
                // insert.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Should openDatabase throw, db is null here and there is no transaction to
                // end.
                if (db != null) {
                    db.endTransaction();
                }
                closeQuietly(db, null);
            }
        }
    }
}
