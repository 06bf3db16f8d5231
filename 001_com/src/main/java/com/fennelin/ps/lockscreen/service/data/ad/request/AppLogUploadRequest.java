/*
 * Uploads a list of app log records as a Volley POST request and hands the JSON reply to a
 * listener supplied by the caller. The constructor stores the logs and a status of 0 in a map.
 * When Volley asks for form parameters, getParams serializes that whole map to JSON under one
 * field and adds device, user and version fields. The response body is decoded and parsed into a
 * JSONObject, and only a successful parse reaches the listener.
 */
package com.fennelin.ps.lockscreen.service.data.ad.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fennelin.AppContext;
import com.fennelin.ps.lockscreen.service.data.response.ad.Log;
import com.fennelin.ps.lockscreen.service.data.response.user.UserInfo;
import com.fennelin.ps.lockscreen.service.data.user.UserManager;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用日志上报
 */
public final class AppLogUploadRequest extends Request<JSONObject> {

	private Response.Listener<JSONObject> listener;

	private Map<String, Object> params;

	public AppLogUploadRequest(final List<Log> localLog,
			final Response.Listener<JSONObject> listener) {
		// The error listener handed to Volley is null, so a failed upload never reaches the
		// caller.
		super(Method.POST, "http://service.example:8080/appDownLog/reSetAppLogs.do", null);
		this.listener = listener;
		params = new HashMap<String, Object>();
		params.put("results", localLog);
		params.put("status", 0);
	}

	@Override
	protected final Response<JSONObject> parseNetworkResponse(final NetworkResponse response) {
		try {
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			// The body is decoded with the charset from the response headers; an unsupported
			// charset or invalid JSON becomes a ParseError instead of a success.
			return Response.success(new JSONObject(jsonString),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JSONException je) {
			return Response.error(new ParseError(je));
		}
	}

	@Override
	protected final void deliverResponse(final JSONObject response) {
		listener.onResponse(response);
	}

	@Override
	protected final Map<String, String> getParams() {
		HashMap<String, String> params = new HashMap<String, String>();

		Map<String, Object> logParams = this.params;
		// The constructor's map becomes one JSON object string holding the results list and a
		// status of 0.
		params.put("result", new Gson().toJson(logParams));
		params.put("udid", AppContext.uid);
		params.put("tagId", "100");
		UserInfo userInfo = UserManager.getCurrentUser();
		// When getCurrentUser returns null, userId is sent as 0.
		params.put("userId", String.valueOf((userInfo != null) ? userInfo.userId
				: 0));
		params.put("versionCode", "" + AppContext.versionCode);
		return params;
	}
}
