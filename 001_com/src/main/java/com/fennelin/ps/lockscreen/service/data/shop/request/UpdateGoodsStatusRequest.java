/*
 * Sends a goods_id and status pair to the server and, on success, mirrors the change locally.
 * Status 0 sets goodsStatus 1 and clears the user's badge. Status 1 resets the stored goods
 * statuses, sets goodsStatus 2 and copies the goods' bigImg into the badge. The goods row and the
 * user are then saved, and a BroadcastEvent with the goods is posted.
 */
package com.fennelin.ps.lockscreen.service.data.shop.request;

import com.fennelin.ps.lockscreen.service.data.score.ScoreDatabase;
import com.fennelin.ps.lockscreen.service.data.request.GsonDataRequest;
import com.fennelin.ps.lockscreen.service.data.response.BaseResponse;
import com.fennelin.ps.lockscreen.service.data.response.shop.Goods;
import com.fennelin.ps.lockscreen.service.data.user.UserManager;
import com.fennelin.util.eventbus.BroadcastEvent;
import com.fennelin.util.eventbus.EventBusProvider;

/**
 * 更新商品状态
 * 
 */
public final class UpdateGoodsStatusRequest extends GsonDataRequest {
	private final Goods goods;
	/**
	 * Only 0 and 1 change goodsStatus or the badge; any other value still saves the goods and user
	 * unchanged and posts the event.
	 */
	private int status;

	public UpdateGoodsStatusRequest(Goods goods, int status) {
		super(BaseResponse.class);
		this.goods = goods;
		this.status = status;
	}

	@Override
	protected final Object postProcess(Object obj) {
		BaseResponse model = (BaseResponse) obj;
		if (model != null && model.isOk()) {
			if (status == 0) {	// 禁用			
				goods.goodsStatus = 1;
				userInfo.badgeImg = "";
			} else if (status == 1) { // 启用
				goods.goodsStatus = 2;
				// As in a purchase, the reset comes before this item's updateGoods write below, so
				// it cannot undo the new status.
				ScoreDatabase.getInstance().resetGoodsStatus();
				userInfo.badgeImg = goods.bigImg;
			}
			ScoreDatabase.getInstance().updateGoods(goods); // 更新数据库状态
			UserManager.updateUser(userInfo);
			
			EventBusProvider.getBus().post(new BroadcastEvent(1, goods));
		}
		return super.postProcess(model);
	}

	@Override
	protected final String getUrl() {
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append("http://api.lockscreen.example:8080/goods/updateGoodsStatus.do");
		urlBuilder.append("?goods_id=").append(goods.id);
		urlBuilder.append("&status=").append(status);
		urlBuilder.append(getQuerySuffix());
		urlBuilder.append("&phone=").append(userInfo.mobile);
		urlBuilder.append("&token=").append(userInfo.token);
		return urlBuilder.toString();
	}	
}
