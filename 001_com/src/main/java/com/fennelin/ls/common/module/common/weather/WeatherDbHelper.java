/*
 * Opens weather.db at schema version 1 and, on first use, creates the weather table with city,
 * content and updatetime as plain VARCHAR columns and no key. Only WeatherCache's
 * delete-before-insert keeps one row per city, and onUpgrade does nothing.
 */
package com.fennelin.ls.common.module.common.weather;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class WeatherDbHelper extends SQLiteOpenHelper {
    final WeatherCache cache;

    public WeatherDbHelper(WeatherCache weatherCache, Context context) {
        super(context, "weather.db", null, 1);
        cache = weatherCache;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE ").append("[weather]").append(" ( \n");
        sb.append("[city] VARCHAR,").append('\n');
        sb.append("[content] VARCHAR,").append('\n');
        sb.append("[updatetime] VARCHAR").append('\n');
        sb.append(") \n");
        db.execSQL(sb.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
