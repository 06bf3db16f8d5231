/*
 * Static helpers for the theme plugin's SQLite data: one opens the database for writing through
 * ThemePluginDBHelper, one closes a database and cursor, and the rest read a typed value from the
 * cursor's current row by column name. Every method is synchronized on the class, so calls from
 * different threads run one at a time.
 */
package com.fennelin.plugin.theme.container.db.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fennelin.plugin.theme.container.db.ThemePluginDBHelper;

public final class DBUtil {
	
	/** 获取DB */
	public static synchronized SQLiteDatabase getThemeDB(Context context) {
		ThemePluginDBHelper dbHelper = new ThemePluginDBHelper(context);
		// Each call builds a fresh helper before opening, so nothing is cached between calls.
		return dbHelper.getWritableDatabase();
	}
	
	/**
	 * Either argument may be null and is then skipped; each close has its own try, so a failure
	 * closing the database still lets the cursor close.
	 */
	public static synchronized void closeDB(SQLiteDatabase db, Cursor cursor) {
		if (db != null) {
			try {
				db.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(cursor != null){
			try {
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static synchronized String getString(Cursor cursor, String columnName) {
		// The column index is looked up by name on every read, so the name must match a column in
		// the cursor's result.
		return cursor.getString(cursor.getColumnIndex(columnName));
	} 
	
	public static synchronized int getInt(Cursor cursor, String columnName) {
		return cursor.getInt(cursor.getColumnIndex(columnName));
	}
	
	public static synchronized long getLong(Cursor cursor, String columnName) {
		return cursor.getLong(cursor.getColumnIndex(columnName));
	}
	
	public static synchronized float getFloat(Cursor cursor, String columnName) {
		return cursor.getFloat(cursor.getColumnIndex(columnName));
	}

}
