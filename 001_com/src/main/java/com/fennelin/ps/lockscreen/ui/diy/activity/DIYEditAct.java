/*
 * Runs the DIY editor. The work's saved config is copied into a scratch edit directory,
 * DIYEditController loads the parent theme's plugin in edit mode on that directory, and the plugin
 * view is shown in the container. On submit the plugin is asked to finish; saveAndFinish then
 * copies the scratch directory back as the work's config, captures the container as the cover and
 * writes the record through ThemeDao. DIYEditTimeoutHandler drives two timers: the idle timer
 * closes the editor, and the short timer after submit forces the save. The saving and
 * finishRequested flags keep clicks, timeouts and back presses from acting twice.
 */
package com.fennelin.ps.lockscreen.ui.diy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.fennelin.plugin.theme.container.ContextProxy;
import com.fennelin.plugin.theme.container.DIYEditPlugin;
import com.fennelin.ps.common.BaseActivity;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.ps.lockscreen.service.data.theme.ThemeDao;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeFiles;
import com.fennelin.ps.lockscreen.service.data.user.UserManager;
import com.fennelin.ps.lockscreen.ui.theme.activity.ThemeDetailWrapper;
import com.fennelin.ps.lockscreen.ui.theme.loader.DIYEditCallback;
import com.fennelin.ps.lockscreen.ui.theme.widget.PlaceholderState;
import com.fennelin.ps.lockscreen.ui.theme.widget.ThemeLoadingBar;
import com.fennelin.ps.lockscreen.util.FileUtils;
import com.fennelin.ps.lockscreen100.share.ShareImageSaver;
import com.fennelin.util.file.FileUtil;
import com.fennelin.util.log.Logger;

import java.io.File;
import java.util.ArrayList;

/**
 * DIY编辑：以锁屏的编辑模式加载主题插件，改文字和背景，保存为本地作品。
 * 新建的作品保存后打开详情页询问是否使用；修改已有作品时以结果11返回详情页。
 */
public final class DIYEditAct extends BaseActivity implements DIYEditCallback, View.OnClickListener {

    final String logTag = DIYEditAct.class.getSimpleName();
    /**
     * Set once by prepareSave and never cleared; while it is true, submit, back, timeouts and
     * timer resets are ignored.
     */
    boolean saving;
    /** 一段时间没有操作就关闭编辑 */
    DIYEditTimeoutHandler lifecycleHelper;
    DIYEditController editController;
    /** 编辑中的作品，新建时由模板主题复制而来 */
    ThemeEntity work;
    /** 插件读写作品配置的目录 */
    File editDir;
    private boolean createNew;
    private boolean fromDiyTemplate;
    /** 已请求插件结束编辑，等它回调保存 */
    private boolean finishRequested;
    private ContextProxy contextProxy;
    private FrameLayout container;
    private ThemeLoadingBar loadingBar;
    private View changeBgButton;

    public static void startCreate(ThemeEntity theme, Activity activity, boolean fromDiyTemplate) {
        activity.startActivity(createIntent(theme, activity, fromDiyTemplate, true));
    }

    public static void startEdit(ThemeEntity theme, Activity activity, boolean fromDiyTemplate) {
        // Uses request code 2; the caller gets result code 11 with the updated work once it is
        // saved.
        activity.startActivityForResult(createIntent(theme, activity, fromDiyTemplate, false), 2);
    }

    private static Intent createIntent(ThemeEntity theme, Activity activity, boolean fromDiyTemplate, boolean createNew) {
        Intent intent = new Intent(activity, DIYEditAct.class);
        // The cast picks the Parcelable overload, which initContent reads back with
        // getParcelableExtra.
        intent.putExtra("theme", (Parcelable) theme);
        intent.putExtra("fromDiyTemplate", fromDiyTemplate);
        intent.putExtra("createNew", createNew);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.diy_edit;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        Intent intent = getIntent();
        work = intent.getParcelableExtra("theme");
        // A missing extra counts as a new work.
        createNew = intent.getBooleanExtra("createNew", true);
        fromDiyTemplate = intent.getBooleanExtra("fromDiyTemplate", false);

        container = (FrameLayout) findViewById(R.id.container);
        loadingBar = (ThemeLoadingBar) findViewById(R.id.loadingBar);
        loadingBar.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(new DIYEditClickListener(this));
        changeBgButton = findViewById(R.id.btn_set);
        changeBgButton.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);

        // A work with no parent is its own parent, so a template theme's plugin package is found
        // by its own name.
        if (TextUtils.isEmpty(work.parentEnName)) {
            work.parentEnName = work.enName;
        }
        // 编辑目录从作品（或DIY模板）已有的配置开始
        editDir = work.getTmpConfigDir();
        // Cleared first so files from an earlier editing session don't mix into this one.
        ThemeFiles.deleteFile(editDir);
        editDir.mkdirs();
        if (!TextUtils.isEmpty(work.configDir) && new File(work.configDir).exists()) {
            FileUtil.copyDirectory(work.configDir, editDir.getAbsolutePath());
        }
        // 父主题的插件解压在配置目录下
        File zip = ThemeFiles.getThemeFile(work.parentEnName);
        // The plugin apk is unpacked from the parent's package only when it is not already there;
        // if neither exists, the plugin has no apk to load from.
        if (!work.getApkFileFromConfigDir().exists() && zip != null && zip.exists()) {
            work.unzipApkToConfigDir(zip);
        }

        // createContext fills this proxy, so it is built before the controller starts loading the
        // plugin.
        contextProxy = new ContextProxy(this);
        lifecycleHelper = new DIYEditTimeoutHandler(this, (byte) 0);
        editController = new DIYEditController(this);
        editController.reload();
        // The idle timer starts only after the first load attempt.
        lifecycleHelper.resetTimer();
    }

    final void showTheme(View themeView) {
        loadingBar.setVisibility(View.GONE);
        container.removeAllViews();
        container.addView(themeView);
        DIYEditPlugin plugin = editController.plugin;
        // The background button shows only when a plugin loaded and its flags don't include
        // EDIT_FLAG_HIDE_SELECT_BG_BTN.
        boolean hideBg = plugin == null || (plugin.diyEditGetFlag() & DIYEditPlugin.EDIT_FLAG_HIDE_SELECT_BG_BTN) != 0;
        changeBgButton.setVisibility(hideBg ? View.GONE : View.VISIBLE);
    }

    final void showLoadFailed() {
        loadingBar.setVisibility(View.VISIBLE);
        loadingBar.setState(PlaceholderState.RELOAD);
        showMessage("主题加载失败，点击重试");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.loadingBar) {
            new DIYEditUpdateListener(this).onRetry();
        } else if (id == R.id.btn_set) {
            if (editController.plugin != null) {
                editController.plugin.diyEditChangeBg();
            }
        } else if (id == R.id.btn_submit && !saving && !editController.isFailed()) {
            if (editController.plugin != null) {
                // 插件写完配置后回调 onDiyFinish 保存；不回调时短时后强制保存
                finishRequested = true;
                editController.plugin.diyEditFinish();
                lifecycleHelper.scheduleShortTimer();
            } else {
                // Without an editing plugin there is nothing to wait for, so the save happens at
                // once.
                prepareSave();
                saveAndFinish();
            }
        }
    }

    final void onEditTimeout() {
        // After submit the timeout forces the save; otherwise it is the idle timeout, and the
        // editor closes as if back were pressed.
        if (finishRequested && !saving) {
            prepareSave();
            saveAndFinish();
        } else if (!saving) {
            handleBack();
        }
    }

    final void prepareSave() {
        // Set before any file work so every later click, timeout or back press is ignored; the
        // timer is cancelled so it cannot fire mid-save.
        saving = true;
        lifecycleHelper.cancelTimer();
    }

    /**
     * 复制编辑目录为作品的配置，截取封面，存入主题表
     */
    final void saveAndFinish() {
        // Read before the new-work setup, so the update below finds the row by the name it had
        // when editing began.
        String oldEnName = work.enName;
        if (createNew) {
            work.setDefFieldSaveByLocal();
            // A new work gets its own local timestamped folder instead of the template's config.
            work.configDir = work.getLocalTimeStampConfigDir().getAbsolutePath();
            work.isUsed = false;
            work.isUpload = false;
            work.imageKey = "";
            work.userId = UserManager.getUserId();
        }
        File configDir = new File(work.configDir);
        // The old config is replaced wholesale, so files the plugin removed during editing don't
        // linger.
        ThemeFiles.deleteFile(configDir);
        configDir.mkdirs();
        FileUtil.copyDirectory(editDir.getAbsolutePath(), configDir.getAbsolutePath());

        // The cover sits next to the config folder, e.g. config .../123 gives .../123.jpg.
        File cover = new File(configDir.getParentFile(), configDir.getName() + ".jpg");
        Bitmap bitmap = ShareImageSaver.captureView(container);
        // If the capture fails, no image is written, but coverBigFile still points at that path.
        if (bitmap != null) {
            FileUtils.saveBitmap(bitmap, Bitmap.CompressFormat.JPEG, cover);
        }
        work.coverBigFile = cover.getAbsolutePath();
        // The save result is only logged; the editor continues and finishes either way.
        boolean saved = createNew ? ThemeDao.saveTheme(work) : ThemeDao.updateThemeByEnName(work, oldEnName);
        Logger.log(logTag, "DIY作品保存 " + work.enName + " " + saved);

        if (createNew) {
            ArrayList<ThemeEntity> works = new ArrayList<ThemeEntity>();
            works.add(work);
            ThemeDetailWrapper.startWithOptions(this, 0, works, fromDiyTemplate, false, true);
        } else {
            Intent data = new Intent();
            data.putExtra("theme", (Parcelable) work);
            setResult(11, data);
        }
        finish();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Skipped while saving or while waiting on the plugin, so user touches can't push back the
        // short forced-save timer.
        if (!saving && !finishRequested) {
            lifecycleHelper.resetTimer();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        editController.dispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        editController.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        editController.pause();
    }

    @Override
    protected void onDestroy() {
        // The timers stop first so no timeout can reach a released controller; the plugin is
        // released before its resources.
        lifecycleHelper.cancelTimer();
        editController.release();
        contextProxy.releasePluginResource();
        super.onDestroy();
    }

    @Override
    public void handleBack() {
        if (!saving) {
            finishWithAnim();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public boolean isDiy() {
        return true;
    }

    /**
     * 插件的上下文：类由插件的类加载器加载，资源取自插件apk
     */
    @Override
    public Context createContext(String pluginPath, ClassLoader cl) throws IllegalAccessException, InstantiationException,
            NoSuchMethodException, java.lang.reflect.InvocationTargetException {
        contextProxy.setClassLoader(cl);
        // addAssetPath is reached by reflection and loads the plugin apk into the new
        // AssetManager, so plugin resources resolve from the plugin's own package.
        AssetManager assetManager = AssetManager.class.newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assetManager, pluginPath);
        contextProxy.setAssetManager(assetManager);
        Resources hostRes = super.getResources();
        // Using the host's display metrics and configuration makes plugin resources pick the same
        // density and locale qualifiers as the host.
        contextProxy.mResources = new Resources(assetManager, hostRes.getDisplayMetrics(), hostRes.getConfiguration());
        contextProxy.mTheme = contextProxy.mResources.newTheme();
        // The plugin theme starts from the host's theme attributes.
        contextProxy.mTheme.setTo(super.getTheme());
        return contextProxy;
    }
}
