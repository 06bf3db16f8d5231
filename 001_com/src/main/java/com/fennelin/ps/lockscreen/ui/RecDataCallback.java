/*
 * Stores the time the request started under GET_REC_DATA_TIME once recommended data arrives. That
 * holds off the next request from LockScreenAct.onResume for a day. A failure stores nothing, so
 * the next resume tries again.
 */
package com.fennelin.ps.lockscreen.ui;

import com.android.volley.VolleyError;
import com.fennelin.ps.helper.PrefsHelper;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;

final class RecDataCallback implements DataCallback {
	
	final long startTime;
	final LockScreenAct activity;
	
	RecDataCallback(LockScreenAct act,long time){
		this.activity=act;
		this.startTime=time;
	}
	
	@Override
	public final void fail(VolleyError error) {
	}
	@Override
	public final void success(Object result) {
		PrefsHelper.setLong("GET_REC_DATA_TIME", startTime);
	}
}
