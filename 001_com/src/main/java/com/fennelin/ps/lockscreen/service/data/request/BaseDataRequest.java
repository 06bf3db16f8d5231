/*
 * Base for Volley requests that acts as both the success and the error listener of the request it
 * builds, and forwards every outcome to a single DataCallback. Subclasses supply the URL and the
 * Request object. executeRequest stores the callback, cancels any earlier request tagged with this
 * object's requestId, sets the retry policy and enqueues the new request. The subclasses shown tag
 * their requests with requestId, which lets cancel and re-execution find them.
 */
package com.fennelin.ps.lockscreen.service.data.request;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.fennelin.AppContext;
import com.fennelin.ps.lockscreen.service.data.response.user.UserInfo;
import com.fennelin.ps.lockscreen.service.data.user.UserManager;
import com.fennelin.ps.lockscreen.ui.theme.helper.VolleyManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * volley请求事务处理
 * 
 * 
 */
public abstract class BaseDataRequest<T> implements ErrorListener,
		Listener<T> {

	protected final String tag = "VolleyJsonRequest";

	protected DataCallback callback;

	/**
	 * Identity hash of this object, used as the Volley tag, so each instance cancels only its own
	 * requests.
	 */
	protected int requestId = hashCode();

	protected Context context = AppContext.getContext();

	protected int tagId = 100;
	protected UserInfo userInfo;
	/**
	 * These values are copied from AppContext once, when the object is constructed, so an existing
	 * request does not see later changes to AppContext.
	 */
	protected String udid = AppContext.uid;
	protected int appVersion = AppContext.versionCode;
	protected int productId = AppContext.versionCode;
	protected String secretKey = AppContext.imei;
	protected int platformId = AppContext.screenHeight;
	protected String appKey = AppContext.channelId;

	protected abstract Request<T> createRequest();

	protected abstract String getUrl();

	public final Request<T> executeDefault(
			DataCallback callback) {
		return executeRequest(VolleyManager.getRequestQueue(), callback);
	}

	public final Request<T> execute(RequestQueue queue,
			DataCallback callback) {
		return executeRequest(queue, callback);
	}

	/**
	 * getQuerySuffix appends to a URL that already has a query, and getQueryString starts a new
	 * query.
	 */
	protected final String getQuerySuffix() {
		return "&" + buildQueryParams();
	}

	protected final String getQueryString() {
		return "?" + buildQueryParams();
	}

	private String buildQueryParams() {
		// This stores the fetched user in userInfo as a side effect; a null user gives userId 0.
		// For example, tagId 100, appVersion 5, udid u and no user give
		// tagId=100&appVersion=5&udid=u&userId=0.
		userInfo = UserManager.getCurrentUserOrEmpty();
		int userId = userInfo == null ? 0 : userInfo.userId;
		StringBuilder sb = new StringBuilder();
		sb.append("tagId=").append(tagId).append("&appVersion=")
				.append(appVersion).append("&udid=").append(udid)
				.append("&userId=").append(userId);
		return sb.toString();
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		if (error != null) {
			error.printStackTrace();
		}
		// After cancel the callback is null and the error is dropped. A null error is replaced, so
		// fail never receives null.
		if (callback != null) {
			if (error == null) {
				error = new VolleyError("unknown exception");
			}
			callback.fail(error);
		}
	}

	@Override
	public final void onResponse(T response) {
		// An exception thrown by the callback's success handler is caught and passed to fail, so
		// the same callback can see success and then fail.
		try {
			if (callback != null) {
				callback.success(response);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (callback != null) {
				callback.fail(new VolleyError(e));
			}
		}
	}

	public final Request<T> executeRequest(RequestQueue queue,
			DataCallback callback) {
		Request<T> request;
		this.callback = callback;
		// Running the same object again first cancels its previous pending request, so only the
		// latest one delivers.
		queue.cancelAll(Integer.valueOf(requestId));
		request = createRequest();
		// A 10-second timeout and one retry; the backoff multiplier of 0 keeps the retry's timeout
		// at 10 seconds.
		request.setRetryPolicy(new DefaultRetryPolicy(10000, 1,
				0f));
		queue.add(request);
		return request;
	}

	public final void cancel(RequestQueue queue) {
		try {
			// Clearing the callback first means any response that still arrives is ignored.
			callback = null;
			queue.cancelAll(Integer.valueOf(requestId));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final int getRequestId() {
		return requestId;
	}

	/**
	 * Null or empty text gives an empty result, and so does an encoding failure.
	 */
	public static String urlEncode(String text) {
		String result = "";
		if (!TextUtils.isEmpty(text)) {
			try {
				result = URLEncoder.encode(text, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
