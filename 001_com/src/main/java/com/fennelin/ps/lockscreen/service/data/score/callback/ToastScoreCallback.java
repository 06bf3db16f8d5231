/*
 * Shows the server's message as a short toast after a successful award. An empty or null message
 * shows nothing.
 */
package com.fennelin.ps.lockscreen.service.data.score.callback;

import android.text.TextUtils;
import android.widget.Toast;

import com.fennelin.AppContext;
import com.fennelin.ps.lockscreen.service.data.response.score.ScoreContext;

public class ToastScoreCallback extends EmptyScoreCallback {
    @Override
    public void onCoinAdded(ScoreContext context) {
        super.onCoinAdded(context);
        if (!TextUtils.isEmpty(context.msg)) {
            Toast.makeText(AppContext.getContext(), context.msg, Toast.LENGTH_SHORT).show();
        }
    }
}
