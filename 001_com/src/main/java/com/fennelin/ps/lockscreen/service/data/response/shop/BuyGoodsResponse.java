/*
 * Response to buying goods, carrying a coin count.
 */
package com.fennelin.ps.lockscreen.service.data.response.shop;

import com.fennelin.ps.lockscreen.service.data.response.BaseResponse;

/**
 * 购买商品响应
 */
public class BuyGoodsResponse extends BaseResponse {

	public int coinCount;
}
