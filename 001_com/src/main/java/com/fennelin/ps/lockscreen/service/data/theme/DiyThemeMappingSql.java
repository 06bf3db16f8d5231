/*
 * Holds the base query that selects every diy_theme_mapping row.
 */
package com.fennelin.ps.lockscreen.service.data.theme;

public interface DiyThemeMappingSql {
    final String selectAllSql = "SELECT * FROM " + DiyThemeMappingDao.tableName;
}
