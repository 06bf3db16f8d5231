/*
 * Hosts the lock screen: a window shown over the keyguard that loads a theme plugin into an
 * EmergencyUnlockView and routes swipes, keys and lifecycle events to it. onCreate sets the window
 * flags and registers the exit, beauty and clear-message receivers. initContent then builds the
 * context proxy, the sleep handler and the ThemePluginLoader, and loads the current theme.
 * onResume and onPause register and drop the home-key receiver and start or stop the sleep timer.
 * Whenever the plugin APK is missing or loading throws, theme loading falls back to the default
 * theme. createContext gives the loader a ContextProxy whose resources come from the plugin APK.
 */
package com.fennelin.ps.lockscreen.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.fennelin.plugin.theme.container.ContextProxy;
import com.fennelin.plugin.theme.container.db.ThemePluginClient;
import com.fennelin.ps.common.ActExitReceiver;
import com.fennelin.ps.common.BaseActivity;
import com.fennelin.ps.helper.LegacyPrefs;
import com.fennelin.ps.helper.MainPrefs;
import com.fennelin.ps.helper.PluginUsageTracker;
import com.fennelin.ps.helper.PrefsHelper;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.advertisement.AdManager;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.ps.lockscreen.service.data.storage.ThemeManager;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeFiles;
import com.fennelin.ps.lockscreen.ui.home.autostart.LauncherUtils;
import com.fennelin.ps.lockscreen.ui.notify.activity.NotifyListAct;
import com.fennelin.ps.lockscreen.ui.notify.model.NotifyManager;
import com.fennelin.ps.lockscreen.ui.support.activity.LockScreenGuideAct;
import com.fennelin.ps.lockscreen.ui.theme.loader.DIYEditCallback;
import com.fennelin.ps.lockscreen.ui.theme.loader.ThemePluginHandler;
import com.fennelin.ps.lockscreen.ui.theme.loader.ThemePluginLoader;
import com.fennelin.ps.lockscreen.ui.theme.widget.EmergencyListener;
import com.fennelin.ps.lockscreen.ui.theme.widget.EmergencyUnlockView;
import com.fennelin.ps.lockscreen.ui.theme.widget.ScrollEventListener;
import com.fennelin.ps.lockscreen.ui.wallpaper.activity.WallpaperAct2;
import com.fennelin.ps.lockscreen.ui.wallpaper.helper.GuidePrefs;
import com.fennelin.ps.lockscreen.util.FileUtils;
import com.fennelin.util.log.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 锁屏页面
 */
public class LockScreenAct extends BaseActivity implements EmergencyListener,
		ScrollEventListener, DIYEditCallback {
	/**
	 * Also the log tag used by the receivers and UserInteractionListener; for this class it is
	 * "LockScreenActtag".
	 */
	final String logTag = getClass().getSimpleName() + "tag";
	
	/**
	 * RecDataCallback writes the same literal key after a successful request, so the two must stay
	 * in step.
	 */
	private final String recDataTimeKey = "GET_REC_DATA_TIME";

	/**
	 * One proxy is reused for every plugin. createContext refills it and releaseThemeResources
	 * empties it.
	 */
	private ContextProxy contextProxy;

	/**
	 * Package-private so UserInteractionListener can restart the timer.
	 */
	ScreenSleepHandler themeHandler;

	private EmergencyUnlockView emergencyUnlockView;
	/**
	 * Null before initContent and after onDestroy. Every caller, including the receivers, checks
	 * for null first.
	 */
	ThemePluginLoader themeView;

	private boolean destroyed;

	/**
	 * Set in onCreate. onResume logs the time elapsed since then.
	 */
	private long startTime;
	/**
	 * Incremented on each onStart. onResume shows the guide only once this exceeds 2, that is from
	 * the third start on.
	 */
	private int startCount;

	/**
	 * The enName of the loaded theme, or "" when there is none. onNewIntent compares against it to
	 * decide whether to reload.
	 */
	private String currentThemeName;

	/**
	 * Makes onResume call showGuideIfNeeded at most once per activity instance.
	 */
	private boolean guideShown;

	private boolean exitOnHome = false;

	private HomeKeyReceiver homeKeyReceiver;

	private BeautyActionReceiver beautyReceiver;

	private ClearMessageReceiver clearMessageReceiver;

	private ActExitReceiver actExitReceiver;

	private CanvasPauseReceiver canvasPauseReceiver;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Returning true consumes a HOME key event that reaches the window. Home presses the
		// system handles itself come in as ACTION_CLOSE_SYSTEM_DIALOGS, which HomeKeyReceiver
		// watches.
		if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Chooses what to show from the plugin APK file and ThemeManager's first theme. With no usable
	 * APK, it unzips a downloaded theme that is not yet an APK and loads it; otherwise it resets
	 * to the default theme. With an APK, it loads the plugin and, if the theme asks for news
	 * updates, starts a news download. Any exception resets to the default theme. On every path,
	 * currentThemeName ends as the first theme's enName, or "" if there is none.
	 */
	private void loadTheme(boolean hasDiyContent) {
		ThemeEntity themeEntity;
		try {
			final File pluginApk = ThemeFiles.findPluginApk();
			// A zero-length file is treated the same as no APK.
			if (pluginApk == null || !pluginApk.exists()
					|| pluginApk.length() == 0) {

				// 不存在主题包，则显示默认主题
				themeEntity = ThemeManager.getFirstTheme();
				// 主题尚未apk化时，解压已下载的主题包
				if (themeEntity != null && !themeEntity.isApked) {
					ThemeFiles.unzipDownloadedTheme(themeEntity.enName);
					addThemeView(false, hasDiyContent);
				} else {
					resetToDefaultTheme();
					// Read again after the reset has cleared the used theme, so the name recorded
					// below matches the state after the reset.
					themeEntity = ThemeManager.getFirstTheme();
				}
			} else {
				addThemeView(false, hasDiyContent);
				themeEntity = ThemeManager.getFirstTheme();
				// 主题需要更新资讯时才检查更新
				if (themeEntity != null && themeEntity.needUpdateNews()) {
					String themeName = themeEntity.enName;
					// For a theme named abc this gives "ThemeNews_ScheduleTask_abc".
					// ThemeLoadCallback stores the completion time under that key.
					String keyTime = "ThemeNews_ScheduleTask_" + themeName;
					final int maxId = ThemePluginClient.getInstance(this)
							.getThemeNewMaxId(themeName);
					Logger.log("themeName = " + themeEntity.enName + " : maxId = " + maxId);
					ThemeManager.downloadTheme(maxId, themeEntity.enName, new ThemeLoadCallback(this, keyTime));
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
			Logger.log(logTag, "锁屏页面=setLockTheme()出错，改变为加载默认主题");
			resetToDefaultTheme();
			themeEntity = ThemeManager.getFirstTheme();
		}

		currentThemeName = themeEntity != null ? themeEntity.enName : "";
	}

	/**
	 * First releases the previous plugin's resources. It then takes either the built-in default
	 * view or the plugin view and makes it the only child of the emergency unlock view. If the
	 * default theme fails, there is nothing left to fall back to, so the activity finishes. If the
	 * plugin fails, resetToDefaultTheme calls back here with defaultTheme true, so the fallback
	 * goes only one level deep.
	 */
	private void addThemeView(boolean defaultTheme, boolean hasDiyContent) {
		releaseThemeResources();
		View containerView = null;

		if (defaultTheme) {
			try {
				containerView = themeView.loadDefaultTheme();
			} catch (final Exception e) {
				e.printStackTrace();
				showMessage("加载主题失败");
				finish();
				return;
			}
			// 加载插件包
		} else {
			try {
				containerView = themeView.loadTheme(hasDiyContent);
			} catch (final Exception e) {
				e.printStackTrace();
				Logger.log(logTag, "锁屏页面=setLockTheme()出错，改变为加载默认主题");
				resetToDefaultTheme();
				return;
			}
		}

		if (containerView != null) {
			try {
				emergencyUnlockView.removeAllViews();
				emergencyUnlockView.addView(containerView);
				// Applied after every swap, because each theme decides through supportsFullScreen
				// whether it wants immersive mode.
				applyFullScreenFlags();

				Logger.log("lockStep", "addContainerViews finish");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Clears the used state of the first theme, then loads the built-in default theme without DIY
	 * content.
	 */
	private void resetToDefaultTheme() {
		final ThemeEntity localTheme = ThemeManager.getFirstTheme();
		ThemeManager.clearUsedTheme(localTheme);
		addThemeView(true, false);
	}

	/**
	 * Runs only when the hasUnlock preference is true, and launches at most one guide per call.
	 * The wallpaper guide comes first; the tools guide shows only once the wallpaper guide has
	 * been shown.
	 */
	private void showGuideIfNeeded() {
		if (MainPrefs.getPrefs().getBoolean("hasUnlock", false)) {
			final boolean wallpaperShown = GuidePrefs.isWallpaperGuideShown();
			final boolean toolsShown = PrefsHelper.getBoolean(
					"ToolsGuide_LS_TOOLS_GUIDE", false);
			final Intent guideIntent = new Intent(this,
					LockScreenGuideAct.class);
			if (!wallpaperShown) {
				Logger.log("JRSEN", "显示壁纸引导");
				guideIntent
						.setAction("com.fennelin.ps.lockscreen.action.WALLPAPER_GUIDE");

				launchIntent(guideIntent);
			} else if (!toolsShown) {
				Logger.log("JRSEN", "显示工具引导");
				guideIntent
						.setAction("com.fennelin.ps.lockscreen.action.TOOLS_GUIDE");
				launchIntent(guideIntent);
			}
		}
	}

	/**
	 * The order matters: contextProxy must exist before the loader can ask createContext for
	 * it, and the container view must be found before loadTheme adds the theme to it.
	 */
	@Override
	public final void initContent(Bundle savedInstanceState) {

		contextProxy = new ContextProxy(this);
		themeHandler = new ScreenSleepHandler(this);

		// Lives until onDestroy, unlike the home-key receiver.
		canvasPauseReceiver = new CanvasPauseReceiver(this);
		canvasPauseReceiver.register();

		// The timing covers only the construction of the loader.
		long initStart = System.currentTimeMillis();
		themeView = new ThemePluginLoader(this, new ThemePluginHandler(this));
		long mainChea = System.currentTimeMillis() - initStart;
		Logger.log("lockTheme", "setLockTheme花费->" + mainChea);

		emergencyUnlockView = (EmergencyUnlockView) this
				.findViewById(R.id.ps_emergancy_unlock_layout);
		emergencyUnlockView.setEmergencyListener(this);
		emergencyUnlockView.setSwipeListener(this);
		emergencyUnlockView.setTouchListener(new UserInteractionListener(this));
		final Intent intent = getIntent();
		// A missing intent or a missing EDIT_MODE extra both mean the theme loads without DIY
		// content.
		boolean hasDiyContent = (intent != null) && intent.getBooleanExtra("EDIT_MODE", false);
		
		loadTheme(hasDiyContent);

		Logger.log("lockStep", "init finish");

	}

	@Override
	public final void onEmergencyUnlock() {

		// EMERGENCY_UNLOCK defaults to true. Sending the task back goes through the override
		// below, which also marks the page as closed.
		if (PrefsHelper.getBoolean("EMERGENCY_UNLOCK", true)) {
			Logger.log("FloatService", "onEmergencyUnlock");
			moveTaskToBack(true);
		} else {
			Logger.log("FloatService", "not open onEmergencyUnlock");
		}
	}

	@Override
	public final boolean isSlideDisabled() {
		return false;
	}

	@Override
	public final int getLayoutId() {
		return R.layout.lock_screen_layout;
	}

	@Override
	public final void onFastAccessSlide() {
	}

	@Override
	public final void onWallpaperSlide() {
		MobclickAgent.onEvent(getApplicationContext(), "wp_slide");

		startNewActivity(WallpaperAct2.class);
		overridePendingTransition(R.anim.y_axis_rotate_in,
				R.anim.y_axis_rotate_out);
	}

	@Override
	public final void onToolsSlide() {
		Logger.log("JRSEN", "从左侧滑动");

		MobclickAgent.onEvent(getApplicationContext(), "tools_slide");

		// The last argument is 1 here, while onNotifySlide passes 0.
		NotifyListAct.start(this, themeView.supportsThemePassword(), 1);
	}

	@Override
	public final void onNotifySlide() {
		NotifyListAct.start(this, themeView.supportsThemePassword(), 0);
	}

	@Override
	public boolean moveTaskToBack(boolean nonRoot) {
		Logger.log(logTag, "锁屏页面=moveTaskToBack");
		PrefsHelper.setBoolean("IS_LOCKPAGE_OPEN", false);
		return super.moveTaskToBack(nonRoot);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.log(logTag, "锁屏页面=onActivityResult...");
		if (themeView != null) {
			// Passes results on to the theme plugin, so a theme that started an activity gets the
			// result back.
			themeView.dispatchActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		return;
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		startTime = System.currentTimeMillis();
		Logger.log(logTag, "锁屏页面=onCreate");
		// Only built here. It is registered in onResume and unregistered in onPause.
		homeKeyReceiver = new HomeKeyReceiver(this);
		if (exitOnHome) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			}
		}

		// SHOW_WHEN_LOCKED places this window above the keyguard, and DISMISS_KEYGUARD removes a
		// non-secure keyguard when the window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().setFormat(PixelFormat.RGBA_8888);

		super.onCreate(savedInstanceState);
		
		// 标记锁屏页已经打开
		PrefsHelper.setBoolean("IS_LOCKPAGE_OPEN", true);
		
		// Copies the sound setting (default true) from the PrefsHelper store into the legacy
		// preferences, so both stores agree. commit writes synchronously.
		SharedPreferences preferences = LegacyPrefs.getLegacyPrefs();
		SharedPreferences.Editor edit = preferences.edit();
		boolean sound = PrefsHelper.getBoolean("setting_new_msg_lock_img_anim_voice_open",true);

		edit.putBoolean("setting_new_msg_lock_img_anim_voice_open", sound);
		edit.commit();
		
		PrefsHelper.setBoolean("LOCK_PAGE_GUIDE", true);
		// These three receivers last from onCreate until onDestroy.
		actExitReceiver = new ActExitReceiver(this);
		actExitReceiver.register();
		beautyReceiver = new BeautyActionReceiver(this);
		beautyReceiver.register();
		clearMessageReceiver = new ClearMessageReceiver(this);
		clearMessageReceiver.register();
		Logger.log("lockStep", "锁屏页面=onCreate耗时= "
				+ (System.currentTimeMillis() - startTime) + " isOpen "
				+ Logger.loggingEnabled);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.destroyed = true;
		Logger.log(logTag, "锁屏页面=onDestroy");
		// The home-key receiver is not unregistered here, because onPause, which runs before
		// onDestroy, has already dropped it.
		themeHandler.cancelSleepTimer();

		PrefsHelper.setBoolean("IS_LOCKPAGE_OPEN", false);

		canvasPauseReceiver.unregister();

		if (themeView != null) {
			themeView.release();
		}

		// themeView is nulled first, so releaseThemeResources skips destroy and only releases the
		// proxy's plugin resources.
		themeView = null;
		releaseThemeResources();

		actExitReceiver.unregister();

		beautyReceiver.unregister();

		clearMessageReceiver.unregister();

		FileUtils.clearCaches();
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
		case KeyEvent.KEYCODE_BACK:
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.log(logTag, "锁屏页面=onNewIntent...taskId=" + getTaskId());
		// Stored so that the extras below, and later getIntent callers, read this intent and not
		// the one the activity was launched with.
		this.setIntent(intent);
		ThemeEntity themeEntity = ThemeManager.getFirstTheme();
		final boolean isFromLastTheme = this.getIntent().getBooleanExtra("RELOAD_LOCK", false);
		final boolean hasDiyContent = this.getIntent().getBooleanExtra("EDIT_MODE", false);
		
		if (themeEntity != null) {
			if (!themeEntity.enName.equals(currentThemeName)) {
				// 加载主题包
				loadTheme(hasDiyContent);

			} else if (isFromLastTheme) {
				Logger.log(logTag, "锁屏页面=onNewIntent...更新当前主题包");
				loadTheme(hasDiyContent);
			}
		}
		themeHandler.resetSleepTimer();
		showGuideIfNeeded();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.log(logTag, "锁屏页面=onPause");

		// Once another screen is in front, home and recent-apps presses no longer pull the lock
		// screen back.
		homeKeyReceiver.unregister();
		if (themeView != null) {
			themeView.setPausedState();
		}
		themeHandler.cancelSleepTimer();
	}

	@Override
	protected void onResume() {
		// Set before super.onResume so the flag is already true while resuming.
		PrefsHelper.setBoolean("IS_LOCKPAGE_OPEN", true);
		super.onResume();
		Logger.log(logTag, "锁屏页面=onResume...");
		// Unregistering first means repeated resumes still leave a single registration; the call
		// is harmless when nothing is registered.
		homeKeyReceiver.unregister();
		// 注册一个广播
		final IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		registerReceiver(homeKeyReceiver, filter);

		themeHandler.resetSleepTimer();
		// 恢复主题包动画
		if (themeView != null) {
			themeView.resume();
			applyFullScreenFlags();
			PluginUsageTracker.markPluginStart(themeView.getPluginName());
		}
		if (!guideShown) {
			if (startCount > 2) {
				guideShown = true;
				showGuideIfNeeded();
			}
		}

		// 每天更新一次推荐数据
		final long currentTime = System.currentTimeMillis();
		long recTime = PrefsHelper.getLong(recDataTimeKey);
		// 24 * 60 * 60 * 1000 = 86,400,000 ms, one day. Math.abs also fires when the stored time
		// lies in the future. The time is saved only on success, so after a failure the next
		// resume requests again.
		if (Math.abs(currentTime - recTime) > 24 * 60 * 60 * 1000L) {
			AdManager.getInstance().requestFirstAds(new RecDataCallback(this, currentTime));
		}

		NotifyManager.getInstance().refreshMessages();

		Logger.log(logTag, "锁屏页面=onResume 花费时间= "
				+ (System.currentTimeMillis() - startTime));
	}

	@Override
	protected void onStart() {
		// Counted before super.onStart, so onResume already sees the new value.
		startCount++;
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.log(logTag, "锁屏页面=onStop");

		// 如果当前栈顶不是锁屏页面，挂起主题动画。
		if (!LauncherUtils.isLockHomeOnTop(this)) {
			if (themeView != null) {
				themeView.pause();
			}
		}
		themeHandler.cancelSleepTimer();
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		Logger.log(logTag, "锁屏页面=onUserInteraction");
		// Any touch or key restarts the sleep timer and resumes a paused animation.
		// UserInteractionListener does the same for touches that the view reports.
		themeHandler.resetSleepTimer();

		// 主题动画已暂停时恢复
		if (themeView != null && themeView.isPaused()) {
			themeView.resume();
		}
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		Logger.log(logTag, "锁屏页面=onUserLeaveHint");
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		boolean canCollapse = true;
		super.onWindowFocusChanged(hasFocus);
		
		long start = System.currentTimeMillis();
		Logger.log(logTag, "锁屏页面=onWindowFocusChanged..hasFocus=" + hasFocus);
		// 隐藏锁屏时的通知栏下拉菜单
		Object service = getSystemService("statusbar");
		try {
			final ClassLoader classLoader = this.getClassLoader();
			final Class<?> statusCls = classLoader
					.loadClass("android.app.StatusBarManager");
			final Method collapseMethod = statusCls
					.getMethod("collapse");
			collapseMethod.invoke(service);
		} catch (final NoSuchMethodException e) {
			Logger.log(logTag,
					"锁屏页面=onWindowFocusChanged,没有找到collapse()方法");
			canCollapse = false;
		} catch (final Exception e) {
			Logger.log(logTag,
					"锁屏页面=onWindowFocusChanged,调用collapse()方法出错");
			canCollapse = false;
		}
		if (!canCollapse) {
			try {
				Method collapse = service.getClass().getMethod("collapsePanels");
				collapse.invoke(service);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.log(logTag,
						"锁屏页面=onWindowFocusChanged,调用collapsePanels()方法出错");
			}
		}
		
		Logger.log(logTag, "锁屏页面=onWindowFocusChanged耗时= "
				+ (System.currentTimeMillis() - start));
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void applyFullScreenFlags() {
		try {
			boolean isFullScreen = themeView == null ? false : themeView.supportsFullScreen();
			if (isFullScreen &&Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				View decorView = getWindow().getDecorView();
				decorView.setSystemUiVisibility(0
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Each step is skipped when its object is null, which is the case before initContent or after
	 * onDestroy.
	 */
	private void releaseThemeResources() {
		if (themeView != null)
			themeView.destroy();
		if (contextProxy != null)
			contextProxy.releasePluginResource();
	}

	@Override
	public final Context getContext() {
		return this;
	}

	@Override
	public final boolean isDiy() {
		return false;
	}

	@Override
	public final Context createContext(String pluginPath, ClassLoader cl)
			throws IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {
		try {
			// 释放掉原来加载的主题插件资源
			releaseThemeResources();
			contextProxy.setClassLoader(cl);

			final AssetManager assetManager = AssetManager.class
					.newInstance();
			final Method addAssetPath = assetManager.getClass().getMethod(
					"addAssetPath", String.class);
			addAssetPath.invoke(assetManager, pluginPath);// 为Assetmanager设置主题路径
			contextProxy.setAssetManager(assetManager);// 为ContextProxy设置AssetManager

			// super.getResources gives the host's own resources, so the plugin Resources match the
			// real display and configuration.
			final Resources hostRes = super.getResources();
			contextProxy.mResources = new Resources(
					contextProxy.mAssetManager, hostRes.getDisplayMetrics(),
					hostRes.getConfiguration());

			contextProxy.mTheme = contextProxy.mResources.newTheme();
			// setTo copies the host theme's attributes, so views inflated by the plugin start from
			// the host's styling.
			contextProxy.mTheme.setTo(super.getTheme());
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("lockTheme", "##loadPluginResources出错");
			throw e;
		}

		return contextProxy;
	}

	
}
