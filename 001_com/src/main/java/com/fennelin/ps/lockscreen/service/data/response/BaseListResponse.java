package com.fennelin.ps.lockscreen.service.data.response;

import java.util.List;

public abstract class BaseListResponse<T extends IDataCheck> extends BaseResponse {
    @Override
    protected List<? extends IDataCheck> getCheckList() {
        return getResults();
    }

    public abstract List<T> getResults();
}
