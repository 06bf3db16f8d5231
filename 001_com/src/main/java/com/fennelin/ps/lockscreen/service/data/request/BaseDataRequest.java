package com.fennelin.ps.lockscreen.service.data.request;

import android.content.Context;
import android.text.TextUtils;

import com.a.a.ac;
import com.a.a.f;
import com.a.a.p;
import com.a.a.s;
import com.a.a.w;
import com.a.a.x;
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
public abstract class BaseDataRequest<T> implements w,
		x<T> {

	protected final String tag = "VolleyJsonRequest";

	protected DataCallback callback;

	protected int requestId = hashCode();

	protected Context context = AppContext.getContext();

	protected int tagId = 100;
	protected UserInfo userInfo;
	protected String udid = AppContext.sdkName;
	protected int appVersion = AppContext.screenWidth;
	protected int productId = AppContext.versionCode;
	protected String secretKey = AppContext.imei;
	protected int platformId = AppContext.screenHeight;
	protected String appKey = AppContext.channelId;

	protected abstract p<T> createRequest();

	protected abstract String getUrl();

	public final p<T> executeDefault(
			DataCallback callback) {
		return executeRequest(VolleyManager.getRequestQueue(), callback);
	}

	public final p<T> execute(s queue,
			DataCallback callback) {
		return executeRequest(queue, callback);
	}

	protected final String getQuerySuffix() {
		return "&" + buildQueryParams();
	}

	protected final String getQueryString() {
		return "?" + buildQueryParams();
	}

	private String buildQueryParams() {
		userInfo = UserManager.getCurrentUserOrEmpty();
		int userId = userInfo == null ? 0 : userInfo.userId;
		StringBuilder sb = new StringBuilder();
		sb.append("tagId=").append(tagId).append("&appVersion=")
				.append(appVersion).append("&udid=").append(udid)
				.append("&userId=").append(userId);
		return sb.toString();
	}

	@Override
	public final void a(ac error) {
		if (error != null) {
			error.printStackTrace();
		}
		if (callback != null) {
			if (error == null) {
				error = new ac("unknown exception");
			}
			callback.fail(error);
		}
	}

	@Override
	public final void a(T response) {
		try {
			if (callback != null) {
				callback.success(response);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (callback != null) {
				callback.fail(new ac(e));
			}
		}
	}

	public final p<T> executeRequest(s queue,
			DataCallback callback) {
		p<T> request;
		this.callback = callback;
		queue.a(Integer.valueOf(requestId));
		request = createRequest();
		request.a(new f(10000, 1,
				0f));
		queue.a(request);
		return request;
	}

	public final void cancel(s queue) {
		try {
			callback = null;
			queue.a(Integer.valueOf(requestId));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final int getRequestId() {
		return requestId;
	}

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
