/*
 * Fetches a page of DIY works, or DIY templates when type is 2. After the parent's post-processing
 * it merges the returned themes with local ones, records their enNames in a preference string, and
 * copies the user's enabled flag onto each. getUrl reads type, so setType must be called before
 * the URL is built.
 */
package com.fennelin.ps.lockscreen.service.data.theme.request;

import android.text.TextUtils;

import com.fennelin.ps.helper.PrefsHelper;
import com.fennelin.ps.lockscreen.service.data.request.GsonDataRequest;
import com.fennelin.ps.lockscreen.service.data.response.theme.DIYWorksListResponse;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.ps.lockscreen.service.data.theme.ThemeDao;
import com.fennelin.ps.lockscreen.service.data.theme.ThemeUserDao;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeMeta;

import java.util.List;
import java.util.Map;

/** 获取diy样例作品列表 */
public final class DiyWorksListRequest extends GsonDataRequest
{
	private String enName;
	private int page;
	private int pageSize;
	int type;

    public DiyWorksListRequest(String enName, int page, int pageSize)
	{
		super(DIYWorksListResponse.class);
		this.type = 1;
		this.enName = enName;
		this.page = page;
		this.pageSize = pageSize;
	}

	/**
	 * Gives a shared key for works when enName is empty and a per-enName key otherwise. Every type
	 * other than 1 maps to the one template key.
	 */
	public static String getCacheKey(String enName, int type)
	{
		if (type == 1)
		{
			return TextUtils.isEmpty(enName) ? "diy_works_list" : ("diy_works_prefix" + enName);
		}
		else
			return "diy_template_list";
	}

	public final void setType(int type)
	{
		this.type = type;
	}

	@Override
	protected final Object postProcess(Object obj)
	{
		DIYWorksListResponse response = (DIYWorksListResponse) super.postProcess((DIYWorksListResponse)obj);
		if (response != null && response.isOk())
		{
			// results is replaced by the merged list, so both the stored names and the returned
			// response reflect mergeNetThemes's output.
			List<ThemeEntity> themes = ThemeDao.mergeNetThemes(response.getResults());
			response.results = themes;
			String cacheKey = getCacheKey(enName, type);
			// Each name is followed by '|'; themes a and b give "a|b|".
			StringBuilder builder = new StringBuilder();
			for (ThemeEntity theme : themes)
			{
				builder.append(theme.enName + "|");
			}
			String cacheValue = PrefsHelper.getString(cacheKey);
			// Page 1 restarts the stored string, and later pages append to it. Fetching page 2
			// then page 3 stores page 2's names followed by page 3's.
			if (page == 1)
			{
				cacheValue = builder.toString();
			}
			else
			{
				cacheValue += builder.toString();
			}
			PrefsHelper.setString(cacheKey, cacheValue);
			Map<String, ThemeMeta> userMeta = ThemeUserDao.mapByEnName();
			for (ThemeEntity theme : themes)
			{
				// Themes with no user record keep the isSupported value they arrived with.
				ThemeMeta meta = userMeta.get(theme.enName);
				if (meta != null)
				{
					theme.isSupported = meta.enabled;
				}
			}
		}
		return response;
	}

	@Override
	protected final String getUrl()
	{
		StringBuilder builder = new StringBuilder();
		// Only type 2 selects the template endpoint; any other value, including the default 1,
		// uses the works endpoint.
		if (type == 2)
		{
			builder.append("http://api.server.example:8080/themes/diyModelThemesList.do");
		}
		else
		{
			builder.append("http://api.server.example:8080/themes/diyThemesList.do");
		}
		builder.append("?");
		// The enName filter is added only when non-empty, and its trailing '&' keeps page as the
		// next parameter.
		if (!TextUtils.isEmpty(enName))
		{
			builder.append("enName=" + enName + "&");
		}
		builder.append("page=" + page);
		builder.append("&pageSize=" + pageSize);
		builder.append(getQuerySuffix());
		return builder.toString();
	}
}
