/*
 * Receives requests from the loaded theme plugin and carries them out on the host through
 * FloatViewCallback. These cover unlock, opening the album, messages or call log, viewing large
 * images, blurring and switching the lock image. When a password is required, the wanted action is
 * stored in pendingAction and the host is asked to show the password unlock view. When
 * LocalEventBus then delivers action 24, the stored action runs and the lock is hidden. The
 * listener is registered in the constructor; release unregisters it and drops the callback.
 */
package com.fennelin.ps.lockscreen.ui.theme.floatimpl;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Vibrator;
import android.text.TextUtils;

import com.fennelin.AppContext;
import com.fennelin.ls.common.module.bean.common.image.ImgResponse;
import com.fennelin.ls.common.module.common.image.ImageManager;
import com.fennelin.ls.common.module.common.image.ImgIdPrefs;
import com.fennelin.ls.common.module.common.image.blur.BlurCache;
import com.fennelin.plugin.theme.container.callback.request.StartActRequest;
import com.fennelin.plugin.theme.container.service.impl.LockImgEntity;
import com.fennelin.ps.helper.PrefsHelper;
import com.fennelin.ps.helper.StatsReporter;
import com.fennelin.ps.lockscreen.service.data.receiver.CallHelper;
import com.fennelin.ps.lockscreen.ui.support.activity.ViewManyLargeImgsAct;
import com.fennelin.ps.lockscreen.ui.theme.loader.AtlasLauncher;
import com.fennelin.ps.lockscreen.ui.theme.loader.FloatViewCallback;
import com.fennelin.ps.lockscreen.ui.theme.loader.LockImgConverter;
import com.fennelin.ps.lockscreen.ui.theme.loader.ThemeCallback;
import com.fennelin.ps.lockscreen.util.LockSettingsUtils;
import com.fennelin.util.event.Event;
import com.fennelin.util.event.EventListener;
import com.fennelin.util.event.LocalEventBus;
import com.fennelin.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public final class LockScreenCallback extends ThemeCallback implements EventListener {
    /**
     * Set to null by release. After that, unlockAndHide does nothing.
     */
    protected FloatViewCallback callback;

    /**
     * Codes for pendingAction. smsState is used by requestUnlock for a plain unlock.
     */
    private final int albumState = 2;
    private final int smsState = 3;
    private final int phoneHistoryState = 5;
    /**
     * 0 means nothing is pending. Only reset clears it; handling an event does not.
     */
    private int pendingAction = 0;

    private Vibrator vibrator;

    public LockScreenCallback(FloatViewCallback callback) {
        this.callback = callback;
        this.vibrator = (Vibrator) callback.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // Paired with removeListener in release; without it, the bus keeps a reference to this
        // object.
        LocalEventBus.getInstance().addListener(24, this);
    }

    private boolean hasThemePassword() {
        try {
            // Any Throwable from the plugin's check is swallowed and counts as no theme password.
            return themePlugin != null && themePlugin.isSupportThemePasswd();
        } catch (Throwable ignored) {
        }
        return false;
    }

    private void unlockAndHide() {
        if (callback != null) {
            // Vibrates for 100 ms while UNLOCK_VIBRATE is true, its default. The hide is posted to
            // the main thread before the inherited finishUnlock runs.
            if (PrefsHelper.getBoolean("UNLOCK_VIBRATE", true)) {
                vibrator.vibrate(100);
            }
            callback.postHideLock();
            finishUnlock(callback.getContext());
        }
    }

    private void refreshNotify() {
        // Despite its name, this posts RefreshNotifyTask, which shows the password unlock view.
        callback.postRefreshNotify();
    }

    private void openAlbum() {
        AtlasLauncher.openAtlas(callback.getContext());
        unlockAndHide();
    }

    @Override
    public final void release() {
        LocalEventBus.getInstance().removeListener(24, this);
        callback = null;
    }

    @Override
    public final void onEvent(Event event) {
        // Only action 24 is handled, and only when pendingAction holds one of the three codes;
        // with 0 nothing happens.
        switch (event.getAction()) {
            case 24:
                switch (pendingAction) {
                    case albumState:
                        openAlbum();
                        break;
                    case smsState:
                        unlockAndHide();
                        break;
                    case phoneHistoryState:
                        CallHelper.callDialer(callback.getContext().getApplicationContext());
                        unlockAndHide();
                        break;
                }
                break;
        }
    }

    @Override
    public final void reset() {
        pendingAction = 0;
    }

    /**
     * 请求模糊处理后的图片
     */
    @Override
    public final Bitmap requestBlurBitmap(String blurUrl, Bitmap blurBitmap, Object... objects) {
        Bitmap toBlur;
        // A non-empty URL is looked up in the blur cache through a OneImg whose file is that URL.
        // Otherwise the passed bitmap is blurred locally. The extra objects are ignored.
        if (!TextUtils.isEmpty(blurUrl)) {
            ImgResponse.OneImg oneImg = new ImgResponse.OneImg();
            oneImg.file = blurUrl;
            ImageManager.getInstance();
            toBlur = BlurCache.getCachedBlur(oneImg);
            Logger.log("lockTheme", "requestBlurBitmap..blurBitmap=" + toBlur + ",file=" + blurUrl);
        } else {
            // 本地图片模糊处理
            toBlur = ImageManager.getInstance().blur(blurBitmap);
        }
        return toBlur;
    }

    /**
     * 处理插件请求打开的界面
     */
    @Override
    public final void requestStartAct(StartActRequest startActRequest, Object... objects) {
        switch (startActRequest) {
            case OPEN_ALBUS:
                // The album is gated by the image-manager password, while the call log below is
                // gated by the password-unlock setting.
                if (LockSettingsUtils.isImageManagerPasswordEnabled()) {
                    pendingAction = albumState;
                    refreshNotify();
                } else {
                    openAlbum();
                }
                break;
            case OPEN_SMS:
                // 消息界面
                callback.postShowNotify();
                break;
            case OPEN_PHONEHISTORY:
                // 电话记录
                if (LockSettingsUtils.isPasswordUnlockEnabled()) {
                    pendingAction = phoneHistoryState;
                    refreshNotify();
                } else {
                    CallHelper.callDialer(callback.getContext());
                    unlockAndHide();
                }
                break;
            case OPEN_VIEW_LARGEIMG:
                // 看大图
                try {
                    StatsReporter.reportEvent(AppContext.getContext(), "ls_view_big");
                    if (objects != null) {
                        // Expects objects[0] to be a List of LockImgEntity and objects[1] an
                        // Integer start index; for example, a three-image list with 1 opens the
                        // viewer at the second image. A bad cast or index is caught and logged.
                        List<LockImgEntity> listImg = (List<LockImgEntity>) objects[0];
                        if (listImg != null) {
                            ArrayList<ImgResponse.OneImg> oneList = new ArrayList<ImgResponse.OneImg>();
                            for (LockImgEntity imgEntity : listImg) {
                                oneList.add(LockImgConverter.toOneImg(imgEntity));
                            }
                            int pos = (Integer) objects[1];
                            ViewManyLargeImgsAct.launch(oneList, callback.getContext(), pos);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.log("lockTheme", "OPEN_VIEW_LARGEIMG  出错  ");
                }
                // The lock is hidden even when the viewer failed to open.
                unlockAndHide();
                break;
            default:
                break;
        }
    }

    /**
     * 插件请求解锁
     */
    @Override
    public final void requestUnlock() {
        Logger.log("lockTheme", "##插件请求解锁      requestUnlock");
        // A password step is needed only when password unlock is on and the theme has no password
        // of its own. Otherwise the lock is hidden at once.
        if (LockSettingsUtils.isPasswordUnlockEnabled() && !hasThemePassword()) {
            pendingAction = smsState;
            refreshNotify();
        } else {
            unlockAndHide();
        }
    }

    /**
     * 切换锁屏图片
     */
    @Override
    public final void switchLockImg(LockImgEntity imgEntity) {
        try {
            // A null entity is ignored. The image is marked read, its id becomes the current image
            // id, and a stats event is reported; any exception is only logged.
            if (imgEntity != null) {
                ImgResponse.OneImg oneImg = LockImgConverter.toOneImg(imgEntity);
                ImageManager.getInstance().newImageDao().markRead(oneImg);
                int nextImgId = imgEntity.id;
                ImageManager.getInstance();
                ImgIdPrefs.setCurImgId(nextImgId);
                StatsReporter.reportEvent(AppContext.getContext(), "ls_imgchange");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("lockTheme", "switchLockImg  出错  imgEntity=" + imgEntity);
        }
    }
}
