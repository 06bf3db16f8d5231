/*
 * Stores and reads per-theme news items in the theme_new SQLite table, and each public method that
 * touches the database holds this instance's lock while it runs. insertThemeNew is the write path.
 * Inside one transaction it purges older-dated rows for each theme it meets, may carry a read flag
 * over from a stored row with the same id, stamps today's yyyyMMdd integer as create_time and
 * inserts. The query methods open the database through DBUtil, map rows with constructInfo and
 * close through DBUtil.closeDB in finally. Failures are printed and swallowed, so callers get an
 * empty list, null, 0 or -1 instead of an exception.
 */
package com.fennelin.plugin.theme.container.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.fennelin.plugin.theme.container.db.entity.ThemeNew;
import com.fennelin.plugin.theme.container.db.util.DBUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ThemeNewDao {
	public static final String TABLE = "theme_new";
	private static final String TAG = ThemeNewDao.class.getSimpleName();
	/**
	 * Produces an eight-digit string that getCurDate parses to an int, so a later day is always a
	 * larger number.
	 */
	private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd");
	/**
	 * The lock is per instance, so two ThemeNewDao objects do not exclude each other.
	 */
	private Lock lock = new ReentrantLock();
	
	/**
	 * These are the values stored in is_read: getValue writes 1 for read and 0 otherwise, and
	 * constructInfo treats only 1 as read.
	 */
	public static final int READED = 1;
	public static final int UN_READED = 0;
	
	private Context ctx;
	
	public ThemeNewDao(Context ctx){
		this.ctx = ctx;
	}
	
	public void insertThemeNew(List<ThemeNew> list){
		if(list != null && !list.isEmpty()){
			// Taken once before the loop, so every row in one batch gets the same create_time.
			int curTime = getCurDate();
			lock.lock();
			SQLiteDatabase db = null;
			try{
				db = DBUtil.getThemeDB(ctx);
				db.beginTransaction();
				String themeName = null;
				for (int i = 0; i < list.size(); i++) {
					ThemeNew theme = list.get(i);
					if(theme == null)
						continue;
					
					String themeName2 = theme.themeName;
					// Purges only when the name differs from the previous non-null item. An order
					// such as A, B, A purges A twice, and the second pass leaves this batch's rows
					// alone because they carry today's date.
					if(themeName == null || !themeName.equals(themeName2)){
						delNotCurDayThemeNews(db, themeName2);
						themeName = themeName2; 
					}
					
					// Uses the same handle inside the open transaction, so it also sees rows
					// inserted earlier in this batch.
					List<ThemeNew> finds = findThemeNew(db, theme.id);
					iteratorThemeNews(theme, finds);
					if(theme != null){
						theme.createTime = curTime;
						db.insert(TABLE, null, getValue(theme));
					}
					
					finds.clear();
				}
				
				db.setTransactionSuccessful();
				
				// Empties the caller's list only after success; if an exception is thrown the list
				// keeps its items.
				list.clear();
			} catch (Exception e) {
				e.printStackTrace();
			} finally{
				// Without setTransactionSuccessful this rolls back, so a failure partway through
				// undoes the whole batch's purges and inserts.
				if(db != null)
					db.endTransaction();
				DBUtil.closeDB(db, null);
				lock.unlock();
			}
		}
	}
	
	/** 遍历表中同 id 的主题新闻；主题名称不同时沿用其已读状态 */
	private void iteratorThemeNews(ThemeNew curThemeNew, List<ThemeNew> xmlThemeNews){
		if(xmlThemeNews == null || xmlThemeNews.isEmpty())
			return;
		
		for (ThemeNew xmlTheme : xmlThemeNews) {
			// The candidates were already filtered by id, so the first row decides and the rest
			// are ignored.
			if(curThemeNew.id == xmlTheme.id){
				String themeName = curThemeNew.themeName;
				String xmlThemeName = xmlTheme.themeName;
				// If stored id 7 is under theme B with is_read 1 and incoming id 7 is under theme
				// A, the incoming item is marked read. With equal names the incoming flag is kept.
				if(!themeName.equals(xmlThemeName)){
					curThemeNew.isReaded = xmlTheme.isReaded; 
				}
				break;
			}
		}
	} 
	
	/** 删除不是当天的主题新闻 */
	private void delNotCurDayThemeNews(SQLiteDatabase db, String themeName){
		if(TextUtils.isEmpty(themeName)){
			Log.d(TAG, "themeName is null");
			return;
		}
		
		int curDate = getCurDate();
		
		Log.d(TAG, "themeName = "+themeName+" ; time = " + curDate);
		
		//只会删除，比当日小的日期
		try {
			// Rows stamped on an earlier day have a smaller create_time and are removed, while
			// today's rows stay. If getCurDate returned -1, nothing matches.
			int result = db.delete(TABLE,"theme_name =? and create_time <?", new String[]{themeName,String.valueOf(curDate)});
			if(result > 0){
				Log.d(TAG, "delete theme news is "+result+" of themeName = "+themeName+" : curDate = "+curDate);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "delete themeName = "+themeName+" and time < "+curDate+" of themeNews is error , detailMsg = "+
					e.getLocalizedMessage()); 
		}
	}
	
	/** 查找表中同 id 的主题新闻 */
	private List<ThemeNew> findThemeNew(SQLiteDatabase db, int id){
		Cursor c = null;
		try{
			// Takes no lock itself and relies on insertThemeNew holding it.
			c = db.rawQuery("select * from " +TABLE+" where id=?" , new String[]{String.valueOf(id)});
			List<ThemeNew> list = new ArrayList<ThemeNew>(c.getCount());
			
			while(c.moveToNext()){
				list.add(constructInfo(c));
			}
			return list;
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(c != null)
				c.close();
		}
		
		// Reached only after an exception, so the caller can still iterate and clear the result.
		return new ArrayList<ThemeNew>(0);
	}
	
	public void updateReadedNew(int id){
		// A non-negative id marks every row with that id as read, whatever its theme.
		if(id < 0) 
			return;
		
		lock.lock();
		SQLiteDatabase db = null;
		try{
			db = DBUtil.getThemeDB(ctx);
			
			db.execSQL("update "+ThemeNewDao.TABLE+ " set is_read = ? where id=?",
							new Object[]{ThemeNewDao.READED,id });
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			DBUtil.closeDB(db, null);
			lock.unlock();
		}
	}
	
	public List<ThemeNew> queryByThemeName(String themeName){
		if(TextUtils.isEmpty(themeName)) {
			return new ArrayList<ThemeNew>(0);
		}
		
		List<ThemeNew> list = new ArrayList<ThemeNew>();
		Cursor cursor = null;
		lock.lock();
		SQLiteDatabase db = null;
		try{
			db = DBUtil.getThemeDB(ctx);
			
			cursor = db.query(ThemeNewDao.TABLE, null, "theme_name=?", new String[]{themeName}, 
										null, null, "id desc", null);
			while(cursor.moveToNext()){
				list.add(constructInfo(cursor));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			DBUtil.closeDB(db, cursor);
			lock.unlock();
		}
		
		return list;
	}
	
	/**
	 * isRead is compared as text against is_read, so pass READED or UN_READED.
	 */
	public List<ThemeNew> queryByThemeName(String themeName, int isRead){
		if(TextUtils.isEmpty(themeName)) {
			return new ArrayList<ThemeNew>(0);
		}
		
		List<ThemeNew> list = new ArrayList<ThemeNew>();
		Cursor cursor = null;
		lock.lock();
		SQLiteDatabase db = null;
		try{
			db = DBUtil.getThemeDB(ctx);
			
			cursor = db.query(ThemeNewDao.TABLE, null, "theme_name=? and is_read=?", new String[]{themeName,String.valueOf(isRead)}, 
										null, null, "id desc", null);
			while(cursor.moveToNext()){
				list.add(constructInfo(cursor));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			DBUtil.closeDB(db, cursor);
			lock.unlock();
		}
		
		return list;
	}
	
	public ThemeNew findUnReadedThemeNew(String themeName){
		if(TextUtils.isEmpty(themeName))
			return null;
		
		ThemeNew themeNew = null;
		lock.lock();
		SQLiteDatabase db = null;
		Cursor c = null;
		try{
			db = DBUtil.getThemeDB(ctx);
			// Only the unread row with the highest id is returned; with no unread rows the result
			// stays null.
			c = db.rawQuery("select * from " +TABLE+" where theme_name=? and is_read=? order by id desc",
					new String[]{themeName, "0"});
			if(c.moveToNext()){
				themeNew = constructInfo(c);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			DBUtil.closeDB(db, c);
			lock.unlock();
		}
		
		return themeNew;
	}
	
	/** 获取主题名称中最大的id；查询出错时返回-1 */
	public int getThemeNewMaxId(String themeName){
		lock.lock();
		Cursor c = null;
		int id = -1;
		SQLiteDatabase db = null;
		try{
			db = DBUtil.getThemeDB(ctx);
			
			c = db.rawQuery("select max(id) from "+TABLE+" where theme_name=?", new String[]{themeName});
			// An aggregate query yields one row even when no row matches. For an unknown theme the
			// result is whatever getInt gives for a NULL max, and -1 remains only when the query
			// fails.
			while(c.moveToNext()){
				id = c.getInt(0);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			lock.unlock();
			DBUtil.closeDB(db, c);
		}
		return id;
	}
	
	public int countByThemeName(String themeName ,int isRead){
		int count = 0;
		if(!TextUtils.isEmpty(themeName)){
			lock.lock();
			SQLiteDatabase db = null;
			Cursor c = null;
			try{
				db = DBUtil.getThemeDB(ctx);
				c = db.rawQuery("select count(id) from " +TABLE+" where theme_name=? and is_read=?" , new String[]{themeName,String.valueOf(isRead)});
				if(c.moveToFirst()){
					count = c.getInt(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally{
				DBUtil.closeDB(db, c);
				lock.unlock();
			}
		}
		return count;
	}
	
	private ContentValues getValue(ThemeNew themeNew){
		ContentValues v = new ContentValues();
		
		v.put("id", themeNew.id);
		v.put("theme_name", themeNew.themeName);
		v.put("title", themeNew.title);
		v.put("url", themeNew.url);
		v.put("source", themeNew.source);
		v.put("is_read", themeNew.isReaded ? 1 : 0);
		v.put("sort_time", themeNew.sortTime);
		// create_time is written here, but constructInfo does not read it back.
		v.put("create_time", themeNew.createTime);
		
		return v;
	}
	
	private ThemeNew constructInfo(Cursor cursor){
		ThemeNew theme = new ThemeNew();
		theme.id = DBUtil.getInt(cursor, "id");
		theme.themeName = DBUtil.getString(cursor, "theme_name");
		theme.title = DBUtil.getString(cursor, "title");
		theme.url = DBUtil.getString(cursor, "url");
		theme.source = DBUtil.getString(cursor, "source");
		theme.sortTime = DBUtil.getLong(cursor, "sort_time");
		theme.isReaded = DBUtil.getInt(cursor, "is_read") == 1;
		return theme;
	}
	
	/** 获取当前日期；格式为 yyyyMMdd */
	private int getCurDate(){
		// Stays -1 if parsing fails.
		int date = -1;
		Calendar cal = GregorianCalendar.getInstance(Locale.getDefault());
		String time = DATE_FORMAT.format(cal.getTime());
		try {
			date = Integer.parseInt(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}
}
