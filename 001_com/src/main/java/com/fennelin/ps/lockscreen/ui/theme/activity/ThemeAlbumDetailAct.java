/*
 * Lists the themes of one album, which arrives as a parcelable under the extra key "album". On
 * every resume, updateThemeList builds the list from cached album themes when they match the
 * album's own order, and otherwise filters the album's themes against local ones. It then applies
 * per-user metadata and keeps two lists: allThemes in source order and selectedThemes sorted by
 * commCount, highest first. The title bar's right button switches the adapter between the two
 * lists. The first resume also starts a network reload through AlbumDetailRequest, and the
 * requesting flag stops overlapping loads.
 */
package com.fennelin.ps.lockscreen.ui.theme.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.fennelin.ps.common.StatusBarAct;
import com.fennelin.ps.common.ui.widget.OneLineTitleBarView;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeAlbumListResponse;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.ps.lockscreen.service.data.storage.ThemeManager;
import com.fennelin.ps.lockscreen.service.data.theme.ThemeDao;
import com.fennelin.ps.lockscreen.service.data.theme.ThemeUserDao;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeMeta;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeQuality;
import com.fennelin.ps.lockscreen.service.data.theme.request.AlbumDetailRequest;
import com.fennelin.ps.lockscreen.ui.theme.adapter.ThemeListAdapter;
import com.fennelin.ps.lockscreen.ui.theme.helper.VolleyManager;
import com.fennelin.ps.widget.FennelinPullToRefreshListView;
import com.fennelin.util.screen.NetworkUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ThemeAlbumDetailAct extends StatusBarAct implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Sorts by commCount in descending order; for example, counts 3 and 5 sort as 5, 3. Equal
     * counts return 0, and since Collections.sort is stable, tied themes keep their earlier order.
     */
    private class DownloadNumComparator implements Comparator<ThemeEntity> {

        @Override
        public int compare(ThemeEntity obj1, ThemeEntity obj2) {
            if (obj1.commCount == obj2.commCount)
                return 0;
            else
                return (obj1.commCount > obj2.commCount) ? -1 : 1;
        }
    }

    FennelinPullToRefreshListView listView;
    private ImageButton filterButton;
    private ThemeListAdapter adapter;

    /**
     * requesting is set when a detail request starts, and loaded makes onResume start the network
     * load only once.
     */
    boolean requesting;
    boolean forceRefresh;
    private boolean loaded;

    private ThemeAlbumListResponse.OneAlbum album;
    private AlbumDetailRequest themeRequest;

    List<ThemeEntity> allThemes = new ArrayList<ThemeEntity>();
    List<ThemeEntity> selectedThemes = new ArrayList<ThemeEntity>();

    @Override
    public final void initContent(Bundle savedInstanceState) {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The extras must contain the album, as launch() provides; initContent reads album.enName
        // directly.
        album = (ThemeAlbumListResponse.OneAlbum) bundle.get("album");

        if (!TextUtils.isEmpty(album.enName)) {
            MobclickAgent.onEvent(this, "theme_album", album.enName);
        }
        // Title
        OneLineTitleBarView titleBarView = (OneLineTitleBarView) findViewById(R.id.barview);
        titleBarView.setTitle(album.name);
        titleBarView.getTitleView().setTextColor(getResources().getColor(R.color.color_black_030));
        titleBarView.showBackButton();
        titleBarView.showRightButton();
        titleBarView.setRightButtonListener(this);
        filterButton = titleBarView.getRightButton();

        // List
        listView = (FennelinPullToRefreshListView) findViewById(R.id.pull_refresh_list);
        listView.setOnRefreshListener(this);
        adapter = new ThemeListAdapter(this, new ArrayList<ThemeEntity>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    final void updateThemeList() {
        List<ThemeEntity> themes;
        // Cached themes for this album id at FINE quality; they are compared below with the
        // album's own theme list.
        themes = ThemeManager.getThemesByMapping(ThemeQuality.FINE, this.album.id);

        List<ThemeEntity> fineThemes = album.themes;
        boolean fromCache = true;
        // When forceRefresh is true the comparison is skipped, fromCache stays true, and the
        // cached list is used as it is.
        if (!forceRefresh) {
            // The cache counts as a miss when it is empty or holds fewer themes than the album.
            if (themes.isEmpty() || themes.size() < fineThemes.size()) {
                fromCache = false;
            } else {
                // 顺利通过检测，表示缓存命中
                fromCache = true;
                // Compares enName index by index for the length of the album list only. For
                // example, album [a,b] against cache [a,b,c] is a hit, but against cache [b,a] it
                // is a miss.
                for (int i = 0; i < fineThemes.size(); i++) {
                    if (!fineThemes.get(i).enName.equals(themes.get(i).enName)) {
                        fromCache = false;
                        break;
                    }
                }
            }
        }

        if (!fromCache) {
            // On a miss, the album's own themes are passed through ThemeDao.filterLocalThemes.
            themes = ThemeDao.filterLocalThemes(fineThemes);
        }
        if (themes.isEmpty()) {
            return;
        }

        // Overlays user metadata by enName: enabled sets isSupported, and time, cast to int,
        // becomes commCount, which the comparator then sorts on.
        Map<String, ThemeMeta> userMetas = ThemeUserDao.mapByEnName();
        for (ThemeEntity theme : themes) {
            ThemeMeta meta = userMetas.get(theme.enName);
            if (meta != null) {
                theme.isSupported = meta.enabled;
                theme.commCount = (int) meta.time;
            }
        }

        if (themes.isEmpty())
            return;

        allThemes.clear();
        allThemes.addAll(themes);

        selectedThemes.clear();
        selectedThemes.addAll(allThemes);
        // selectedThemes is a sorted copy, so allThemes keeps the source order.
        Collections.sort(selectedThemes, new DownloadNumComparator());

        // An unselected filter button shows the unsorted themes, and a selected one shows the
        // sorted list.
        boolean filtered = !filterButton.isSelected();
        if (filtered) {
            adapter.replaceItems(themes);
        } else {
            adapter.replaceItems(selectedThemes);
        }
    }

    public static void launch(ThemeAlbumListResponse.OneAlbum album, Context context) {
        Intent intent = new Intent(context, ThemeAlbumDetailAct.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("album", album);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    // 请求数据
    private void loadThemes() {
        // Returns early while a request is outstanding, so repeated pulls send nothing new.
        if (requesting) {
            return;
        }

        if (!NetworkUtil.isNetworkAvailable(this)) {
            showToast(R.string.msg_net_not_available);
            // When offline, AlbumDetailHandler is sent an empty message after 50 ms instead of a
            // request being made.
            new AlbumDetailHandler(this).sendEmptyMessageDelayed(0, 50);
            return;
        }

        requesting = true;
        themeRequest = new AlbumDetailRequest(album.id);
        themeRequest.execute(VolleyManager.getRequestQueue(), new AlbumDetailCallback(this));
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> arg0) {
        loadThemes();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.theme_spec;
    }

    @Override
    public final void handleBack() {
        finishWithAnim();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Switching between lists is ignored while a request runs.
        if (requesting) {
            return;
        }

        // The button's new state is the inverse of its current one. Selected shows the sorted
        // list; then the list scrolls to the top and the state is stored on the button.
        boolean selected = !v.isSelected();
        if (selected) {
            adapter.replaceItems(selectedThemes);
        } else {
            adapter.replaceItems(allThemes);
        }

        ListView realList = listView.getRefreshableView();
        realList.setSelection(0);
        v.setSelected(selected);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is reduced by one before it indexes the adapter's current items,
        // whichever list they came from.
        ThemeDetailWrapper.start(this, position - 1, adapter.getItems());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is rebuilt from local data on every resume, but the network load runs only on
        // the first resume.
        updateThemeList();

        if (!loaded) {
            loaded = true;
            listView.setRefreshing();
            loadThemes();
        }
    }
}
