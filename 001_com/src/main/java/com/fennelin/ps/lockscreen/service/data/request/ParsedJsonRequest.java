/*
 * JsonRequest that decodes the response body with the charset from its headers, builds a
 * JSONObject and passes it to the owning JsonDataRequest's parse, then delivers whatever parse
 * returns. Any exception during decoding, JSON construction or parse becomes a ParseError for the
 * error listener.
 */
package com.fennelin.ps.lockscreen.service.data.request;

import android.os.SystemClock;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.fennelin.util.log.Logger;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/***
 * 数据解析请求
 * 
 * 
 */
final public class ParsedJsonRequest extends JsonRequest<Object> {

	private JsonDataRequest parser;

	private ParsedJsonRequest(String url, Listener<Object> listener,
			ErrorListener errorListener, JsonDataRequest parser) {
		// The request is sent without a body.
		super(url, null, listener, errorListener);
		this.parser = parser;
	}

	public ParsedJsonRequest(String url, Listener<Object> listener,
			ErrorListener errorListener, JsonDataRequest parser, byte flag) {
		this(url, listener, errorListener, parser);
	}

	@Override
	protected com.android.volley.Response<Object> parseNetworkResponse(
			NetworkResponse response) {
		com.android.volley.Response<Object> result;
		try {
			long parseTimeStart = SystemClock.elapsedRealtime();
			String jsonString = new String(response.data, HttpHeaderParser
					.parseCharset(response.headers));
			JSONObject jsonObj = new JSONObject(jsonString);
			// The value parse returns, null included, is passed unchanged to the listener.
			Object ret = parser.parse(jsonObj);
			if (Logger.loggingEnabled) {
				Logger.log("parsetime", "url " + getUrl() + " time "
						+ (SystemClock.elapsedRealtime() - parseTimeStart));
			}
			result = com.android.volley.Response.success(ret, HttpHeaderParser
					.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			result = com.android.volley.Response.error(new ParseError(e));
		} catch (Exception e) {
			result = com.android.volley.Response.error(new ParseError(e));
		}
		return result;
	}

}
