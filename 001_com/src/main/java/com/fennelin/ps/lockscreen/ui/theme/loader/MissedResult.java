/*
 * Holds LockMissedTask's result: the blank message beans and the missed-call count.
 */
package com.fennelin.ps.lockscreen.ui.theme.loader;

import com.fennelin.plugin.theme.container.service.impl.LockMissedMsg;

import java.util.List;

final class MissedResult {
    int missedCount;

    List<LockMissedMsg.MsgBean> msgs;
}
