/*
 * Parses the result array of a theme news reply into ThemeNew items, each marked unread, and
 * stores the batch with ThemePluginClient.insertThemeNews; NewsRequest sets success.
 */
package com.fennelin.ps.lockscreen.service.data.news.model;

import com.fennelin.AppContext;
import com.fennelin.plugin.theme.container.db.ThemePluginClient;
import com.fennelin.plugin.theme.container.db.entity.ThemeNew;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资讯主题结果类
 */
public final class NewsResult {

	public boolean success;

	/** 主题资讯列表 **/
	public List<ThemeNew> themes;

	public final void parseThemes(JSONArray themesJsonArray) {
		// A null or empty array leaves themes null and stores nothing, so callers must check
		// themes for null even when success is true.
		if (themesJsonArray != null && themesJsonArray.length() != 0) {
			themes = new ArrayList<ThemeNew>(themesJsonArray.length());
			for (int i = 0, len = themesJsonArray.length(); i < len; i++) {
				ThemeNew newTheme = new ThemeNew();
				JSONObject obj = themesJsonArray.optJSONObject(i);
				// Missing fields fall back to the opt defaults: 0 for id and sortTime, and an
				// empty string for text.
				newTheme.id = obj.optInt("id");
				newTheme.themeName = obj.optString("enName");
				newTheme.title = obj.optString("title");
				newTheme.url = obj.optString("url");
				newTheme.source = obj.optString("source");
				newTheme.sortTime = obj.optLong("sortTime");
				newTheme.isReaded = false;
				themes.add(newTheme);
			}
			ThemePluginClient.getInstance(AppContext.getContext())
					.insertThemeNews(themes);
		}
	}
}
