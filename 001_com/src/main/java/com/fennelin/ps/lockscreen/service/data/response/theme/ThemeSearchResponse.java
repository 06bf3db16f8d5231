/*
 * Search result response whose getResults lazily creates an empty list, so it never returns null.
 */
package com.fennelin.ps.lockscreen.service.data.response.theme;

import com.fennelin.ps.lockscreen.service.data.response.BaseListResponse;

import java.util.ArrayList;
import java.util.List;

public class ThemeSearchResponse extends BaseListResponse {

    public ThemeSearchResponse() {
    }

    //主题数据
    public List<ThemeEntity> result;

    @Override
    public List getResults() {
        if (result == null) {
            result = new ArrayList<ThemeEntity>();
        }
        return result;
    }

    /**
     * Always reports the check as passing, whatever the results hold.
     */
    @Override
    protected boolean checkImpl() {
        return true;
    }

}
