/*
 * Parses a JSON array of categories into ThemeInfo objects tagged with typeEnum, then replaces the
 * stored categories of that type. Stored categories missing from the new list are deleted along
 * with their mapping records, the rest of that type is cleared, and the new list is saved and kept
 * in themeCategoys.
 */
package com.fennelin.ps.lockscreen.service.data.response.theme;

import android.os.SystemClock;

import com.fennelin.ps.lockscreen.service.data.theme.ThemeMappingDao;
import com.fennelin.ps.lockscreen.service.data.theme.ThemeTypeDao;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeInfo;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeQuality;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeRecord;
import com.fennelin.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeCategoryResponse {
    public List<ThemeInfo> themeCategoys;
    public boolean status;
    public ThemeQuality typeEnum = ThemeQuality.NORMAL;

    public synchronized void parseThemeCategory(JSONArray jsonArray) {
        // A null or empty array changes nothing: neither the stored data nor themeCategoys.
        if (jsonArray != null && 0 < jsonArray.length()) {
            final long s = SystemClock.elapsedRealtime();
            List<ThemeInfo> typeList = new ArrayList<ThemeInfo>();

            int N = jsonArray.length();
            for (int i = 0; i < N; i++) {
                final JSONObject categoryO = jsonArray.optJSONObject(i);
                final ThemeInfo themeInfo = new ThemeInfo();
                // JSON keys land in the fields as written here: id goes to state, enName to
                // author, time to size, coverUrl to themeId, and description to path.
                themeInfo.quality = typeEnum;
                themeInfo.state = categoryO.optInt("id");
                themeInfo.name = categoryO.optString("name");
                themeInfo.author = categoryO.optString("enName");
                themeInfo.size = categoryO.optLong("time");
                themeInfo.themeId = categoryO.optString("coverUrl");
                themeInfo.path = categoryO.optString("description");
                // extra.type and extra.url are set only when the object has a type key.
                if (categoryO.has("type")) {
                    themeInfo.extra.type = categoryO.optInt("type");
                    themeInfo.extra.url = categoryO.optString("url");
                }
                typeList.add(themeInfo);
            }

            Logger.log("parsetime", "ThemeCategory " + (SystemClock.elapsedRealtime() - s));
            // drop stored categories of this type that are no longer in the response, along with their mappings
            List<ThemeInfo> to_delete = ThemeTypeDao.findByColumns(new String[]{"type"}, new String[]{String.valueOf(typeEnum.code)});
            // removeAll relies on ThemeInfo equality to decide which stored entries are missing
            // from the response.
            to_delete.removeAll(typeList);
            if (!to_delete.isEmpty()) {
                List<ThemeRecord> mappings = new ArrayList<ThemeRecord>();
                for (ThemeInfo td : to_delete) {
                    // Looks up mapping records by the type code and by the category id held in
                    // state.
                    List<ThemeRecord> tds = ThemeMappingDao.findByColumns(new String[]{"type", "themeId"},
                            new String[]{String.valueOf(typeEnum.code), String.valueOf(td.state)});
                    if (tds != null && !tds.isEmpty()) {
                        mappings.addAll(tds);
                    }
                }
                ThemeTypeDao.deleteAll(to_delete);
                ThemeMappingDao.deleteMappings(mappings);
            }
            // Queries the type again after the deletion above and deletes whatever remains, so
            // stored categories of this type are cleared before the new list is saved.
            ThemeTypeDao.deleteAll(ThemeTypeDao.findByColumns(new String[]{"type"}, new String[]{String.valueOf(typeEnum.code)}));
            ThemeTypeDao.saveAll(typeList);
            themeCategoys = typeList;
        }
    }
}
