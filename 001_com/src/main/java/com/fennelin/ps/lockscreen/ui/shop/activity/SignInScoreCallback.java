/*
 * Score callback for ShopAct. After the base EmptyScoreCallback handling, it shows any non-empty
 * message as a toast on the application context. For eventId 29 it also marks ShopAct.scoreTask
 * finished and notifies taskAdapter, so the task list redraws.
 */
package com.fennelin.ps.lockscreen.ui.shop.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.fennelin.AppContext;
import com.fennelin.ps.lockscreen.service.data.score.callback.EmptyScoreCallback;
import com.fennelin.ps.lockscreen.service.data.response.score.ScoreContext;

final class SignInScoreCallback extends EmptyScoreCallback {
    final ShopAct activity;

    SignInScoreCallback(ShopAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onCoinAdded(ScoreContext scoreContext) {
        super.onCoinAdded(scoreContext);
        if (!TextUtils.isEmpty(scoreContext.msg)) {
            Toast.makeText(AppContext.getContext(), scoreContext.msg, Toast.LENGTH_SHORT).show();
        }
        if (scoreContext.eventId == 29) {
            activity.scoreTask.setHasFinish(true);
            activity.taskAdapter.notifyDataSetChanged();
        }
    }
}
