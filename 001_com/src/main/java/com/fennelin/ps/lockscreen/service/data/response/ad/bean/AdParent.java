/*
 * Base for ad list items whose data check always passes unless a subclass overrides it.
 */
package com.fennelin.ps.lockscreen.service.data.response.ad.bean;

import com.fennelin.ps.lockscreen.service.data.response.IDataCheck;

public class AdParent implements IDataCheck {

    @Override
    public boolean checkIsOk() {
        return true;
    }
}
