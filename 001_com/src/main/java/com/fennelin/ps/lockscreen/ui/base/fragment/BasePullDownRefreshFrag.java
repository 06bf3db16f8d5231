/*
 * Drives a paged pull-to-refresh list: initViews shows cached items first, then requests a page
 * from the server, and ServerListCallback applies the reply and updates pageIndex and hasMore. The
 * full-screen loading bar is used only while the adapter is empty; otherwise progress and errors
 * appear in the list footer. The loading flag stops refresh and load-more from starting a second
 * request while one is pending. Subclasses supply the adapter, the request, the cached items and
 * the more-pages test through PullListSource.
 */
package com.fennelin.ps.lockscreen.ui.base.fragment;

import android.os.Build;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;

import com.fennelin.ps.common.BaseFragment;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.request.GsonDataRequest;
import com.fennelin.ps.lockscreen.service.data.response.BaseListResponse;
import com.fennelin.ps.lockscreen.ui.base.adapter.ListDataAdapter;
import com.fennelin.ps.lockscreen.ui.theme.helper.VolleyManager;
import com.fennelin.ps.lockscreen.ui.theme.widget.PlaceholderState;
import com.fennelin.ps.lockscreen.ui.theme.widget.ThemeLoadingBar;
import com.fennelin.ps.widget.FennelinPullToRefreshListView;
import com.fennelin.ps.widget.PullToRefreshListener;
import com.fennelin.util.log.Logger;
import com.fennelin.util.screen.NetworkUtil;

import java.util.List;

public abstract class BasePullDownRefreshFrag<T, E extends BaseListResponse>
        extends BaseFragment implements View.OnClickListener,
        PullListSource, PullToRefreshListener {

  private ListView listView;
  /**
   * The page the next request asks for. It starts at 1, refresh resets it to 1, and the callback
   * raises it after each page that reports more data.
   */
  protected int pageIndex = 1;
  boolean hasMore = true;
  boolean loading;
  private GsonDataRequest request;
  /**
   * Set in onPause, so onResume reloads the cache only after a real pause and not on the first
   * resume.
   */
  private boolean paused;
  TextView emptyView;
  FennelinPullToRefreshListView refreshListView;
  ThemeLoadingBar loadingBar;
  ListDataAdapter<T> adapter;

  @Override
  protected void initViews() {
    emptyView = (TextView) findView(R.id.sub_empty);
    emptyView.setText(getTitle());
    emptyView.setVisibility(View.GONE);

    refreshListView = (FennelinPullToRefreshListView) findView(R.id.refresh_list);
    refreshListView.setPullToRefreshListener(this);
    listView = (ListView) refreshListView.getRefreshableView();
    // The adapter has to exist before loadFromCache and loadFromServer, because both call
    // adapter.isEmpty().
    adapter = createAdapter(listView);
    listView.setAdapter(adapter);
    if (Logger.loggingEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      Logger.debug("hardWare", " listView isHardwareAccelerated " + listView.isHardwareAccelerated());
    }

    loadFromCache();

    // The loading-bar stub is inflated only when the cache gave no items. When cached items are
    // shown, loadingBar stays null and all later loading feedback goes to the footer.
    if (adapter.isEmpty()) {
      loadingBar = (ThemeLoadingBar) ((ViewStub) findView(R.id.loading_viewstub)).inflate();
      loadingBar.setOnClickListener(this);
    }

    loadFromServer();
  }

  @Override
  public final void onRefresh() {
    // The reset happens even while a request is pending, so that pending reply is then treated as
    // page 1 and replaces the items.
    pageIndex = 1;

    if (!loading) {
      loadFromServer();
    }
  }

  @Override
  public final void onLoadMore() {
    if (hasMore && !loading) {
      loadFromServer();
    }
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.loading_root
            && loadingBar != null
            && loadingBar.getState() != PlaceholderState.LOADING) {
      onRefresh();
    }
  }

  final boolean isLoadingBarShowing() {
    return loadingBar != null && loadingBar.getVisibility() == View.VISIBLE;
  }

  private void loadFromCache() {
    List entities = getDataList();
    if (entities != null && entities.size() > 0) {
      adapter.setItems(entities);
      refreshListView.setVisibility(View.VISIBLE);
      Logger.debug("basePull", "refreshFromCache");
    } else if (adapter.isEmpty()) {
      refreshListView.setVisibility(View.GONE);
      Logger.debug("basePull", "refreshFromCache empty");
    }
  }

  private void loadFromServer() {
    Logger.debug(TAG, "doGetServerList");

    if (adapter.isEmpty()) {
      setLoadingBarVisibility(View.VISIBLE);
    }

    // With no network, no request is made and loading stays unset. A handler message resets the
    // footer 50 ms later.
    if (!NetworkUtil.isNetworkAvailable(getActivity())) {
      showMessageRes(R.string.not_network_avaliable);
      if (isLoadingBarShowing()) {
        loadingBar.setState(PlaceholderState.NETERROR);
      }
      FooterLoadingHandler footerLoadingHandler = new FooterLoadingHandler(this);
      footerLoadingHandler.sendEmptyMessageDelayed(0, 50);
      return;
    }

    loading = true;
    if (isLoadingBarShowing()) {
      loadingBar.setState(PlaceholderState.LOADING);
    } else {
      refreshListView.footerLoadingView.setState(2);
    }

    request = createRequest(pageIndex);
    request.executeDefault(new ServerListCallback(this));
  }

  final void setLoadingBarVisibility(int state) {
    if (loadingBar != null) {
      loadingBar.setVisibility(state);
    }
  }


  @Override
  public void onDestroy() {
    super.onDestroy();
    VolleyManager.cancelRequest(request);
  }

  @Override
  public void onPause() {
    super.onPause();
    paused = true;
  }

  @Override
  public void onResume() {
    super.onResume();
    if (isReady()) {
      if (paused) {
        loadFromCache();
      }
      paused = false;
    }
  }

  @Override
  public final int getLayoutId() {
    return R.layout.frag_quick_pulldownrefresh;
  }

}
