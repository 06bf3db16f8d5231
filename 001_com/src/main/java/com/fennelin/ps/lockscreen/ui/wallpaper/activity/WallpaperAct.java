/*
 * Full-screen wallpaper preview built on a vertical pager. It fills the pager with wallpapers from
 * the local database, filtered by style level, and can then fetch a page from the server through
 * WallpaperRequests. A toolbar lets the user like, save, set or share the wallpaper on screen.
 * Like, save and share read pagerAdapter.getCurrentWallpaper(). Save, share and recordSetEvent log
 * a WallpaperSetting row through WallpaperDao. Saving and setting run in background tasks, guarded
 * by the saving and setting flags, with progressDialog shown meanwhile. Teardown happens in
 * finish(), which removes the event listener, stops the private image queue and cancels pending
 * requests.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.activity;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.WallpaperDirectionalViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.Cache;
import com.android.volley.RequestQueue;
import com.fennelin.AppContext;
import com.fennelin.ps.AppConstants;
import com.fennelin.ps.common.BaseActivity;
import com.fennelin.ps.common.ui.widget.GesRelativeLayout;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.score.StatisticsManager;
import com.fennelin.ps.lockscreen.service.data.wallpaper.WallpaperRequests;
import com.fennelin.ps.lockscreen.service.data.wallpaper.cache.WallpaperDao;
import com.fennelin.ps.lockscreen.service.data.wallpaper.cache.WallpaperSql;
import com.fennelin.ps.lockscreen.service.data.model.WallpaperData;
import com.fennelin.ps.lockscreen.service.data.model.WallpaperSetting;
import com.fennelin.ps.lockscreen.service.data.request2.NewsMessageListRequest;
import com.fennelin.ps.lockscreen.service.data.request2.PraiseRequest;
import com.fennelin.ps.lockscreen.ui.theme.helper.BitmapLruCache;
import com.fennelin.ps.lockscreen.ui.theme.helper.VolleyManager;
import com.fennelin.ps.lockscreen.ui.theme.widget.PlaceholderState;
import com.fennelin.ps.lockscreen.ui.theme.widget.ThemeLoadingBar;
import com.fennelin.ps.lockscreen.ui.wallpaper.adapter.WallpaperPagerAdapter2;
import com.fennelin.ps.lockscreen.ui.wallpaper.helper.BitmapUtil;
import com.fennelin.ps.lockscreen.ui.wallpaper.helper.GuideActionListener;
import com.fennelin.ps.lockscreen.ui.wallpaper.helper.GuideOverlayController;
import com.fennelin.ps.lockscreen.ui.wallpaper.helper.GuidePrefs;
import com.fennelin.ps.lockscreen.ui.wallpaper.helper.LoadingIndicator;
import com.fennelin.ps.lockscreen.ui.wallpaper.helper.WallpaperState;
import com.fennelin.ps.lockscreen100.share.ShareConfig;
import com.fennelin.ps.lockscreen100.share.ShareHelper;
import com.fennelin.ps.helper.StatsReporter;
import com.fennelin.util.event.Event;
import com.fennelin.util.event.EventListener;
import com.fennelin.util.event.LocalEventBus;
import com.fennelin.util.log.Logger;
import com.fennelin.util.screen.NetworkUtil;
import com.fennelin.util.file.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 壁纸预览
public class WallpaperAct extends BaseActivity implements View.OnClickListener, PlatformActionListener,
		GuideActionListener, EventListener {

	protected WallpaperPagerAdapter2 pagerAdapter;
	/**
	 * Set by share() and cleared in onResume and finish.
	 */
	public static boolean sharing;
	/**
	 * Bitmap memory cache for the pager's ImageLoader; sized in initContent and reset in finish.
	 */
	BitmapLruCache imageCache;
	/**
	 * Private queue for this screen's image loads, stopped in finish; data requests use
	 * VolleyManager's shared queue instead.
	 */
	private RequestQueue requestQueue;
	protected boolean enabled = true;
	private NewsMessageListRequest loadRequest;
	private PraiseRequest likeRequest;

	private ToolbarAnimator barController;
	private WallpaperDirectionalViewPager viewPager;
	View toolBar;
	private TextView likeView;
	TextView saveView;
	TextView setView;

	ThemeLoadingBar loadingBar;
	/**
	 * True when the database gave no wallpapers to show; only then do load states appear on the
	 * full-screen loading bar.
	 */
	boolean needReload;
	GuideOverlayController sharePanel;
	LoadingIndicator progressDialog;
	/**
	 * Blocks a second set task while one is in progress.
	 */
	boolean setting;
	/**
	 * Blocks a second save task while one is in progress.
	 */
	boolean saving;

	/**
	 * Opens the preview at showPos in the locally cached list, with loadWallpaper false so no
	 * server page is requested.
	 */
	public static void start(int showWallpaper, Context context) {
		Intent intent = new Intent(context, WallpaperAct.class);
		Bundle bundle = new Bundle();
		bundle.putInt("showPos", showWallpaper);
		bundle.putBoolean("loadWallpaper", false);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	public final void initContent(Bundle savedInstanceState) {
		GuidePrefs.markWallpaperGuideTime();
		requestQueue = VolleyManager.newRequestQueue(getApplicationContext());
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		int memClass = manager.getMemoryClass();
		// 图片内存缓存占可用内存的五分之一
		int cacheSize = 1024 * 1024 * memClass / 5;
		// With a memory class of 64 MB the cache gets 1024 * 1024 * 64 / 5 = 13,421,772 bytes,
		// rounded down.
		imageCache = new BitmapLruCache(cacheSize);
		ImageLoader imageLoader = new ImageLoader(requestQueue, imageCache);

		barController = new ToolbarAnimator(this);

		// Static switch, so scaling is on for every later user of BitmapUtil, not only this
		// screen.
		BitmapUtil.scalingEnabled = true;
		// Passed to FlingListener as its distance threshold, in pixels.
		int touchSlop = getResources().getDimensionPixelSize(R.dimen.toolbar_drag_rate);
		GesRelativeLayout layout = (GesRelativeLayout) findViewById(R.id.container);
		layout.setGestureListener(new FlingListener(this, touchSlop));

		viewPager = (WallpaperDirectionalViewPager) findViewById(R.id.wallpaper_pager);
		viewPager.setOrientation(1);
		// Keeps up to five pages on each side of the current one alive.
		viewPager.setOffscreenPageLimit(5);
		// Starts empty; loadLocalWallpapers fills it.
		pagerAdapter = new WallpaperPagerAdapter2(this, new ArrayList<WallpaperData>(), viewPager);
		pagerAdapter.setListener(this);
		pagerAdapter.setImageLoader(imageLoader, imageCache);
		viewPager.setAdapter(pagerAdapter);

		toolBar = findViewById(R.id.wallpaper_tool_bar);

		findViewById(R.id.share_wechat).setOnClickListener(this);
		findViewById(R.id.share_moments).setOnClickListener(this);
		findViewById(R.id.share_qzone).setOnClickListener(this);
		findViewById(R.id.share_weibo).setOnClickListener(this);

		likeView = (TextView) findViewById(R.id.btn_wallpaper_like);
		likeView.setOnClickListener(this);
		saveView = (TextView) findViewById(R.id.btn_wallpaper_save);
		saveView.setOnClickListener(this);
		setView = (TextView) findViewById(R.id.btn_wallpaper_set);
		setView.setOnClickListener(this);

		loadingBar = (ThemeLoadingBar) findViewById(R.id.loading_view);
		loadingBar.setOnClickListener(this);

		progressDialog = new LoadingIndicator(findViewById(R.id.ls_progress_layout),
				R.id.ls_progressT, R.id.ls_progressB);

		// Local items must be loaded before the showPos check below, since the index is tested
		// against the adapter's count.
		loadLocalWallpapers();

		boolean loadWallpapers = true;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			loadWallpapers = extras.getBoolean("loadWallpaper", true);
			int showPos = extras.getInt("showPos", -1);
			// A missing position, the default -1, or an index past the list leaves the pager where
			// it is.
			if (showPos >= 0 && showPos < pagerAdapter.getCount()) {
				viewPager.setCurrentItem(showPos);
				pagerAdapter.setSelectedIndex(showPos);
			}
		}
		// Defaults to true when there are no extras or the extra is absent; start() turns it off.
		if (loadWallpapers) {
			loadWallpapers();
		}

		sharePanel = new GuideOverlayController(this);

		// Listens for event action 33, handled in onEvent and removed in finish.
		LocalEventBus.getInstance().addListener(33, this);
	}

	@Override
	public final void onEvent(Event event) {
		switch (event.getAction()) {
		case 33:
			WallpaperData data = (WallpaperData) event.getData();
			WallpaperData wd = pagerAdapter.getCurrentWallpaper();
			// Only the alias of the wallpaper on screen is updated; events for other wallpapers
			// are ignored.
			if (data.wallpaperId == wd.wallpaperId) {
				wd.alias = data.alias;
				pagerAdapter.refreshTitles();
			}
			break;
		}
	}

	@Override
	public void finish() {
		// Cleanup lives here, since onDestroy only calls super.
		super.finish();
		LocalEventBus.getInstance().removeListener(33, this);
		sharing = false;
		pagerAdapter.stopPlayback();
		progressDialog.hide();
		if (imageCache != null) {
			imageCache.reset();
		}
		// Stops the private image queue; data requests were sent on the shared queue, so each one
		// is cancelled by reference.
		requestQueue.stop();
		VolleyManager.cancelRequest(loadRequest);
		VolleyManager.cancelRequest(likeRequest);
		callback = null;
		loadingBar.stopAnimation();
	}

	final void loadLocalWallpapers() {
		// Rows come ordered by time; styleType values above maxLevel are dropped, e.g. 24 is
		// skipped and 23 kept.
		List<WallpaperData> items = WallpaperDao.queryWallpaperList(WallpaperSql.SELECT_ORDERED_BY_TIME);
		List<WallpaperData> items2 = new ArrayList<WallpaperData>();
		for (int i = 0; i < items.size(); i++) {
			WallpaperData wd = items.get(i);
			// 只保留等级不超过 maxLevel 的壁纸
			if (wd.styleType > maxLevel) {
				continue;
			} else {
				items2.add(wd);
			}
		}
		pagerAdapter.setItems(items2);
		// An empty result keeps the loading bar up and marks the screen as needing a server load.
		if (items2.isEmpty()) {
			needReload = true;
		} else {
			loadingBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Highest styleType this screen shows.
	 */
	private final int maxLevel = 23;

	int page = 1;
	/**
	 * One request asks for up to 100 wallpapers, starting at page 1.
	 */
	int pageSize = 100;
	boolean loadingWallpapers;

	private void loadWallpapers() {
		// Ignores calls while a load is running; loadingWallpapers is set below before the request
		// is sent.
		if (loadingWallpapers) {
			return;
		}
		// Offline with nothing shown, the bar shows NETERROR; with local items the call just
		// returns.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			if (needReload) {
				loadingBar.setState(PlaceholderState.NETERROR);
			}
			return;
		}
		loadingWallpapers = true;
		if (needReload) {
			loadingBar.setState(PlaceholderState.LOADING);
		}
		loadRequest = WallpaperRequests.requestWallpapers(VolleyManager.getRequestQueue(), page, pageSize, callback);
	}

	/**
	 * Used by loadWallpapers; finish sets it to null.
	 */
	DataCallback callback = new WallpaperLoadCallback(this);

	/**
	 * Switches the bar to RELOAD only when nothing is shown, so the placeholder never covers
	 * wallpapers already in the pager.
	 */
	final void showReloadState() {
		if (needReload) {
			loadingBar.setState(PlaceholderState.RELOAD);
		}
	}

	@Override
	public final int getLayoutId() {
		return R.layout.wallpaper_act;
	}

	@Override
	public final void handleBack() {
		finish();
		this.overridePendingTransition(R.anim.slide_in_no_alpha_left, R.anim.slide_out_bottom);
	}

	@Override
	public final void showSharePanel() {
		sharePanel.playSlideHint();
	}

	@Override
	public final void hideSharePanel() {
		sharePanel.playScaleHint();
	}

	@Override
	public final void refreshInfo() {
		StatsReporter.reportEvent(getApplicationContext(), "wp_tool");
		WallpaperData wd = pagerAdapter.getCurrentWallpaper();
		likeView.setText(String.valueOf(wd.sortOrder));
		likeView.setSelected(wd.favorite);

		toolBar.setVisibility(View.VISIBLE);
		barController.show();
	}

	@Override
	public final void toggleLike() {
		// The change is applied locally before the server is told. For example, an unliked
		// wallpaper with sortOrder 10 becomes liked with 11, is saved through WallpaperDao and
		// sends diff +1; tapping again returns it to 10 with diff -1.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			showToast(R.string.error_common);
			return;
		}
		WallpaperData wd = pagerAdapter.getCurrentWallpaper();
		// diff is taken before the flip below, so it matches the new state.
		boolean doLike = !wd.favorite;
		int diff = doLike ? 1 : -1;
		if (wd.favorite) {
			wd.favorite = false;
			wd.sortOrder--;
			StatsReporter.reportEvent(getApplicationContext(), "wp_unsupport");
		} else {
			wd.favorite = true;
			wd.sortOrder++;
			StatsReporter.reportEvent(getApplicationContext(), "wp_support");
		}
		likeView.setSelected(wd.favorite);
		likeView.setText(String.valueOf(wd.sortOrder));
		pagerAdapter.refreshLikeState();
		WallpaperDao.saveWallpaper(wd);

		// Only the latest like request is kept for cancelling in finish.
		likeRequest = WallpaperRequests.requestPraise(VolleyManager.getRequestQueue(), wd.wallpaperId, diff,
				new LikeCallback(this));
	}

	@Override
	public void openComment() {
		// Scrolling stops while the comment screen is open; onResume resumes it if the adapter
		// reports it locked.
		WallpaperCommentAct.start(this, WallpaperCommentAct.class, pagerAdapter.getCurrentWallpaper());
		pagerAdapter.stopScroll();
	}

	@Override
	public void onBackPressed() {
		// Back first closes the tool hint, then the toolbar, and only then leaves the screen.
		if (sharePanel.isToolHintVisible()) {
			sharePanel.dismissToolHint();
			return;
		}
		if (toolBar.getVisibility() == View.VISIBLE) {
			barController.hide();
			return;
		}
		handleBack();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (pagerAdapter.isScrollLocked()) {
			pagerAdapter.resumeScroll();
		}
		// Returning to this screen clears the sharing flag.
		sharing = false;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.loading_view == id) {
			if (loadingBar.getState() != PlaceholderState.LOADING) {
				loadWallpapers();
			}
		} else if (R.id.content == id) {
			barController.hide();
		} else if (id == R.id.btn_wallpaper_like) {
			toggleLike();
		} else if (id == R.id.btn_wallpaper_save) {
			File wallpaper = getWallpaperFile();
			// A non-empty file at the target path counts as already saved, so no task starts.
			if (wallpaper.exists() && wallpaper.length() > 0) {
				showMessage("壁纸已保存");
			} else {
				// While saving, a second save is ignored and the set button is disabled.
				if (saving) {
					return;
				}
				StatsReporter.reportEvent(getApplicationContext(), "wp_save");
				progressDialog.show("壁纸保存中...");
				saving = true;
				setView.setEnabled(false);
				new SaveToGalleryTask(this).execute();
			}
		} else if (id == R.id.btn_wallpaper_set) {
			// Both buttons are disabled while the wallpaper is being applied.
			if (setting) {
				return;
			}
			StatsReporter.reportEvent(getApplicationContext(), "wp_set");
			progressDialog.show("壁纸设置中...");
			setting = true;
			saveView.setEnabled(false);
			setView.setEnabled(false);
			new ApplyWallpaperTask(this).execute();
		} else if (id == R.id.share_wechat) {
			// The second argument to share is the channel type handed to getShareText for this
			// platform.
			StatsReporter.reportEvent(getApplicationContext(), "wp_share_wx_click");
			share(Wechat.NAME, 1003);
		} else if (id == R.id.share_moments) {
			StatsReporter.reportEvent(getApplicationContext(), "wp_share_wx_pyq_click");
			share(WechatMoments.NAME, 1004);
		} else if (id == R.id.share_qzone) {
			StatsReporter.reportEvent(getApplicationContext(), "wp_share_qzone_click");
			share(QZone.NAME, 1002);
		} else if (id == R.id.share_weibo) {
			StatsReporter.reportEvent(getApplicationContext(), "wp_share_sina_click");
			share(SinaWeibo.NAME, 1001);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		showToast("取消分享");
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		showToast("分享成功");
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		showToast("分享失败");
	}

	private void share(String name, int channelType) {
		// Builds the share from a capture of the current page and its channel-specific text, and
		// stores the wallpaper id in WallpaperState.currentState before handing off to
		// ShareHelper.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			showToast(R.string.error_common);
			return;
		}
		ShareHelper.getInstance(this).reset().setShareType(ShareConfig.SHARE_TYPE)
				.setImage(pagerAdapter.captureCurrentPage()).setTitle("美一天——【无敌锁屏】")
				.setContent(pagerAdapter.getShareText(channelType))
				.setLinkUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.fennelin.ps.lockscreen100");
		WallpaperState.currentState = pagerAdapter.getCurrentWallpaper().wallpaperId;
		ShareHelper.getInstance(this).share(name, this);
		// True only for QZone and Sina Weibo shares started from WallpaperAct2; other platforms
		// and the base class leave it false.
		sharing = (QZone.NAME.equals(name) || SinaWeibo.NAME.equals(name)) && this instanceof WallpaperAct2;
		// Logs a share entry with type 3 and passes event 27 to StatisticsManager.
		recordEvent(pagerAdapter.getCurrentWallpaper(), 3);
		StatisticsManager.getInstance().addCoinForEvent(27);
	}

	private void recordEvent(WallpaperData wd, int from) {
		// 收藏、设置、分享
		if (wd == null) {
			return;
		}
		WallpaperSetting setting = new WallpaperSetting();
		setting.wallpaperId = wd.wallpaperId;
		setting.type = from;
		setting.setType = WallpaperSetting.TYPE_NONE;
		WallpaperDao.insertLog(setting);
		handler.sendEmptyMessage(4098);
	}

	final void recordSetEvent(WallpaperData wd) {
		recordEvent(wd, 2);
	}

	private Handler handler = new WallpaperMessageHandler(this);

	public void showToast(String txt) {
		Toast.makeText(this, txt, Toast.LENGTH_SHORT).show();
	}

	final File getWallpaperFile() {
		// Builds <external storage>/<lsPhotoName>/<name>_<id>.jpg and creates the folder if
		// needed, but not the file; e.g. name "sea" with id 42 gives sea_42.jpg.
		File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + AppConstants.lsPhotoName);
		if (!path.exists()) {
			path.mkdirs();
		}
		WallpaperData wd = pagerAdapter.getCurrentWallpaper();
		String fileName = wd.name + "_" + wd.wallpaperId + ".jpg";
		return new File(path, fileName);
	}

	final Bitmap getCurrentBitmap() {
		// Reads the current wallpaper from VolleyManager's bitmap cache by its URL and returns
		// null on a miss. When scaling to screen height yields a new bitmap, that bitmap is stored
		// in imageCache under the same key.
		String cacheKey = pagerAdapter.getCurrentWallpaper().imageUrl;
		Bitmap bitmap = VolleyManager.getCachedBitmap(getApplicationContext(), cacheKey);
		Bitmap result;
		if (bitmap != null) {
			result = BitmapUtil.scaleToScreenHeight(bitmap);
			if (result != bitmap) {
				imageCache.putBitmap(cacheKey, result);
			}
		} else {
			result = bitmap;
		}
		return result;
	}

	final boolean saveToGallery() {
		// Copies the raw cached image bytes from Volley's disk cache to a file, without
		// re-encoding. With external storage mounted, the file goes to getWallpaperFile() and is
		// registered in MediaStore as image/jpeg. Otherwise it gets the same name under the app's
		// files folder, with no MediaStore entry. Any exception deletes the partial file and
		// returns false.
		boolean success = true;
		WallpaperData wd = pagerAdapter.getCurrentWallpaper();
		String cacheKey = wd.imageUrl;
		Cache.Entry cache = VolleyManager.getDiskCache(getApplicationContext()).get(cacheKey);
		if (cache != null) {
			File path = null;
			ContentResolver resolver = getContentResolver();
			if (StorageUtil.isExternalStorageMounted()) {
				try {
					path = getWallpaperFile();
					if (!path.exists()) {
						path.createNewFile();
					}
					FileOutputStream os = new FileOutputStream(path);
					try {
						os.write(cache.data, 0, cache.data.length);
						os.flush();
					} finally {
						os.close();
					}
					ContentValues newValues = new ContentValues();
					newValues.put(MediaStore.Images.Media.DATA, path.getAbsolutePath());
					newValues.put(MediaStore.Images.Media.TITLE, "无敌锁屏壁纸[" + path.getName() + "]");
					newValues.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
					newValues.put(MediaStore.Images.Media.DESCRIPTION, "无敌锁屏壁纸");
					newValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
					// The returned URI is only logged; a null result still counts as success.
					Uri uri = resolver.insert(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI, newValues);
					recordEvent(wd, 1);
					Logger.log("wallpaper", "已保存至本地相册->" + (uri == null ? null : uri.toString()));
					return success;
				} catch (Exception e) {
					e.printStackTrace();
					if (path != null) {
						path.delete();
					}
					Logger.log("wallpaper", "图片保存失败");
					success = false;
				}
			} else {
				try {
					File dir = new File(AppContext.getContext().getFilesDir().getAbsolutePath()
							+ File.separator + AppConstants.lsPhotoName);
					if (!dir.exists()) {
						dir.mkdirs();
					}
					String fileName2 = wd.name + "_" + wd.wallpaperId;
					String fileName = fileName2 + ".jpg";
					path = new File(dir, fileName);
					if (!path.exists()) {
						path.createNewFile();
					}
					FileOutputStream os = new FileOutputStream(path);
					try {
						os.write(cache.data, 0, cache.data.length);
						os.flush();
					} finally {
						os.close();
					}
					recordEvent(wd, 1);
					return success;
				} catch (Exception e) {
					e.printStackTrace();
					if (path != null) {
						path.delete();
					}
					success = false;
				}
			}
		}
		
		return success;
	}
}
