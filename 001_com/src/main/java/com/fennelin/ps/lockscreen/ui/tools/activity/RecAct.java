/*
 * Shows a paged list of recommended ads. Ads cached by AdManager fill the list at once, then pages
 * are requested with a RecAdsCallback built from this activity. Progress shows on a
 * ThemeLoadingBar and on a list FooterView whose numeric states the load steps set. Scrolling to
 * the end, or clicking the bar or the footer, asks for more, guarded by loadingNow,
 * loadMoreEnabled and firstLoadPending. Bus events 35 and 36, registered in initContent and
 * removed in onDestroy, reload the list from the cache or just redraw it; a phone-binding dialog
 * may open on start.
 */
package com.fennelin.ps.lockscreen.ui.tools.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.fennelin.ps.common.StatusBarAct;
import com.fennelin.ps.common.dialog.MessageDialogBuilder;
import com.fennelin.ps.common.dialog.ScreenWidthDialog;
import com.fennelin.ps.common.ui.widget.TitleBarView;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.advertisement.AdManager;
import com.fennelin.ps.lockscreen.service.data.response.ad.bean.Ad;
import com.fennelin.ps.lockscreen.service.data.response.user.UserInfo;
import com.fennelin.ps.lockscreen.service.data.user.UserManager;
import com.fennelin.ps.lockscreen.ui.theme.widget.PlaceholderState;
import com.fennelin.ps.lockscreen.ui.theme.widget.ThemeLoadingBar;
import com.fennelin.ps.lockscreen.ui.tools.ad.AdAdapter;
import com.fennelin.ps.lockscreen.util.DownloadTaskManager;
import com.fennelin.ps.widget.FooterView;
import com.fennelin.util.event.Event;
import com.fennelin.util.event.EventListener;
import com.fennelin.util.event.LocalEventBus;
import com.fennelin.util.log.Logger;
import com.fennelin.util.screen.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐列表
 * 
 */
public final class RecAct extends StatusBarAct implements View.OnClickListener, AbsListView.OnScrollListener, EventListener {

	private static final String TAG6 = RecAct.class.getSimpleName();

	ScreenWidthDialog bindDialog;
	ThemeLoadingBar loadingBar;
	ListView listView;
	private FooterView footerView;
	AdAdapter adapter;
	private RecPresenter recommendPresenter;
	View emptyView;
	private boolean scrolledToBottom;
	/**
	 * Set by loadPage just before a request; scroll and footer paging wait while it is true.
	 */
	boolean loadingNow;
	boolean firstLoadPending;
	/**
	 * Page to request next; loadPage treats -1 as no more pages.
	 */
	int pageIndex = 1;
	boolean loadMoreEnabled = true;

	/**
	 * Items are replaced in the adapter's own list, so getItems must return the list the adapter
	 * draws; an empty cache shows emptyView without hiding the loading bar.
	 */
	private void refreshRecommendList() {
		AdManager adManager = AdManager.getInstance();
		List ads = adManager.getAdsFromDb();
		if (ads == null || ads.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			Logger.log(TAG6, "推荐数据缓存 = " + ads);
			loadingBar.setVisibility(View.GONE);
			List list = adapter.getItems();
			list.clear();
			list.addAll(ads);
			adapter.notifyDataSetChanged();
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	private void setFooterState(int state, String message) {
		// 仅 footerView 显示的时候才设置
		if (footerView.getVisibility() == View.VISIBLE) {
			footerView.setState(state, message);
		}
	}

	/**
	 * Passing false keeps the bind dialog from opening; without the extra it defaults to true.
	 */
	public static void launch(Context context) {
		Intent intent = new Intent(context, RecAct.class);
		intent.putExtra("showBingDialog", false);
		context.startActivity(intent);
	}

	/**
	 * Like the footer, the bar ignores state changes while hidden.
	 */
	private void setLoadingState(PlaceholderState state) {
		if (loadingBar.getVisibility() == View.VISIBLE) {
			loadingBar.setState(state);
		}
	}

	void showFooterMessage(String message) {
		setFooterState(4, message);
	}

	/**
	 * State 5 is one that a footer click retries.
	 */
	void showFooterLoadFailed() {
		setFooterState(5, null);
	}

	private void loadPage(int pagetIndex) {
		if (pagetIndex == -1) {
			showMessage("没有更多数据");
			return;
		}
		// Without network the footer gets state 3, which a click also retries, and loadingNow is
		// left unchanged.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			showToast(R.string.network_unavailable);
			setLoadingState(PlaceholderState.NETERROR);
			setFooterState(3, null);
			emptyView.setVisibility(View.GONE);
			return;
		}

		// Set before the request so another scroll or click cannot start a parallel load.
		loadingNow = true;
		setLoadingState(PlaceholderState.LOADING);
		setFooterState(2, null);
		emptyView.setVisibility(View.GONE);

		Logger.log(TAG6, "加载第" + pagetIndex + "页数据");
		AdManager adManager = AdManager.getInstance();
		adManager.requestAds(pagetIndex, new RecAdsCallback(this));
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		// 注册事件
		LocalEventBus.getInstance().addListener(35, this);
		// This listener and the event 35 one above deliver to onEvent until onDestroy removes
		// them.
		LocalEventBus.getInstance().addListener(36, this);

		// 标题
		TitleBarView titleLayout = (TitleBarView) findViewById(R.id.common_title_bar_view);
		titleLayout.setTitleTypeface(Typeface.DEFAULT_BOLD);
		titleLayout.setTitle("应用推荐");
		titleLayout.getTitleView().setTextColor(getResources().getColor(R.color.t1));
		titleLayout.setBackIcon(R.drawable.arrow_left);

		loadingBar = (ThemeLoadingBar) findViewById(R.id.common_loading_bar);
		loadingBar.setOnClickListener(this);

		emptyView = findViewById(R.id.common_empty);

		footerView = new FooterView(this);
		footerView.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.common_list_view);
		listView.setOnScrollListener(this);
		listView.addFooterView(footerView); // 必须在 setAdapter 之前
		
		UserInfo userInfo = UserManager.getCurrentUserOrEmpty();
		adapter = new AdAdapter(this, new ArrayList<Ad>(), userInfo);
		listView.setAdapter(adapter);
		refreshRecommendList(); // 没有缓存的时候也会显示 emptyView

		// firstLoadPending stays true until a page has loaded; until then scroll paging requests
		// page 1 again instead of pageIndex.
		firstLoadPending = true;
		loadPage(pageIndex);

		// Attached after the first request is sent, and detached in onDestroy.
		recommendPresenter = new RecPresenter(this);
		recommendPresenter.attach(this);

		// 检测是否绑定了手机号
		if (getIntent().getBooleanExtra("showBingDialog", true) && !userInfo.isBinding()) {
			// Reached when the extra is absent or true and the user is not bound to a phone
			// number.
			MessageDialogBuilder builder = new MessageDialogBuilder(this);
			builder.setTitle("绑定手机号立赚金币，兑换精美奖品");
			// 40 dp converted with the display density, e.g. 80 pixels at density 2.0.
			builder.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics()));
			builder.hideDividerLine();
			builder.setCancelText("稍后");
			builder.setConfirmText("立即绑定");
			builder.setConfirmListener(new BindPhoneListener(this));

			bindDialog = builder.show2();
		}

	}

	/**
	 * 监听事件的监听
	 */
	@Override
	public void onEvent(Event event) {
		int action = event.getAction();
		// 35 reloads items from the cache; 36 only redraws the current rows.
		if (action == 35) {
			refreshRecommendList();
		} else if (action == 36) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.act_recommend;
	}

	@Override
	public void handleBack() {
		finish();
		overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
	}

	@Override
	public void onClick(View v) {
		// A loading-bar click while it is not loading restarts from page 1; a footer click retries
		// pageIndex only when no request is running and the footer is in state 5 or 3.
		if (v == loadingBar) {
			if (loadingBar.getState() != PlaceholderState.LOADING) {
				loadPage(1);
			}
		} else if (v instanceof FooterView) {
			int state = ((FooterView) v).getState();
			if (!loadingNow && (state == 5 || state == 3)) {
				loadPage(pageIndex);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// After the superclass teardown, cancels every task of the shared DownloadTaskManager, not
		// only those from this list.
		super.onDestroy();
		// 取消下载
		DownloadTaskManager.getInstance().cancelAll();
		// 取消注册事件
		LocalEventBus.getInstance().removeListener(35, this);
		LocalEventBus.getInstance().removeListener(36, this);
		// 取消Presenter的监听
		recommendPresenter.detach(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The adapter gets a fresh user on each resume, so rows reflect changes made on other
		// screens.
		adapter.userInfo = UserManager.getCurrentUserOrEmpty();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// True when the visible rows reach the second-to-last item, e.g. 21 items (20 ads plus the
		// footer) with first 15 and 5 visible gives 20 >= 20; an empty list is never at the
		// bottom.
		scrolledToBottom = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (!loadingNow && loadMoreEnabled) {
			// Paging starts only once scrolling stops at the bottom.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && scrolledToBottom) {
				loadPage(firstLoadPending ? 1 : pageIndex);
			}
		}
	}
}
