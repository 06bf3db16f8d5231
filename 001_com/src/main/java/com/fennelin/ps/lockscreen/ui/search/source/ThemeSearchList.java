/*
 * Supplies a pull-to-refresh list with theme search results. It builds a ThemeGridAdapter over the
 * themes list, creates paged ThemeSearchRequest objects from the mutable searchEntity, and checks
 * each ThemeSearchResponse. The list returned by getDataList is the same instance handed to the
 * adapter.
 */
package com.fennelin.ps.lockscreen.ui.search.source;

import android.app.Activity;
import android.widget.ListView;

import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.request.GsonDataRequest;
import com.fennelin.ps.lockscreen.service.data.theme.request.ThemeSearchRequest;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeSearchResponse;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.SearchEntity;
import com.fennelin.ps.lockscreen.ui.base.adapter.ListDataAdapter;
import com.fennelin.ps.lockscreen.ui.base.fragment.PullListSource;
import com.fennelin.ps.lockscreen.ui.diy.adapter.ThemeGridAdapter;

import java.util.ArrayList;
import java.util.List;

public final class ThemeSearchList implements PullListSource {
    public SearchEntity searchEntity;
    protected final Activity activity;
    protected final int tabIndex;
    private List<ThemeEntity> themes;

    public ThemeSearchList(Activity activity, int tabIndex, SearchEntity searchEntity, List<ThemeEntity> themes) {
        this.activity = activity;
        this.tabIndex = tabIndex;
        this.searchEntity = searchEntity;
        // A null list becomes an empty one, so createRequest and the adapter can call size()
        // without a null check.
        this.themes = themes == null ? new ArrayList() : themes;
    }

    @Override
    public final ListDataAdapter<ThemeEntity> createAdapter(ListView listView) {
        return new ThemeGridAdapter(this.activity, this.themes, (byte) 0);
    }

    @Override
    public final boolean isReady() {
        return false;
    }

    @Override
    public final boolean isSelectable(ListDataAdapter admapter, Object data) {
        ThemeSearchResponse response = (ThemeSearchResponse) data;
        // This is true only for a non-empty result whose size reaches searchEntity.num. With num
        // 20, twenty results give true and fifteen give false. A null data value gives false.
        return response != null && response.result != null && !response.result.isEmpty() && response.result.size() >= searchEntity.num;
    }

    @Override
    public final GsonDataRequest createRequest(int page) {
        if (this.searchEntity != null) {

            // With more than three themes loaded, the last theme's docNo and score become the
            // cursor for the next page; after 20 themes the values of the theme at index 19 are
            // sent. With three or fewer, the cursor keeps its previous values.
            if (themes.size() > 3) {
                searchEntity.docNo = themes.get(themes.size() - 1).docNo;
                searchEntity.score = themes.get(themes.size() - 1).score;
            }
            // This step comes after the cursor copy, so a refresh always restarts from zero and
            // overrides any values just taken from the list.
            if (page <= 1) {//页码不大于1表示刷新，从零开始取
                searchEntity.docNo = 0;
                searchEntity.score = 0;
            }
            return new ThemeSearchRequest(searchEntity);
        }
        return null;
    }

    @Override
    public final List<ThemeEntity> getDataList() {
        return this.themes;
    }

    @Override
    public final String getTitle() {
        return activity.getResources().getString(R.string.tab_search);
    }

    @Override
    public final void onDestroy() {
    }
}
