/*
 * Holds the select-all query for ThemeMappingDao's table.
 */
package com.fennelin.ps.lockscreen.service.data.theme;

public interface ThemeMappingSql {

    /**
     * 查询所有记录的sql
     */
    String allMappingsSql = "select * from " + ThemeMappingDao.tableName;

}
