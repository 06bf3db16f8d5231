/*
 * Common response envelope with a status code and a message, where status 0 means success.
 * checkIsOk combines that status test with per-item validation of the list from getCheckList,
 * which is null here, so only the status counts.
 */
package com.fennelin.ps.lockscreen.service.data.response;

import android.text.TextUtils;

import com.fennelin.ps.lockscreen.service.data.ErrorMessages;

import java.util.Iterator;
import java.util.List;

public class BaseResponse implements IDataCheck {

    /**
     * Defaults to 1, so a response whose status was never filled in is not ok.
     */
    public int status = 1;

    public String msg = "";

    /**
     * Removes null or failing items from the list in place and returns false if any were removed;
     * a null or empty list passes.
     */
    protected boolean checkImpl() {
        boolean ret = true;
        List<? extends IDataCheck> list = getCheckList();
        if (list != null && !list.isEmpty()) {
            Iterator<? extends IDataCheck> iterator = list.iterator();
            while (iterator.hasNext()) {
                IDataCheck check = iterator.next();
                if (check == null) {
                    iterator.remove();
                    ret = false;
                } else if (!check.checkIsOk()) {
                    iterator.remove();
                    ret = false;
                }

            }
        }
        return ret;
    }

    @Override
    public boolean checkIsOk() {
        // isOk runs first, so a failed status short-circuits and the list is neither checked nor
        // pruned.
        return isOk() && checkImpl();
    }

    protected List<? extends IDataCheck> getCheckList() {
        return null;
    }

    /**
     * Caches the looked-up text in msg, so later calls return it without another lookup.
     */
    public String getErrorMsg() {
        if (!TextUtils.isEmpty(msg)) {
            return msg;
        } else {
            msg = ErrorMessages.getCodeMessage(status);
            return msg;
        }
    }

    public boolean isNameRepeat() {
        return status == ErrorMessages.CODE_NETWORK;
    }

    public boolean isOk() {
        return status == 0;
    }
}
