/*
 * Gives both callback methods empty bodies, so subclasses override only the outcome they care
 * about.
 */
package com.fennelin.ps.lockscreen.service.data.score.callback;

import com.fennelin.ps.lockscreen.service.data.score.ScoreCallback;
import com.fennelin.ps.lockscreen.service.data.response.score.ScoreContext;

public class EmptyScoreCallback implements ScoreCallback {
    @Override
    public void onCoinAdded(ScoreContext context) {

    }

    @Override
    public void onCoinAddFailed(ScoreContext context) {

    }
}
