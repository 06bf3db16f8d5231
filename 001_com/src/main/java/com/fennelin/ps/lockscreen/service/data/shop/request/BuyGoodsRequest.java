/*
 * Asks the server to buy one goods item and, when the parsed BuyGoodsResponse reports success,
 * updates local state to match: the goods gets goodsStatus 2 and is saved, the inherited userInfo
 * takes the server's coinCount and the goods' bigImg as its badge and is saved, and a
 * BroadcastEvent carrying the goods is posted. A null or failed response changes nothing locally,
 * and the response is always handed on to the superclass.
 */
package com.fennelin.ps.lockscreen.service.data.shop.request;

import com.fennelin.ps.lockscreen.service.data.score.ScoreDatabase;
import com.fennelin.ps.lockscreen.service.data.request.GsonDataRequest;
import com.fennelin.ps.lockscreen.service.data.response.shop.BuyGoodsResponse;
import com.fennelin.ps.lockscreen.service.data.response.shop.Goods;
import com.fennelin.ps.lockscreen.service.data.user.UserManager;
import com.fennelin.util.eventbus.BroadcastEvent;
import com.fennelin.util.eventbus.EventBusProvider;

/**
 * 购买一个商品
 * 
 */
public final class BuyGoodsRequest extends GsonDataRequest {

	/**
	 * The same instance is changed and saved on success, so a caller holding it sees the new
	 * goodsStatus.
	 */
	private Goods goods;

	public BuyGoodsRequest(Goods goods) {
		super(BuyGoodsResponse.class);
		this.goods = goods;
	}

	@Override
	protected final Object postProcess(Object obj) {
		BuyGoodsResponse model = (BuyGoodsResponse) obj;
		if (model != null && model.isOk()) {
			goods.goodsStatus = 2;
			// The reset runs before updateGoods, so it cannot overwrite the status just set on
			// this item.
			ScoreDatabase.getInstance().resetGoodsStatus();
			ScoreDatabase.getInstance().updateGoods(goods); // 更新数据库状态

			userInfo.coinCount = model.coinCount;
			userInfo.badgeImg = goods.bigImg;
			UserManager.updateUser(userInfo);
			
			EventBusProvider.getBus().post(new BroadcastEvent(1, goods));
		}
		return super.postProcess(model);
	}

	@Override
	protected final String getUrl() {
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append("http://api.lockscreen.example:8080/goods/buyGoods.do");
		urlBuilder.append("?goods_id=").append(goods.id);
		urlBuilder.append(getQuerySuffix());
		urlBuilder.append("&phone=").append(userInfo.mobile);
		urlBuilder.append("&token=").append(userInfo.token);
		return urlBuilder.toString();
	}
}
