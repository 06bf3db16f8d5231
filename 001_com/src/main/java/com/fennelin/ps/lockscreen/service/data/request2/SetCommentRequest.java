/*
 * Posts a comment text for a news message and turns the reply into a CountResponse whose count
 * holds the id returned by the server.
 */
package com.fennelin.ps.lockscreen.service.data.request2;

import com.fennelin.ps.lockscreen.service.data.request.JsonDataRequest;
import com.fennelin.ps.lockscreen.service.data.wallpaper.WallpaperRequests;
import com.fennelin.ps.lockscreen.service.data.feed.CountResponse;

import org.json.JSONObject;

/**
 * 评价
 */
public final class SetCommentRequest extends JsonDataRequest {

    private int newsMessageId;

    private String content;

    public SetCommentRequest(int id, String content) {
        newsMessageId = id;
        this.content = content;
    }

    @Override
	protected final Object parse(JSONObject object) {
        CountResponse data = new CountResponse();
		try {
            // Status defaults to 1 when missing. A missing id reads as 0, and a missing msg reads
            // as an empty string.
            data.status = object.optInt("status", 1);
            data.count = object.optInt("id");
            data.msg = object.optString("msg", "");
            if (data.isOk()) {
                // The id passed to markCommented is the one from the reply, not the newsMessageId
                // this request was built with.
                WallpaperRequests.markCommented(data.count);
            }
        } catch (Exception e) {
            // Any parse error forces status 1, so the caller sees a failure.
            data.status = 1;
			e.printStackTrace();
        }
        return data;
	}

	@Override
	protected final String getUrl() {
        StringBuffer builder = new StringBuffer("http://api.example:8080/v2/newsMessageComm/setComm.do");
        builder.append("?newsMessageId=" + newsMessageId)
                .append("&content=" + urlEncode(content))
                .append(getQuerySuffix());

        return builder.toString();
	}

}
