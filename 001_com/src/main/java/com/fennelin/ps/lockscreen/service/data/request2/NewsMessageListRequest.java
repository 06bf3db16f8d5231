/*
 * Loads one page of news messages and parses the result array into an ItemListHolder, whose loaded
 * flag reports success.
 */
package com.fennelin.ps.lockscreen.service.data.request2;

import com.fennelin.ps.lockscreen.service.data.request.JsonDataRequest;
import com.fennelin.ps.lockscreen.service.data.feed.ItemListHolder;

import org.json.JSONObject;

public final class NewsMessageListRequest extends JsonDataRequest {

	private int page;

	private int pageSize;

	private int newsMessageId;

	public NewsMessageListRequest(int page, int pagesize) {
		super();
		// A page below 1 becomes 1, and a page size below 1 becomes 100. The id sent is always 0.
		this.page = page <= 0 ? 1 : page;
		pagesize = pagesize <= 0 ? 100 : pagesize;
		this.pageSize = pagesize;
		this.newsMessageId = 0;
	}

	@Override
	protected final Object parse(JSONObject object) {
		ItemListHolder data = new ItemListHolder();
		try {
			// Only status 0 marks the holder loaded, and optInt reads a missing status as 0. Any
			// other status returns an empty, unloaded holder, and an exception while parsing the
			// items clears the flag.
			int status = object.optInt("status");
			if (status == 0) {
				data.loaded = true;
				data.parseItems(object.optJSONArray("result"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			data.loaded = false;
		}
		return data;
	}

	@Override
	protected final String getUrl() {
		StringBuffer builder = new StringBuffer("http://api.example:8080/newsMessage/newsMessageList.do");
		builder.append("?id=" + newsMessageId);
		builder.append("&page=" + page);
		builder.append("&pageSize=" + pageSize).append(getQuerySuffix());
		return builder.toString();
	}
}
