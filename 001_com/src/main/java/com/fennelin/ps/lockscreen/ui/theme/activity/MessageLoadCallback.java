package com.fennelin.ps.lockscreen.ui.theme.activity;

import android.os.Handler;
import android.view.View;

import com.android.volley.VolleyError;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.response.theme.MessageEntity;
import com.fennelin.ps.lockscreen.service.data.response.theme.MessageListResponse;
import com.fennelin.ps.lockscreen.service.data.user.UserManager;
import com.fennelin.ps.lockscreen.ui.theme.widget.PlaceholderState;

import java.util.List;

final class MessageLoadCallback implements DataCallback {
    final MessageAct host;

    MessageLoadCallback(MessageAct host) {
        this.host = host;
    }

    /**
     * Sets the placeholder to the reload state only on the first load, when no list is shown yet.
     */
    private void resetLoading() {
        MessageAct.access$2400(host);
        if (host.initial) {
            host.loadingBar.setState(PlaceholderState.RELOAD);
        }
    }

    private void showStatus(int status) {
        // The footer and load-more toggle change only during load-more; status 4 turns load-more
        // off.
        if (host.needReload) {
            host.listView.footerLoadingView.setState(status);
            host.listView.setLoadMoreEnabled(4 == status ? false : true);
        }
        host.refreshing = MessageAct.access$2300(host);
    }

    private void scheduleStopRefresh() {
        MessageAct.access$2400(host);
        // Stops the pull-refresh spinner 200 ms later; the Handler is created on the calling
        // thread.
        new Handler().postDelayed(new DelayedStopRefreshRunnable(this), 200);
    }

    @Override
    public final void fail(VolleyError error) {
        MessageAct.access$2000(host);
        scheduleStopRefresh();
        resetLoading();
        showStatus(3);
    }

    @Override
    public final void success(Object o) {
        MessageAct.access$1700();
        scheduleStopRefresh();
        if (o == null) {
            MessageAct.access$2000(host);
            resetLoading();
            showStatus(6);
        } else {
            MessageListResponse response = (MessageListResponse) o;
            UserManager.getCurrentUser();
            if (response.isOk()) {
                List<MessageEntity> entities = response.result;
                if (entities != null && entities.size() > 0) {
                    host.listView.setVisibility(View.VISIBLE);
                    // Pull-to-refresh replaces the whole list. lastMessageId tracks the last item
                    // so the next page can continue after it.
                    if (host.refreshing && !host.needReload) {//如果是下拉刷新  
                        MessageAct.access$2700(host);
                        host.loadingBar.setVisibility(View.GONE);
                        List<MessageEntity> refreshed = response.result;
                        if (refreshed != null && !refreshed.isEmpty()) {
                            host.messageList.clear();
                            host.messageList.addAll(refreshed);
                            host.lastMessageId = ((MessageEntity) host.messageList.get(host.messageList.size() - 1)).id;
                            host.adapter.notifyDataSetChanged();
                        }
                        showStatus(0);
                    }
                    // Load-more appends to the list. A page shorter than pageSize means no more
                    // data, so status 4 stops further loads.
                    if (host.needReload) {//如果是加载更多
                        List<MessageEntity> more = response.result;
                        if (more != null && !more.isEmpty()) {
                            host.messageList.addAll(more);
                            host.lastMessageId = ((MessageEntity) host.messageList.get(host.messageList.size() - 1)).id;
                            host.adapter.notifyDataSetChanged();
                            if (more.size() >= host.pageSize) {
                                showStatus(0);
                            } else {
                                showStatus(4);
                            }
                        } else {
                            showStatus(6);
                        }
                    }
                } else {
                    host.listView.setVisibility(View.VISIBLE);
                    showStatus(4);
                    host.hintView.setVisibility(View.VISIBLE);
                }
                host.loadingBar.setVisibility(View.GONE);
            } else {
                resetLoading();
                showStatus(5);
            }
            host.refreshing = MessageAct.access$2300(host);
        }
    }
}
