/*
 * Task that gathers missed messages and the missed-call count, then hands them to the
 * LockImgConverter that started it. doInBackground builds a MissedResult. onPostExecute returns
 * early if the task was cancelled or the result or listener is null. Otherwise it calls
 * sendMissedMsgs and then sendMissedCalls.
 */
package com.fennelin.ps.lockscreen.ui.theme.loader;

import com.fennelin.plugin.theme.container.service.impl.LockMissedMsg;
import com.fennelin.ps.helper.CancellableAsyncTask;
import com.fennelin.ps.lockscreen.ui.notify.helper.NotifyLog;
import com.fennelin.ps.lockscreen.ui.notify.model.NotifyManager;

import java.util.ArrayList;
import java.util.List;

final class LockMissedTask extends CancellableAsyncTask {
    /**
     * Starts as true. When it is false, missedCount stays at its default of 0.
     */
    boolean withCount = true;

    public LockMissedTask(int id, LockImgConverter listener) {
        super(id, listener);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        MissedResult missed = new MissedResult();
        LockImgConverter converter = (LockImgConverter) listener;

        // Number of notifications, filtered by the host's DIY flag.
        int count = NotifyManager.getInstance().countAll(
                converter.diyCallback.isDiy());
        NotifyLog.log("获取锁屏通知信息条数:" + count);
        List<LockMissedMsg.MsgBean> msgs = new ArrayList<LockMissedMsg.MsgBean>();
        // The plugin gets one empty MsgBean per notification; for example, a count of 3 gives
        // three blank beans, so only the list size carries information.
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                msgs.add(new LockMissedMsg.MsgBean());
            }
        }

        missed.msgs = msgs;
        if (withCount) {
            missed.missedCount = NotifyManager.getInstance().getMissedCount();
        }
        return missed;
    }

    @Override
    protected void onPostExecute(Object result) {
        MissedResult missed = (MissedResult) result;

        try {
            super.onPostExecute(missed);

            // A task cancelled by dispose delivers nothing.
            if (isCancelled())
                return;

            if (null == missed || listener == null)
                return;

            LockImgConverter converter = (LockImgConverter) listener;
            converter.sendMissedMsgs(missed.msgs);
            converter.sendMissedCalls(missed.missedCount);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
