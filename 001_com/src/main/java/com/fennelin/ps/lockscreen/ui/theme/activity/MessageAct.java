/*
 * Shows the user's messages in a pull-to-refresh list and loads them page by page over the
 * network. initContent wires the views and an adapter over the shared messages list, then calls
 * loadMessages. loadMessages cancels any request still in flight, checks the network and issues a
 * new list request whose result goes to firstCallback. The initial and loading flags decide how
 * pull and load-more gestures are handled: while initial is true, errors show on the placeholder
 * bar rather than as a toast. Tapping an item opens the shop for invitation messages and opens the
 * named theme for all others.
 */
package com.fennelin.ps.lockscreen.ui.theme.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fennelin.AppContext;
import com.fennelin.ps.common.StatusBarAct;
import com.fennelin.ps.common.ui.widget.TitleBarView;
import com.fennelin.ps.common.dialog.ScreenWidthDialog;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.response.theme.MessageEntity;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.storage.ThemeManager;
import com.fennelin.ps.lockscreen.service.data.theme.request.ThemeByEnNameRequest;
import com.fennelin.ps.lockscreen.service.data.theme.request.UserMessageListRequest;
import com.fennelin.ps.lockscreen.ui.search.helper.ThemeSearchOpener;
import com.fennelin.ps.lockscreen.ui.shop.activity.ShopAct;
import com.fennelin.ps.lockscreen.ui.theme.adapter.MessageListAdapter;
import com.fennelin.ps.lockscreen.ui.theme.helper.VolleyManager;
import com.fennelin.ps.lockscreen.ui.theme.widget.PlaceholderState;
import com.fennelin.ps.lockscreen.ui.theme.widget.ThemeLoadingBar;
import com.fennelin.ps.widget.FennelinPullToRefreshListView;
import com.fennelin.ps.widget.PullToRefreshListener;
import com.fennelin.util.screen.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageAct extends StatusBarAct implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshListener {
    /**
     * Static, so one map is shared by every instance of this activity; onDestroy clears it and
     * initContent recreates it if it is null.
     */
    public static Map<Integer, CharSequence> textCache = new HashMap<Integer, CharSequence>();
    ThemeLoadingBar loadingBar;
    TextView hintView;
    FennelinPullToRefreshListView listView;
    MessageListAdapter adapter;

    /**
     * initContent sets initial and refreshing to true, and loadMessages sets loading to true while
     * a request is outstanding.
     */
    boolean refreshing;
    boolean initial;
    boolean loading;

    List<MessageEntity> messages;
    /**
     * page starts at 0 and onRefresh resets it to 0; it is sent with pageSize, so each request
     * asks for up to 10 messages.
     */
    int pageSize = 10;
    int page;

    private ThemeSearchOpener searchHelper;
    private UserMessageListRequest request;
    private ThemeByEnNameRequest pendingRequest;
    ScreenWidthDialog dialog;
    boolean needReload;

    // Tells the notification to drop the message entry
    static void sendClearMessageBroadcast() {
        // Sent through the application context, so the method is static and needs no activity
        // instance.
        Intent intent = new Intent("com.fennelin.ps.action.notify.clearMessage");
        AppContext.getContext().sendBroadcast(intent);
    }

    void showNetworkError() {
        showMessage("网络异常,请稍后重试");
    }

    @Override
    public final void initContent(Bundle savedInstanceState) {
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.barview);
        titleBarView.setTitle("消息");
        titleBarView.getTitleView().setTextColor(getResources().getColor(R.color.color_black_030));
        titleBarView.setBackIcon(R.drawable.selector_red_back_arrow);
        listView = (FennelinPullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // 加载UI
        loadingBar = (ThemeLoadingBar) findViewById(R.id.loading);
        loadingBar.setOnClickListener(this);
        hintView = (TextView) findViewById(R.id.hint_top);
        // 数据缓存
        messages = new ArrayList<MessageEntity>();
        initial = true; // 首次加载
        refreshing = true;
        // 列表
        adapter = new MessageListAdapter(this, messages);
        listView.setAdapter(adapter);
        listView.setPullToRefreshListener(this);
        listView.setOnItemClickListener(this);
        // 开始加载
        loadMessages();
        // 其它
        searchHelper = new ThemeSearchOpener(this);
        if (textCache == null) {
        	textCache = new HashMap<Integer, CharSequence>(); 
        }
    }

    private void loadMessages() {
        hintView.setVisibility(View.GONE);

        // Whenever loading is true, request has already been assigned, so the earlier request is
        // cancelled before a new one can overwrite it.
        if (loading) {
            request.cancel(VolleyManager.getRequestQueue());
        }

        // When offline, the first load shows the network-error state on the placeholder, and any
        // later load shows a toast instead.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            if (initial)
                loadingBar.setState(PlaceholderState.NETERROR);
            else {
                showToast(R.string.msg_net_not_available);
            }

            loading = false;
            // Ends the pull-to-refresh animation after 200 ms through StopRefreshRunnable, which
            // holds a reference to this activity.
            new Handler().postDelayed(new StopRefreshRunnable(this), 200);
            return;
        }

        loading = true;
        listView.setRefreshing(true);
        if (initial) {
            loadingBar.setState(PlaceholderState.LOADING);
        }

        // Both refresh and load-more go through this call with the same firstCallback; only page
        // and the flags differ between them.
        request = ThemeManager.createUserMessageListRequest(VolleyManager.getRequestQueue(), firstCallback, page, pageSize);
    }

    /**
     * This field initializer runs when the activity is constructed, so the callback already exists
     * when initContent calls loadMessages.
     */
    DataCallback firstCallback = new MessageLoadCallback(this);

    @Override
    public final void onRefresh() {
        // Pulls are ignored during the first load or while a request runs; during the first load
        // the pull animation is also stopped at once.
        if (initial || loading) {
            if (initial) {
                listView.onRefreshComplete();
            }

            // The offline toast appears only when no request is running, because loadMessages is
            // not reached from this branch.
            if (!loading && !NetworkUtil.isNetworkAvailable(this)) {
                showToast(R.string.msg_net_not_available);
            }
            return;
        }

        refreshing = true;
        // A refresh always restarts from the first page.
        page = 0;
        loadMessages();
    }

    DataCallback refreshCallback = new ThemeListCallback(this);

    @Override
    public final void onLoadMore() {
        if (initial || loading) {
            if (initial) {
                listView.onRefreshComplete();
            }
            return;
        }
        loadMessages();
        // After the call, loading is true only if a request was actually issued; the offline
        // branch in loadMessages leaves it false.
        needReload = loading;
    }


    @Override
    public final int getLayoutId() {
        return R.layout.hotandnew;
    }

    @Override
    public final void handleBack() {
        finishWithAnim();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the placeholder retries only in states other than LOADING and SEARCH_NULL, for
        // example after a network error.
        if (id == R.id.loading && loadingBar.getState() != PlaceholderState.LOADING && loadingBar.getState() != PlaceholderState.SEARCH_NULL) {
            refreshing = true;
            loadMessages();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels any outstanding requests so their callbacks do not reach an activity that has
        // been destroyed.
        if (request != null)
            request.cancel(VolleyManager.getRequestQueue());
        if (pendingRequest != null) {
            pendingRequest.cancel(VolleyManager.getRequestQueue());
        }
        if (textCache != null) {
        	textCache.clear();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Click positions are one higher than list indices; for example, a click reported at
        // position 1 reads messages.get(0).
        int theposition = position - 1;
        if (messages.get(theposition).type == MessageEntity.MESSAGE_INVITAT) {
            Intent intent = new Intent();
            intent.setClass(this, ShopAct.class);
            this.launchIntent(intent);
        } else {
            String enName = messages.get(theposition).enName;
            searchHelper.openTheme(enName);
        }

    }
}
