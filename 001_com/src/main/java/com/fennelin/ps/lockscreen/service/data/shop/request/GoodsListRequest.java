/*
 * Fetches the goods list as a single page of up to 300 entries. On a successful, non-empty reply
 * it copies the badge of the first goods whose hasUse() is true into the user record, then
 * replaces the cached goods table with the received list.
 */
package com.fennelin.ps.lockscreen.service.data.shop.request;

import com.fennelin.ps.lockscreen.service.data.score.ScoreDatabase;
import com.fennelin.ps.lockscreen.service.data.request.GsonDataRequest;
import com.fennelin.ps.lockscreen.service.data.response.shop.Goods;
import com.fennelin.ps.lockscreen.service.data.response.shop.GoodsListResponse;

import java.util.List;

/**
 * 获取商品列表
 * 
 */
public final class GoodsListRequest extends GsonDataRequest {

	public GoodsListRequest() {
		super(GoodsListResponse.class);
	}

	@Override
	protected final Object postProcess(Object obj) {
		GoodsListResponse model = (GoodsListResponse) obj;
		if (model != null && model.isOk()) {
			List<Goods> goodsList = model.results;
			if (goodsList != null && !goodsList.isEmpty()) {
				for (Goods goods : goodsList) {
					// Only the first matching goods updates the badge; if none matches, the stored
					// badge is left as it was.
					if (goods.hasUse()) {
						userInfo.updateBadgeImgToDb(goods);
						break;
					}
				}
				// A null, empty or failed reply skips the clear, so the previous cache stays in
				// place.
				ScoreDatabase.getInstance().clearGoods();
				ScoreDatabase.getInstance().saveGoods(goodsList); 
			}
		}
		return super.postProcess(model);
	}

	@Override
	protected final String getUrl() {
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append("http://api.lockscreen.example:8080/goods/getGoods.do");
		urlBuilder.append("?page=1&pageSize=300&type=1");
		urlBuilder.append(getQuerySuffix());
		// The user part of the query is optional here, so the list can still be requested while
		// userInfo is null.
		if (userInfo != null) {
			urlBuilder.append("&phone=").append(userInfo.mobile);
			urlBuilder.append("&token=").append(userInfo.token);
		}
		return urlBuilder.toString();
	}	
}
