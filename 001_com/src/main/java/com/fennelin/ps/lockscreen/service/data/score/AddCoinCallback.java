/*
 * Turns the server's reply to a coin request into a callback result. A valid reply copies the
 * message and score into the ScoreContext, saves the user's new coin count and reports success.
 * Any other reply reports failure to the same callback.
 */
package com.fennelin.ps.lockscreen.service.data.score;

import com.android.volley.VolleyError;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.response.score.AddCoinResponse;
import com.fennelin.ps.lockscreen.service.data.response.score.ScoreContext;
import com.fennelin.ps.lockscreen.service.data.response.user.UserInfo;
import com.fennelin.ps.lockscreen.service.data.user.store.UserDao;

final class AddCoinCallback implements DataCallback {
    final ScoreManager manager;
    final ScoreContext context;
    final UserInfo userInfo;
    final ScoreCallback callback;

    AddCoinCallback(ScoreManager manager, ScoreContext context, UserInfo userInfo, ScoreCallback callback) {
        this.manager = manager;
        this.context = context;
        this.userInfo = userInfo;
        this.callback = callback;
    }

    @Override
    public void fail(VolleyError error) {
        callback.onCoinAddFailed(context);
    }

    @Override
    public void success(Object response) {
        // This stays false unless the reply is ok and has a result, so a null, wrongly typed or
        // rejected reply always ends in onCoinAddFailed.
        boolean ok = false;
        if (response != null && response instanceof AddCoinResponse) {
            AddCoinResponse ar = (AddCoinResponse) response;
            if (ar.isOk() && ar.result != null) {
                ok = true;
                AddCoinResponse.Result r = ar.result;
                context.msg = r.msg;
                context.score = r.score;
                userInfo.coinCount = r.coinCount;
                // The user is saved before the callback runs, so listeners already see the new
                // coin count.
                UserDao.updateUser(userInfo);
                callback.onCoinAdded(context);
            }
            // token is no longer valid
            if (ar.status == -2) {
                // The cleared flag is stored through UserDao so the saved user keeps it. This
                // reply still counts as a failure unless it was also ok with a result.
                userInfo.isTokenValid = false;
                UserDao.updateUser(userInfo);
            }
        }
        if (!ok) {
            callback.onCoinAddFailed(context);
        }
    }
}
