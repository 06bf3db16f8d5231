/*
 * Supplies the album list page to a pull-to-refresh list. It creates an album adapter that starts
 * empty and makes itself the item click listener. It builds an AlbumListRequest for each load and
 * reads data from the request's album cache. It opens the album detail screen for a tapped item.
 */
package com.fennelin.ps.lockscreen.ui.theme.fragment.source;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fennelin.ps.lockscreen.service.data.request.GsonDataRequest;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeAlbumListResponse;
import com.fennelin.ps.lockscreen.service.data.theme.request.AlbumListRequest;
import com.fennelin.ps.lockscreen.ui.base.adapter.ListDataAdapter;
import com.fennelin.ps.lockscreen.ui.base.fragment.PullListSource;
import com.fennelin.ps.lockscreen.ui.theme.activity.ThemeAlbumDetailAct;
import com.fennelin.ps.lockscreen.ui.theme.adapter.AlbumListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题系列列表联动类
 */
public final class AlbumListSource implements PullListSource, AdapterView.OnItemClickListener {

    protected final Activity activity;

    public AlbumListSource(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final ListDataAdapter createAdapter(ListView listView) {
        // Clicks are routed to onItemClick below, which reads the item back through the list's own
        // adapter.
        listView.setOnItemClickListener(this);
        return new AlbumListAdapter(activity, new ArrayList());
    }

    /**
     * No album can be selected, whatever the item.
     */
    @Override
    public final boolean isSelectable(ListDataAdapter adapter, Object item) {
        return false;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ThemeAlbumListResponse.OneAlbum item = (ThemeAlbumListResponse.OneAlbum) parent.getAdapter().getItem(position);
        ThemeAlbumDetailAct.launch(item, activity);
    }

    /**
     * startPage is ignored: every load asks for the same full album list, so there is no paging.
     */
    @Override
    public final GsonDataRequest createRequest(int startPage) {
        return new AlbumListRequest();
    }

    @Override
    public final List getDataList() {
        // The albums cached from the last album list response.
        return AlbumListRequest.getCachedAlbums();
    }

    /**
     * Reports not ready on every call.
     */
    @Override
    public final boolean isReady() {
        return false;
    }

    @Override
    public final String getTitle() {
        return "暂无分类";
    }

    @Override
    public final void onDestroy() {

    }
}
