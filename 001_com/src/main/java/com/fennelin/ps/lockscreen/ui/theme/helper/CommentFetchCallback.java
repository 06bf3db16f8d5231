/*
 * Handles the reply to a network comment request started by loadComments. It first clears the
 * controller's loading flag on every outcome. A failure, a null reply or a false status moves the
 * footer to state 5, which the footer click and the scroll listener treat as retryable. A reply
 * with comments stores the paging cursor and re-reads the stored comments.
 */
package com.fennelin.ps.lockscreen.ui.theme.helper;

import com.android.volley.VolleyError;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeCommentResponse;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeSummary;

import java.util.List;

final class CommentFetchCallback implements DataCallback {
    final ThemeCommentController owner;

    CommentFetchCallback(ThemeCommentController owner) {
        this.owner = owner;
    }

    @Override
    public final void fail(VolleyError e) {
        owner.commentLoading = false;
        owner.showFooterState(5, null);
    }

    @Override
    public final void success(Object data) {
        owner.commentLoading = false;
        if (data == null) {
            owner.showFooterState(5, null);
        } else {
            ThemeCommentResponse response = (ThemeCommentResponse) data;
            if (response.status) {
                if (response.commentList != null && !response.commentList.isEmpty()) {
                    int size = response.commentList.size();
                    // The next page is keyed by the code of the last comment received; e.g. a page
                    // ending with code 87 makes the next loadComments(commentPage) pass 87 as the
                    // page.
                    owner.commentPage = response.commentList.get(size - 1).code;
                    // false re-reads the stored summaries through CommentLoader without chaining
                    // another network load.
                    owner.fetchComments(false);
                } else {
                    List<ThemeSummary> list = owner.adapter.getComments();
                    if (list.isEmpty()) {
                        // no data
                        owner.showFooterState(6, null);
                    } else {
                        owner.showFooterState(4, null);
                    }
                }
            } else {
                owner.showFooterState(5, null);
            }
        }
    }
}
