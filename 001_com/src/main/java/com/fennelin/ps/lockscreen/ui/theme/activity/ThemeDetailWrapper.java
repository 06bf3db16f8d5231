/*
 * Shows a list of theme entities in a ViewPager backed by ThemeDetailPagerAdapter, starting at a
 * given page. The list and position come from saved state if any, otherwise from the launch
 * intent. Pages call back through ThemeEditCallback to open DIYEditAct. Its result, the DIY upload
 * receiver and event-bus action 2 lead back here to replace an entity, show the "use now" dialog
 * or close. Confirming that dialog applies the theme on the page shown at that moment. Static
 * image options and a placeholder drawable are built lazily and released in onDestroy.
 */
package com.fennelin.ps.lockscreen.ui.theme.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.fennelin.AppContext;
import com.fennelin.ls.common.image.ImageLoaderImpl;
import com.fennelin.ps.AppConstants;
import com.fennelin.ps.common.BaseActivity;
import com.fennelin.ps.common.dialog.MessageDialogBuilder;
import com.fennelin.ps.helper.PrefsHelper;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.ps.lockscreen.ui.diy.activity.DIYEditAct;
import com.fennelin.ps.lockscreen.ui.main.activity.MainAct;
import com.fennelin.ps.lockscreen.ui.theme.adapter.ThemeDetailPagerAdapter;
import com.fennelin.ps.lockscreen.ui.theme.fragment.ThemeDetailFrag;
import com.fennelin.ps.lockscreen.ui.theme.helper.DIYUploadBroadcastReceiver;
import com.fennelin.ps.lockscreen.ui.theme.helper.EntryUploadListener;
import com.fennelin.util.eventbus.BroadcastEvent;
import com.fennelin.util.eventbus.BroadcastListener;
import com.fennelin.util.eventbus.EventBusProvider;
import com.fennelin.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题详情页，用ViewPager展示传入的主题列表
 */
public class ThemeDetailWrapper extends BaseActivity implements ThemeEditCallback, BroadcastListener, View.OnClickListener, EntryUploadListener {

    /**
     * Passed to the pager adapter. onUpload replaces entries here and then notifies the adapter.
     */
    ArrayList<ThemeEntity> themeEntities;
    /**
     * Page to open. It comes from saved state or the intent, and onSaveInstanceState writes it
     * back.
     */
    int currentPosition;
    private boolean fromDiyTemplate; // 记录是否是从DIY模板列表页启动的
    private boolean fromPublish;// 记录是否是从作品发布页启动的，并且是发布成功回退的
    ViewPager viewPager;
    private ThemeDetailPagerAdapter themeAdapter;
    private DIYUploadBroadcastReceiver uploadReceiver;
    private View guideView;

    private boolean editMode; // 外部启动设置参数，用于标记是否启动后直接弹出制作完成的对话框
    private boolean paused; // 用于标记页面暂停过，恢复时刷新列表

    /**
     * Both option sets are built on first request and cleared in onDestroy, so the next request
     * after a destroy builds them again.
     */
    private static DisplayImageOptions cachedThemeOptions;
    private static DisplayImageOptions cachedPreviewOptions;

    /**
     * elapsedRealtime of the last launch accepted by startWithOptions, shared by all callers.
     * elapsedRealtime does not move when the wall clock is changed.
     */
    private static long lastStartTime;

    /**
     * 不使用BaseActivity.launchIntent启动
     */
    public static void start(Context context, int position, List<ThemeEntity> themeEntities) {
        // Plain launch: not from a DIY template list, not after publishing, and no dialog on
        // start.
        startWithOptions(context, position, themeEntities, false, false, false);
    }

    /**
     * 启动带参数的详情页
     *
     * @param fromDiyTemplateList             标记启动详情页的作品列表是否来自DIY模板列表
     * @param fromPublishActAndPublishSuccess 标记是否从发布页启动并且发布成功
     * @param editMode                        标记是否需要启动后直接弹出制作完成的对话框
     */
    public static void startWithOptions(Context context, int position, List<ThemeEntity> themeEntities, boolean fromDiyTemplateList, boolean fromPublishActAndPublishSuccess, boolean editMode) {
        // Debounce: a call within AppConstants.intervalMillis of the last accepted one is silently
        // dropped. For example, a second call 300 ms after an accepted one starts nothing whenever
        // the interval is above 300 ms.
        final long now = SystemClock.elapsedRealtime();
        if (now - lastStartTime < AppConstants.intervalMillis) {
            return;
        }
        lastStartTime = now;
        Intent intent = new Intent(context, ThemeDetailWrapper.class);
        intent.putExtra("KEY_THEME_POSITON", position);
        intent.putExtra("KEY_IS_FROM_PUBLISHACT_AND_PUBLISH_SUCCESS", fromPublishActAndPublishSuccess);
        intent.putExtra("KEY_IS_START_FROM_DIYTEMPLATELISTACT", fromDiyTemplateList);
        intent.putExtra("KEY_EDIT", editMode);
        // The list must be an ArrayList of Parcelable entities, or this cast throws
        // ClassCastException.
        intent.putParcelableArrayListExtra("KEY_THEMES", (ArrayList<? extends Parcelable>) themeEntities);
        // context must be an Activity, because the next statement casts it to set the opening
        // transition.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.fake_activity_enter, R.anim.anim_activity_open);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the current list and page across process death, including entries swapped in by
        // onUpload.
        outState.putParcelableArrayList("KEY_THEMES", themeEntities);
        outState.putInt("KEY_THEME_POSITON", currentPosition);
    }

    @Override
    public final void initContent(Bundle bundle) {
        final long start = SystemClock.elapsedRealtime();
        Intent intent = getIntent();

        // Saved state is read first, so a recreated activity restores its own saved list rather
        // than the one it was launched with.
        if (bundle != null) {
            themeEntities = bundle.getParcelableArrayList("KEY_THEMES");
            Logger.d("themedetail", "get from savedInstanceState themeEntities.size() " + (themeEntities != null ? themeEntities.size() : 0));
            currentPosition = bundle.getInt("KEY_THEME_POSITON", 0);
        }

        // Used when there was no saved state or it held no list. The position then also comes from
        // the intent, defaulting to 0.
        if (themeEntities == null) {
            themeEntities = intent.getParcelableArrayListExtra("KEY_THEMES");
            currentPosition = intent.getIntExtra("KEY_THEME_POSITON", 0);
        }
        // These flags always come from the intent, even after recreation. As a result, an activity
        // launched with editMode shows the save dialog again each time it is recreated.
        fromPublish = intent.getBooleanExtra("KEY_IS_FROM_PUBLISHACT_AND_PUBLISH_SUCCESS", false);
        fromDiyTemplate = intent.getBooleanExtra("KEY_IS_START_FROM_DIYTEMPLATELISTACT", false);
        editMode = intent.getBooleanExtra("KEY_EDIT", false);

        // Requires that one of the two sources supplied KEY_THEMES, because size() is called on
        // the result.
        Logger.d("themedetail", "themeEntities.size() " + themeEntities.size());

        // Timing is logged in two steps: building the adapter, then wiring the widgets.
        themeAdapter = new ThemeDetailPagerAdapter(this, getSupportFragmentManager(), themeEntities);
        long now = SystemClock.elapsedRealtime();
        Logger.d("detailtime", "initInstance " + (now - start));

        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setOnPageChangeListener(new ThemePageChangeListener(this));
        // The guide overlay appears until it is tapped once. guideView stays null when the
        // preference is already set.
        if (!PrefsHelper.getBoolean("THEME_DETAIL_GUIDE", false)) {
            guideView = findViewById(R.id.theme_guide_ll);
            guideView.setOnClickListener(this);
            guideView.setVisibility(View.VISIBLE);

        }

        // Setting the adapter and selecting the start page are wrapped, so an exception there is
        // printed and setup continues with the receiver and the bus.
        try {
            viewPager.setAdapter(themeAdapter);
            viewPager.setCurrentItem(currentPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The receiver reports finished DIY uploads through onUpload. It is registered here and
        // unregistered in onDestroy.
        uploadReceiver = new DIYUploadBroadcastReceiver();
        uploadReceiver.setListener(this);
        uploadReceiver.registerNotExported(this);
        Logger.d("detailtime", "initWidget " + (SystemClock.elapsedRealtime() - now));
        // A launch with editMode asks right away whether to use the newly made theme (the fromEdit
        // false wording).
        if (editMode) {
            showSaveDialog(false);
        }
        // Bus action 2 makes onEvent call handleBack. The listener is removed in onDestroy.
        EventBusProvider.getBus().addListener(2, this);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_theme_detail;
    }

    /**
     * Both edit paths pass fromDiyTemplate on to DIYEditAct.
     */
    @Override
    public final void editTheme(ThemeEntity themeEntity) {
        DIYEditAct.startCreate(themeEntity, this, fromDiyTemplate);
    }

    /**
     * 用对象替换，替换一个,并刷新列表
     */
    @Override
    public final void onUpload(ThemeEntity theme, String oriPkgName) {
        // Finds the first entity whose enName equals oriPkgName, which must not be null. For
        // example, a match at index 3 replaces only that entry and redraws the pages. With no
        // match, nothing changes.
        int index = -1;
        for (int i = 0; i < themeEntities.size(); i++) {
            if (oriPkgName.equals(themeEntities.get(i).enName)) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            themeEntities.set(index, theme);
            themeAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public final void onEvent(BroadcastEvent event) {
        switch (event.getAction()) {
            case 2:
                handleBack();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public final boolean isStartFromDiyTemplate() {
        return fromDiyTemplate;
    }

    @Override
    public final void editThemeInPlace(ThemeEntity themeEntity) {
        DIYEditAct.startEdit(themeEntity, this, fromDiyTemplate);
    }

    /**
     * 从发布成功后启动的，回退时回到首页；否则直接关闭
     */
    @Override
    public final void handleBack() {
        // After a successful publish, backing out also brings MainAct forward. CLEAR_TOP with
        // SINGLE_TOP reuses a running MainAct and finishes the activities above it.
        if (fromPublish) {
            Intent intent = new Intent(this, MainAct.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            launchIntent(intent);
        }
        // Runs in both cases, with the reverse transition.
        finish();
        overridePendingTransition(R.anim.anim_activity_open, R.anim.anim_activity_back_exit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 returning result code 11 shows the "edit done" dialog. Every other
        // combination is ignored.
        if (requestCode != 1 && requestCode == 2 && resultCode == 11) {
            // 显示是否立即使用的Dialog
            showSaveDialog(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks arrive from the guide overlay wired up in initContent. The stored preference
        // keeps the guide hidden on later launches.
        PrefsHelper.setBoolean("THEME_DETAIL_GUIDE", true);
        guideView.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // The drawable and options are static and outlive this activity. The drawable's callback,
        // which a view of this activity may have set, is cleared, and the options are dropped so
        // that later calls rebuild them.
        if (placeholderDrawable != null) {
            placeholderDrawable.setCallback(null);
            placeholderDrawable = null;
        }
        cachedThemeOptions = null;
        cachedPreviewOptions = null;

        EventBusProvider.getBus().removeListener(2, this);
        uploadReceiver.unregister(this);
        super.onDestroy();
    }

    /**
     * Shared placeholder for both option sets. It is loaded through the application context, not
     * this activity.
     */
    private static Drawable placeholderDrawable;

    public static DisplayImageOptions getThemeOptions() {
        // If loadPlaceholder ran out of memory, the placeholder is null, and these options are
        // built and cached without it until onDestroy clears them.
        if (cachedThemeOptions == null) {
            loadPlaceholder();
            cachedThemeOptions = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(placeholderDrawable)
                    .showImageOnFail(placeholderDrawable)
                    .showImageOnLoading(placeholderDrawable)
                    .cacheOnDisk(true)
                    .cacheInMemory(true)
                    .decodingOptions(ImageLoaderImpl.createDecodeOptions())
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        return cachedThemeOptions;
    }

    /**
     * Same as getThemeOptions but without cacheOnDisk.
     */
    public static DisplayImageOptions getPreviewOptions() {
        if (cachedPreviewOptions == null) {
            loadPlaceholder();
            cachedPreviewOptions = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(placeholderDrawable)
                    .showImageOnFail(placeholderDrawable)
                    .showImageOnLoading(placeholderDrawable)
                    .cacheInMemory(true)
                    .decodingOptions(ImageLoaderImpl.createDecodeOptions())
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        return cachedPreviewOptions;
    }


    private static void loadPlaceholder() {
        try {
            // Decoding is skipped once the drawable exists. An OutOfMemoryError is printed and
            // leaves it null.
            if (placeholderDrawable == null) {
                placeholderDrawable = (AppContext.getContext().getResources().getDrawable(R.drawable.ic_default_theme));
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the pages after the activity returns from the background or from another screen,
        // such as the editor, but not on the first resume.
        if (paused) {
            paused = false;
            themeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    /**
     * The dialog currently open, if any. showSaveDialog dismisses it before building a new one, so
     * at most one of its dialogs is showing.
     */
    MessageDialogBuilder saveDialog;

    /**
     * Static nested listener that holds the activity in weakRef. On confirm it applies the theme
     * of the page the pager shows at that moment, not the page shown when the dialog opened.
     */
    private static class ApplyThemeListener implements MessageDialogBuilder.IConfirmListener {

        private ThemeDetailWrapper weakRef;

        ApplyThemeListener(ThemeDetailWrapper app) {
            weakRef = app;
        }

        @Override
        public void onConfirm() {
            // The tag has the form FragmentPagerAdapter gives its fragments when item ids equal
            // positions. The lookup finds the current page only if the adapter tags fragments that
            // way, and it is null if no such fragment exists yet.
            Fragment fragment = weakRef.getSupportFragmentManager().findFragmentByTag(
                    "android:switcher:" + R.id.pager + ":" + weakRef.viewPager.getCurrentItem());
            if (fragment != null) {
                ((ThemeDetailFrag) fragment).applyTheme();
            }
        }
    }

    private void showSaveDialog(boolean fromEdit) {
        if (saveDialog != null) {
            saveDialog.dismiss();
        }
        saveDialog = new MessageDialogBuilder(this);
        if (fromEdit) {
            // 修改完成
            saveDialog.setTitle("修改完成");
            saveDialog.setMessageCentered("是否立即使用？");
        } else {
            // 自己制作完成
            saveDialog.setTitle("制作完成");
            saveDialog.setMessageCentered("已保存至本地，是否立即使用？");
        }
        saveDialog.setCancelText("暂不");
        saveDialog.setConfirmText("立即使用");
        saveDialog.setConfirmListener(new ApplyThemeListener(this));
        saveDialog.show();
    }
}
