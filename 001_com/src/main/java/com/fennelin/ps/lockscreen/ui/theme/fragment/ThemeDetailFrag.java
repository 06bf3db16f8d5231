/*
 * Shows one theme's detail page and drives its download, apply, edit, praise and share actions.
 * The theme passed in the arguments is swapped for its stored row, looked up by enName, and its
 * support flag is overlaid from ThemeMeta. Two ThemeActionHolder panels show the same actions:
 * topPanel sits in the fragment's title bar and bottomPanel in a separately inflated header that
 * the host reaches through getHeaderView, and every state change is applied to both. Download
 * callbacks update themeStatus and both panels unless destroyed is set, and refreshTitleBar,
 * called by the host, swaps which panel is visible. Edit requests go to the host activity through
 * ThemeEditCallback.
 */
package com.fennelin.ps.lockscreen.ui.theme.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fennelin.ps.AppConstants;
import com.fennelin.ps.common.BaseActivity;
import com.fennelin.ps.common.BaseFragment;
import com.fennelin.ps.helper.ListUtils;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.ps.lockscreen.service.data.storage.ThemeManager;
import com.fennelin.ps.lockscreen.service.data.theme.download.ThemeDownloadListener;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeMeta;
import com.fennelin.ps.lockscreen.ui.diy.activity.DIYPublishWorksAct;
import com.fennelin.ps.lockscreen.ui.main.widget.StatusBar;
import com.fennelin.ps.lockscreen.ui.theme.activity.ThemeEditCallback;
import com.fennelin.ps.lockscreen.ui.theme.helper.ThemeActionHolder;
import com.fennelin.ps.lockscreen.ui.theme.helper.FadeAnimator;
import com.fennelin.ps.lockscreen.ui.theme.helper.ThemeCommentController;
import com.fennelin.ps.lockscreen100.ShareComponent;
import com.fennelin.util.log.Logger;

import java.util.List;

/**
 * 主题详情
 */
public final class ThemeDetailFrag extends BaseFragment implements View.OnClickListener, ThemeDownloadListener {

    private View layoutView;
    private ThemeCommentController themeController;
    private View headerView;

    private StatusBar statusBar;
    private View shareButton;

    ImageView coverImage;
    private View mirrorButton;
    private View anchorView;
    private ViewGroup scrollContainer;
    private View collapseView;
    /**
     * The first three calls to refreshTitleBar return early; the fourth is the first to measure
     * anything.
     */
    private int scrollCountThreshold = 3;
    /**
     * Incremented on every refreshTitleBar call and never reset, so after the first three calls
     * every call measures.
     */
    private int scrollCount = 0;
    /**
     * -1 means not yet measured; once set, it holds the window Y of the back button's vertical
     * centre and is never measured again.
     */
    private int anchorY = -1;
    /**
     * One reused buffer for both getLocationInWindow calls; only index 1, the Y value, is read.
     */
    private int[] anchorLocation = new int[2];

    /**
     * Every state change is applied to both panels, so whichever one is visible shows the same
     * state.
     */
    ThemeActionHolder topPanel;
    ThemeActionHolder bottomPanel;
    private ShareComponent shareComponent;
    DetailActionListener shareCallback;

    FadeAnimator progressHelper;
    Context context;
    private ThemeEditCallback host;
    private int pageIndex;
    ThemeEntity theme;
    /**
     * Time of the last accepted click, in elapsedRealtime milliseconds, used to drop clicks that
     * come too fast.
     */
    private long lastClickTime;

    /**
     * Set in onDestroy; the download callbacks check it before they touch any views.
     */
    private boolean destroyed;

    private void setButtonVisible(boolean visible) {
        // collapseView is the button that opens the share component; it is hidden while topPanel
        // is showing.
        collapseView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setFavoriteSelected(boolean selected) {
        // Despite the name, this toggles the selected state of downloadLayout in both panels.
        bottomPanel.downloadLayout.setSelected(selected);
        topPanel.downloadLayout.setSelected(selected);
    }

    private void setSupportSelected(boolean selected) {
        // Despite the name, this toggles the selected state of shareLayout in both panels.
        bottomPanel.shareLayout.setSelected(selected);
        topPanel.shareLayout.setSelected(selected);
    }

    public final void applyTheme() {
        applyTheme(true);
    }

    private void applyTheme(boolean showNotify) {
        // The status icons and text are refreshed only when useTheme reports true.
        if (theme.useTheme(true, showNotify)) {
            refreshThemeStatus();
        }
    }

    // 状态: 1 未下载, 2 下载中, 3 已下载未使用, 4 使用中
    private void refreshThemeStatus() {
        // Only bottomPanel gets text because topPanel's downloadText is hidden in initViews;
        // status 2 changes only the text and leaves the icons to the download callbacks. For
        // example, status 3 with needUpdate shows the update icon and "更新", and an unknown status
        // changes nothing.
        switch (theme.themeStatus) {
            case 1:
                bottomPanel.downloadIcon.setImageResource(R.drawable.gallery_un_download_status);
                topPanel.downloadIcon.setImageResource(R.drawable.gallery_un_download_status);
                bottomPanel.downloadText.setText("下载");
                break;
            case 2:
                bottomPanel.downloadText.setText("下载中");
                break;
            case 3:
                if (theme.needUpdate) {
                    bottomPanel.downloadIcon.setImageResource(R.drawable.gallery_update_status);
                    topPanel.downloadIcon.setImageResource(R.drawable.gallery_update_status);
                    bottomPanel.downloadText.setText("更新");
                } else {
                    bottomPanel.downloadIcon.setImageResource(R.drawable.gallery_unused_status);
                    topPanel.downloadIcon.setImageResource(R.drawable.gallery_unused_status);
                    bottomPanel.downloadText.setText("使用");
                }
                break;
            case 4:
                if (theme.needUpdate) {
                    bottomPanel.downloadIcon.setImageResource(R.drawable.gallery_update_status);
                    topPanel.downloadIcon.setImageResource(R.drawable.gallery_update_status);
                    bottomPanel.downloadText.setText("更新");
                } else {
                    bottomPanel.downloadIcon.setImageResource(R.drawable.gallery_used_status);
                    topPanel.downloadIcon.setImageResource(R.drawable.gallery_used_status);
                    bottomPanel.downloadText.setText("已使用");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.frag_theme_detail;
    }

    public final View findHeaderView(int viewId) {
        return layoutView.findViewById(viewId);
    }

    @Override
    public final void initViews() {
        statusBar = (StatusBar) findView(R.id.status_bar);
        statusBar.startMonitors();
        context = getActivity();
        Bundle bundle = getArguments();
        // KEY_THEME must be present in the arguments, since enName is read from it right away for
        // logging and the lookup.
        theme = bundle.getParcelable("KEY_THEME");
        Logger.log("themedetail", " themeEntity.enName" + theme.enName);
        pageIndex = bundle.getInt("KEY_PAGE");

        List<ThemeEntity> themes = ThemeManager.getThemesByColumn("enName", theme.enName);

        // When no stored row exists, handleBack is called, but setup continues below with the
        // parcelled entity.
        if (themes == null || themes.isEmpty()) {
            ((BaseActivity) getActivity()).handleBack();
            Logger.log("themedetail", " themeEntity.enName" + theme.enName + " not found in db");
        } else {
            theme = themes.get(0);

            ThemeMeta meta = ThemeManager.getThemeMeta(theme.enName);
            if (meta != null) {
                // A stored ThemeMeta overrides the entity's isSupported flag; without one the
                // entity keeps its own value.
                theme.isSupported = meta.enabled;
            }
        }

        // This layout is inflated apart from the fragment view; findHeaderView searches it,
        // while findView searches the fragment's own views.
        layoutView = View.inflate(context, R.layout.activity_theme_detail, null);
        // Unlike the header lookups, this view comes from the fragment's own layout.
        headerView = findView(R.id.layout_detail_header);
        shareButton = findHeaderView(R.id.theme_share);
        shareButton.setOnClickListener(this);

        themeController = new ThemeCommentController(theme, this);
        themeController.setPageIndex(pageIndex);
        mirrorButton = findView(R.id.title_bar_bg);
        anchorView = findView(R.id.button_back);
        anchorView.setOnClickListener(this);
        collapseView = findView(R.id.title_bar_collapse);
        collapseView.setOnClickListener(this);

        View topLayout = findView(R.id.layout_actions);
        // topPanel starts hidden and without counts or download text; refreshTitleBar shows it
        // once the header's action bar scrolls under the back button.
        topPanel = new ThemeActionHolder(topLayout, this, theme);
        topPanel.praiseCount.setVisibility(View.GONE);
        topPanel.shareCount.setVisibility(View.GONE);
        topPanel.downloadCount.setVisibility(View.GONE);
        topPanel.downloadText.setVisibility(View.GONE);
        topPanel.setRootVisibility(View.GONE);

        scrollContainer = (ViewGroup) findHeaderView(R.id.layout_actions_big);
        View mirrorActionTemp = findHeaderView(R.id.layout_opreate_bar);
        bottomPanel = new ThemeActionHolder(mirrorActionTemp, this, theme);
        // New DIY themes in update mode show the share button and hide download, other new DIY
        // themes show download and hide share, and older DIY themes behave like update mode.
        if (theme.isDiyNew()) {
            if (theme.isDiyUpdate()) {
                showSupportButtons();
                hideFavoriteButtons();
            } else {
                hideSupportButtons();
                bottomPanel.downloadLayout.setVisibility(View.VISIBLE);
                topPanel.downloadLayout.setVisibility(View.VISIBLE);
            }
        } else if (theme.isDiy()) {
            showSupportButtons();
            hideFavoriteButtons();
        }

        // A non-empty coverBigFile picks this branch: uploaded themes get "已发布" and both button
        // groups hidden, others lose the praise button; without a cover, both panels stop their
        // loading state.
        boolean diyTheme = !TextUtils.isEmpty(theme.coverBigFile);

        if (diyTheme) {
            if (theme.isUpload) {
                bottomPanel.loadingLayout.setSelected(true);
                topPanel.loadingLayout.setSelected(true);
                bottomPanel.shareCount.setText("已发布");
                hideSupportButtons();
                hideFavoriteButtons();
            } else {
                bottomPanel.praiseLayout.setVisibility(View.GONE);
                topPanel.praiseLayout.setVisibility(View.GONE);
            }
        } else {
            bottomPanel.stopLoading();
            topPanel.stopLoading();
        }

        // Runs after the DIY settings above: non-DIY themes always end with both button groups
        // hidden, and DIY ones are selected while not yet downloaded.
        if (theme.isDiy() || theme.isDiyNew()) {
            setFavoriteSelected(!theme.isDownloaded());
            setSupportSelected(!theme.isDownloaded());
        } else {
            hideSupportButtons();
            hideFavoriteButtons();
        }

        coverImage = (ImageView) findView(R.id.theme_image);
        // The cover starts INVISIBLE; FadeAnimator wraps it, a share button click shows it, and
        // tapping the cover hides it again.
        coverImage.setVisibility(View.INVISIBLE);
        coverImage.setOnClickListener(this);
        theme.showBigCover(coverImage);

        ImageView image = (ImageView) findHeaderView(R.id.iv_main_icon);
        // The header image is sized to the full screen height in pixels, whatever its layout file
        // says.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                context.getResources().getDisplayMetrics().heightPixels);
        image.setLayoutParams(params);
        image.setOnClickListener(this);

        theme.showBigCover(image);

        progressHelper = new FadeAnimator(coverImage);

        // The status is recomputed from storage first; if it is 2, a download is in progress and
        // is started again so this fragment receives its callbacks.
        theme.updateDownStatus();
        refreshThemeStatus();
        if (theme.themeStatus == 2) {
            startDownload();
        }
    }

    private void hideSupportButtons() {
        bottomPanel.shareLayout.setVisibility(View.GONE);
        topPanel.shareLayout.setVisibility(View.GONE);
    }

    private void hideFavoriteButtons() {
        bottomPanel.downloadLayout.setVisibility(View.GONE);
        topPanel.downloadLayout.setVisibility(View.GONE);
    }

    private void showSupportButtons() {
        bottomPanel.shareLayout.setVisibility(View.VISIBLE);
        topPanel.shareLayout.setVisibility(View.VISIBLE);
    }

    private void startDownload() {
        theme.download(this, getActivity());
    }

    @Override
    public final void onDownloadStart() {
        // A theme waiting for an update shows the done icon instead of the downloading one; in
        // both cases the status becomes 2, so the text reads "下载中".
        if (theme.needUpdate) {
            bottomPanel.downloadIcon.showDone();
            topPanel.downloadIcon.showDone();
        } else {
            bottomPanel.downloadIcon.showDownloading();
            topPanel.downloadIcon.showDownloading();
        }
        theme.themeStatus = 2;
        refreshThemeStatus();
    }

    @Override
    public final void onProgress(long totalLength, long downloadLength, int progress) {
        if (!destroyed) {
            theme.themeStatus = 2;
            bottomPanel.downloadIcon.setProgress(progress);
            topPanel.downloadIcon.setProgress(progress);
        }
    }

    @Override
    public final void onSuccess() {
        if (!destroyed) {
            bottomPanel.downloadIcon.reset();
            topPanel.downloadIcon.reset();
            // isUsed and needUpdate are read before the entity is reloaded, because the reload
            // replaces theme. For example, a used theme that needed an update is applied again
            // quietly through applyTheme(false); otherwise the status becomes 3 and reads "使用".
            boolean themeUsed = theme.isUsed;
            boolean updateNow = theme.needUpdate && themeUsed;

            ThemeEntity old = theme;
            // get(0) requires the stored row to exist; isSupported and praiseNum are then copied
            // from the old entity, so values set on this screen survive the reload.
            theme = ThemeManager.getThemesByColumn("enName", theme.enName).get(0);
            theme.isSupported = old.isSupported;
            theme.praiseNum = old.praiseNum;
            themeController.setEntity(theme);
            themeController.refreshCounts();

            // After a download, new DIY themes clear the selected state of download and older DIY
            // themes clear share; other themes are left as they are.
            if (theme.isDiy() || theme.isDiyNew()) {
                if (theme.isDiyNew()) {
                    setFavoriteSelected(false);
                } else {
                    setSupportSelected(false);
                }
            }

            Logger.log("lockTheme", "updateNow=" + updateNow + ",themeEntity.isUsed=" + theme.isUsed);

            if (updateNow) {
                applyTheme(false);

            } else {
                theme.themeStatus = 3;
                refreshThemeStatus();

            }
        }

    }

    @Override
    public final void onFailure(String msg) {
        if (!destroyed) {
            bottomPanel.downloadIcon.reset();
            topPanel.downloadIcon.reset();
            // Both a null and an empty message are replaced by the default text before it is
            // shown, and the status goes back to 1, "下载".
            if (TextUtils.isEmpty(msg)) {
                msg = "下载失败，请检测网络";
            }
            showMessage(msg);

            theme.themeStatus = 1;
            refreshThemeStatus();
        }

    }

    public final void setTitleBarColor(int color) {
        statusBar.setTintColor(color);
    }

    public final View getHeaderView() {
        return layoutView;
    }

    /**
     * Called by the host when this page becomes current; it re-reads the stored row, finishes the
     * activity if the row is gone, and redraws only when the status changed.
     */
    public final void onPageSelected() {
        List<ThemeEntity> themes = ThemeManager.getThemesByColumn("enName", theme.enName);

        if (ListUtils.isEmpty(themes)) {
            getActivity().finish();
        } else {
            theme = themes.get(0);
            int before = theme.themeStatus;

            ThemeMeta meta = ThemeManager.getThemeMeta(theme.enName);
            if (meta != null) {
                theme.isSupported = meta.enabled;
            }
            theme.updateDownStatus();
            if (before != theme.themeStatus) {
                refreshThemeStatus();
            }
        }
    }

    public final void refreshTitleBar() {
        if (scrollCount++ < scrollCountThreshold) {
            return;
        }

        // The back button's position is assumed not to move after the first measurement.
        if (anchorY == -1) {
            anchorView.getLocationInWindow(anchorLocation);
            anchorY = anchorLocation[1] + anchorView.getHeight() / 2;
        }

        scrollContainer.getLocationInWindow(anchorLocation);
        // The action bar counts as covered once its top reaches the back button's centre. For
        // example, with the button at Y 100 and height 48, anchorY is 124, so a container top of
        // 120 is covered and topPanel replaces bottomPanel.
        boolean covered = anchorLocation[1] <= anchorY;

        // It acts only when the state changes, using topPanel's visibility as the current state,
        // so repeated scroll calls in the same state do nothing.
        if (covered && !topPanel.isRootVisible()) {
            mirrorButton.setVisibility(View.INVISIBLE);
            Logger.log("ThemeDetail", "显示镜像按钮");
            bottomPanel.setRootVisibility(View.INVISIBLE);
            topPanel.setRootVisibility(View.VISIBLE);
            setButtonVisible(false);

        } else if (!covered && topPanel.isRootVisible()) {
            Logger.log("ThemeDetail", "不显示镜像按钮");
            mirrorButton.setVisibility(View.VISIBLE);
            bottomPanel.setRootVisibility(View.VISIBLE);
            topPanel.setRootVisibility(View.INVISIBLE);
            setButtonVisible(true);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // themeController exists only after initViews, so results that arrive earlier are dropped.
        if (null != themeController) {
            themeController.onActivityResult(requestCode, resultCode);
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof ThemeEditCallback) {
            // host stays null when the activity does not implement ThemeEditCallback, and onDetach
            // sets it back to null.
            host = (ThemeEditCallback) activity;
        }
    }

    @Override
    public final void onClick(View view) {
        long current = SystemClock.elapsedRealtime();
        // Any click within AppConstants.intervalMillis of the last accepted one is dropped;
        // elapsedRealtime keeps counting even if the wall clock is changed.
        if (current - lastClickTime < AppConstants.intervalMillis) {
            return;
        }
        lastClickTime = current;

        int viewId = view.getId();

        if (viewId == R.id.title_bar_collapse) {
            // The share component is inflated from its ViewStub on the first tap and reused later;
            // its callback is attached only when the theme is downloaded or is a local DIY.
            if (null == shareComponent) {
                ViewStub shareStub = (ViewStub) findView(R.id.view_stub_share);
                shareComponent = (ShareComponent) shareStub.inflate();
                shareComponent.setVisibility(View.GONE);
                shareComponent.setResultListener(new DetailShareListener(this));
            }
            if (theme.isDownloaded() || theme.isLocalDIY()) {
                if (shareCallback == null) {
                    shareCallback = new DetailActionListener(this);
                }
                shareComponent.setCallback(shareCallback);
            }
            shareComponent.show(25);

        } else if (bottomPanel.isPraiseTarget(viewId) || topPanel.isPraiseTarget(viewId)) {
            // The icons change only when doSupport returns true, and they then follow isSupported;
            // only bottomPanel's count is updated because topPanel's count is hidden.
            boolean praised = theme.doSupport();
            if (praised) {
                if (theme.isSupported) {
                    bottomPanel.praiseIcon.setSelected(true);
                    topPanel.praiseIcon.setSelected(true);
                } else {
                    bottomPanel.praiseIcon.setSelected(false);
                    topPanel.praiseIcon.setSelected(false);
                }

                bottomPanel.praiseCount.setText(theme.getFormatPraiseNum());
            }

        } else if (bottomPanel.isDownloadTarget(viewId) || topPanel.isDownloadTarget(viewId)) {
            // The status is recomputed first. If it has just become 3, for example a download that
            // finished elsewhere, this tap only redraws. Otherwise an update or status 1 starts a
            // download, status 3 applies the theme, and status 4 without an update does nothing.
            int before = theme.themeStatus;
            theme.updateDownStatus();

            if (before != theme.themeStatus) {
                refreshThemeStatus();

                if (theme.themeStatus == 3) {
                    return;
                }
            }

            if (theme.needUpdate) {
                startDownload();
            } else if (theme.themeStatus == 1) {
                startDownload();
            } else if (theme.themeStatus == 3) {
                applyTheme(true);
            }

        } else if (bottomPanel.isCommentTarget(viewId) || topPanel.isCommentTarget(viewId) || bottomPanel.isShareTarget(viewId)
                || topPanel.isShareTarget(viewId)) {
            // Only a downloaded theme can be acted on here. A new DIY in update mode is edited in
            // place, any other new DIY opens the editor on itself if it is a config, or else on a
            // fresh entity whose parent is the theme's parent or the theme itself, and an older
            // DIY is applied.
            if (!theme.isDownloaded()) {
                showMessage("请先下载");
            } else {
                if (theme.isDiyNew()) {
                    if (theme.isDiyUpdate()) { // 立刻修改
                        host.editThemeInPlace(theme);
                    } else {
                        ThemeEntity target;
                        if (theme.isDiyConfig()) {
                            target = theme;
                        } else {
                            target = new ThemeEntity();
                            target.parentEnName = !TextUtils.isEmpty(theme.parentEnName) ? theme.parentEnName : theme.enName;
                        }
                        host.editTheme(target);
                    }

                } else if (theme.isDiy()) {
                    applyTheme(true);
                }
            }

        } else if (bottomPanel.isLoadingTarget(viewId) || topPanel.isLoadingTarget(viewId)) {
            // The publish screen opens only for themes that are not yet uploaded.
            if (!theme.isUpload) {
                DIYPublishWorksAct.start(getActivity(), theme, host.isStartFromDiyTemplate());
            }

        } else if (viewId == R.id.button_back) {
            goBack();


        } else if (view == shareButton) {
            progressHelper.show();

        } else if (view.getId() == R.id.theme_image) {
            progressHelper.hide();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Set after super.onDestroy, so any download callback that arrives later returns without
        // touching views.
        destroyed = true;

        if (null != shareComponent) {
            shareComponent.release();
        }

        if (statusBar != null) {
            statusBar.stopMonitors();
        }

        themeController.unregisterPageReceiver();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // host is cleared so the fragment holds no reference to the detached activity.
        host = null;
    }
}
