/*
 * Pairs a theme list parser and a category parser that share one ThemeQuality, and forwards JSON
 * arrays to them while holding this object's lock.
 */
package com.fennelin.ps.lockscreen.service.data.response.theme;

import com.fennelin.ps.lockscreen.service.data.theme2.ThemeQuality;

import org.json.JSONArray;

public class ThemeTypeResponse {
    public ThemeQuality themeType;
    public boolean status;
    public ThemeListResponse listResponse;
    public ThemeCategoryResponse categoryResponse;

    /**
     * Both sub-responses get the same type here, and the themeId of 0 set below is what
     * parseThemeList later passes to the DAO.
     */
    public ThemeTypeResponse(ThemeQuality themeType) {
        this.themeType = themeType;
        listResponse = new ThemeListResponse();
        listResponse.typeEnum = themeType;
        //默认 themeType
        listResponse.themeId = 0;

        categoryResponse = new ThemeCategoryResponse();
        categoryResponse.typeEnum = themeType;

    }

    public synchronized void parseThemeCategory(JSONArray jsonArray) {
        categoryResponse.parseThemeCategory(jsonArray);
    }

    public synchronized void parseThemeList(JSONArray jsonArray) {
        listResponse.parseThemeList(jsonArray);
    }
}
