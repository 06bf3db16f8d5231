/*
 * Request base for replies parsed by hand: subclasses implement parse on the body's JSONObject,
 * and createRequest wraps that in a ParsedJsonRequest that skips the cache and is tagged with
 * requestId. Results are delivered as Object.
 */
package com.fennelin.ps.lockscreen.service.data.request;

import com.android.volley.Request;
import com.fennelin.util.log.Logger;

import org.json.JSONObject;

/**
 * 数据请求
 * 
 * 
 */
public abstract class JsonDataRequest extends BaseDataRequest<Object> {

	/**
	 * 数据解析
	 */
	protected abstract Object parse(JSONObject jsonObject);

	@Override
	protected final Request createRequest() {
		String url = getUrl();
		Logger.log(tag, url);
		ParsedJsonRequest request = new ParsedJsonRequest(url, JsonDataRequest.this,
				JsonDataRequest.this, JsonDataRequest.this, (byte) 0);
		request.setShouldCache(false);
		request.setTag(Integer.valueOf(requestId));
		return request;
	}

}
