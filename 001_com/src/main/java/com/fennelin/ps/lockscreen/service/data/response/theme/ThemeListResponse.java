/*
 * Builds ThemeEntity objects from JSON. For a whole array, it hands the accumulated themeList to
 * ThemeDao together with this response's typeEnum and themeId.
 */
package com.fennelin.ps.lockscreen.service.data.response.theme;

import android.os.SystemClock;

import com.fennelin.ps.lockscreen.service.data.theme.ThemeDao;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeQuality;
import com.fennelin.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeListResponse {

    public boolean status;

    public List<ThemeEntity> themeList;

    public ThemeQuality typeEnum = ThemeQuality.NORMAL;

    public int themeId;

    /**
     * Appends one entity to themeList; missing keys give empty strings or 0 from the opt methods.
     */
    public void parseTheme(JSONObject jsonObject) {
        if (themeList == null) {
            themeList = new ArrayList<ThemeEntity>();
        }

        ThemeEntity entity = new ThemeEntity();
        entity.name = jsonObject.optString("name");
        entity.enName = jsonObject.optString("enName");
        entity.id = jsonObject.optInt("id");
        entity.time = jsonObject.optLong("time");
        entity.setDescription(jsonObject.optString("description"));
        entity.version = jsonObject.optInt("version");
        entity.url = jsonObject.optString("url");
        entity.themeId = jsonObject.optInt("themeId");
        entity.coverSmallUrl = jsonObject.optString("coverSmallUrl");
        entity.type = jsonObject.optString("type");
        // optDouble returns NaN for a missing key, so orders then becomes NaN as a float.
        entity.orders = (float) jsonObject.optDouble("orders");
        List<String> tempList = new ArrayList<String>();
        // When coverBigUrls is missing, optJSONArray returns null and the list stays empty.
        JSONArray array = jsonObject.optJSONArray("coverBigUrls");
        for (int j = 0; array != null && j < array.length(); j++) {
            tempList.add(array.optString(j));
        }
        entity.coverBigUrls = tempList;

        entity.appver = jsonObject.optInt("appver");
        entity.packetSize = jsonObject.optLong("packetSize");
        entity.downloadNum = jsonObject.optInt("downloadNum");
        entity.praiseNum = jsonObject.optInt("praiseNum");
        entity.badgeImg = jsonObject.optString("badgeImg");
        themeList.add(entity);
    }

    /**
     * Does nothing for a null or empty array. Because themeList is never cleared, a second call
     * passes the entries from both calls to updateThemesForType.
     */
    public void parseThemeList(JSONArray array) {
        if (array != null && 0 < array.length()) {
            final long s = SystemClock.elapsedRealtime();
            int N = array.length();
            for (int i = 0; i < N; i++) {
                JSONObject jo = array.optJSONObject(i);
                parseTheme(jo);
            }
            // Logs the parse time in milliseconds, measured with elapsedRealtime.
            Logger.log("parsetime", "themelist " + (SystemClock.elapsedRealtime() - s));
            ThemeDao.updateThemesForType(themeList, typeEnum, themeId);
        }
    }
}
