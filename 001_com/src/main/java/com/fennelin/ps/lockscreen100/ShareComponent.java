/*
 * Shows a share panel with WeChat, WeChat Moments, QZone, Sina Weibo and cancel buttons, and sends
 * the chosen share through ShareSDK. A share click logs a stats event. shareTo then checks the
 * network, resets the ShareHelper instance, lets the registered ShareCallback fill it for the
 * platform, and starts the share with this view as the PlatformActionListener, whose callbacks
 * show a result toast. show records which source opened the panel so that counted clicks credit
 * StatisticsManager for it. setCallback adds the extra wallpaper and lockscreen buttons, and
 * setResultListener must come before any share button is pressed.
 */
package com.fennelin.ps.lockscreen100;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.fennelin.ps.helper.StatsReporter;
import com.fennelin.ps.lockscreen.service.data.score.StatisticsManager;
import com.fennelin.ps.lockscreen.ui.wallpaper.helper.LoadingIndicator;
import com.fennelin.ps.lockscreen100.share.ShareHelper;
import com.fennelin.util.screen.NetworkUtil;

import java.util.HashMap;

public class ShareComponent extends RelativeLayout
        implements View.OnClickListener, PlatformActionListener {
    /**
     * Receives clicks from the extra buttons. It stays null until setCallback runs, and while null
     * those clicks do nothing.
     */
    ShareVisibilityListener callback;
    View shareLayout;
    /**
     * shareTo calls this with no null check, so it must be set before a share button can be
     * pressed.
     */
    private ShareCallback resultListener;
    private ShareAnimator shareMenu;
    private LoadingIndicator tipView;
    private View rootView;
    private View extraPanel;
    /**
     * Makes the ViewStub inflate happen at most once. The stub replaces itself in the hierarchy
     * when inflated, so a second lookup of share_more_stub would no longer find it.
     */
    private boolean extraInflated;
    /**
     * Starts at 0, the int default, so counted clicks credit event 0 until show sets a value. A
     * negative value passed to show turns crediting off.
     */
    private int shareSourceId;

    public ShareComponent(Context context) {
        super(context);
        initViews();
    }

    public ShareComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ShareComponent(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns early with a toast when offline, before touching the helper. The helper is reset
     * first so state from an earlier share is cleared. The result listener then fills it for the
     * named platform, and only after that does share start, reporting to this view's onComplete,
     * onError and onCancel.
     */
    private void shareTo(String platformName) {
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            showToast(getContext().getString(R.string.network_not_available));
            return;
        }
        ShareHelper helper = ShareHelper.getInstance(getContext());
        helper.reset();
        resultListener.performShare(platformName, helper);
        ShareHelper.getInstance(getContext()).share(platformName, this);
    }

    private void initViews() {
        // In the layout editor the method returns at once, so every view field stays null there.
        if (isInEditMode()) {
            return;
        }
        // Inflating with this view as root attaches the panel directly to it, so rootView is this
        // component itself.
        rootView = LayoutInflater.from(getContext()).inflate(
                R.layout.component_share_panel, this);
        View layout = findViewById(R.id.loading);
        layout.setVisibility(GONE);
        // The loading view starts hidden, and LoadingIndicator is given the IDs of its animation
        // and text children to drive it.
        tipView = new LoadingIndicator(layout, R.id.loading_anim,
                R.id.loading_text);
        shareMenu = new ShareAnimator(this, rootView);
        shareLayout = rootView.findViewById(R.id.share_layout);
        rootView.findViewById(R.id.share_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.wechat).setOnClickListener(this);
        rootView.findViewById(R.id.wechat_moments).setOnClickListener(this);
        rootView.findViewById(R.id.qzone).setOnClickListener(this);
        rootView.findViewById(R.id.weibo).setOnClickListener(this);
        // Stays hidden until setCallback inflates the extra buttons and reveals it.
        extraPanel = rootView.findViewById(R.id.share_more);
        extraPanel.setVisibility(GONE);
    }

    public final void release() {
        ShareHelper.getInstance(getContext()).release();
    }

    public final void show(int sourceId) {
        // Stored before opening because onClick reads it later to credit the source. expand runs
        // only after both this view and shareLayout are visible.
        shareSourceId = sourceId;
        setVisibility(VISIBLE);
        shareLayout.setVisibility(VISIBLE);
        shareMenu.expand();
    }

    public final void setResultListener(ShareCallback listener) {
        resultListener = listener;
    }

    public final void setCallback(ShareVisibilityListener listener) {
        callback = listener;
        if (!extraInflated) {
            extraInflated = true;
            ((ViewStub) findViewById(R.id.share_more_stub)).inflate();
            rootView.findViewById(R.id.share_more_wallpaper).setOnClickListener(
                    this);
            rootView.findViewById(R.id.share_more_lockscreen)
                    .setOnClickListener(this);
            extraPanel.setVisibility(VISIBLE);
            // Once the extra buttons are shown, the animator content's bottom padding drops to 0
            // while left, top and right stay unchanged.
            shareMenu.contentView.setPadding(
                    shareMenu.contentView.getPaddingLeft(),
                    shareMenu.contentView.getPaddingTop(),
                    shareMenu.contentView.getPaddingRight(), 0);
        }
    }

    public final void hide() {
        // Collapses only while the panel is showing; otherwise the call does nothing, so repeated
        // hides have no effect.
        if (isPanelShowing()) {
            shareMenu.collapse();
        }
    }

    public final boolean isPanelShowing() {
        return (getVisibility() == View.VISIBLE)
                && (shareLayout.getVisibility() == View.VISIBLE);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        showToast("取消分享");
    }

    @Override
    public void onClick(View v) {
        Context c = getContext().getApplicationContext();
        // the cancel and share buttons are counted, the extra panel buttons are not
        boolean statAction = true;
        int id = v.getId();
        if (id == R.id.share_cancel) {
            hide();
        } else if (id == R.id.wechat) {
            StatsReporter.reportEvent(c, "wp_share_wx_click");
            shareTo(Wechat.NAME);
        } else if (id == R.id.wechat_moments) {
            StatsReporter.reportEvent(c, "wp_share_wx_pyq_click");
            shareTo(WechatMoments.NAME);
        } else if (id == R.id.qzone) {
            StatsReporter.reportEvent(c, "wp_share_qzone_click");
            shareTo(QZone.NAME);
        } else if (id == R.id.weibo) {
            StatsReporter.reportEvent(c, "wp_share_sina_click");
            shareTo(SinaWeibo.NAME);
        } else {
            statAction = false;
            if (id == R.id.share_more_wallpaper) {
                if (callback != null) {
                    callback.show();
                }
            } else if (id == R.id.share_more_lockscreen) {
                if (callback != null) {
                    callback.hide();
                }
            }
        }
        // Example: after show(3), tapping weibo reports wp_share_sina_click, starts the share and
        // credits event 3. Tapping cancel also credits 3, while the extra buttons credit nothing.
        if (statAction) {
            if (shareSourceId >= 0) {
                StatisticsManager.getInstance().addCoinForEvent(shareSourceId);
            }
        }
    }

    /**
     * Like onCancel and onError, it ignores the platform, action and result and only shows a fixed
     * toast.
     */
    @Override
    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> res) {
        showToast("分享成功");
    }

    @Override
    public void onError(Platform platform, int action,
                        Throwable t) {
        showToast("分享失败");
    }
}
