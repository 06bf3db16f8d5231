/*
 * Receives a BaseDataRequest's outcome: the parsed response on success, or a non-null VolleyError
 * on failure.
 */
package com.fennelin.ps.lockscreen.service.data.request;

import com.android.volley.VolleyError;

/***
 * 
 *数据返回回调函数
 *
 */
public interface DataCallback {

	/**
	 * 
	 * @param success
	 *            请求成功回调
	 */
	void success(Object success);

	void fail(VolleyError error);

}
