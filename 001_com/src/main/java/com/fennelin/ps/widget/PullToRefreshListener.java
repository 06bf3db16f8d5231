/*
 * Callbacks the list fires: onRefresh on a pull, and onLoadMore at the bottom.
 */
package com.fennelin.ps.widget;

/**
 * 下拉刷新和滑到底部加载更多的回调
 */
public interface PullToRefreshListener {

	void onRefresh();

	void onLoadMore();
}
