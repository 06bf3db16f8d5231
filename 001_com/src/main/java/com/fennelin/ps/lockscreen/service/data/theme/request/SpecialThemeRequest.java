/*
 * Builds the request address for a list of special themes of one quality tier and turns the JSON
 * reply into a ThemeTypeResponse holding the theme list and its categories. The base class calls
 * getUrl and then parse. The quality chosen at construction goes into both the type query
 * parameter and the response object.
 */
package com.fennelin.ps.lockscreen.service.data.theme.request;

import com.fennelin.ps.lockscreen.service.data.request.JsonDataRequest;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeTypeResponse;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeQuality;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主题中的更多
 *
 */
public final class SpecialThemeRequest extends JsonDataRequest {

    ThemeQuality listType;
    int flag;

    public SpecialThemeRequest(ThemeQuality themeQuality) {
        // A null quality falls back to NORMAL, so getUrl can read listType.code without a null
        // check.
        this.listType = themeQuality == null ? ThemeQuality.NORMAL : themeQuality;
        this.flag = 1;
    }

    @Override
    protected final String getUrl() {
        String url = "http://server.example:8080/themes/specialThemes.do";

        String query_type = "?type=" + listType.code;
        String query_flag = "&flag=" + flag;
        String query_ignoreMin = "&ignoreMin=1";
        url += (query_type + query_flag + query_ignoreMin + getQuerySuffix());
        return url;
    }

    @Override
    protected final Object parse(JSONObject obj) {
        ThemeTypeResponse response = new ThemeTypeResponse(listType);
        try {
            int statusCode = obj.optInt("status");
            // optInt returns 0 when the key is absent, so a reply without a status field is
            // handled like status 0. Any other code leaves response.status unset.
            if (statusCode == 0) {
                response.status = true;
                JSONArray results = obj.optJSONArray("results");
                JSONArray themeClasses = obj.optJSONArray("themeClasses");

                response.parseThemeList(results);
                response.parseThemeCategory(themeClasses);
            }
        } catch (Exception e) {
            e.printStackTrace();
            response.status = false;
        }
        return response;
    }

}
