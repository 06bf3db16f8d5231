/*
 * Listens for the result of one coin request; each reply calls exactly one of the two methods.
 */
package com.fennelin.ps.lockscreen.service.data.score;

import com.fennelin.ps.lockscreen.service.data.response.score.ScoreContext;

public interface ScoreCallback {
    void onCoinAdded(ScoreContext context);

    void onCoinAddFailed(ScoreContext context);
}
