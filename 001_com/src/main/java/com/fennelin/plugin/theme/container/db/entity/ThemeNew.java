/*
 * Plain data with public fields; sortTime is a long, while createTime packs a date into an int.
 */
package com.fennelin.plugin.theme.container.db.entity;

/**
 * A news item of a theme, a row of table theme_new.
 */
public class ThemeNew {
	public int id;
	public String themeName;
	public String title;
	public String url;
	public String source;
	public long sortTime;
	public boolean isReaded;
	/** the day the row was stored, as yyyyMMdd */
	public int createTime;
}
