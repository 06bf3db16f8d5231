package com.fennelin.ps.lockscreen.service.data.popmsg.result;

import com.fennelin.ps.lockscreen.service.data.splash.model.ImgRecord;

/**
 * 推送消息
 * 
 */
public final class PopMsgResult {

	/** 是否成功 */
	public boolean success;

	/** 返回的结果, 可能为空 */
	public ImgRecord result;
}
