/*
 * Saves the ScoreContext of each successful award; a failure does nothing, using the inherited
 * empty method.
 */
package com.fennelin.ps.lockscreen.service.data.score.callback;

import com.fennelin.ps.lockscreen.service.data.score.ScoreDatabase;
import com.fennelin.ps.lockscreen.service.data.response.score.ScoreContext;

class DatabaseScoreCallback extends EmptyScoreCallback {
    @Override
    public void onCoinAdded(ScoreContext context) {
        super.onCoinAdded(context);
        ScoreDatabase.getInstance().saveContext(context);
    }
}
