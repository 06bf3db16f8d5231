/*
 * Callback contract that hands an implementer a list of missed message records of type
 * LockMissedMsg.MsgBean.
 */
package com.fennelin.plugin.theme.container.service;

import com.fennelin.plugin.theme.container.service.impl.LockMissedMsg;

import java.util.List;

public interface MissedMsgListener {
	public void missedMsg(List<LockMissedMsg.MsgBean> beans);
}
