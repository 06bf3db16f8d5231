/*
 * Template version of the works list. It keeps the parent's request, paging check and cache
 * lookup, but getPageSize() returns 2 instead of 1, so both the request type and the cache key
 * differ. It shows a theme grid adapter with rank display turned on.
 */
package com.fennelin.ps.lockscreen.ui.diy.fragment.works;

import android.app.Activity;
import android.widget.ListView;

import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.ps.lockscreen.ui.base.adapter.ListDataAdapter;
import com.fennelin.ps.lockscreen.ui.theme.adapter.ThemeGridAdapter;

import java.util.ArrayList;

/**
 * 模版列表数据提供者
 */
public final class DIYWorksTemplateProvider extends DIYWorksListProvider {

    public DIYWorksTemplateProvider(Activity activity, String userId) {
        super(activity, userId);
    }

    @Override
    public final ListDataAdapter createAdapter(ListView listView) {
        final ThemeGridAdapter adapter = new ThemeGridAdapter(activity, new ArrayList<ThemeEntity>());
        adapter.showRank();
        return adapter;
    }

    @Override
    public final boolean isReady() {
        // Reports not ready, whereas the base provider always returns true.
        return false;
    }

    @Override
    protected final int getPageSize() {
        return 2;
    }

    @Override
    public final String getTitle() {
        return "暂无模版";
    }
}
