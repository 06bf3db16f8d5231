/*
 * Wraps a caller's callback so the database save from DatabaseScoreCallback always runs first,
 * then forwards both outcomes to the delegate.
 */
package com.fennelin.ps.lockscreen.service.data.score.callback;

import com.fennelin.ps.lockscreen.service.data.score.ScoreCallback;
import com.fennelin.ps.lockscreen.service.data.response.score.ScoreContext;

public final class ChainedScoreCallback extends DatabaseScoreCallback {
    ScoreCallback delegate;

    public ChainedScoreCallback(ScoreCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onCoinAdded(ScoreContext context) {
        super.onCoinAdded(context);
        // The delegate must not be null; ScoreManager always passes one.
        delegate.onCoinAdded(context);
    }

    @Override
    public final void onCoinAddFailed(ScoreContext context) {
        super.onCoinAddFailed(context);
        delegate.onCoinAddFailed(context);
    }
}
