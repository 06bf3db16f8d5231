/*
 * Applies a message-list result to MessageAct through its shared flags: loading, initial,
 * refreshing and needReload. Every outcome clears loading and stops the refresh animation 200 ms
 * later. A pull-to-refresh (refreshing without needReload) replaces messages, and a load-more
 * (needReload) appends a page and sets the footer from the page size. An ok but empty result shows
 * the hint view. A null or non-ok response shows a footer status and turns the initial placeholder
 * to RELOAD. Every path ends with refreshing and needReload both false.
 */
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
     * Clears loading. While no page has arrived yet (initial is still true), the loading bar
     * switches to RELOAD instead of staying in its loading state.
     */
    private void resetLoading() {
        host.loading = false;
        if (host.initial) {
            host.loadingBar.setState(PlaceholderState.RELOAD);
        }
    }

    /**
     * The footer changes only for a load-more request. Status 4 turns load-more off, and any other
     * status turns it on. Both request flags are then cleared, so any later call to this method in
     * the same result leaves the footer alone.
     */
    private void showStatus(int status) {
        if (host.needReload) {
            host.listView.footerLoadingView.setState(status);
            host.listView.setLoadMoreEnabled(4 == status ? false : true);
        }
        host.refreshing = host.needReload = false;
    }

    /**
     * new Handler() binds to the looper of the calling thread, so the delayed runnable runs on
     * that same thread.
     */
    private void scheduleStopRefresh() {
        host.loading = false;
        new Handler().postDelayed(new DelayedStopRefreshRunnable(this), 200);
    }

    /**
     * On a network failure the user sees the error, and footer status 3 appears only if this was a
     * load-more request.
     */
    @Override
    public final void fail(VolleyError error) {
        host.showNetworkError();
        scheduleStopRefresh();
        resetLoading();
        showStatus(3);
    }

    @Override
    public final void success(Object o) {
        // Sent for every response, including a null or non-ok one.
        MessageAct.sendClearMessageBroadcast();
        scheduleStopRefresh();
        // A null response is handled like a network failure, but with footer status 6.
        if (o == null) {
            host.showNetworkError();
            resetLoading();
            showStatus(6);
        } else {
            MessageListResponse response = (MessageListResponse) o;
            UserManager.getCurrentUser();
            if (response.isOk()) {
                List<MessageEntity> entities = response.result;
                if (entities != null && entities.size() > 0) {
                    host.listView.setVisibility(View.VISIBLE);
                    // Pull-to-refresh replaces the whole list. page tracks the last item's id
                    // so the next page can continue after it.
                    if (host.refreshing && !host.needReload) {//如果是下拉刷新  
                        host.initial = false;
                        host.loadingBar.setVisibility(View.GONE);
                        List<MessageEntity> refreshed = response.result;
                        if (refreshed != null && !refreshed.isEmpty()) {
                            host.messages.clear();
                            host.messages.addAll(refreshed);
                            host.page = ((MessageEntity) host.messages.get(host.messages.size() - 1)).id;
                            host.adapter.notifyDataSetChanged();
                        }
                        // needReload is false on this path, so this call only clears refreshing
                        // and does not touch the footer.
                        showStatus(0);
                    }
                    // A load-more appends the new entities. For example, with a pageSize of 20, a
                    // page of 20 items keeps load-more on with status 0, while 7 items mark the
                    // last page and status 4 turns it off.
                    if (host.needReload) {//如果是加载更多
                        List<MessageEntity> more = response.result;
                        if (more != null && !more.isEmpty()) {
                            host.messages.addAll(more);
                            host.page = ((MessageEntity) host.messages.get(host.messages.size() - 1)).id;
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
                    // An ok response with a null or empty result ends the initial state and shows
                    // the hint view. Status 4 only takes effect if this was a load-more request.
                    host.initial = false;
                    host.listView.setVisibility(View.VISIBLE);
                    showStatus(4);
                    host.hintView.setVisibility(View.VISIBLE);
                }
                // Runs for every ok response, whether it held items or not.
                host.loadingBar.setVisibility(View.GONE);
            } else {
                resetLoading();
                showStatus(5);
            }
            // Cleared again because an ok, non-empty result with neither refreshing nor needReload
            // set never reaches showStatus.
            host.refreshing = host.needReload = false;
        }
    }
}
