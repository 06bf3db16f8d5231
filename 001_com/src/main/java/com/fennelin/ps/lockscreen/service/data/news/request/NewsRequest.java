/*
 * Asks the theme news service for up to 50 items for the given theme name and last id, and turns
 * the reply string into a NewsResult, which also stores the items.
 */
package com.fennelin.ps.lockscreen.service.data.news.request;

import android.util.Log;

import com.fennelin.ls.common.module.ModuleRequest;
import com.fennelin.ps.lockscreen.service.data.news.model.NewsResult;

import org.json.JSONObject;

/**
 * 主题资讯请求类
 */
public class NewsRequest extends ModuleRequest {

	private static final String TAG = NewsRequest.class.getSimpleName();

	/** 最后主题标识 **/
	private String enName;
	/** 最后主题id **/
	private long themeId;

	public NewsRequest(long themeId, String enName) {
		this.themeId = themeId;
		this.enName = enName;
	}

	@Override
	protected final Object parseResponse(Object response) {
		if (response == null) {
			return null;
		} else {
			Log.e(TAG, response.toString());
			NewsResult result = new NewsResult();
			try {
				// The response must be a String; any other type, bad JSON or parse failure ends in
				// the catch with success false.
				JSONObject json = new JSONObject((String) response);
				// Any status other than ok returns a result with success false and themes null.
				if ("ok".equals(json.optString("status"))) {
					result.success = true;
					result.parseThemes(json.optJSONArray("result"));
				}
			} catch (Exception e) {
				result.success = false;
				e.printStackTrace();
			}
			return result;
		}
	}

	@Override
	protected final String getUrl() {
		StringBuilder sb = new StringBuilder(
				"http://api.example:8080/themeNews/getNews.do");
		sb.append("?enName=").append(enName).append("&pageSize=50");
		// The id parameter is added only for a positive themeId; themeId 0 with enName abc gives
		// getNews.do?enName=abc&pageSize=50.
		if (themeId > 0) {
			sb.append("&id=").append(String.valueOf(themeId));
		}
		return sb.toString();
	}
}
