/*
 * Feeds a pull-to-refresh list with an adapter, page requests, cached data, an empty-state title
 * and a check for whether more items remain. createRequest builds a DiyWorksListRequest for the
 * user and page. getDataList reads cached themes under a key built from the same user and the same
 * getPageSize() value, so the request and the cache stay paired. Subclasses change the list by
 * overriding getPageSize, createAdapter and the title.
 */
package com.fennelin.ps.lockscreen.ui.diy.fragment.works;

import android.app.Activity;
import android.widget.ListView;

import com.fennelin.ps.lockscreen.service.data.request.GsonDataRequest;
import com.fennelin.ps.lockscreen.service.data.response.theme.DIYWorksListResponse;
import com.fennelin.ps.lockscreen.service.data.theme.ThemeDao;
import com.fennelin.ps.lockscreen.service.data.theme.request.DiyWorksListRequest;
import com.fennelin.ps.lockscreen.ui.base.adapter.ListDataAdapter;
import com.fennelin.ps.lockscreen.ui.base.fragment.PullListSource;
import com.fennelin.ps.lockscreen.ui.diy.adapter.ThemeGridAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * DIY作品列表数据提供者
 */
public class DIYWorksListProvider implements PullListSource {
    protected final Activity activity;
    protected final String userId;

    public DIYWorksListProvider(Activity activity, String userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public ListDataAdapter createAdapter(ListView listView) {
        return new ThemeGridAdapter(activity, new ArrayList());
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public final boolean isSelectable(ListDataAdapter adapter, Object item) {
        // item must be a DIYWorksListResponse, or the cast throws ClassCastException. The result
        // is true while fewer items are loaded than the response's total: 20 loaded of 35 gives
        // true, and 35 of 35 gives false.
        final DIYWorksListResponse response = (DIYWorksListResponse) item;
        final int currentSize = adapter.getItemCount();
        int totalCount = response.getCount();
        return currentSize < totalCount;
    }

    @Override
    public final GsonDataRequest createRequest(int pageNo) {
        DiyWorksListRequest request = new DiyWorksListRequest(userId, pageNo, 99);
        // The getPageSize() value goes into setType and also into the cache key used by
        // getDataList, so overriding it changes both together.
        request.setType(getPageSize());
        return request;
    }

    protected int getPageSize() {
        return 1;
    }

    @Override
    public String getTitle() {
        return "暂无作品";
    }

    @Override
    public final List getDataList() {
        return ThemeDao.getThemesByEnNames(DiyWorksListRequest.getCacheKey(userId, getPageSize()));
    }

    @Override
    public void onDestroy() {
    }
}
