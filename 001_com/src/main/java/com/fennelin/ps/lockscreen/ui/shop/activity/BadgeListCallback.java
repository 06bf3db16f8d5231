/*
 * Receives the badge goods list result for ShopAct. A network failure shows a fixed message, a
 * null or not-ok response goes to showResponse, and an ok response hands its goods list to
 * updateAchievement.
 */
package com.fennelin.ps.lockscreen.ui.shop.activity;

import com.android.volley.VolleyError;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.response.shop.Goods;
import com.fennelin.ps.lockscreen.service.data.response.shop.GoodsListResponse;

import java.util.ArrayList;
import java.util.List;

final class BadgeListCallback implements DataCallback {
	final ShopAct activity;

	BadgeListCallback(ShopAct activity) {
		this.activity = activity;
	}

	@Override
	public final void fail(VolleyError arg0) {
		activity.showMessage("获取徽章信息失败");
	}

	@Override
	public final void success(Object arg0) {
		GoodsListResponse response = (GoodsListResponse) arg0;
		// A null response also takes this branch, so showResponse is called with null in that
		// case.
		if (response == null || !response.isOk())
			activity.showResponse(response);
		else {
		    // A null results list becomes an empty one so updateAchievement never receives null.
		    List<Goods> list = response.results;
			if (list == null)
				list = new ArrayList<Goods>();

			activity.updateAchievement(list);
		}
	}
}
