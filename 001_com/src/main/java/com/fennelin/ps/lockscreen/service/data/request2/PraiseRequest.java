/*
 * Sends a like action for one news message with the caller's flag and a fixed type of 0. It
 * reports success through an ItemListHolder's loaded flag instead of any parsed items.
 */
package com.fennelin.ps.lockscreen.service.data.request2;

import com.fennelin.ps.lockscreen.service.data.request.JsonDataRequest;
import com.fennelin.ps.lockscreen.service.data.feed.ItemListHolder;

import org.json.JSONObject;

/**
 * 点赞
 */
public final class PraiseRequest extends JsonDataRequest {

	private int type;

	private int newsMessageId;

	private int flag;

	public PraiseRequest(int newsMessageId, int flag) {
		this.newsMessageId = newsMessageId;
		this.flag = flag;
		this.type = 0;
	}

	@Override
	protected final Object parse(JSONObject object) {
		ItemListHolder data = new ItemListHolder();
		try {
			// optInt returns 0 for a missing status, so a reply without one counts as success.
			data.loaded = object.optInt("status") == 0;
		} catch (Exception e) {
			e.printStackTrace();
			data.loaded = false;
		}
		return data;
	}

	@Override
	protected final String getUrl() {
		StringBuffer builder = new StringBuffer("http://api.example:8080/newsMessage/praise.do");
		builder.append("?id=" + newsMessageId);
		builder.append("&flag=" + flag);
		builder.append("&type=" + type).append(getQuerySuffix());
		return builder.toString();
	}
}
