/*
 * Drives two behaviours from list scrolling. Every scroll event lets the controller recolor the
 * title bar. Each time scrolling comes to rest, the listener shows or hides the floating comment
 * entry by how far the anchor view has moved. It then asks for more comments once the last row is
 * reached.
 */
package com.fennelin.ps.lockscreen.ui.theme.helper;

import android.widget.AbsListView;

import com.fennelin.ps.lockscreen.service.data.storage.ThemeManager;
import com.fennelin.ps.helper.StatsReporter;
import com.fennelin.util.screen.NetworkUtil;

final class CommentScrollListener implements AbsListView.OnScrollListener {
    final ThemeCommentController owner;

    CommentScrollListener(ThemeCommentController owner) {
        this.owner = owner;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        view.getScrollY();
        owner.updateTitleBar();
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // The first scroll-state change records the anchor's window y as the baseline; -1 means it
        // has not been taken yet.
        if (owner.initialY == -1) {
            owner.anchorView.getLocationInWindow(owner.anchorLocation);
            owner.initialY = owner.anchorLocation[1];
        }
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                if (owner.entity.canComment()) {
                    owner.anchorView.getLocationInWindow(owner.anchorLocation);
                    int currentY = owner.anchorLocation[1];
                    int deltaY = Math.abs(currentY - owner.initialY);
                    // Example: with a 20dp threshold at density 2 (40px) and a baseline of 300,
                    // resting at 250 gives a delta of 50, so the entry is shown, and coming back
                    // within 40px of 300 hides it. The state checks stop an animation that already
                    // finished from being replayed.
                    if (deltaY <= owner.scrollThreshold && owner.animState != AnimState.HIDDEN) {
                        owner.logEvent("隐藏发表评论按钮");
                        owner.playAnimation(owner.hideAnim);
                    } else if (deltaY > owner.scrollThreshold && owner.animState != AnimState.SHOWN) {
                        owner.logEvent("显示发表评论按钮");
                        owner.playAnimation(owner.showAnim);
                    }
                }
                // getCount includes the header and footer rows, so this fires when the footer row
                // is the last one visible.
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    owner.logEvent("检测是否需要加载更多 滑动到最下边了");
                    boolean hasMore = ThemeManager.getThemeSummaries(owner.entity.enName).size()
                            < ThemeManager.getDownloadCount(owner.entity.enName);
                    // load the next page, or retry after a failed load when the network is back
                    if (hasMore || (owner.footerView.getState() == 5 && NetworkUtil.isNetworkAvailable(owner.context))) {
                        owner.loadComments(owner.commentPage);
                        StatsReporter.reportEvent(owner.context.getApplicationContext(), "cm_slide_more");
                    }
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                break;
        }
    }
}
