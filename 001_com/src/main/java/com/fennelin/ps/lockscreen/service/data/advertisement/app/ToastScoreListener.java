/*
 * Callback for a coin request made after an app launch: on success it shows the server message, if
 * there is one, and broadcasts a UI refresh; a failure does nothing.
 */
package com.fennelin.ps.lockscreen.service.data.advertisement.app;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.fennelin.AppContext;
import com.fennelin.ps.lockscreen.service.data.response.score.ScoreContext;
import com.fennelin.ps.lockscreen.service.data.score.ScoreCallback;

final class ToastScoreListener implements ScoreCallback {

    final Context context;

    ToastScoreListener(Context context) {
	this.context = context;
    }

    @Override
    public void onCoinAdded(ScoreContext scoreContext) {
	if (!TextUtils.isEmpty(scoreContext.msg)) {
	    Toast.makeText(context, scoreContext.msg, Toast.LENGTH_LONG).show();
	}
	// Sent even when msg is empty, so receivers refresh after every successful award.
	Intent intent = new Intent("com.fennelin.ps.lockscreen.ACTION_REC_UPDATE_UI");
	AppContext.getContext().sendBroadcast(intent);
    }

    @Override
    public void onCoinAddFailed(ScoreContext scoreContext) {
    }
}
