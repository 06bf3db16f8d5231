/*
 * Fetches the themes of one album and, when the reply is OK and holds at least one theme, stores
 * their comment counts and writes the theme rows tagged with the album id before returning the
 * response. getUrl builds the query and postProcess runs on the parsed object.
 */
package com.fennelin.ps.lockscreen.service.data.theme.request;

import com.fennelin.ps.lockscreen.service.data.request.GsonDataRequest;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeAlbumDetailResponse;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.ps.lockscreen.service.data.theme.ThemeDao;
import com.fennelin.ps.lockscreen.service.data.theme.ThemeUserDao;

import java.util.List;

/** 获取主题专辑下的主题列表 **/
public final class AlbumDetailRequest extends GsonDataRequest
{
	int albumId;

	public AlbumDetailRequest(int albumId)
	{
		super(ThemeAlbumDetailResponse.class);
		this.albumId = albumId;
	}

	@Override
	protected final Object postProcess(Object from)
	{
		// The parent parses the reply into the ThemeAlbumDetailResponse class passed to super, so
		// this cast matches that type.
		ThemeAlbumDetailResponse response = (ThemeAlbumDetailResponse) from;
		if (response.isOk())
		{
			List<ThemeEntity> themes = response.results;
			if (themes != null && !themes.isEmpty())
			{
				//缓存用户数据
				ThemeUserDao.saveCommCounts(themes);
				//缓存主题数据
				ThemeDao.updateThemes(themes, albumId);
			}
		}
		return response;
	}

	@Override
	protected final String getUrl()
	{
		StringBuilder url = new StringBuilder();
		url.append("http://api.server.example:8080/themes/albumThemesList.do");
		url.append("?page=1");
		// Only page 1 with up to 200 themes is requested, so an album's themes beyond the first
		// 200 are never fetched or cached here.
		url.append("&pageSize=200");// 每个专辑获取主题数量
		url.append("&id=" + albumId);// 专辑id
		url.append(getQuerySuffix());
		return url.toString();
	}
}
