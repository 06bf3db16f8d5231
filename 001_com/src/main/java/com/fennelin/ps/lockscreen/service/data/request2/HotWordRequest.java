/*
 * Fetches the current hot search words. When the reply is OK and non-empty, it stores them in
 * SearchHistory as one semicolon-joined string, and the reply is returned unchanged.
 */
package com.fennelin.ps.lockscreen.service.data.request2;

import com.fennelin.AppContext;
import com.fennelin.ls.common.module.common.search.SearchHistory;
import com.fennelin.ps.lockscreen.service.data.request.GsonDataRequest;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallPaperHotWordEntity;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallPaperHotWordResponse;

import java.util.List;

/**
 * 获取热词请求
 */
public final class HotWordRequest extends GsonDataRequest {

	/**
	 * The class must be WallPaperHotWordResponse or a subclass, since postProcess casts the data
	 * to it.
	 */
	public HotWordRequest(Class _class) {
		super(_class);
	}

	@Override
	protected final Object postProcess(Object data) {
		WallPaperHotWordResponse response = (WallPaperHotWordResponse) data;
		if (response != null && response.isOk() && response.results != null && !response.results.isEmpty()) {
			List<WallPaperHotWordEntity> results = response.results;
			// Every word is followed by a semicolon, so the words a and b give "a;b;" with a
			// trailing separator.
			StringBuffer buffer = new StringBuffer();
			for (WallPaperHotWordEntity entity : results) {
				buffer.append(entity.hotWord).append(";");
			}
			SearchHistory.getInstance(AppContext.getContext()).setHotKeywords(buffer.toString());
		}
		return response;
	}

	@Override
	protected final String getUrl() {
		StringBuilder builder = new StringBuilder("http://api.example:8080/v2/wallpaper/getHotWords.do");
		builder.append(getQueryString());
		return builder.toString();
	}
}
