/*
 * Shows the exchange shop and toggles between all goods and only the goods already bought. Goods
 * come first from ScoreDatabase and then from a GoodsListRequest, whose ExchangeGoodsCallback
 * writes goodsList and calls refreshList; event-bus action 1 reloads them from the database.
 * refreshList, showLoadState and hideLoading share the loading bar, the empty view and the list's
 * visibility, and showLoadState acts only while the adapter is empty. onItemClick opens
 * GoodsDetailAct, or shows a bind prompt when the current user has no bound phone.
 */
package com.fennelin.ps.lockscreen.ui.shop.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennelin.ps.common.StatusBarAct;
import com.fennelin.ps.common.dialog.MessageDialogBuilder;
import com.fennelin.ps.common.dialog.ScreenWidthDialog;
import com.fennelin.ps.common.ui.widget.TitleBarView;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.response.BaseResponse;
import com.fennelin.ps.lockscreen.service.data.score.ScoreDatabase;
import com.fennelin.ps.lockscreen.service.data.response.shop.Goods;
import com.fennelin.ps.lockscreen.service.data.shop.request.GoodsListRequest;
import com.fennelin.ps.lockscreen.service.data.user.UserManager;
import com.fennelin.ps.lockscreen.ui.shop.adapter.GoodsGridAdapter;
import com.fennelin.ps.lockscreen.ui.theme.helper.VolleyManager;
import com.fennelin.ps.lockscreen.ui.theme.widget.PlaceholderState;
import com.fennelin.ps.lockscreen.ui.theme.widget.ThemeLoadingBar;
import com.fennelin.util.eventbus.BroadcastEvent;
import com.fennelin.util.eventbus.BroadcastListener;
import com.fennelin.util.eventbus.EventBusProvider;
import com.fennelin.util.screen.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class ShopExchangeAct extends StatusBarAct implements View.OnClickListener, AdapterView.OnItemClickListener, BroadcastListener {
	private ListView listView;
	private GoodsListRequest goodsRequest;
	private ThemeLoadingBar loadingBar;
	private View emptyView;
	private GoodsGridAdapter adapter;
	private TextView rightText;
	private TitleBarView titleBar;
	/**
	 * Full goods list. The adapter receives either this list or a bought-only copy, and
	 * ExchangeGoodsCallback assigns it directly.
	 */
	List<Goods> goodsList = new ArrayList<Goods>();
	/**
	 * True while the title-bar toggle shows only bought goods.
	 */
	private boolean showMyGoods = false;

	@Override
	public int getLayoutId() {
		return R.layout.goods_exchange_main;
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		titleBar = (TitleBarView) findViewById(R.id.titlebar_view);
		titleBar.setTitle("兑换商城");
		titleBar.getTitleView().setTextColor(getResources().getColor(R.color.text_black));
		titleBar.setBackIcon(R.drawable.ic_titlebar_back);
		titleBar.getRightButton().setVisibility(View.GONE);
		rightText = titleBar.getSubTitleView();
		rightText.setVisibility(View.VISIBLE);
		rightText.setText("我的物品");
		rightText.setTypeface(Typeface.DEFAULT_BOLD);
		rightText.setTextSize(16f);
		rightText.setOnClickListener(this);

		loadingBar = (ThemeLoadingBar) findViewById(R.id.loading_bar);
		loadingBar.setVisibility(View.GONE);
		loadingBar.setOnClickListener(this);

		emptyView = findViewById(R.id.empty_view);

		listView = (ListView) findViewById(R.id.listview);

		LayoutInflater inflater = LayoutInflater.from(this);
		View header = inflater.inflate(R.layout.empty_divider, null);
		View footer = inflater.inflate(R.layout.empty_divider_40, null);
		listView.addHeaderView(header);
		listView.addFooterView(footer);

		List<Goods> list = new ArrayList<Goods>();
		adapter = new GoodsGridAdapter(this, list, this);
		listView.setAdapter(adapter);

		// Database goods are shown first, so the screen has rows while the request runs, and
		// showLoadState then leaves those rows uncovered.
		loadGoods();
		requestGoods();
		
		// event 1: the goods list was updated
		EventBusProvider.getBus().addListener(1, this);
	}
	
	@Override
	public void onEvent(BroadcastEvent event) {
		switch(event.getAction()) {
		case 1:
			loadGoods();
			break;
		}
	}

	private void loadGoods() {
		goodsList = ScoreDatabase.getInstance().getAllGoods();
		refreshList();
	}

	/**
	 * Takes effect only while the adapter is empty, so a loading or error state never hides a list
	 * that already has rows.
	 */
	void showLoadState(PlaceholderState state) {
		if (adapter.isEmpty()) {
			loadingBar.setState(state);
			loadingBar.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
	}

	void hideLoading() {
		loadingBar.setVisibility(View.GONE);
	}

	private void requestGoods() {
		// Without a network connection, only a toast and the NETERROR placeholder are shown, and
		// no request is created.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			showToast(R.string.network_error_tip);
			showLoadState(PlaceholderState.NETERROR);
		} else {
			showLoadState(PlaceholderState.LOADING);
			goodsRequest = new GoodsListRequest();
			goodsRequest.executeRequest(VolleyManager.getRequestQueue(), new ExchangeGoodsCallback(this));
		}
	}

	void refreshList() {
		// Bought-only mode builds a new list filtered by hasBuy and leaves goodsList unchanged for
		// switching back; for example, 5 goods with 2 bought show 2 rows.
		if (showMyGoods) {
			List<Goods> list = new ArrayList<Goods>();
			for (Goods goods : goodsList)
				if (goods.hasBuy())
					list.add(goods);
			adapter.replaceItems(list);
		} else
			adapter.replaceItems(goodsList);
		boolean flag = adapter.isEmpty();
		listView.setVisibility(flag ? View.GONE : View.VISIBLE);

		// An empty bought-only list shows the SHOP_GOODS_EMPTY placeholder instead of emptyView,
		// while the full list toggles emptyView and always hides the loading bar.
		if (showMyGoods) {
			if (flag)
				showLoadState(PlaceholderState.SHOP_GOODS_EMPTY);
		} else {
			emptyView.setVisibility(flag ? View.VISIBLE : View.GONE);
			hideLoading();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.subtitle) {
			showMyGoods = !showMyGoods;
			if (showMyGoods) {
				titleBar.setTitle("我的物品");
				rightText.setText("兑换商城");
			} else {
				titleBar.setTitle("兑换商城");
				rightText.setText("我的物品");
			}

			// A hidden bar, or one that only marks an empty bought list, means the data is already
			// present and just needs filtering again; otherwise the goods are requested again,
			// unless a request is already LOADING.
			if (loadingBar.getVisibility() == View.GONE || loadingBar.getState() == PlaceholderState.SHOP_GOODS_EMPTY) {
				refreshList();
			} else if (loadingBar.getState() != PlaceholderState.LOADING) {
				requestGoods();
			}
		} else if (id == R.id.loading_bar) {
			if (loadingBar.isError()) {
				requestGoods();
			}
		}
	}

	@Override
	public void handleBack() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any pending goods request and removes the event-bus listener that initContent
		// added.
		VolleyManager.cancelRequest(goodsRequest);
		EventBusProvider.getBus().removeListener(1, this);
	}

	/**
	 * Bind prompt shown by onItemClick and cancelled by BindPromptClickListener.
	 */
	ScreenWidthDialog dialog;

	final void showResponse(BaseResponse response) {
		// A null response has no error text, so a fixed failure message is shown instead of
		// getErrorMsg.
		showMessage(response == null ? "获取失败" : response.getErrorMsg());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (checkClickInterval()) {
			if (!UserManager.getCurrentUserOrEmpty().isBinding()) {
				MessageDialogBuilder builder = new MessageDialogBuilder(this);
				builder.setTitle("绑定手机号才可以使用该装扮");
				builder.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics()));
				builder.hideDividerLine();
				builder.setCancelText("稍后");
				builder.setConfirmText("立即绑定");
				builder.setConfirmListener(new BindPromptClickListener(this));
				dialog = builder.show2();
			} else {
				GoodsDetailAct.start(this, adapter.getItem(position));
			}
		}
	}
}
