/*
 * Shows wallpaper search results for a keyword from the launching intent in a pull-to-refresh
 * list, paged 20 at a time. loadData sends one request at a time built from searchEntity,
 * cancelling any request still in flight. WallPaperDataCallback then fills images and the adapter
 * from the reply. The flags firstPage, loadingMore, requesting and loadingShown are shared with
 * that callback. They decide whether a reply replaces or extends the list and whether status
 * appears on the loading bar. Search keywords are kept most recent first, and the first ten are
 * saved when the activity is destroyed.
 */
package com.fennelin.ps.lockscreen.ui.search.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fennelin.ls.common.module.common.search.SearchHistory;
import com.fennelin.ps.common.StatusBarAct;
import com.fennelin.ps.common.ui.widget.OneLineTitleBarView;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.request2.SearchWallpaperClassRequest;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.SearchEntity;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperOneClassResponse;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperOneImage;
import com.fennelin.ps.lockscreen.ui.theme.helper.VolleyManager;
import com.fennelin.ps.lockscreen.ui.theme.widget.PlaceholderState;
import com.fennelin.ps.lockscreen.ui.theme.widget.ThemeLoadingBar;
import com.fennelin.ps.lockscreen.ui.wallpaper.adapter.WallpaperPairAdapter;
import com.fennelin.ps.widget.FennelinPullToRefreshListView;
import com.fennelin.ps.widget.PullToRefreshListener;
import com.fennelin.util.screen.NetworkUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WallPaperSearchReslutAct extends StatusBarAct implements View.OnClickListener, PullToRefreshListener {
	List<WallpaperOneImage> images;
	WallpaperPairAdapter adapter;
	private final int pageSize = 20;
	boolean firstPage;
	private EditText searchInput;
	private ImageView searchButton;
	private ImageView backButton;
	FennelinPullToRefreshListView resultList;
	ImageView clearButton;
	ThemeLoadingBar loadingBar;
	private RelativeLayout statusLayout;
	/**
	 * Set while a load-more request is pending; tells the callback to append the page instead of
	 * replacing the list.
	 */
	boolean loadingMore;

	/**
	 * Set when loadData sends a request and cleared by the callback; while set, pull-to-refresh
	 * and load-more are ignored.
	 */
	boolean requesting;
	// 是否通过加载进度条显示请求状态
	boolean loadingShown;

	private String keyword;

	// 历史记录
	private List<String> history;

	private InputMethodManager inputMethodManager;

	private SearchWallpaperClassRequest currentRequest;

	DataCallback responseCallback;

	/**
	 * Query and paging cursor sent with each request: keyword, type, page size and the last
	 * received image's id, docNo and score.
	 */
	SearchEntity searchEntity;

	public WallPaperSearchReslutAct() {
		images = new ArrayList<WallpaperOneImage>();
		history = new ArrayList<String>();
		responseCallback = new WallPaperDataCallback(this);
	}

	@Override
	public final int getLayoutId() {
		return R.layout.act_search_result;
	}

	@Override
	public final void initContent(Bundle savedInstanceState) {
		// 获取搜索词
		// Without a "search" extra the keyword is null and the input starts empty.
		keyword = getIntent().getStringExtra("search");
		searchEntity = new SearchEntity();
		searchEntity.word = keyword;
		searchEntity.type = SearchEntity.TYPE_WALLPAPER;

		// 搜索框
		searchInput = (EditText) findViewById(R.id.search_edittext);
		searchInput.setOnClickListener(this);
		searchInput.setText(keyword);
		searchInput.setSelection(searchInput.getText().length());

		OneLineTitleBarView titleBar = (OneLineTitleBarView) this.findViewById(R.id.fragment_title);
		titleBar.setTitle("相关壁纸");
		titleBar.getTitleView().setTextColor(getResources().getColor(R.color.text_color_five));
		titleBar.showBackButton();

		statusLayout = (RelativeLayout) findViewById(R.id.layout_searchbar);
		statusLayout.setVisibility(View.GONE);

		searchButton = (ImageView) findViewById(R.id.search_submit_button);
		searchButton.setOnClickListener(this);
		
		backButton = (ImageView) findViewById(R.id.backBtn);
		backButton.setOnClickListener(this);

		// 清空按钮
		clearButton = (ImageView) findViewById(R.id.search_clear_button);
		clearButton.setOnClickListener(this);

		// 加载动画
		loadingBar = (ThemeLoadingBar) findViewById(R.id.theme_loading_bar);
		loadingBar.setOnClickListener(this);

		// 搜索结果列表
		resultList = (FennelinPullToRefreshListView) findViewById(R.id.theme_listview);
		resultList.setPullToRefreshListener(this);
		adapter = new WallpaperPairAdapter(this, images);
		resultList.setAdapter(adapter);

		// The loading bar reports status until the first page arrives; the callback clears this
		// flag after a successful first page.
		loadingShown = true;
		firstPage = true;

		// Added after setText, so the prefilled keyword does not reach the watcher and the clear
		// button keeps its layout visibility.
		searchInput.addTextChangedListener(new WallPaperTextWatcher(this));

		// 搜索框回车事件监听
		searchInput.setOnKeyListener(new WallPaperKeyListener(this));

		inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

		loadData();

		String rawHistory = SearchHistory.getInstance(this).getKeyword();
		if(!TextUtils.isEmpty(rawHistory)){
			// Stored history is one string of words, each followed by ';'. "cat;dog;" splits into
			// [cat, dog], since split drops trailing empty strings.
			List<String> oldHistory = Arrays.asList(rawHistory.split(";"));
			history = new ArrayList<String>(oldHistory);
		}
		if (!TextUtils.isEmpty(keyword)) {	// 在关键词不为空的情况下，搜索才记录关键词
			// Moving the keyword to the front keeps history free of duplicates, most recent first.
			if (history.contains(keyword)) {
				history.remove(keyword);
			}
			history.add(0, keyword);
		}
	}

	public final void onRetry() {
		finishWithAnim();
	}

	@Override
	public final void onRefresh() {
		// A refresh restarts from the first page with a zeroed cursor, but only once loadingShown
		// is off and no request is pending. Otherwise the pull indicator is ended at once if the
		// loading bar is in use.
		if (!loadingShown && !requesting) {
			firstPage = true;
			searchEntity.id = 0;
			searchEntity.docNo = 0;
			searchEntity.score = 0;
			loadData();
		} else {
			if (loadingShown) {
				resultList.onRefreshComplete();
			}
		}
	}

	@Override
	public final void onLoadMore() {
		if (!loadingShown && !requesting) {
			loadData();

			// loadData sets requesting only when it sends a request; without network this is no load-more.
			loadingMore = requesting;
		} else {
			if (loadingShown) {
				resultList.onRefreshComplete();
			}
		}
	}

	private void loadData() {
		if (requesting) {
			// Only one request runs at a time, so a later call supersedes the earlier one.
			currentRequest.cancel(VolleyManager.getRequestQueue());	// 停止之前的异步请求
		}
		if (!NetworkUtil.isNetworkAvailable(this)) {
			if (loadingShown) {
				loadingBar.setState(PlaceholderState.NETERROR);
			}
			// Without network nothing is sent; the pull indicator is ended after 200 ms and
			// requesting is left unchanged.
			new Handler().postDelayed(new RefreshRunnable(this), 200);
		} else {
			searchEntity.num = pageSize;
			
			requesting = true;
			
			// Re-enabled for every request, since a short final page turns load-more off.
			resultList.setLoadMoreEnabled(true);
			if (loadingShown) {
				loadingBar.setState(PlaceholderState.LOADING);
			}
			SearchWallpaperClassRequest reqUser = new SearchWallpaperClassRequest(WallpaperOneClassResponse.class, searchEntity, firstPage);
			reqUser.executeRequest(VolleyManager.getRequestQueue(), responseCallback);
			currentRequest = reqUser;
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.theme_loading_bar == id) {
			// 如果加载动画显示出来了，点击事件是处理加载失败后重新加载，否则没有其它功能；
			if (loadingBar.getState() != PlaceholderState.LOADING	// 显示加载进度条过程中，不做任何事情 
					&& loadingBar.getState() != PlaceholderState.SEARCH_NULL) {	// 显示【无搜索结果】时，不做任何事情
				firstPage = true;
				loadData();
			}
		} else if (id == R.id.backBtn) {
			finishWithAnim();
		} else if (id == R.id.search_submit_button) {
			search();
		} else if (id == R.id.search_clear_button) {
			searchInput.setText("");
		} 
	}

	/**
	 * Starts a fresh search from the typed text: resets searchEntity, moves the keyword to the
	 * front of history, clears the images and shows the loading bar until the first page returns.
	 */
	final void search() {
		keyword = searchInput.getText().toString().trim();
		if (TextUtils.isEmpty(keyword)) {
			showToast(R.string.censer_keyword);
		} else {
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			
			// A new entity drops the previous keyword's paging cursor.
			searchEntity = new SearchEntity();
			searchEntity.word = keyword;
			
			if (history.contains(keyword)) {
				history.remove(keyword);
			}
			history.add(0, keyword);
			
			images.clear();
			
			loadingShown = true;
			firstPage = true;
			loadingMore = false;
			
			loadingBar.setVisibility(View.VISIBLE);
			resultList.setVisibility(View.GONE);
			
			loadData();
		}
	}

	@Override
	protected void onDestroy() {
		if(currentRequest != null){
			// 停止在当前页面异步加载的数据请求
			currentRequest.cancel(VolleyManager.getRequestQueue());
		}
		
		// Saves at most the first ten words, each followed by ';', so [cat, dog] is stored as
		// "cat;dog;". An empty history leaves the stored value untouched.
		StringBuffer recentSearchWords = new StringBuffer();
		for(int i = 0;i < (history.size()) && i < 10;i++){
			recentSearchWords.append(history.get(i)).append(";");
		}
		if (recentSearchWords.length() > 0) {
			SearchHistory.getInstance(this).setKeyword(recentSearchWords.toString());
		}
		
		super.onDestroy();
	}
}
