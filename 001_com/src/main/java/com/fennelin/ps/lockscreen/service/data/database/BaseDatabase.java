/*
 * Base for database wrappers. The subclass supplies an SQLiteOpenHelper through createHelper,
 * which runs inside this constructor before the subclass fields are set. All database access goes
 * through two methods synchronized on the wrapper.
 */
package com.fennelin.ps.lockscreen.service.data.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 
 * 数据库操作的基类
 * 
 */
public abstract class BaseDatabase {
	public final String simpleName = getClass().getSimpleName();
	private SQLiteOpenHelper helper;

	protected abstract SQLiteOpenHelper createHelper();

	public BaseDatabase() {
		this.helper = createHelper();
	}

	/**
	 * 
	 * 返回可读的数据库实例
	 * 
	 */
	protected final synchronized SQLiteDatabase getReadableDb() {
		return helper.getReadableDatabase();
	}

	/**
	 * 
	 * 返回可写的数据库实例
	 * 
	 */
	protected final synchronized SQLiteDatabase getWritableDb() {
		return helper.getWritableDatabase();
	}

}
