/*
 * Opens every subclass database with the application context from AppContext, the default cursor
 * factory and schema version 4.
 */
package com.fennelin.ps.lockscreen.service.data.database;

import android.database.sqlite.SQLiteOpenHelper;

import com.fennelin.AppContext;

public abstract class DbOpenHelper extends SQLiteOpenHelper {

	protected final String simpleName = getClass().getSimpleName();

	public DbOpenHelper(String dbName) {
		super(AppContext.getContext(), dbName, null, 4);
	}

}
