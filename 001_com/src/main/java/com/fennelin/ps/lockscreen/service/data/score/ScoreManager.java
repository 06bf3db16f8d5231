/*
 * Decides whether a coin request may be sent and, if so, sends it. It checks the current user,
 * then the network, then the local once-per-day and once-ever limits. Only after all of these pass
 * does it build an AddCoinRequest whose reply goes through AddCoinCallback. A successful reply is
 * stored locally before the caller is told, which lets the next call's limit checks see it.
 */
package com.fennelin.ps.lockscreen.service.data.score;

import com.fennelin.AppContext;
import com.fennelin.ps.lockscreen.service.data.score.callback.ChainedScoreCallback;
import com.fennelin.ps.lockscreen.service.data.score.callback.ToastScoreCallback;
import com.fennelin.ps.lockscreen.service.data.score.request.AddCoinRequest;
import com.fennelin.ps.lockscreen.service.data.response.score.ScoreContext;
import com.fennelin.ps.lockscreen.service.data.response.user.UserInfo;
import com.fennelin.ps.lockscreen.service.data.user.UserManager;
import com.fennelin.ps.lockscreen.ui.theme.helper.VolleyManager;
import com.fennelin.util.screen.NetworkUtil;

import java.util.HashSet;
import java.util.Set;

public class ScoreManager implements ScoreApi {
    // events rewarded at most once per day
    public static Set<Integer> taskEventIds = new HashSet<Integer>();
    // events rewarded at most once in total
    public static Set<Integer> singleEventIds = new HashSet<Integer>();

    static {
        taskEventIds.add(24);
        taskEventIds.add(26);
        taskEventIds.add(25);
        taskEventIds.add(27);
        singleEventIds.add(29);
    }

    protected ScoreManager() {
    }

    @Override
    public int addDailyCoin(ScoreCallback callback) {
        // Daily coins use event 22 with an empty package and detail and resType 0.
        return addCoinInternal(22, "", "", 0, callback);
    }

    @Override
    public boolean addCoinForEvent(int eventId) {
        return addCoinForEventWithCallback(eventId, null);
    }

    @Override
    public boolean addCoinForEventWithCallback(int eventId, ScoreCallback callback) {
        return addCoinForEventDetailed(eventId, "", "", 0, callback);
    }

    @Override
    public boolean addCoinForEventDetailed(int eventId, String pkgName, String detail, int resType, ScoreCallback callback) {
        // Maps the status code to a boolean: any outcome other than SUBMITTED, such as NO_NETWORK,
        // gives false.
        return addCoinInternal(eventId, pkgName, detail, resType, callback) == SignResult.SUBMITTED;
    }

    /**
     * Returns a SignResult code. The request goes out only when the user is bound, has a valid
     * token, has a network and is under any local limit.
     */
    private int addCoinInternal(int eventId, String pkgName, String detail, int resType, ScoreCallback callback) {
        UserInfo user = UserManager.getCurrentUser();
        int result;
        if (user != null && user.isBinding() && user.isTokenValid()) {
            if (!NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
                result = SignResult.NO_NETWORK;
            } else if (taskEventIds.contains(eventId) && ScoreDatabase.getInstance().countTodayByEvent(eventId) > 0) {
                result = SignResult.ALREADY_ADDED_TODAY;
            } else if (singleEventIds.contains(eventId) && ScoreDatabase.getInstance().countByEvent(eventId) > 0) {
                result = SignResult.ALREADY_ADDED_SINGLE;
            } else {
                ScoreContext context = new ScoreContext(eventId, pkgName, detail, resType);
                if (callback == null) {
                    // With no caller callback, a successful award still shows its message as a
                    // toast.
                    callback = new ToastScoreCallback();
                }
                // The chain first saves the record to ScoreDatabase and then calls the caller's
                // callback, so the local limits already count this award.
                ScoreCallback chainedCallback = new ChainedScoreCallback(callback);
                new AddCoinRequest(eventId, user.token, pkgName, resType).execute(VolleyManager.getRequestQueue(), new AddCoinCallback(this, context, user, chainedCallback));
                result = SignResult.SUBMITTED;
            }
        } else {
            result = SignResult.NOT_LOGGED_IN;
        }
        return result;
    }
}
