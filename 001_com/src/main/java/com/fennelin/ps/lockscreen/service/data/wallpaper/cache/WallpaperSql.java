/*
 * Shared select statements over WallpaperDao's table, including one sorted newest time first.
 */
package com.fennelin.ps.lockscreen.service.data.wallpaper.cache;

public interface WallpaperSql {

    String SELECT_ALL = "select * from " + WallpaperDao.TABLE_NAME;
    String SELECT_ORDERED_BY_TIME = SELECT_ALL + " order by time desc";
}
