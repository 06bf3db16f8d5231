/*
 * Shows theme albums in a pull-to-refresh list that fades items in, first from cached albums and
 * then from a network request sent through the shared Volley queue. The loading flag stops
 * overlapping requests; listEmpty, captured at the start of each load, decides whether the
 * placeholder bar changes to LOADING, NETERROR or RELOAD, so a list that already has items only
 * gets a toast. The callback and handler objects created in loadAlbums reach back into the
 * fragment through the static helpers deliverAlbums, showLoadFailed, resetListEmpty and
 * resetLoading. Tapping an album opens its detail screen.
 */
package com.fennelin.ps.lockscreen.ui.theme.fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fennelin.ps.common.BaseFragment;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeAlbumListResponse;
import com.fennelin.ps.lockscreen.service.data.theme.request.AlbumListRequest;
import com.fennelin.ps.lockscreen.ui.theme.activity.ThemeAlbumDetailAct;
import com.fennelin.ps.lockscreen.ui.theme.adapter.AlbumListAdapter;
import com.fennelin.ps.lockscreen.ui.theme.helper.VolleyManager;
import com.fennelin.ps.lockscreen.ui.theme.widget.PlaceholderState;
import com.fennelin.ps.lockscreen.ui.theme.widget.ThemeLoadingBar;
import com.fennelin.ps.widget.FennelinPullToRefreshListView;
import com.fennelin.util.screen.NetworkUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题专辑列表
 */
@Deprecated
public class ThemeAlbumListFrag extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<ListView> {

    FennelinPullToRefreshListView refreshListView;
    private ListView listView;

    ThemeLoadingBar loadingBar;

    private AlbumListAdapter albumAdapter;
    private AlbumListRequest albumRequest;

    /**
     * True from the moment a network request is sent until resetLoading clears it; while true,
     * refresh pulls and bar taps do nothing.
     */
    boolean loading;
    /**
     * Snapshot of whether the adapter was empty when the current load began; only then does the
     * placeholder bar switch state.
     */
    boolean listEmpty;

    @Override
    protected final int getLayoutId() {
        return R.layout.frag_theme_category;
    }

    @Override
    protected final void initViews() {
        refreshListView = (FennelinPullToRefreshListView) findView(R.id.refresh_list_view);
        refreshListView.setOnRefreshListener(this);
        listView = (ListView) refreshListView.getRefreshableView();
        loadingBar = (ThemeLoadingBar) findView(R.id.loading_bar);
        loadingBar.setOnClickListener(this);

        List<ThemeAlbumListResponse.OneAlbum> albums = new ArrayList<>();
        albumAdapter = new AlbumListAdapter(getActivity(), albums);

        com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter animAdapter = new com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter(albumAdapter);
        animAdapter.setAbsListView(listView);

        listView.setAdapter(animAdapter);
        listView.setOnItemClickListener(this);

        // The list is filled from the cached albums first and the network request follows, so
        // content can appear before the request answers.
        updateAlbums(AlbumListRequest.getCachedAlbums());
        loadAlbums(); // 发起网络请求
    }

    /**
     * Static entry point for outside code to replace the list contents; it takes a raw List and
     * passes it straight to updateAlbums.
     */
    static void deliverAlbums(ThemeAlbumListFrag frag, List list) {
        frag.updateAlbums(list);
    }

    // 更新 Adapter
    private void updateAlbums(List<ThemeAlbumListResponse.OneAlbum> albums) {
        // Edits the adapter's own list in place, so the adapter keeps the same list object; old
        // items are dropped, not merged with the new ones.
        List<ThemeAlbumListResponse.OneAlbum> items = albumAdapter.getItems();
        items.clear();
        items.addAll(albums);
        albumAdapter.notifyDataSetChanged();
    }

    // 加载失败时提示并结束刷新状态
    static void showLoadFailed(ThemeAlbumListFrag frag) {
        // RELOAD is shown only when the list was empty at the start of the load, otherwise cached
        // items stay visible; the pull indicator is stopped in both cases.
        frag.showMessage("加载失败");
        if (frag.listEmpty) {
            frag.loadingBar.setState(PlaceholderState.RELOAD);
        }
        frag.refreshListView.onRefreshComplete();
    }

    /**
     * Clears the flag and always returns false.
     */
    static boolean resetListEmpty(ThemeAlbumListFrag frag) {
        frag.listEmpty = false;
        return false;
    }

    static boolean resetLoading(ThemeAlbumListFrag frag) {
        frag.loading = false;
        return false;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while the bar shows LOADING, so one tap cannot start a second request
        // on top of a running one.
        if (loadingBar.getState() != PlaceholderState.LOADING) {
            loadAlbums();
        }
    }

    @SuppressLint("HandlerLeak")
    private void loadAlbums() {
        if (!loading) {
            listEmpty = albumAdapter.isEmpty();

            if (!NetworkUtil.isNetworkAvailable(getActivity())) { // 没有网络
                showMessageRes(R.string.network_failed_and_check);
                if (listEmpty) {
                    loadingBar.setState(PlaceholderState.NETERROR);
                }

                // Without a network a message 0 is posted to AlbumListHandler after 50 ms, and
                // loading stays false so a later pull or tap can try again.
                new AlbumListHandler(this).sendEmptyMessageDelayed(0, 50L);
            } else { // 有网络
                loading = true;
                if (listEmpty) {
                    loadingBar.setState(PlaceholderState.LOADING); // 空列表，将进度条显示出来
                }

                // A new request is made for each load, and the field keeps only the latest one for
                // onDestroy to cancel.
                albumRequest = new AlbumListRequest();
                albumRequest.execute(VolleyManager.getRequestQueue(), new AlbumListCallback(this));
            }
        }
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
        loadAlbums();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Only the most recently started request is handed over for cancelling.
        VolleyManager.cancelRequest(albumRequest);
        loadingBar.stopAnimation();
        System.gc();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The item comes from the adapter the AdapterView reports, not from albumAdapter directly,
        // and the cast requires it to be a OneAlbum.
        ThemeAlbumListResponse.OneAlbum album = (ThemeAlbumListResponse.OneAlbum) adapterView.getAdapter().getItem(position);
        ThemeAlbumDetailAct.launch(album, getActivity());
    }
}
