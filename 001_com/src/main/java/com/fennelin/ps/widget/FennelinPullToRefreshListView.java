/*
 * A pull-to-refresh list that sends both of its gestures to one PullToRefreshListener. It listens
 * to itself: a pull calls onRefresh, and reaching the last item puts the footer in its loading
 * state and calls onLoadMore. The footer then stays in that state until other code calls setState
 * on footerLoadingView.
 */
package com.fennelin.ps.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 下拉刷新列表，底部带加载状态，最后一项可见时加载更多
 */
public class FennelinPullToRefreshListView extends PullToRefreshListView implements
		PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshBase.OnLastItemVisibleListener {

	/**
	 * 列表底部的加载状态
	 */
	public FooterView footerLoadingView;

	private PullToRefreshListener pullToRefreshListener;

	private boolean loadMoreEnabled = true;

	public FennelinPullToRefreshListView(Context context) {
		super(context);
		init();
	}

	public FennelinPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		footerLoadingView = new FooterView(getContext());
		footerLoadingView.setState(0);
		// The footer starts hidden with state 0, which overrides FooterView's own loading start.
		// It is added with no data and cannot be selected as a list item.
		getRefreshableView().addFooterView(footerLoadingView, null, false);
		setOnLastItemVisibleListener(this);
	}

	public final void setPullToRefreshListener(PullToRefreshListener listener) {
		this.pullToRefreshListener = listener;
		// This view becomes the library's refresh listener only here, so pulls are forwarded only
		// after a listener has been set.
		setOnRefreshListener(this);
	}

	public final void setLoadMoreEnabled(boolean enabled) {
		this.loadMoreEnabled = enabled;
	}

	@Override
	public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (pullToRefreshListener != null) {
			pullToRefreshListener.onRefresh();
		}
	}

	/**
	 * 下拉刷新进行中或加载更多关闭时不加载
	 */
	@Override
	public final void onLastItemVisible() {
		if (loadMoreEnabled && pullToRefreshListener != null && !isRefreshing()) {
			// Loading is shown before the callback runs, so the listener may set a different state
			// on the footer straight away.
			footerLoadingView.setState(2);
			pullToRefreshListener.onLoadMore();
		}
	}
}
