/*
 * Parses a JSON result array into MessageEntity objects and appends them to the result list.
 * Nullable string fields go through a helper, so absent or JSON-null values become null rather
 * than text.
 */
package com.fennelin.ps.lockscreen.service.data.response.theme;

import com.fennelin.ps.lockscreen.service.data.response.BaseResponse;
import com.fennelin.util.text.EmojiUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息列表response
 */
public class MessageListResponse extends BaseResponse {

	public List<MessageEntity> result;

	/**
	 * isNull is true both for a missing key and for JSON null, so both yield null; otherwise
	 * optString returns the value as text.
	 */
	private String getString(JSONObject jsonObject,String key){
		String s = null;
		if(!jsonObject.isNull(key)){
			s = jsonObject.optString(key);
		}
		return s;
	}

	/**
	 * Appends rather than replaces, so calling this twice on one response collects both arrays in
	 * result. The method is synchronized on this object.
	 */
	public synchronized void parseMessageList(JSONObject data) {
		if (result == null) {
			result = new ArrayList<MessageEntity>();
		}

		JSONArray jsonArray = data.optJSONArray("result");
		if (jsonArray != null) {
			int N = jsonArray.length();
			if (N > 0) {
				for (int i = 0; i < N; i++) {
					JSONObject entity = jsonArray.optJSONObject(i);
					MessageEntity messageEntity = new MessageEntity();
					// Numeric and boolean fields fall back to 0 or false when their key is absent.
					messageEntity.admin =entity.optBoolean("admin");
					messageEntity.type = entity.optInt("type");
					messageEntity.badge = getString(entity,"badge");
					String content = getString(entity,"content");
					// The content, which may be null, is passed to EmojiUtils.parseEmoji, and the
					// returned CharSequence is stored.
					messageEntity.content = EmojiUtils.parseEmoji(content);
					messageEntity.createTime = entity.optLong("createTime");
					messageEntity.enName = getString(entity,"enName");
					messageEntity.flag = entity.optInt("flag");
					messageEntity.fromUserId = entity.optInt("fromUserId");
					messageEntity.icon = getString(entity,"icon");
					messageEntity.id = entity.optInt("id");
					messageEntity.themeImg = getString(entity,"themeImg");
					messageEntity.toUserId = entity.optInt("toUserId");
					messageEntity.userName = getString(entity,"userName");
					messageEntity.toUserName = getString(entity,"toUserName");
					result.add(messageEntity);
				}
			}
		}

	}
}
