/*
 * Request base whose responses Gson parses into clazz through GsonRequest; subclasses can override
 * postProcess to adjust the parsed object before it is delivered. Each created request skips the
 * Volley cache and is tagged with requestId, so BaseDataRequest can cancel it.
 */
package com.fennelin.ps.lockscreen.service.data.request;

import com.android.volley.Request;
import com.fennelin.util.log.Logger;

/***
 * json数据解析请求
 *
 */
public abstract class GsonDataRequest<T> extends BaseDataRequest<T> {

	private Class<T> clazz;

	public GsonDataRequest(Class<T> clazz) {
		this.clazz = clazz;
	}

	/**
	 * 
	 * @param data
	 *            数据解析完成请求后,对数据再做进一步处理
	 */
	protected T postProcess(T data) {
		return data;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected final Request createRequest() {
		String url = getUrl();
		Logger.log(tag, url);
		GsonRequest<T> request = new GsonRequest<T>(url, clazz, GsonDataRequest.this,
				GsonDataRequest.this, this);
		request.setShouldCache(false);
		request.setTag(Integer.valueOf(requestId));
		return request;
	}
}
