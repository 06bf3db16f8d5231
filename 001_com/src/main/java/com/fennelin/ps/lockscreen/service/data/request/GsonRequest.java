/*
 * Volley GET request that decodes the response body with the charset from its headers, parses it
 * into clazz with Gson, runs checkIsOk when the result implements IDataCheck, and then passes it
 * to the owning GsonDataRequest's postProcess. All of this runs in parseNetworkResponse. Any
 * exception there, including one from checkIsOk or postProcess, becomes a ParseError for the error
 * listener. A successful result reaches the listener through deliverResponse.
 */
package com.fennelin.ps.lockscreen.service.data.request;

import android.os.SystemClock;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.fennelin.ps.lockscreen.service.data.response.IDataCheck;
import com.fennelin.util.log.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 数据请求GSON解析请求
 * 
 * 
 */
final public class GsonRequest<T> extends Request<T> {
	private final Gson gson = new Gson();
	private GsonDataRequest<T> dataRequest;
	private final Class<T> clazz;
	private final Map<String, String> headers;
	private final Listener<T> listener;

	/**
	 * Make a GET request and return a parsed object from JSON.
	 * 
	 * @param url
	 *            URL of the request to make
	 * @param clazz
	 *            Relevant class object, for Gson's reflection
	 */
	public GsonRequest(String url, Class<T> clazz, Listener<T> listener,
			ErrorListener errorListener, GsonDataRequest<T> dataRequest) {
		// The public constructor passes null headers, so getHeaders falls back to Volley's
		// defaults.
		this(url, clazz, listener, errorListener, dataRequest, null);
	}

	private GsonRequest(String url, Class<T> clazz, Listener<T> listener,
			ErrorListener errorListener, GsonDataRequest<T> dataRequest,
			Map<String, String> headers) {
		// 0 = GET
		super(0, url, errorListener);
		this.clazz = clazz;
		this.headers = headers;
		this.listener = listener;
		this.dataRequest = dataRequest;
	}

	@Override
	protected Response<T> parseNetworkResponse(
			NetworkResponse response) {
		Response<T> result;
		try {
			long parseStartTime = SystemClock.elapsedRealtime();

			String json = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			T data = gson.fromJson(json, clazz);
			// If checkIsOk throws, the catch below turns the rejection into a ParseError.
			if (data instanceof IDataCheck) {
				((IDataCheck) data).checkIsOk();
			}
			// The end time is taken before postProcess, so the logged parse time covers only
			// decoding and Gson, while the total time also includes postProcess and building the
			// response.
			long parseEndTime = SystemClock.elapsedRealtime();

			T ret = dataRequest.postProcess(data);

			result = Response.success(ret, HttpHeaderParser
					.parseCacheHeaders(response));
			if (Logger.loggingEnabled) {
				Logger.log("parsetime", "url " + getUrl()
						+ "\nparse time " + (parseEndTime - parseStartTime)
						+ "\ntotal time " + (SystemClock.elapsedRealtime() - parseStartTime));
			}
		} catch (UnsupportedEncodingException e) {
			result = Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			result = Response.error(new ParseError(e));
		} catch (Exception e) {
			result = Response.error(new ParseError(e));
		}
		return result;
	}

	@Override
	protected void deliverResponse(T response) {
		listener.onResponse(response);
	}

	@Override
	public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
		return headers != null ? headers : super.getHeaders();
	}
}
