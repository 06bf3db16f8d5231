/*
 * Base for list responses: validation checks the list returned by getResults, and paging defaults
 * to having no further page.
 */
package com.fennelin.ps.lockscreen.service.data.response;

import java.util.List;

public abstract class BaseListResponse<T extends IDataCheck> extends BaseResponse {
    @Override
    protected List<? extends IDataCheck> getCheckList() {
        return getResults();
    }

    public abstract List<T> getResults();

    /**
     * 是否还有下一页，分页的列表覆盖
     */
    public boolean hasMore(int curPage) {
        return false;
    }
}
