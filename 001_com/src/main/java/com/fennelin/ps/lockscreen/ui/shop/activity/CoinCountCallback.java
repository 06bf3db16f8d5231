package com.fennelin.ps.lockscreen.ui.shop.activity;

import com.android.volley.VolleyError;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.response.score.CoinListResponse;

/**
 * On failure the view is redrawn from the stored user data instead of being left stale.
 */
final class CoinCountCallback implements DataCallback {
	final ShopAct activity;

	CoinCountCallback(ShopAct activity) {
		this.activity = activity;
	}

	@Override
	public final void fail(VolleyError error) {
	    activity.onUserDataChanged();
	}

	@Override
	public final void success(Object arg0) {
		CoinListResponse response = (CoinListResponse) arg0;
		if (response == null || response.results == null || !response.isOk()) {
            activity.onUserDataChanged();
			activity.showMessage("获取金币失败");
		} else {
			CoinListResponse.Result result = response.results;
			// The fetched coin count is written onto the user object and shown as e.g. "120金币".
			activity.user.coinCount = result.coinCount;
			activity.coinText.setText(activity.user.coinCount + "金币");
			// The invite code is replaced only when the reply marks it valid; otherwise the old
			// one is kept.
			if (result.inviteCodeValid())
				activity.user.inviteCode = result.inviteCode;
		}
	}
}
