/*
 * Reads a theme's stored comment summaries on a worker thread and turns each title into
 * emoticon-rendered text. It then hands the list to the thread whose Looper this Handler was
 * created on, which is the thread that ran the controller's constructor, and there the adapter,
 * comment count and footer are updated. startLoading spawns a new Thread running run(), and run()
 * fills the shared comments field before posting the message, so handleMessage sees the finished
 * list. With showOnFinish set, the display step ends by starting a network load of page 0.
 */
package com.fennelin.ps.lockscreen.ui.theme.helper;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.fennelin.AppContext;
import com.fennelin.ps.lockscreen.service.data.storage.ThemeManager;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeSummary;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
final class CommentLoader extends Handler implements Runnable {
    
    private int messageWhat = 1;

    final ThemeCommentController owner;

    private boolean showOnFinish;

    List<ThemeSummary> comments;

    /**
     * Rendered text keyed by title plus position, kept across loads so repeated entries skip
     * re-rendering.
     */
    private Map<String, CharSequence> textCache = new HashMap<String, CharSequence>();

    CommentLoader(ThemeCommentController owner) {
        this.owner = owner;
    }

    public final void startLoading(boolean showOnFinish) {
        this.showOnFinish = showOnFinish;
        Thread worker = new Thread(this);
        worker.start();
    }

    @Override
    public final void handleMessage(Message msg) {
        if (owner.commentCountView.getVisibility() == View.VISIBLE) {
            int adapterSize = comments.size();
            long total = ThemeManager.getDownloadCount(owner.entity.enName);
            // The label never shows fewer than the rows loaded: a stored count of 3 with 5 loaded
            // comments shows 5, and a negative count with no rows shows 0.
            if (total < adapterSize) {
                total = adapterSize;
            }
            owner.commentCountView.setText(String.format("评论( %d )", total < 0 ? 0 : total));
        }
        owner.adapter.setComments(comments);

        // The footer is changed only when the stored summaries already reach the stored count;
        // while the count is larger, the footer keeps the state that loadComments set.
        boolean hasMore = ThemeManager.getThemeSummaries(owner.entity.enName).size() < ThemeManager.getDownloadCount(owner.entity.enName);
        if (!hasMore) {
            if (comments.isEmpty()) {
                owner.showFooterState(6, "暂无评论");
            } else {
                owner.showFooterState(4, null);
            }
        }

        if (showOnFinish) {
            owner.loadComments(0);
        }
    }

    @Override
    public final void run() {
        comments = ThemeManager.getThemeSummaries(owner.entity.enName);
        for (ThemeSummary c : comments) {
            String keyStr = c.title + String.valueOf(c.position);
            CharSequence cachedText;
            if (textCache.containsKey(keyStr)) {
                cachedText = textCache.get(keyStr);
            } else {
                // Positive positions are rendered together with the description, which defaults to
                // guest text when it is empty; the others render the title alone.
                if (c.position > 0) {
                    if (TextUtils.isEmpty(c.description))
                        c.description = "游客";
                    cachedText = Emoticons.replaceFacesInComment(AppContext.getContext(), c.description, c.title.toString());
                } else {
                    cachedText = Emoticons.replaceFaces(AppContext.getContext(), c.title.toString());
                }
                textCache.put(keyStr, cachedText);
            }
            c.title = cachedText;
        }
        sendEmptyMessage(messageWhat);
    }
}
