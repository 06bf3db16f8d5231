/*
 * Query strings for the theme table: all rows, downloaded ones (built-in, complete or with a cover
 * file), and rows in use.
 */
package com.fennelin.ps.lockscreen.service.data.theme;

public interface ThemeSql {
	public static final String SELECT_ALL = "select * from " + ThemeDao.tableName;
	public static final String DOWNLOADED_THEMES = SELECT_ALL + " where isApked='1' or (totalSize>0 and totalSize=downloadedSize)  or coverBigFile !='' order by downloadedTime desc";
	public static final String USED_THEMES = SELECT_ALL + " where isUsed='1'";
}
