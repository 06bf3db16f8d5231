package com.fennelin.ps.lockscreen.service.data.request;

import android.os.SystemClock;

import com.a.a.a.i;
import com.a.a.m;
import com.a.a.o;
import com.a.a.p;
import com.a.a.v;
import com.a.a.w;
import com.a.a.x;
import com.fennelin.ps.lockscreen.service.data.response.IDataCheck;
import com.fennelin.util.log.Logger;
import com.google.gson.Gson;
import com.google.gson.aa;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 数据请求GSON解析请求
 * 
 * 
 */
final public class GsonRequest<T> extends p<T> {
	private final Gson gson = new Gson();
	private GsonDataRequest<T> dataRequest;
	private final Class<T> clazz;
	private final Map<String, String> headers;
	private final x<T> listener;

	/**
	 * Make a GET request and return a parsed object from JSON.
	 * 
	 * @param url
	 *            URL of the request to make
	 * @param clazz
	 *            Relevant class object, for Gson's reflection
	 */
	public GsonRequest(String url, Class<T> clazz, x<T> listener,
			w errorListener, GsonDataRequest<T> dataRequest) {
		this(url, clazz, listener, errorListener, dataRequest, null);
	}

	private GsonRequest(String url, Class<T> clazz, x<T> listener,
			w errorListener, GsonDataRequest<T> dataRequest,
			Map<String, String> headers) {
		// 0 = GET
		super(0, url, errorListener);
		this.clazz = clazz;
		this.headers = headers;
		this.listener = listener;
		this.dataRequest = dataRequest;
	}

	@Override
	protected com.a.a.v<T> a(
			m response) {
		com.a.a.v<T> result;
		try {
			long parseStartTime = SystemClock.elapsedRealtime();

			String json = new String(response.b,
					i.a(response.c));
			T data = gson.fromJson(json, clazz);
			if (data instanceof IDataCheck) {
				((IDataCheck) data).checkIsOk();
			}
			long parseEndTime = SystemClock.elapsedRealtime();

			T ret = dataRequest.postProcess(data);

			result = com.a.a.v.a(ret, i
					.a(response));
			if (Logger.loggingEnabled) {
				Logger.log("parsetime", "url " + d()
						+ "\nparse time " + (parseEndTime - parseStartTime)
						+ "\ntotal time " + (SystemClock.elapsedRealtime() - parseStartTime));
			}
		} catch (UnsupportedEncodingException e) {
			result = com.a.a.v.a(new o(e));
		} catch (aa e) {
			result = com.a.a.v.a(new o(e));
		} catch (Exception e) {
			result = com.a.a.v.a(new o(e));
		}
		return result;
	}

	@Override
	protected void b(T response) {
		listener.a(response);
	}

	@Override
	public Map<String, String> i() {
		return headers != null ? headers : super.i();
	}
}
