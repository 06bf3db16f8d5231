/*
 * Lists the locally stored themes that ThemeManager reports as deletable. The adapter starts empty
 * and its list is replaced on every resume and on each event with action 31. The fragment
 * subscribes to that event in initViews and drops it in onDestroy, so reloads happen only while
 * the fragment's views exist.
 */
package com.fennelin.ps.lockscreen.ui.theme.fragment;

import android.widget.ListView;

import com.fennelin.ps.common.BaseFragment;
import com.fennelin.ps.lockscreen.library.R;
import com.fennelin.ps.lockscreen.service.data.storage.ThemeManager;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.ps.lockscreen.ui.theme.adapter.ThemeGridAdapter;
import com.fennelin.util.event.Event;
import com.fennelin.util.event.LocalEventBus;
import com.fennelin.util.event.EventListener;

import java.util.ArrayList;
import java.util.List;

public class LocalThemeFrag extends BaseFragment implements EventListener {

	private ListView listView;
	private ThemeGridAdapter themeAdapter;

     @Override
	protected final int getLayoutId() {
		return R.layout.ls_theme_local;
	}

	@Override
	protected final void initViews() {
		LocalEventBus.getInstance().addListener(31, this);
		listView = (ListView) findView(R.id.theme_local_list);
		
		// The adapter starts empty until the first onResume, and showTitle is applied before it
		// goes into the fade-in wrapper and the list.
		themeAdapter = new ThemeGridAdapter(getActivity(), new ArrayList<ThemeEntity>());
		themeAdapter.showTitle();
		com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter animationAdapter = new com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter(themeAdapter);
		animationAdapter.setAbsListView(listView);
		listView.setAdapter(animationAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		loadLocalThemes();
	}
	
	private void loadLocalThemes() {
		List<ThemeEntity> localThemes = ThemeManager.getDeletableThemes();
		// Each call passes the full current list from ThemeManager rather than a change set.
		themeAdapter.replaceList(localThemes);
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalEventBus.getInstance().removeListener(31, this);
    }

    @Override
    public final void onEvent(Event event) {
        // There is no default branch; other actions are ignored.
        switch (event.getAction()) {
            case 31:
                loadLocalThemes();
                break;
        }
    }
}
