/*
 * Shows a paged list of comments for the wallpaper passed in the arguments and lets the user pick
 * one as the wallpaper's alias. loadComments sends a page request, and CommentLoadCallback applies
 * the result back to the package-visible fields page, hasMore, loading, adapter and footer;
 * CommentScrollListener and the footer trigger further pages. Tapping a comment enters reply mode
 * with its text. Send stores that text as the alias, saves the wallpaper, notifies the host
 * activity and the local event bus, then leaves. Cancel clears the alias instead.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennelin.AppContext;
import com.fennelin.ps.common.BaseFragment;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperComment;
import com.fennelin.ps.lockscreen.service.data.wallpaper.cache.WallpaperCommentDao;
import com.fennelin.ps.lockscreen.service.data.wallpaper.cache.WallpaperDao;
import com.fennelin.ps.lockscreen.service.data.model.WallpaperData;
import com.fennelin.ps.lockscreen.service.data.request2.AddUseNumRequest;
import com.fennelin.ps.lockscreen.service.data.request2.CommentListRequest;
import com.fennelin.ps.lockscreen.ui.theme.helper.VolleyManager;
import com.fennelin.ps.lockscreen.ui.wallpaper.adapter.WallpaperCommentAdapter;
import com.fennelin.ps.lockscreen.ui.wallpaper.helper.MessageCallback;
import com.fennelin.ps.widget.FooterView;
import com.fennelin.util.event.Event;
import com.fennelin.util.event.LocalEventBus;
import com.fennelin.util.screen.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class WallpaperCommentListFrag extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView commentEditText;
    private ImageButton sendButton;
    ListView listView;
    FooterView footerView;
    WallpaperCommentAdapter commentAdapter;
    ImageView loadingView;
    AnimationDrawable loadingAnimation;
    private MessageCallback listener;
    WallpaperData wallpaper;
    /**
     * Set true when a comment is tapped and false on cancel. Send saves an alias only in reply
     * mode.
     */
    private boolean replyMode;
    private int selectedCommentId;
    boolean hasMore;
    /**
     * Guards loadComments against overlapping requests; CommentLoadCallback clears it.
     */
    boolean loading;
    /**
     * Next page to request, starting at 1. CommentLoadCallback increments it after each OK
     * response.
     */
    int page = 1;

    @Override
    protected final int getLayoutId() {
        return 2130903169;
    }

    @Override
    protected final void initViews() {
        // The arguments must hold a serialized WallpaperData under "wallpaper", because the views
        // set up below read it directly.
        Bundle args = getArguments();
        if (args != null) {
            wallpaper = (WallpaperData) args.getSerializable("wallpaper");
        }
        listView = (ListView) findView(R.id.commentListView);
        footerView = new FooterView(getActivity());
        footerView.setOnClickListener(this);
        footerView.setState(0);
        // The footer shows the load state and, in state 5, acts as a retry button through onClick.
        listView.addFooterView(footerView);
        listView.setOnScrollListener(new CommentScrollListener(this));
        commentAdapter = new WallpaperCommentAdapter(
                getActivity(), new ArrayList<WallpaperComment>());
        listView.setAdapter(commentAdapter);
        listView.setOnItemClickListener(this);
        findView(R.id.wallpaper_comment_cancel_button).setOnClickListener(this);
        findView(R.id.wallpaper_comment_drag_indicator).setOnClickListener(this);
        sendButton = (ImageButton) findView(R.id.sendButton);
        sendButton.setOnClickListener(this);
        sendButton.setSelected(true);
        commentEditText = (TextView) findView(R.id.editText);
        commentEditText.setText(wallpaper.getDisplayName());
        loadingView = (ImageView) findView(R.id.loadingView);
        loadingView.setVisibility(View.GONE);
        // The background is cast to AnimationDrawable, so the layout must give this image an
        // animation-list background.
        loadingAnimation = (AnimationDrawable) loadingView.getBackground();
        loadComments();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host activity that does not implement MessageCallback gets no dismiss or alias
        // notifications, and every use checks listener for null.
        if (activity instanceof MessageCallback) {
            listener = (MessageCallback) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.wallpaper_comment_drag_indicator) {
            if (listener != null) {
                listener.onDismiss();
            }
        } else if (id == R.id.wallpaper_comment_cancel_button) {
            // Cancel restores the wallpaper's own name and clears the selection and the alias. It
            // then persists the wallpaper, reports the name to the host, and posts event 33 to the
            // bus.
            commentEditText.setText(wallpaper.name);
            replyMode = false;
            sendButton.setImageResource(2130837890);
            commentAdapter.selectedPosition = -1;
            commentAdapter.notifyDataSetChanged();
            wallpaper.alias = "";
            WallpaperDao.saveWallpaper(wallpaper);
            if (listener != null) {
                listener.onMessage(wallpaper.name, wallpaper.wallpaperId);
            }
            LocalEventBus.getInstance().post(new Event(33, wallpaper));
        } else if (id == R.id.sendButton) {
            if (replyMode) {
                String commentMessage = commentEditText.getText().toString();
                // Empty text saves nothing, but the fragment still closes through goBack below.
                if (!TextUtils.isEmpty(commentMessage)) {
                    wallpaper.alias = commentMessage;
                    if (listener != null) {
                        listener.onMessage(wallpaper.alias, wallpaper.wallpaperId);
                    }
                    WallpaperDao.saveWallpaper(wallpaper);
                    LocalEventBus.getInstance().post(new Event(33, wallpaper));
                    int commentId=selectedCommentId;
                    // the use count is only requested for comments not yet marked in the preferences
                    final SharedPreferences sp=AppContext.getContext().getSharedPreferences("wallpaperCommentSp", Context.MODE_PRIVATE);
                    if(!sp.getBoolean("commenId"+commentId,false)){
                        AddUseNumRequest addUseNumRequest = new AddUseNumRequest(selectedCommentId);
                        addUseNumRequest.executeRequest(VolleyManager.getRequestQueue(), null);
                    }
                }
            }
            // goBack runs on every send tap, whether or not an alias was saved.
            goBack();
        } else if ( id == R.id.more_footerview) {
            // Only the error state 5 set by a failed load makes a footer tap retry; taps in other
            // states are ignored.
            if (footerView.getState() == 5) {
                loadComments();
            }
        }
    }

    CommentListRequest commentRequest;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the last page request so that its callback is not delivered to a destroyed
        // fragment.
        VolleyManager.cancelRequest(commentRequest);
    }

    final void loadComments() {
        if (loading) {
            return;
        }
        // When offline, page 1 with an empty list is filled from the local comment cache, and the
        // footer is set to the retry state without sending any request.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            showMessageRes(2131165321);
            if (page == 1 && commentAdapter.getCount() == 0) {
                List<WallpaperComment> list = WallpaperCommentDao.findByWallpaper(wallpaper.wallpaperId);
                commentAdapter.getItems().clear();
                commentAdapter.getItems().addAll(list);
                commentAdapter.notifyDataSetChanged();
            }
            footerView.setState(5, "额...网络不给力哦，再刷新几次吧~");
            return;
        }
        // The full-screen loading animation is used only for the very first page; later pages show
        // footer state 2.
        if (page <= 1 && commentAdapter.getCount() <= 0) {
            loadingView.setVisibility(View.VISIBLE);
            loadingAnimation.start();
        } else {
            footerView.setState(2);
        }
        loading = true;
        // Kept in a field so onDestroy can cancel it; each new load replaces it.
        commentRequest = new CommentListRequest(wallpaper.wallpaperId, page);
        commentRequest.executeRequest(VolleyManager.getRequestQueue(),
                new CommentLoadCallback(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read through the list's own adapter, which wraps the comment adapter once a
        // footer is added, so position needs no adjustment.
        WallpaperComment comment = (WallpaperComment) parent.getAdapter().getItem(position);
        commentEditText.setText(comment.content);
        replyMode = true;
        sendButton.setImageResource(2130837890);
        selectedCommentId = comment.id;
        // selectedPosition marks the tapped row in the adapter until cancel resets it to -1.
        commentAdapter.selectedPosition = position;
        commentAdapter.notifyDataSetChanged();
    }
}
