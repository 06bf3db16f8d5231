/*
 * Opens the config2.db SQLite file at schema version 1 and creates its one config table of key,
 * value and type-name text columns.
 */
package com.fennelin.ps.lockscreen.service.data.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ConfigDbHelper extends SQLiteOpenHelper {

    public static final String TABLE_CONFIG = "config";

    public ConfigDbHelper(Context context) {
        super(context, "config2.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ").append(TABLE_CONFIG).append(" (");
        // ckey as primary key makes each key one row, which the update-then-insert and
        // insertMissing logic relies on.
        sb.append("ckey VARCHAR(512)  NOT NULL PRIMARY KEY,");
        sb.append("cval VARCHAR(512),");
        sb.append("type VARCHAR(62)");
        sb.append(");");
        db.execSQL(sb.toString());
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {

    }
}
