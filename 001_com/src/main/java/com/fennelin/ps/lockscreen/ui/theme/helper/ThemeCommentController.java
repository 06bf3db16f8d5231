/*
 * Runs the header and comment list of a theme detail page. The constructor binds the header views,
 * fills in theme and author info, attaches the header and footer to the list, and starts loading
 * comments. Loading has two steps: CommentLoader reads stored comments on a worker thread and
 * displays them, then loadComments fetches a page over the network. That request's
 * CommentFetchCallback stores the next page cursor and re-runs the local read.
 * CommentScrollListener reads and writes the package fields for the anchor position, animation
 * state and paging. The footer, a broadcast receiver and the floating comment entry feed clicks
 * and page changes back in.
 */
package com.fennelin.ps.lockscreen.ui.theme.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennelin.AppContext;
import com.fennelin.ls.common.image.ImageLoaderHolder;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.ps.lockscreen.service.data.response.user.UserInfo;
import com.fennelin.ps.lockscreen.service.data.storage.ThemeManager;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeSummary;
import com.fennelin.ps.lockscreen.service.data.theme.request.ThemeCommentListRequest;
import com.fennelin.ps.lockscreen.service.data.user.UserManager;
import com.fennelin.ps.lockscreen.ui.theme.activity.ThemeCommentAct;
import com.fennelin.ps.lockscreen.ui.theme.adapter.CommentAdapter;
import com.fennelin.ps.lockscreen.ui.theme.fragment.ThemeDetailFrag;
import com.fennelin.ps.widget.FooterView;
import com.fennelin.util.log.Logger;
import com.fennelin.util.screen.NetworkUtil;

import java.util.ArrayList;

public final class ThemeCommentController implements View.OnClickListener, Animation.AnimationListener {

    /**
     * Shared by every instance and computed once per process, the first time a controller is
     * built.
     */
    private static int panelHeight;
    /**
     * Set while a network page request is in flight. CommentFetchCallback clears it on every
     * outcome, and loadComments won't start a second request while it is set.
     */
    boolean commentLoading;
    private ThemeCommentListRequest commentRequest;
    /**
     * Cursor for the next network page, taken from the last received comment's code; starts at 0.
     */
    int commentPage;
    private boolean titleDark;
    int pageIndex;

    /**
     * -1 until CommentScrollListener records the anchor's baseline window y.
     */
    int initialY = -1;

    int[] anchorLocation = new int[2];

    private int pageSize = 20;
    private boolean logEnabled = false;
    int[] screenLocation = new int[2];

    /**
     * Starts HIDDEN to match the entry being GONE at construction.
     */
    int animState = AnimState.HIDDEN;

    Context context;

    ThemeDetailFrag fragment;

    ThemeEntity entity;

    private CommentLoader loader;

    private int screenHeight;

    Animation showAnim, hideAnim;

    /**
     * 20dp in pixels; the anchor must move farther than this before the comment entry is shown.
     */
    float scrollThreshold;

    TextView commentCountView;

    private TextView sizeView;

    private TextView downloadCountView;

    private View diyHeader;

    private TextView authorName;

    private ImageView authorIcon;

    private ImageView badgeIcon;

    private TextView authorDesc;

    private ListView listView;

    private View commentEntry;

    private View diyContent;

    View anchorView;

    private boolean initialized;

    FooterView footerView;

    CommentAdapter adapter;
    
    private PageChangeReceiver pageReceiver;

    public ThemeCommentController(ThemeEntity entity, ThemeDetailFrag fragment) {
        context = fragment.getActivity();
        this.fragment = fragment;
        this.entity = entity;

        // Must exist before fetchComments further down calls startLoading on it.
        loader = new CommentLoader(this);

        screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        showAnim = AnimationUtils.loadAnimation(context, R.anim.scale_in);
        showAnim.setDuration(400);
        showAnim.setFillAfter(false);
        showAnim.setAnimationListener(this);

        hideAnim = AnimationUtils.loadAnimation(context, R.anim.scale_out);
        hideAnim.setDuration(400);
        hideAnim.setFillAfter(false);
        hideAnim.setAnimationListener(this);

        scrollThreshold = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());

        commentCountView = (TextView) this.fragment.findHeaderView(R.id.btn_comment);
        sizeView = (TextView) this.fragment.findHeaderView(R.id.theme_size);
        downloadCountView = (TextView) this.fragment.findHeaderView(R.id.theme_downloads);

        diyHeader = this.fragment.findHeaderView(R.id.layout_diyHeader);
        diyContent = this.fragment.findHeaderView(R.id.layout_diyAuthor);
        authorName = (TextView) this.fragment.findHeaderView(R.id.inner_user_name);
        authorIcon = (ImageView) this.fragment.findHeaderView(R.id.inner_user_photo);
        badgeIcon = (ImageView) this.fragment.findHeaderView(R.id.inner_user_badge);
        authorDesc = (TextView) this.fragment.findHeaderView(R.id.user_desc);

        listView = (ListView) findViewById(R.id.comment_list);
        // The header is added before setAdapter, as ListView on older Android versions requires.
        listView.addHeaderView(this.fragment.getHeaderView());
        listView.setOnScrollListener(new CommentScrollListener(this));

        commentEntry = findViewById(R.id.layout_commentEntry);
        commentEntry.setVisibility(View.GONE);
        commentEntry.setOnClickListener(this);

        TextView title = (TextView) this.fragment.findHeaderView(R.id.theme_name);
        TextView desc = (TextView) this.fragment.findHeaderView(R.id.theme_desc);
        title.setText(this.entity.name);
        desc.setText(this.entity.getDescription());
        
        anchorView = this.fragment.findHeaderView(R.id.theme_anchor);

        // The DIY works panel is built only for new-style DIY themes that aren't DIY configs; it
        // wires itself into the header and keeps no reference here.
        if (this.entity.isDiyNew() && !this.entity.isDiyConfig()) {
            new DiyWorksPanel(this.entity, this.fragment);
        }
        
        View emptyView = this.fragment.findHeaderView(R.id.general_empty);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        // screen height minus 130dp, computed once
        if (panelHeight == 0) {
            // E.g. a 1920px tall screen at density 3 subtracts 390px, giving 1530px for the empty
            // view.
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 130, dm);
            panelHeight = dm.heightPixels - (int)px;
        }
        emptyView.getLayoutParams().height = panelHeight;
        
        // DIY configs swap the anchor for the author block.
        if (this.entity.isDiyConfig()) {
            anchorView.setVisibility(View.GONE);
            diyContent.setVisibility(View.VISIBLE);
        } else {
            anchorView.setVisibility(View.VISIBLE);
            diyContent.setVisibility(View.GONE);
        }

        refreshCounts();

        if (entity.isDiyConfig()) {
            // Local DIYs show the current user, or guest text when UserManager has no user; other
            // DIYs show the author stored on the entity.
            String authorIconPath = null, authorNameStr = "游客", authorBadge = null;
            if (entity.isLocalDIY()) {
                UserInfo userInfo = UserManager.getCurrentUser();
                if (userInfo != null) {
                    authorIconPath = userInfo.userIcon;
                    authorNameStr = userInfo.getUserNameWidthDefalVal();
                    authorBadge = userInfo.badgeImg;
                }
            } else {
                authorIconPath = entity.userIcon;
                authorNameStr = entity.userName;
                authorBadge = entity.badgeImg;
            }
            ImageLoaderHolder.getInstance().displayImage(authorIconPath, authorIcon, R.drawable.ic_author_def);
            authorName.setText(TextUtils.isEmpty(authorNameStr) ? "游客" : authorNameStr);
            UserInfo.showBadgeImg(badgeIcon, authorBadge);
            authorDesc.setText(entity.getDescription());
        }

        if (footerView == null) {
            footerView = new FooterView(context);
            float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
            footerView.setPadding(footerView.getPaddingLeft(), -10, footerView.getPaddingRight(), (int) padding);

            footerView.setOnClickListener(this);
            // The footer takes numeric states. This class sets 2 just before a network request and
            // 3 when offline, and a footer click retries in states 3 and 5.
            footerView.setState(0);
            listView.addFooterView(footerView);
        }
        ArrayList<ThemeSummary> list = new ArrayList<ThemeSummary>();
        adapter = new CommentAdapter(this.fragment, list, this.entity);
        listView.setAdapter(adapter);

        // A local DIY that isn't uploaded hides the header and footer, and no load starts.
        if (entity.isLocalDIY() && !entity.isUpload) {
            diyHeader.setVisibility(View.GONE);
            footerView.setVisibility(View.GONE);
        } else if (!initialized) {
            initialized = true;
            // load comments
            fetchComments(true);
        }
        
        if (pageReceiver == null) {
        	pageReceiver = new PageChangeReceiver(this);
        }
        
        IntentFilter filter = new IntentFilter("com.fennelin.ps.intent.action.pagechange");
        // Registered on each construction; unregisterPageReceiver must be called to pair it when
        // the page goes away.
        context.registerReceiver(pageReceiver, filter);
    }

    void showFooterState(int state, String tip) {
        if (footerView != null) {
            // An empty or null tip calls the one-argument setState, leaving the text to
            // FooterView.
            if (!TextUtils.isEmpty(tip))
                footerView.setState(state, tip);
            else
                footerView.setState(state);
        }
    }
    
    /**
     * Any controller whose pageIndex equals the sent index calls onPageSelected on its fragment
     * through PageChangeReceiver.
     */
    public static void sendPageChange(Context context, int pageIndex) {
    	Intent intent = new Intent("com.fennelin.ps.intent.action.pagechange");
    	intent.putExtra("PAGE", pageIndex);
    	context.sendBroadcast(intent);
    }

    void playAnimation(Animation anim) {
        // ANIMATING is neither SHOWN nor HIDDEN, so the scroll listener may start the opposite
        // animation midway; cancel and clearAnimation drop the running one first.
        animState = AnimState.ANIMATING;
        anim.cancel();
        commentEntry.clearAnimation();
        commentEntry.startAnimation(anim);
    }

    void logEvent(String message) {
        // Logs only when this instance's flag, which is false by default, and Logger's global
        // switch are both on.
        if (logEnabled && Logger.loggingEnabled) {
            Logger.log("JRSEN", message);
        }
    }

    void fetchComments(boolean loadLocal) {
        // true shows the stored comments and then fetches page 0 from the network; false only
        // redisplays the stored comments.
        loader.startLoading(loadLocal);
    }

    private View findViewById(int id) {
        return fragment.findView(id);
    }

    final void loadComments(int page) {
        // Returns while a request is in flight, so scroll and click triggers can't overlap.
        if (commentLoading)
            return;
        if (!NetworkUtil.isNetworkAvailable(context)) {
            showFooterState(3, null);
        } else {
            showFooterState(2, null);
            commentLoading = true;
            commentRequest = ThemeManager.createThemeCommentListRequest(VolleyManager.getRequestQueue(), entity.enName, page, pageSize,
                    new CommentFetchCallback(this));
        }
    }

    public final void unregisterPageReceiver() {
    	if (pageReceiver != null) {
    		// Unregistering a receiver that isn't registered throws IllegalArgumentException, so a
    		// second call is caught and only logged.
    		try {
    			context.unregisterReceiver(pageReceiver);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    }

	public final void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public final void onActivityResult(int requestCode, int resultCode) {
        // requestCode 0 with RESULT_OK reloads comments from page 0; other results are ignored.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                Logger.log("JRSEN_O", "发表评论回来刷新数据");
                loadComments(0);
            }
        }
    }

    public final void setEntity(ThemeEntity entity) {
        // Only swaps the reference; labels already set aren't refreshed until refreshCounts or
        // another method reads entity.
        this.entity = entity;
    }

    /**
     * The comment label uses the stored count clamped at 0, e.g. -1 shows 评论( 0 ). DIY configs
     * stop before the size and download labels.
     */
    public final void refreshCounts() {
        if (commentCountView.getVisibility() == View.VISIBLE) {
            long count = ThemeManager.getDownloadCount(entity.enName);
            commentCountView.setText(String.format("评论( %d )", count < 0 ? 0 : count));
        }
        if (entity.isDiyConfig())
            return;
        // Formats packetSize, in bytes, as a human-readable size for the current locale.
        String sizeStr = Formatter.formatFileSize(AppContext.getContext(), entity.packetSize);
        sizeView.setText(String.format("大小 : %s", sizeStr));

        String downloadNum = String.valueOf(entity.downloadNum);
        downloadCountView.setText(String.format("下载量 : %s", downloadNum));
    }

    public final void updateTitleBar() {
        if (anchorView != null) {
            anchorView.getLocationOnScreen(screenLocation);

            // titleDark makes each color change fire once per crossing. The bar turns black when
            // the anchor's top reaches the screen top (y <= 0) and white when it moves back below.
            // refreshTitleBar still runs on every call.
            if (screenLocation[1] <= 0 && !titleDark) {
                fragment.setTitleBarColor(Color.BLACK);
                titleDark = true;
            } else if (screenLocation[1] > 0 && titleDark) {
                fragment.setTitleBarColor(Color.WHITE);
                titleDark = false;
            }

            fragment.refreshTitleBar();
        }
    }

    @Override
    public final void onAnimationStart(Animation anim) {
        // Both animations make the entry visible when they start, so hiding animates from a
        // visible state.
        commentEntry.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation anim) {
    }

    @Override
    public final void onAnimationEnd(Animation anim) {
        // Only a finished hide sets GONE; a finished show leaves the entry VISIBLE, since
        // fill-after is off.
        animState = anim == showAnim ? AnimState.SHOWN : AnimState.HIDDEN;
        if (animState == AnimState.HIDDEN)
            commentEntry.setVisibility(View.GONE);
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.layout_commentEntry) {
            ThemeCommentAct.start(fragment, entity, -1, "");
        } else if (v == footerView) {
            int state = footerView.getState();
            // Footer clicks retry only in states 3 and 5; other states, such as 2 during a
            // request, are ignored.
            if (state == 5 || state == 3)
                loadComments(commentPage);
        }
    }

}
