/*
 * Holds the base query over all theme_comment rows, which the finders extend.
 */
package com.fennelin.ps.lockscreen.service.data.theme;

public interface ThemeCommentSql {
    public static final String selectAllSql = "select * from " + ThemeCommentDao.tableName;
}
