/*
 * Shows the deletable local themes in a list with badges and titles, fading items in. The list is
 * reloaded from ThemeManager each time the fragment resumes and whenever LocalEventBus delivers
 * action 31, so it follows theme changes posted elsewhere. The listener is added when the views
 * are built and removed in onDestroy.
 */
package com.fennelin.ps.lockscreen.ui.theme.fragment;

import android.widget.ListView;

import com.fennelin.ps.common.BaseFragment;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.ps.lockscreen.service.data.storage.ThemeManager;
import com.fennelin.ps.lockscreen.ui.theme.adapter.ThemeGridAdapter;
import com.fennelin.util.event.Event;
import com.fennelin.util.event.EventListener;
import com.fennelin.util.event.LocalEventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示本地主题列表
 */
public class ThemeLocalFrag extends BaseFragment implements EventListener {

    private ListView listView;
    private ThemeGridAdapter adapter;

    @Override
    protected final int getLayoutId() {
        return R.layout.lib_theme_grid_list;
    }

    @Override
    protected final void initViews() {
        // Registered here and removed in onDestroy, so reloads by event happen only between those
        // two points.
        LocalEventBus.getInstance().addListener(31, this);
        listView = (ListView) findView(R.id.lib_list);
        adapter = new ThemeGridAdapter(getActivity(), new ArrayList<>());
        adapter.showBadge();
        adapter.showTitle();
        // The alpha animation adapter wraps the real adapter and needs the list view set on it
        // before it becomes the list's adapter.
        com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter animationAdapter = new com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter(adapter);
        animationAdapter.setAbsListView(listView);
        listView.setAdapter(animationAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalEventBus.getInstance().removeListener(31, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadLocalThemes();
    }

    /**
     * 加载本地可删除的图片列表
     */
    private void loadLocalThemes() {
        List<ThemeEntity> localThemes = ThemeManager.getDeletableThemes();
        adapter.replaceList(localThemes);
    }

    @Override
    public final void onEvent(Event event) {
        switch (event.getAction()) {
            case 31:
                loadLocalThemes();
                break;
        }
    }
}
