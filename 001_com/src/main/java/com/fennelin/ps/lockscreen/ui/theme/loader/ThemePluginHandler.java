/*
 * Acts as the activity-side callback for a lock-screen theme plugin, turning plugin requests into
 * activity launches, blur lookups, image bookkeeping and unlock handling. Unlock requests come
 * through requestUnlock or onActivityResult, and each either opens the password page or calls
 * moveToBackOrFinish. pendingAction records why the password page was opened, and the bus event
 * with action 24 picks the follow-up. moveToBackOrFinish hands a delayed finish to
 * FinishActivityHandler, which reads activity and foreground from this object. Once setDiyListener
 * is called, only DIY requests are served.
 */
package com.fennelin.ps.lockscreen.ui.theme.loader;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.fennelin.AppContext;
import com.fennelin.ls.common.module.bean.common.image.ImgResponse.OneImg;
import com.fennelin.ls.common.module.common.image.ImageManager;
import com.fennelin.ls.common.module.common.image.ImgIdPrefs;
import com.fennelin.ls.common.module.common.image.blur.BlurCache;
import com.fennelin.plugin.theme.container.DIYEditTextWatcher;
import com.fennelin.plugin.theme.container.ThemePlugin;
import com.fennelin.plugin.theme.container.callback.request.StartActRequest;
import com.fennelin.plugin.theme.container.service.impl.BeautyEntity;
import com.fennelin.plugin.theme.container.service.impl.LockImgEntity;
import com.fennelin.ps.AppConstants;
import com.fennelin.ps.common.ui.WebViewAct;
import com.fennelin.ps.helper.PluginUsageTracker;
import com.fennelin.ps.helper.PrefsHelper;
import com.fennelin.ps.helper.StatsReporter;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.model.WallpaperData;
import com.fennelin.ps.lockscreen.service.data.receiver.CallHelper;
import com.fennelin.ps.lockscreen.ui.diy.CropUserIconDIYActivity;
import com.fennelin.ps.lockscreen.ui.diy.SelectedBGPhotoDIYActivity;
import com.fennelin.ps.lockscreen.ui.diy.activity.DIYEditSelectBGAct;
import com.fennelin.ps.lockscreen.ui.home.autostart.RomType;
import com.fennelin.ps.lockscreen.ui.home.autostart.RomUtils;
import com.fennelin.ps.lockscreen.ui.main.activity.MainAct;
import com.fennelin.ps.lockscreen.ui.news.activity.ThemeNewsActivity;
import com.fennelin.ps.lockscreen.ui.notify.activity.NotifyListAct;
import com.fennelin.ps.lockscreen.ui.setting.password.LockPassUnlockAct;
import com.fennelin.ps.lockscreen.ui.setting.password.passsetup.PassStore;
import com.fennelin.ps.lockscreen.ui.setting.password.passsetup.PassType;
import com.fennelin.ps.lockscreen.ui.support.activity.TakePicAct;
import com.fennelin.ps.lockscreen.ui.support.activity.ViewManyLargeImgsAct;
import com.fennelin.ps.lockscreen.ui.theme.unlock.ThemePhoneHistoryConfig;
import com.fennelin.ps.lockscreen.ui.theme.widget.ExchangePopupWindow;
import com.fennelin.ps.lockscreen.ui.tools.activity.RecAct;
import com.fennelin.ps.lockscreen.ui.userdiv.activity.ExchangeUserDivActivity;
import com.fennelin.ps.lockscreen.ui.wallpaper.activity.WallpaperCommentAct;
import com.fennelin.ps.lockscreen.util.LockSettingsUtils;
import com.fennelin.util.event.Event;
import com.fennelin.util.event.EventListener;
import com.fennelin.util.event.LocalEventBus;
import com.fennelin.util.file.StorageUtil;
import com.fennelin.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 为Activity代理插件Callback
 */
public final class ThemePluginHandler extends ThemeCallback implements EventListener {

    /**
     * 相册唤起密码解锁界面
     */
    private final int stateAlbum = 2;
    /**
     * 解锁唤起密码解锁界面
     */
    private final int stateUnlock = 3;

    /**
     * 通话记录唤起密码解锁界面
     */
    private final int statePhoneHistory = 5;
    /**
     * DIY 设置图标相关操作的类型
     */
    private int userIconType = 4097;
    /**
     * 用户DIY的编码
     */
    private int userDivCode = -1;
    /**
     * 裁剪图标的width和height
     */
    private int cropWidth = 0;
    /**
     * 裁剪图标的width和height
     */
    private int cropHeight = 0;
    /**
     * 自定义diy壁纸的路径
     */
    private String photoDiyPath = "";

    /**
     * Set to null by release; moveToBackOrFinish and FinishActivityHandler both check it before
     * use.
     */
    protected Activity activity;

    private Vibrator vibrator;
    /**
     * Created once per handler; it performs the delayed finish after the task has moved to back.
     */
    private FinishActivityHandler finishHandler;
    /**
     * Holds the last value passed to onForegroundChanged; FinishActivityHandler finishes the
     * activity only while this is false.
     */
    boolean foreground;

    /**
     * DIY编辑监听
     */
    DIYEditListener diyListener;

    /**
     * onActivityResult reacts only to a cancelled result carrying this request code.
     */
    private final int unlockRequestCode = 153;

    /**
     * The bus listener is registered at once, so every instance must later call release to remove
     * it and drop the activity reference.
     */
    public ThemePluginHandler(Activity activity) {
        this.activity = activity;
        vibrator = (Vibrator) activity
                .getSystemService(Context.VIBRATOR_SERVICE);
        finishHandler = new FinishActivityHandler(this);
        // 24: 密码解锁页面结束的事件
        LocalEventBus.getInstance().addListener(24, this);
    }

    /**
     * 读取参数
     */
    @SuppressWarnings("boxing")
    private void readArgs(final Object[] objs) {
        // All DIY fields are reset first so values from an earlier request never carry over.
        // userDivCode restarts at 0, not at the field's initial -1, so it is always passed on
        // unless the caller supplies a negative code.
        userIconType = 4097;
        cropWidth = 0;
        cropHeight = 0;
        userDivCode = 0;
        photoDiyPath = null;
        int length = objs.length;
        // A one-element array carries only the DIY code and userIconType stays 4097. For example
        // {7} opens ExchangeUserDivActivity with user_def_div_code 7.
        if (length == 1) {
            userDivCode = (Integer) objs[0];
            return;
        }

        // Otherwise positions are fixed as [type, code, path, width, height]. A shorter array
        // leaves the later fields at their defaults, and extra elements are ignored. A wrong
        // element type throws ClassCastException, which requestStartAct does not catch.
        for (int i = 0; i < length; i++) {
            if (i == 0) {
                userIconType = (Integer) objs[i];
            } else if (i == 1) {
                userDivCode = (Integer) objs[i];
            } else if (i == 2) {
                photoDiyPath = (String) objs[i];
            } else if (i == 3) {
                cropWidth = (Integer) objs[i];
            } else if (i == 4) {
                cropHeight = (Integer) objs[i];
            }
        }
    }

    /**
     * 释放资源
     */
    @Override
    public final void release() {
        // This must match the listener added in the constructor. Nulling activity makes
        // moveToBackOrFinish and a pending finish message do nothing afterwards.
        LocalEventBus.getInstance().removeListener(24, this);
        activity = null;
    }

    @Override
    final void onActivityResult(int requestCode, int resultCode) {
        Logger.log("PELMAR", "ThemePluginCallBack === >>>>>>>>>>>>> onActivityResult");
        // Only a cancelled result counts. With password unlock on, the password page is shown
        // again; otherwise the task is sent to back at once.
        if (requestCode == unlockRequestCode && resultCode == Activity.RESULT_CANCELED) {
            if (LockSettingsUtils.isPasswordUnlockEnabled()) {
                requestPassUnlock();
            } else {
                moveToBackOrFinish();
            }
        }
    }

    @SuppressWarnings("boxing")
    @Override
    public final void setThemePlugin(final ThemePlugin plugin) {
        // When the theme supports its own password, the app's stored password is reset to
        // PassType.NONE with a null value. Any Throwable from the plugin is swallowed, and the
        // plugin is still stored.
        try {
            if (plugin.isSupportThemePasswd()) {
                PassStore.savePassword(PassType.NONE, null);
            }
        } catch (Throwable ignored) {
        }
        this.themePlugin = plugin;
    }

    /**
     * Any call, even with null, sets hasDiyListener for good, which limits requestStartAct to DIY
     * requests.
     */
    public final void setDiyListener(final DIYEditListener diyListener) {
        this.diyListener = diyListener;
        hasDiyListener = true;
    }

    private boolean hasDiyListener;


    /**
     * Records why the password page was last opened: stateUnlock, stateAlbum, statePhoneHistory or
     * 0. onEvent reads it on action 24, and only reset and OPEN_SMS set it back to 0.
     */
    private int pendingAction = 0;

    @Override
    public final void onEvent(Event event) {
        switch (event.getAction()) {
            case 24:
                // Only the unlock and album states have a follow-up; statePhoneHistory and 0 do
                // nothing here. pendingAction is not cleared, so a later action 24 repeats the
                // same follow-up until something resets it.
                switch (pendingAction) {
                    case stateUnlock:
                        // 延迟move to back
                        new Handler().postDelayed(new MoveToBackTask(this), 500);
                        return;
                    case stateAlbum:
                        AtlasLauncher.openAtlas(activity);
                        return;
                }
                return;
            default:
                return;
        }
    }

    private void requestPassUnlock() {
        // The follow-up is recorded before the page starts because onEvent reads pendingAction
        // when that page ends.
        pendingAction = stateUnlock;
        launchPassUnlock();
    }

    @Override
    public final void onForegroundChanged(final boolean isForeground) {
        foreground = isForeground;
        // A background report that arrives after scheduleFinish cancels the pending finish.
        if (!foreground) {
            finishHandler.cancelFinish();
        }
    }

    @Override
    public final void reset() {
        // Clearing the state means a later action 24 triggers no follow-up.
        pendingAction = 0;
    }


    @Override
    @SuppressWarnings("javadoc")
    public final void clearThemePlugin() {
        themePlugin = null;
    }

    private void launchPassUnlock() {
        Intent intent = new Intent(activity, LockPassUnlockAct.class);

        // Only the call log request adds TARGET_PAGE. The page is started with plain
        // startActivity, not for a result.
        if (pendingAction == statePhoneHistory) {
            intent.putExtra("TARGET_PAGE", "TO_CALLLOG");
        }

        activity.startActivity(intent);
    }

    /**
     * 将当前栈切换到后台，失败则finish Activity
     */
    public final void moveToBackOrFinish() {
        // After release there is no activity, so nothing happens, not even the vibration.
        if (null == activity) {
            return;
        }
        if (PrefsHelper.getBoolean("UNLOCK_VIBRATE", true)) {
            vibrator.vibrate((long) 100);
        }

        ActivityManager manager = (ActivityManager) activity
                .getSystemService(Context.ACTIVITY_SERVICE);
        // At most two tasks are read. A null list or a single entry means no other running task
        // was reported, so the home screen is started first, except on the one ROM type checked
        // below.
        List<ActivityManager.RunningTaskInfo> list = manager.getRunningTasks(2);
        if (null == list || list.size() <= 1) {
            boolean isMeizu = RomUtils.detectRom() == RomType.MEIZU;
            if (!isMeizu) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                activity.startActivity(intent);
            }
        }
        // Passing true lets the task move even when this activity is not its root. On success the
        // activity finishes 300 ms later through finishHandler unless that is cancelled; on
        // failure it finishes now. finishUnlock runs in both cases.
        if (activity.moveTaskToBack(true)) {
            // 切换到后台后finish Activity
            Logger.log("lockTheme", "当前栈切换到后台[成功]");
            finishHandler.scheduleFinish();
        } else {
            Logger.log("lockTheme", "当前栈切换到后台失败，finish Activity");
            activity.finish();
        }
        finishUnlock(activity);
    }

    @SuppressWarnings({"javadoc", "static-access"})
    @Override
    public final Bitmap requestBlurBitmap(final String path,
                                          final Bitmap bitmap, final Object... args) {
        Bitmap blurBitmap;
        // 有文件路径时获取已模糊的图片
        if (!TextUtils.isEmpty(path)) {
            OneImg img = new OneImg();
            img.file = path;
            ImageManager.getInstance();
            blurBitmap = BlurCache.getCachedBlur(img);
            Logger.log("lockTheme", "requestBlurBitmap..blurBitmap="
                    + blurBitmap + ",file=" + path);
        } else {
            blurBitmap = ImageManager.getInstance().blur(bitmap);
        }

        return blurBitmap;
    }

    @SuppressWarnings("javadoc")
    @Override
    public final void requestStartAct(final StartActRequest request,
                                      final Object... objects) {
        // After setDiyListener, every non-DIY request is dropped; for example, OPEN_CAMERA returns
        // without any action.
        if (hasDiyListener && request != StartActRequest.USER_ICON_DIV
                && request != StartActRequest.SELECT_DIY_PHOTO
                && request != StartActRequest.EDIT_DIY_FINISH
                && request != StartActRequest.EDIT_DIY_INPUT_TEXT
                && request != StartActRequest.EDIT_DIY_SELECT_BG) {
            /* 有diy监听时只处理diy相关的请求 */
            return;
        }

        Intent intent = null;
        switch (request) {
            case OPEN_ALBUS:
                // With the image password on, the album opens only after the password page ends,
                // through stateAlbum in onEvent.
                if (LockSettingsUtils.isImageManagerPasswordEnabled()) {
                    pendingAction = stateAlbum;
                    launchPassUnlock();
                } else {
                    AtlasLauncher.openAtlas(activity);
                }


                break;
            case OPEN_SMS:
                // Clearing pendingAction stops a later action 24 from repeating an earlier unlock
                // or album follow-up.
                pendingAction = 0;
                StatsReporter.reportEvent(AppContext.getContext(), "theme_open_sms");
                NotifyListAct.start(activity, locked, 0);


                break;
            case OPEN_PHONEHISTORY:
                StatsReporter.reportEvent(AppContext.getContext(), "theme_open_phone_history");
                // There are three outcomes. With password unlock on, the password page opens with
                // the call log target. Otherwise, while locked, a toast is shown and a
                // ThemePhoneHistoryConfig with clickType 1 is stored in
                // PluginUsageTracker.themeRef. When not locked, the dialer opens directly.
                if (LockSettingsUtils.isPasswordUnlockEnabled()) {
                    // 弹出密码解锁界面
                    pendingAction = statePhoneHistory;
                    launchPassUnlock();
                } else {
                    if (locked) {
                        Toast.makeText(activity, R.string.no_in_phone_now, Toast.LENGTH_SHORT).show();
                        ThemePhoneHistoryConfig themePhoneHistoryConfig = new ThemePhoneHistoryConfig();
                        themePhoneHistoryConfig.clickType = 1;
                        PluginUsageTracker.themeRef = themePhoneHistoryConfig;
                    } else {

                        CallHelper.callDialer(activity);

                    }
                }


                break;
            case OPEN_VIEW_LARGEIMG:
                try {
                    StatsReporter.reportEvent(AppContext.getContext(), "ls_view_big");
                    // objects[0] is expected to be a List of LockImgEntity and objects[1] the
                    // Integer start position. Any cast, index or conversion error is caught and
                    // only logged.
                    if (null != objects) {
                        @SuppressWarnings("unchecked") List<LockImgEntity> imgLsts = (List<LockImgEntity>) objects[0];
                        if (imgLsts != null) {
                            ArrayList<OneImg> imgs = new ArrayList<OneImg>();
                            for (LockImgEntity imgEntity : imgLsts) {
                                imgs.add(LockImgConverter.toOneImg(imgEntity));
                            }
                            int position = (Integer) objects[1];
                            ViewManyLargeImgsAct.launch(imgs, activity, position);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.log("lockTheme", "OPEN_VIEW_LARGEIMG  出错  ");
                }

                return;
            case OPEN_CAMERA:
                // objects[0] must be an Integer, used as the request code for TakePicAct's result.
                // Without mounted external storage, only a toast is shown.
                if (StorageUtil.isExternalStorageMounted()) {
                    StatsReporter.reportEvent(activity, "ls_camera");
                    intent = new Intent(activity, TakePicAct.class);
                    activity.startActivityForResult(intent, (Integer) objects[0]);
                } else {
                    Toast.makeText(activity, "没有sd卡，不能拍照！", Toast.LENGTH_SHORT).show();
                }
                break;
            case OPEN_NEWS:
                // 新闻详情
                StatsReporter.reportEvent(activity, "news_detail");
                // objects[0] is the article URL, and the client parameter is appended with '&'.
                // For example, page?id=1 becomes page?id=1&client=searchapp.
                if (objects[0] != null) {
                    String articleUrl = (String) objects[0];
                    String url = new StringBuilder(articleUrl).append("&client=searchapp").toString();
                    intent = new Intent(activity, WebViewAct.class);
                    intent.putExtra(AppConstants.urlExtra, url);
                    intent.putExtra(AppConstants.fromLockPageExtra, true);
                    activity.startActivity(intent);
                }
                break;
            case READED_LIST_NEWS:
                StatsReporter.reportEvent(activity, "news_list");
                intent = new Intent(activity, ThemeNewsActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.activity_fade_in, 0);
                break;
            case USER_ICON_DIV:
                StatsReporter.reportEvent(activity, "user_def_div");
                // readArgs refills the DIY fields from objects before the type picks the target
                // activity.
                readArgs(objects);
                // For example, {4101, 3, "/sd/a.png", 96, 96} opens CropUserIconDIYActivity with
                // photo_diy_path, user_def_div_code 3 and both crop sizes. 4102 and 4103 both open
                // MainAct with ITEM_TYPE 2.
                if (userIconType == 4098) {
                    intent = new Intent(activity,
                            SelectedBGPhotoDIYActivity.class);
                } else if (userIconType == 4097) {
                    intent = new Intent(activity, ExchangeUserDivActivity.class);
                } else if (userIconType == 4101) {
                    // 裁剪图标
                    intent = new Intent(activity, CropUserIconDIYActivity.class);
                } else if (userIconType == 4102) {
                    intent = new Intent(activity, MainAct.class);
                    intent.putExtra(MainAct.ITEM_TYPE, 2);
                } else if (userIconType == 4103) {
                    intent = new Intent(activity, MainAct.class);
                    intent.putExtra(MainAct.ITEM_TYPE, 2);
                }

                // Each extra is added only when set: a non-empty path, a code of at least 0, and
                // sizes above 0. Zero sizes left by a short array are therefore never sent.
                if (!TextUtils.isEmpty(photoDiyPath)) {
                    intent.putExtra("photo_diy_path",
                            photoDiyPath);
                }
                if (userDivCode >= 0) {
                    intent.putExtra("user_def_div_code",
                            userDivCode);
                }
                if (cropWidth > 0) {
                    // 透传宽
                    intent.putExtra("crop_icon_width", cropWidth);
                }
                if (cropHeight > 0) {
                    // 透传高
                    intent.putExtra("crop_icon_height",
                            cropHeight);
                }
                activity.startActivity(intent);
                break;
            case SELECT_DIY_PHOTO:
                StatsReporter.reportEvent(activity, "user_def_div");
                // The popup receives the raw objects and is shown at the decor view's top-left
                // corner.
                final ExchangePopupWindow menu = new ExchangePopupWindow(
                        activity, objects);
                menu.showAtLocation(
                        activity.getWindow().getDecorView(),
                        Gravity.NO_GRAVITY, 0, 0);

                break;
            case AD_LIST:
                StatsReporter.reportEvent(activity, "ad_list");
                RecAct.launch(activity);
                break;
            case OPEN_BEAUTY_COMMENT:
                // objects[0] must be a BeautyEntity. Its id, content, url and userContent are
                // copied into a WallpaperData for the comment page.
                BeautyEntity beauty = (BeautyEntity) objects[0];
                WallpaperData w = new WallpaperData();
                w.wallpaperId = beauty.id;
                w.name = beauty.content;
                w.thumbUrl = beauty.url;
                w.alias = beauty.userContent;
                WallpaperCommentAct
                        .start(this.activity, WallpaperCommentAct.class, w);

                break;
            case EDIT_DIY_INPUT_TEXT:
                // objects[0] is the Integer position and objects[1] the canvas string. The watcher
                // in objects[2] is optional and stays null when absent. Without a listener the
                // request is ignored.
                Integer position = (Integer) objects[0];
                String cvsStr = (String) objects[1];
                DIYEditTextWatcher callback = null;
                if (objects.length > 2) {
                    callback = (DIYEditTextWatcher) objects[2];
                }
                if (diyListener != null) {
                    diyListener.onDiyInputText(position, cvsStr, callback);
                }
                break;
            case EDIT_DIY_SELECT_BG:
                String canvasData = (String) objects[0];

                // Default quality used when no -q option is given.
                int quality = 70;
                if (objects.length > 1) {
                    // (String) objects[1] 为参数名 例如-q,(String) objects[2] 为参数值 例如"70"
                    for (int i = 1; i < objects.length - 1; i++) {
                        String paramsName = (String) objects[i];

                        if ("-q".equals(paramsName)) {
                            String value = (String) objects[++i];
                            quality = Integer.parseInt(value);
                        }
                    }
                }
                DIYEditSelectBGAct.startSelect(activity, canvasData, quality);
                break;
            case EDIT_DIY_FINISH:
                // Without a listener the finish request is ignored.
                if (diyListener != null) {
                    diyListener.onDiyFinish();
                }
                break;
        }


    }

    @SuppressWarnings("javadoc")
    @Override
    public final void requestUnlock() {
        Logger.log("lockTheme", "##插件请求解锁      requestUnlock");
        // FIRST_UNLOCK defaults to true and is cleared on the first call. If the theme-password
        // check throws, the Throwable is swallowed and the theme counts as not supporting its own
        // password.
        boolean firstUnlock = PrefsHelper.getBoolean(
                "FIRST_UNLOCK", true);
        boolean supportThemePasswd = false;
        try {
            supportThemePasswd = (themePlugin != null)
                    && themePlugin.isSupportThemePasswd();
        } catch (Throwable ignored) {
        }

        // Both branches end the same way. When the theme has no password of its own and password
        // unlock is on, the password page is shown; in every other case the task is moved back.
        if (firstUnlock) {
            PrefsHelper.setBoolean("FIRST_UNLOCK", false);
            if (!supportThemePasswd) {
                if (LockSettingsUtils.isPasswordUnlockEnabled()) {
                    requestPassUnlock();
                    return;
                } else {
                    moveToBackOrFinish();
                    return;
                }
            }
        } else {
            if (!supportThemePasswd) {// 主题未设置密码
                if (LockSettingsUtils.isPasswordUnlockEnabled()) {
                    requestPassUnlock();
                    return;
                }
            }
        }


        moveToBackOrFinish();
    }

    @Override
    public final void switchLockImg(final LockImgEntity img) {

        // A null image is ignored. Otherwise it is converted, marked read in the image DAO, and
        // its id is saved as the current image. An exception is logged and swallowed, so any steps
        // before it stay done.
        if (img != null) {
            try {
                OneImg oneImg = LockImgConverter.toOneImg(img);
                ImageManager.getInstance().newImageDao().markRead(oneImg);
                int id = img.id;
                ImageManager.getInstance();
                ImgIdPrefs.setCurImgId(id);
                StatsReporter.reportEvent(AppContext.getContext(), "ls_imgchange");
            } catch (Exception e) {
                e.printStackTrace();
                Logger.log("lockTheme", "switchLockImg  出错  imgEntity=" + img);
            }
        }
    }

}
