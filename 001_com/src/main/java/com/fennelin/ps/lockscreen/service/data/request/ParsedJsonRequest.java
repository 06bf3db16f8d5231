package com.fennelin.ps.lockscreen.service.data.request;

import android.os.SystemClock;

import com.a.a.a.i;
import com.a.a.a.v;
import com.a.a.m;
import com.a.a.o;
import com.a.a.w;
import com.a.a.x;
import com.fennelin.util.log.Logger;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/***
 * 数据解析请求
 * 
 * 
 */
final public class ParsedJsonRequest extends v<Object> {

	private JsonDataRequest parser;

	private ParsedJsonRequest(String url, x<Object> listener,
			w errorListener, JsonDataRequest parser) {
		super(url, listener, errorListener);
		this.parser = parser;
	}

	public ParsedJsonRequest(String url, x<Object> listener,
			w errorListener, JsonDataRequest parser, byte flag) {
		this(url, listener, errorListener, parser);
	}

	@Override
	protected com.a.a.v<Object> a(
			m response) {
		com.a.a.v<Object> result;
		try {
			long parseTimeStart = SystemClock.elapsedRealtime();
			String jsonString = new String(response.b, i
					.a(response.c));
			JSONObject jsonObj = new JSONObject(jsonString);
			Object ret = parser.parse(jsonObj);
			if (Logger.loggingEnabled) {
				Logger.log("parsetime", "url " + d() + " time "
						+ (SystemClock.elapsedRealtime() - parseTimeStart));
			}
			result = com.a.a.v.a(ret, i
					.a(response));
		} catch (UnsupportedEncodingException e) {
			result = com.a.a.v.a(new o(e));
		} catch (Exception e) {
			result = com.a.a.v.a(new o(e));
		}
		return result;
	}

}
