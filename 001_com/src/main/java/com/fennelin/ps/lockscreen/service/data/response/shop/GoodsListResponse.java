/*
 * Response carrying the list of shop goods in results.
 */
package com.fennelin.ps.lockscreen.service.data.response.shop;

import com.fennelin.ps.lockscreen.service.data.response.BaseResponse;

import java.util.List;

/**
 * 获取商品列表响应
 */
public class GoodsListResponse extends BaseResponse {

	public List<Goods> results;

}
