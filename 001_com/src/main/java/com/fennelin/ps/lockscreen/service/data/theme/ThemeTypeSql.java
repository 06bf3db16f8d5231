/*
 * Holds the base query that selects every theme_type row.
 */
package com.fennelin.ps.lockscreen.service.data.theme;

public interface ThemeTypeSql {
    public static final String selectAllSql = "select * from " + ThemeTypeDao.tableName;
}
