/*
 * Lists DIY works, first from local storage and then page by page from the server. An empty
 * parentEnName makes the local list come from a pipe-separated prefs string; otherwise it comes
 * from the mapping table for that parent. isRequesting keeps refresh and load-more from starting a
 * second request. pageIndex is reset to 1 by refresh. After the activity has been paused, onResume
 * rebuilds the local list.
 */
package com.fennelin.ps.lockscreen.ui.diy.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.fennelin.ps.common.StatusBarAct;
import com.fennelin.ps.common.ui.widget.TitleBarView;
import com.fennelin.ps.lockscreen.library.R;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.ps.lockscreen.service.data.theme.DiyThemeMappingDao;
import com.fennelin.ps.lockscreen.service.data.theme.DiyThemeMappingSql;
import com.fennelin.ps.lockscreen.service.data.theme.ThemeDao;
import com.fennelin.ps.lockscreen.service.data.theme.ThemeUserDao;
import com.fennelin.ps.lockscreen.service.data.theme.request.DiyWorksListRequest;
import com.fennelin.ps.lockscreen.service.data.theme2.NamePair;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeMeta;
import com.fennelin.ps.lockscreen.ui.diy.adapter.ThemeGridAdapter;
import com.fennelin.ps.lockscreen.ui.theme.helper.VolleyManager;
import com.fennelin.ps.lockscreen.ui.theme.widget.PlaceholderState;
import com.fennelin.ps.lockscreen.ui.theme.widget.ThemeLoadingBar;
import com.fennelin.ps.helper.PrefsHelper;
import com.fennelin.ps.widget.FennelinPullToRefreshListView;
import com.fennelin.ps.widget.PullToRefreshListener;
import com.fennelin.util.log.Logger;
import com.fennelin.util.screen.NetworkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class DIYWorksListAct extends StatusBarAct implements View.OnClickListener, PullToRefreshListener {

    ThemeGridAdapter adapter;
    /**
     * When null or empty, loadWorks reads the prefs list instead of the mapping table.
     */
    private String parentEnName; //父类enName, 仅查询用
    /**
     * The adapter holds this same list, so loadWorks clears and refills it in place rather than
     * replacing it.
     */
    List<ThemeEntity> works = new ArrayList<ThemeEntity>();

    FennelinPullToRefreshListView listView;
    ThemeLoadingBar loadingBar;

    View emptyView;

    /**
     * 下一页数据
     */
    int pageIndex = 1;
    /**
     * Number of works asked for per server request.
     */
    private final int pageSize = 21;
    /**
     * onLoadMore issues a request only while this is true.
     */
    boolean autoLoadEnabled = true;
    /**
     * Lets onResume skip the reload on first start and reload only after a pause.
     */
    private boolean wasPaused;

    /**
     * 是否正在请求服务器列表
     */
    boolean isRequesting;

    @Override
    public final void initContent(Bundle savedInstanceState) {
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.titlebar);
        titleBarView.setTitle("作品");
        titleBarView.setTitleTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleBarView.getTitleView().setTextColor(getResources().getColor(R.color.setting_nav_title_color));
        titleBarView.setBackIcon(R.drawable.setting_btn_back_selector);

        loadingBar = (ThemeLoadingBar) findViewById(R.id.loadingbar);
        loadingBar.setOnClickListener(this);
        loadingBar.setVisibility(View.GONE);

        emptyView = findViewById(R.id.noResult);
        emptyView.setVisibility(View.GONE);
        listView = (FennelinPullToRefreshListView) findViewById(R.id.listView);
        listView.setPullToRefreshListener(this);

        ListView refreshableView = (ListView) listView.getRefreshableView();
        adapter = new ThemeGridAdapter(this, works);
        refreshableView.setAdapter(adapter);

        Intent intent = getIntent();
        // Without an intent there is no parent name to query, so the screen closes.
        if (intent != null) {
            parentEnName = intent.getStringExtra("en_name");
            // Local works load first so that requestServerList can use works.isEmpty() to choose
            // between the full loading bar and the footer.
            loadWorks();
            requestServerList();
        }else {
            finishWithAnim();
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.diy_works_list;
    }

    /**
     * 本地缓存的作品列表
     */
    private void loadWorks() {
        works.clear();
        // Entities with an entry here get isSupported from it; the others keep their current
        // value.
        Map<String, ThemeMeta> supportMap = ThemeUserDao.mapByEnName();
        if (TextUtils.isEmpty(parentEnName)) {
            String dataEnNames = PrefsHelper.getString("diy_works_list");
            if (!TextUtils.isEmpty(dataEnNames)) {
                // split takes a regex, so the pipe must be escaped; "a|b" gives ["a","b"], and
                // names with no stored theme are skipped.
                String[] ens = dataEnNames.split("\\|");
                Map<String, ThemeEntity> allData = ThemeDao.getThemesByEnName();
                for (String e : ens) {
                    ThemeEntity entity = allData.get(e);
                    if (entity != null) {
                        ThemeMeta info = supportMap.get(entity.enName);
                        if (info != null) {
                            entity.isSupported = info.enabled;
                        }
                        works.add(entity);
                    }
                }
            }
        } else {
            // Each mapping row's title is looked up as the enName of a child work.
            List<NamePair> relates = DiyThemeMappingDao.queryMappings(DiyThemeMappingSql.selectAllSql, "parentEnName", parentEnName);
            Map<String, ThemeEntity> allData = ThemeDao.getThemesByEnName();
            for (NamePair ref : relates) {
                ThemeEntity entity = allData.get(ref.title);
                if (entity != null) {
                    ThemeMeta info = supportMap.get(entity.enName);
                    if (info != null) {
                        entity.isSupported = info.enabled;
                    }
                    works.add(entity);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void requestServerList() {
        Logger.debugWithTag("diyList", "doGetServerList");
        // The full-screen loading bar shows only when nothing is cached locally; otherwise the
        // list footer shows progress.
        if (works.isEmpty()) {
            loadingBar.setVisibility(View.VISIBLE);
        }

        // Offline: toast, switch a visible bar to its network error state, and post message 0 to
        // the handler after 50 ms.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showToast(R.string.network_not_available);
            if (isLoadingBarShown()) {
                loadingBar.setState(PlaceholderState.NETERROR);
            }
            new DIYWorksHandler(this).sendEmptyMessageDelayed(0, 50);
        } else {
            // Set before the request is sent so that onRefresh and onLoadMore do not send another.
            isRequesting = true;
            if (isLoadingBarShown()) {
                loadingBar.setState(PlaceholderState.LOADING);
            } else {
                listView.footerLoadingView.setState(2);
            }
            com.android.volley.RequestQueue queue = VolleyManager.getRequestQueue();
            new DiyWorksListRequest(parentEnName, pageIndex, pageSize).executeRequest(queue, new ServerListCallback(this));
        }
    }

    final boolean isLoadingBarShown() {
        return loadingBar.getVisibility() == View.VISIBLE;
    }

    @Override
    public final void onClick(View v) {
        // Tapping the placeholder retries, unless it is already showing the loading state.
        if (loadingBar.getState() != PlaceholderState.LOADING) {
            onRefresh();
        }
    }

    @Override
    public final void  handleBack() {
        finishWithAnim();
    }

    @Override
    public final void onRefresh() {
        // The reset happens even while a request is in flight, so the next request starts from
        // page 1.
        pageIndex = 1;
        if (!isRequesting) {
            requestServerList();
        }
    }

    @Override
    public final void onLoadMore() {
        if (autoLoadEnabled && !isRequesting) {
            requestServerList();
        }
    }

    @Override
    protected final void onPause() {
        super.onPause();
        wasPaused = true;
        Logger.debugWithTag(tag, "页面onPause = " + wasPaused);
    }

    @Override
    protected final void onResume() {
        super.onResume();
        Logger.debugWithTag(tag, "页面onResume = " + wasPaused);
        // Reloads only after a pause, picking up works that changed while the screen was hidden.
        if (wasPaused) {
            loadWorks();
        }
        wasPaused = false;
    }
}
