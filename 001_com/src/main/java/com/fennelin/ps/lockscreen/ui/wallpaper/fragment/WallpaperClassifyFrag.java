/*
 * Shows wallpaper categories, first those cached in the database and then a fresh list requested
 * with WallpaperClassListRequest, whose result goes to ClassifyLoadCallback. The adapter uses this
 * fragment as the click listener for the category images, tagging each with its row index. A tap
 * opens WallPaperDetailClassifiesAct for that category. The loading placeholder is used only when
 * nothing was cached.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.fragment;

import android.view.View;
import android.widget.ListView;

import com.fennelin.ps.common.BaseFragment;
import com.fennelin.ps.helper.StatsReporter;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperClassResponse;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperOneClass;
import com.fennelin.ps.lockscreen.service.data.wallpaper.cache.WallpaperDao;
import com.fennelin.ps.lockscreen.service.data.request2.WallpaperClassListRequest;
import com.fennelin.ps.lockscreen.ui.theme.helper.VolleyManager;
import com.fennelin.ps.lockscreen.ui.theme.widget.PlaceholderState;
import com.fennelin.ps.lockscreen.ui.theme.widget.ThemeLoadingBar;
import com.fennelin.ps.lockscreen.ui.wallpaper.activity.WallPaperDetailClassifiesAct;
import com.fennelin.ps.lockscreen.ui.wallpaper.adapter.WallpaperClassGridAdapter;
import com.fennelin.util.screen.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class WallpaperClassifyFrag extends BaseFragment implements View.OnClickListener {
	
	private ListView listView;
	private WallpaperClassGridAdapter adapter;
	/**
	 * True when the database held no categories. Only then does the loading bar show loading or
	 * network-error states.
	 */
	boolean empty;
	ThemeLoadingBar loadingBar;
	/**
	 * Blocks duplicate requests once one is sent. It is not cleared in this class.
	 */
	boolean loading;
	private WallpaperClassListRequest request;
	private boolean resumed;
	
	
	@Override
	protected final int getLayoutId() {
		return R.layout.fragment_wallpaper_classify;
	}

	@Override
	protected final void initViews() {
		listView = (ListView) findView(R.id.classify_list);
		adapter = new WallpaperClassGridAdapter(getActivity(), new ArrayList<WallpaperOneClass>(), this);
		listView.setAdapter(adapter);
		loadingBar = (ThemeLoadingBar) findView(R.id.classify_loading_view);
		loadingBar.setOnClickListener(this);
		loadLocalClasses();
		loadClasses();
		StatsReporter.reportEvent(getActivity(), "paper_fen");
	}

	final void loadLocalClasses() {
		List<WallpaperOneClass> list = WallpaperDao.getOneClasses(1003, 1000);
		// Cached categories are shown right away. An empty result sets empty instead.
		if (!list.isEmpty()) {
			adapter.updateItems(list);
		} else {
			empty = true;
		}
	}

	private void loadClasses() {
		if (loading) {
			return;
		}
		// Offline with cached data shows nothing new. Offline with no data shows the network-error
		// placeholder.
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			if (empty) {
				loadingBar.setState(PlaceholderState.NETERROR);	
			}
		} else {
			loading = true;
			if (empty) {
				loadingBar.setState(PlaceholderState.LOADING);
			}
			// Kept so onDestroy can cancel it.
			request = new WallpaperClassListRequest(WallpaperClassResponse.class);
			request.execute(VolleyManager.getRequestQueue(), resultListener);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.classify_loading_view) {
			if (loadingBar.getState() != PlaceholderState.LOADING) {
				loadClasses();
			}
		} else if (id == R.id.wallpaper_class_home_image_left || id == R.id.wallpaper_class_home_image_right) {
			// The adapter stores the item index under row_index, so it indexes directly into
			// adapter.getItems().
			int pos = (Integer) v.getTag(R.id.row_index);
			WallpaperOneClass oneClass = adapter.getItems().get(pos);
			WallPaperDetailClassifiesAct.start(getActivity(), oneClass.id);
			getActivity().overridePendingTransition(R.anim.activity_bottom_in, R.anim.keep_stable);
			// The category id itself is reported as the event name.
			StatsReporter.reportEvent(getActivity(), String.valueOf(oneClass.id));
		}
	}
	
	DataCallback resultListener = new ClassifyLoadCallback(this);

	@Override
	public void onResume() {
		super.onResume();
		if (resumed) {
			// Later resumes push the same items back into the adapter so the rows are redrawn.
			adapter.updateItems(adapter.getItems());
		}
		resumed = true;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the callback reference, stops the placeholder animation and cancels any request
		// still pending.
		resultListener = null;
		loadingBar.stopAnimation();
		VolleyManager.cancelRequest(request);
	}

}
