/*
 * Shows a set of wallpaper images in a full-screen pager and lets the user share, save, delete or
 * set the current one. initContent picks the source by image type: 1003 lists every file in two
 * app directories sorted with CreateTimeComparator, and 1004 takes the cached album images of the
 * class. WallpaperPagerAdapter holds the list and the current image, and loadMore requests further
 * pages of 20 through dataCallback while hasMore is set and loading is not. The settingWallpaper,
 * saving and deleting flags guard the background tasks started from onClick, each of which
 * disables a bottom-bar button when it starts. In DIY mode the set button crops instead, and the
 * crop goes back to the caller.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.WallpaperDirectionalViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.fennelin.AppContext;
import com.fennelin.image.crop.CropImageAct;
import com.fennelin.ps.common.BaseActivity;
import com.fennelin.ps.common.ui.widget.GesRelativeLayout;
import com.fennelin.ps.helper.StatsReporter;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperOneClass;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperOneImage;
import com.fennelin.ps.lockscreen.service.data.score.StatisticsManager;
import com.fennelin.ps.lockscreen.service.data.wallpaper.WallpaperRequests;
import com.fennelin.ps.lockscreen.service.data.wallpaper.cache.WallpaperDao;
import com.fennelin.ps.lockscreen.service.data.model.WallpaperSetting;
import com.fennelin.ps.lockscreen.service.data.request2.WallpaperListRequest;
import com.fennelin.ps.lockscreen.ui.main.widget.StatusBar;
import com.fennelin.ps.lockscreen.ui.theme.helper.VolleyManager;
import com.fennelin.ps.lockscreen.ui.wallpaper.adapter.PositionCallback;
import com.fennelin.ps.lockscreen.ui.wallpaper.adapter.WallpaperPagerAdapter;
import com.fennelin.ps.lockscreen.ui.wallpaper.helper.BitmapUtil;
import com.fennelin.ps.lockscreen.ui.wallpaper.helper.GuideController;
import com.fennelin.ps.lockscreen.ui.wallpaper.helper.LoadingIndicator;
import com.fennelin.ps.lockscreen.ui.wallpaper.helper.OnGuideActionListener;
import com.fennelin.ps.lockscreen.ui.wallpaper.helper.WallpaperState;
import com.fennelin.ps.lockscreen.ui.wallpaper.listener.PageChangeListener;
import com.fennelin.ps.lockscreen.ui.wallpaper.comparator.CreateTimeComparator;
import com.fennelin.ps.lockscreen.util.FileUtils;
import com.fennelin.ps.lockscreen100.share.ShareConfig;
import com.fennelin.ps.lockscreen100.share.ShareHelper;
import com.fennelin.util.log.Logger;
import com.fennelin.util.screen.NetworkUtil;
import com.fennelin.util.file.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 查看多个大图 画集,手选 画集图片批量预览类
 */
public class ViewManyLargeImageAct extends BaseActivity implements View.OnClickListener, PlatformActionListener, PositionCallback,
        OnGuideActionListener {
    /**
     * 1003 for local saved files, 1004 for an album; it picks the image source and whether the
     * save button saves or deletes.
     */
    private int imageType;
    private int classId;
    private WallpaperListRequest loadTask;
    /**
     * Album total from the class info, or the number of local files; 0 for classId 1004.
     */
    public int imageCount;
    public boolean loading;
    private WallpaperOneClass classInfo;
    DataCallback dataCallback = new ImageLoadCallback(this);
    View bottomBar;
    WallpaperPagerAdapter pagerAdapter;
    WallpaperDirectionalViewPager viewPager;
    private ImageView shareButton;
    TextView wallpaperButton;
    ImageView saveButton;
    private CreateTimeComparator imageComparator = new CreateTimeComparator();
    LoadingIndicator loadingTip;

    private ImageView backButton;
    private GuideController menuHelper;
    /**
     * Each flag is true from the moment its background task is started, so repeat taps don't start
     * a second one.
     */
    boolean settingWallpaper, saving, deleting;
    /**
     * Cleared when every image is already loaded, or for classId 1004, which stops loadMore from
     * requesting.
     */
    public boolean hasMore = true;
    private ButtonAnimListener sharePopup;
    View headerView;
    private GesRelativeLayout gestureLayout;
    ToolbarAnimListener barToggler;
    private StatusBar statusBar;
    View backBar;
    /**
     * Receives message 4098 after each logged action.
     */
    private Handler uiHandler = new LocalAlbumHandler(this);

    Handler loadHandler = new ImageMessageHandler(this, Looper.getMainLooper());

    /**
     * Builds an id from all digits in the file name: "_1234.jpg" gives 1234 and "a1b2.png" gives
     * 12. A name with no digits, or with more digits than an int holds, makes parseInt throw and
     * yields 0.
     */
    private static int parseImageId(File target) {
        int id = 0;
        try {
            String name = target.getName();
            String matches = Pattern.compile("[^0-9]").matcher(name).replaceAll("");
            id = Integer.parseInt(matches);
        } catch (Exception ignored) {
        }
        return id;
    }

    public static void start(Context context, int classId, int currentIndex, int imageType) {
        // Falls back to the application context when none is given, and gives up when that is also
        // null.
        if (context == null) {
            context = AppContext.getContext();
            if (context == null) return;
        }
        Intent intent = new Intent(context, ViewManyLargeImageAct.class);
        Bundle bundle = new Bundle();
        bundle.putInt("class_id", classId);
        bundle.putInt("POS", currentIndex);
        bundle.putInt("wall_paper_one_img_type", imageType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Opens the viewer to pick a DIY background: the set button then crops the current image to
     * photoPath at the given quality, and the crop is returned to the caller under requestCode 1.
     */
    public static void start(Context context, int classId, int currentIndex, int imageType, boolean diy,
                             String photoPath, int quality) {
        // context must be an Activity, because the result comes back through
        // startActivityForResult; the quality goes under the key "qulatity", which onClick reads
        // back.
        Intent intent = new Intent(context, ViewManyLargeImageAct.class);
        intent.putExtra("class_id", classId);
        intent.putExtra("POS", currentIndex);
        intent.putExtra("wall_paper_one_img_type", imageType);
        intent.putExtra("diy", diy);
        intent.putExtra("photoPath", photoPath);
        intent.putExtra("qulatity", quality);
        ((Activity) context).startActivityForResult(intent, 1);
    }

    /**
     * 记录本地数据库记录
     *
     * @param actionType 操作类型
     */
    final void reportAction(WallpaperOneImage image, int actionType) {
        // A null image is ignored. This class logs action 3 for a share and 1 for a save.
        if (image != null) {
            WallpaperSetting setting = new WallpaperSetting();
            setting.wallpaperId = image.id;
            setting.type = actionType;
            WallpaperDao.insertLog(setting);
            uiHandler.sendEmptyMessage(4098);
        }
    }

    /**
     * Checks the network, then that the current page's image has finished loading, before handing
     * its bitmap to ShareHelper. type selects the share text per platform. This activity is the
     * listener, so onComplete, onError and onCancel report the outcome as toasts.
     */
    private void share(String platformName, int type) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showToast(R.string.global_network_not_available);
            return;
        }
        if (!pagerAdapter.isCurrentLoaded()) {
            showLongMessage("壁纸正在加载,请稍后");
            return;
        }
        ShareHelper.getInstance(this).reset().setShareType(ShareConfig.SHARE_TYPE).setImage(pagerAdapter.loadCurrentBitmap
                ()).setTitle("美图壁纸——【无敌锁屏】").setContent(WallpaperPagerAdapter.buildShareText(type)).setLinkUrl("http://a.app.qq.com/o/simple" +
                ".jsp?pkgname=com.fennelin.ps.lockscreen100");
        // The shared image's id is stored in WallpaperState.currentState before the share starts.
        WallpaperState.currentState = pagerAdapter.getCurrentImage().id;
        ShareHelper.getInstance(this).share(platformName, this);
        reportAction(pagerAdapter.getCurrentImage(), 3);

        // Grants the coin reward tied to event 27 for the share.
        StatisticsManager.getInstance().addCoinForEvent(27);
    }

    /**
     * Copies the current image file to the storage file named by getLocalFile. With external
     * storage mounted, a good copy is also entered in the MediaStore as a JPEG and ret is returned
     * as passed in; any failure deletes the partial copy and returns false. Without external
     * storage the copy result is returned, and with no current file the argument comes back
     * unchanged.
     */
    final boolean saveImage(boolean ret) {
        File src = pagerAdapter.getCurrentFile();
        if (src != null) {
            ContentResolver resolver = getContentResolver();
            File dest = null;
            if (StorageUtil.isExternalStorageMounted()) {
                try {
                    dest = getLocalFile();
                    // A false copy result is turned into an exception so the catch removes dest.
                    if (!FileUtils.copyFile(dest, src)) throw new java.io.IOException("copy returned false");
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, dest.getAbsolutePath());
                    values.put(MediaStore.Images.Media.TITLE, "无敌锁屏壁纸[" + dest.getName() + "]");
                    values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                    values.put(MediaStore.Images.Media.DESCRIPTION, "无敌锁屏壁纸");
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    reportAction(pagerAdapter.getCurrentImage(), 1);
                    Logger.log("wallpaper", "已保存至本地相册->" + (uri != null ? uri.toString() : ""));
                } catch (Exception e) {
                    e.printStackTrace();
                    if (dest != null) dest.delete();
                    ret = false;
                    Logger.log("wallpaper", "图片保存失败");
                }
            } else {
                ret = FileUtils.copyFile(getLocalFile(), src);
                if (ret) {
                    reportAction(pagerAdapter.getCurrentImage(), 1);
                }
            }
        }
        return ret;
    }

    private void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Keeps the local path for saved files; otherwise it builds a name from the id, so id 57 gives
     * "_57.jpg". onClick also uses it to tell whether an album image is already saved.
     */
    final File getLocalFile() {
        WallpaperOneImage image = pagerAdapter.getCurrentImage();
        String name = TextUtils.isEmpty(image.localPath) ? ("_" + image.id + ".jpg") : image.localPath;
        return FileUtils.getStorageFile(name);
    }

    @Override
    public final void toggleBars() {
        // barToggler.visible tracks whether the bars are shown, so each call flips them.
        if (barToggler.visible.get()) {
            barToggler.hide();
        } else {
            barToggler.show();
        }
    }

    @Override
    public final void initContent(Bundle savedInstanceState) {
        // Missing extras default to index 0, class -1 and type 0.
        int currentIndex = getIntent().getIntExtra("POS", 0);
        classId = getIntent().getIntExtra("class_id", -1);
        imageType = getIntent().getIntExtra("wall_paper_one_img_type", 0);
        List<WallpaperOneImage> images = null;
        if (imageType == 1003) {
            Log.e("1", "doGetLocalWallPaperOneImgs 获取本地壁纸  ");
            File appExtFile = FileUtils.getExternalAppDir();
            File appFile = FileUtils.getAppFilesDir();

            // Both directories missing gives an empty list. When only one exists, listFiles on the
            // other returns null and that directory is skipped.
            if (!appExtFile.exists() && !appFile.exists()) {
                images = new ArrayList<>(0);
            } else {
                File targets1[] = appExtFile.listFiles();
                File targets2[] = appFile.listFiles();
                if ((targets1 != null && targets1.length != 0) || (targets2 != null && targets2.length != 0)) {
                    images = new ArrayList<>();
                    if (targets1 != null) {
                        for (File target : targets1) {
                            WallpaperOneImage imgItem = new WallpaperOneImage();
                            imgItem.type = 1003;
                            imgItem.localPath = target.getAbsolutePath();
                            imgItem.createTime = target.lastModified();
                            // Files whose names hold no digits all get id 0.
                            imgItem.id = parseImageId(target);
                            images.add(imgItem);
                            Log.e("1", "localPath:" + imgItem.localPath);
                        }
                    }
                    if (targets2 != null) {
                        for (File target : targets2) {
                            WallpaperOneImage imgItem = new WallpaperOneImage();
                            imgItem.type = 1003;
                            imgItem.localPath = target.getAbsolutePath();
                            imgItem.createTime = target.lastModified();
                            imgItem.id = parseImageId(target);
                            images.add(imgItem);
                            Log.e("1", "localPath:" + imgItem.localPath);
                        }
                    }
                    Collections.sort(images, imageComparator);
                } else {
                    images = new ArrayList<>(0);
                }
            }
            // For local images the whole set is present, so imageCount equals the list size.
            imageCount = images.size();
        } else if (imageType == 1004) {
            // classId 1004 reads the images stored under that id and turns paging off.
            if (classId == 1004) {
                images = WallpaperDao.getOneImages(1004);
                imageCount = 0;
                hasMore = false;
            } else {
                classInfo = WallpaperRequests.getOneClass(classId);
                // Without cached class info the pager starts empty with a count of 0.
                images = classInfo != null ? classInfo.wallpapers : new ArrayList<WallpaperOneImage>(0);
                imageCount = classInfo != null ? classInfo.count : 0;
            }
        }
        // Paging stops when the loaded list already holds the full count, such as 20 of 20; a
        // count of 0 leaves hasMore as it is.
        if (images != null && images.size() == imageCount && imageCount != 0) hasMore = false;

        // Turns on the shared scaling flag in BitmapUtil before the pager adapter is built.
        BitmapUtil.scalingEnabled = true;

        gestureLayout = (GesRelativeLayout) findViewById(R.id.pics_layout);
        viewPager = (WallpaperDirectionalViewPager) findViewById(R.id.pics_view_gallery);
        pagerAdapter = new WallpaperPagerAdapter(this, images, imageType, viewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOrientation(1);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setNothingEnabel(true);
        pagerAdapter.setListener(this);

        // Index 0 is the pager's default, so only a later, in-range index is applied, to both the
        // pager and the adapter's selection.
        if (currentIndex > 0 && currentIndex < images.size()) {
            viewPager.setCurrentItem(currentIndex, true);
            pagerAdapter.setSelectedIndex(currentIndex);
        }

        // ---------- 底部和顶部工具条部分 ----------
        bottomBar = gestureLayout.findViewById(R.id.bottom_bar);
        shareButton = (ImageView) bottomBar.findViewById(R.id.btn_share);
        wallpaperButton = (TextView) bottomBar.findViewById(R.id.btn_set_wallpaper);
        saveButton = (ImageView) bottomBar.findViewById(R.id.btn_save_local);

        backBar = findViewById(R.id.btn_back_layout);
        backButton = (ImageView) backBar.findViewById(R.id.btn_back_large);
        headerView = findViewById(R.id.header_layout);

        // For local images the save button doubles as a delete button.
        if (imageType == 1003) {
            // 如果为本地收藏的画集
            saveButton.setImageResource(R.drawable.icon_wallpaper_delete);
        } else if (imageType == 1004) {
            // 如果为推荐画集
            saveButton.setImageResource(R.drawable.bottombar_save_selector);
        }

        sharePopup = new ButtonAnimListener(this);
        loadingTip = new LoadingIndicator(findViewById(R.id.indicator_layer), R.id.loading_tip, R.id.loading_title);
        statusBar = (StatusBar) findViewById(R.id.large_status_bar);
        barToggler = new ToolbarAnimListener(this, bottomBar, statusBar, backButton);
        // The page listener gets the total count and the start index along with the pager and
        // adapter.
        viewPager.setOnPageChangeListener(new PageChangeListener(this, viewPager, pagerAdapter, imageCount, currentIndex));

        shareButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        wallpaperButton.setOnClickListener(this);

        findViewById(R.id.share_sina).setOnClickListener(this);
        findViewById(R.id.share_qzone).setOnClickListener(this);
        findViewById(R.id.share_wx).setOnClickListener(this);
        findViewById(R.id.share_wx_pyq).setOnClickListener(this);
        backButton.setOnClickListener(this);
        // The adapter reports page events back through the PositionCallback methods of this
        // activity.
        pagerAdapter.setPositionCallback(this);
        menuHelper = new GuideController(this);

        // Offline, the screen still opens with the images already at hand and only shows a
        // message.
        if (!NetworkUtil.isNetworkAvailable(this)) showLongMessage(getString(R.string.global_network_not_available));
    }

    @Override
    public final void onPageIdle() {
    }

    @Override
    public final void showMenu() {
        menuHelper.playSlideHint();
    }

    @Override
    public final void loadMore(int nextPage) {
        // Guarded by hasMore and loading so duplicate requests are not queued; each request
        // fetches page nextPage of the class, 20 images long.
        if (hasMore && !loading) {
            loading = true;
            int pageSize = 20;
            // The request is kept for cancellation in onDestroy.
            loadTask = WallpaperRequests
                    .requestOneClass(VolleyManager.getRequestQueue(), classId, nextPage, pageSize, dataCallback);
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_image_many;
    }

    @Override
    public final void handleBack() {
        finish();
        overridePendingTransition(0, R.anim.push_up_out);
    }

    @Override
    public final void hideMenu() {
        menuHelper.playScaleHint();
    }

    @Override
    public final void onPageStart() {
    }

    @Override
    public void onBackPressed() {
        // Back first closes the guide hint; otherwise it hides visible toolbars and closes the
        // screen, without calling the superclass.
        if (menuHelper.isToolHintVisible()) {
            menuHelper.dismissToolHint();
        } else {
            if (bottomBar.getVisibility() == View.VISIBLE) {
                barToggler.hide();
            }
            handleBack();
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        toast("取消分享");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.share_close) {
            sharePopup.hide();
        } else if (id == R.id.btn_back_large) {
            handleBack();
        } else if (id == R.id.btn_share) {
            sharePopup.show();
            StatsReporter.reportEvent(ViewManyLargeImageAct.this, "tu_fen");
        } else if (id == R.id.btn_set_wallpaper) {
            // In DIY mode the current file is cropped to 720 by 1280 into photoPath, at the
            // quality passed to start (default 100), and the result arrives under request code 2.
            if (getIntent().getBooleanExtra("diy", false)) {
                // 裁剪为 DIY 背景
                Intent intent = new Intent(this, CropImageAct.class);
                intent.setDataAndType(Uri.fromFile(pagerAdapter.getCurrentFile()), "image/*");
                intent.putExtra("CROP_X", 720);
                intent.putExtra("CROP_Y", 1280);
                intent.putExtra("IMAGE_FORMAT", 1);
                intent.putExtra("IMAGE_QULITY", getIntent().getIntExtra("qulatity", 100));
                intent.putExtra("resize", false);
                intent.putExtra("output", Uri.fromFile(new File(getIntent().getStringExtra("photoPath"))));
                startActivityForResult(intent, 2);
            } else if (!settingWallpaper) {
                if (!pagerAdapter.isCurrentLoaded()) {
                    showLongMessage("壁纸正在加载,请稍后");
                    return;
                }
                // 记录统计事件
                StatsReporter.reportEvent(getApplicationContext(), "tu_bi");

                // 启动异步设置壁纸任务
                loadingTip.show("壁纸设置中...");
                settingWallpaper = true;
                saveButton.setEnabled(false);
                new SetWallpaperTask(this, (byte) 0).execute();
            }
        } else if (id == R.id.btn_save_local) {

            // For albums the button saves; a non-empty file already at getLocalFile's path counts
            // as saved.
            if (imageType == 1004) {
                if (!pagerAdapter.isCurrentLoaded()) {
                    showLongMessage("壁纸正在加载,请稍后");
                    return;
                }

                if (imageType == 1003) {
                    // 本地收藏画集已经保存了
                    showMessage("壁纸已保存");
                    return;
                }

                File file = getLocalFile();
                if (file != null && file.exists() && file.length() > 0) {
                    showMessage("壁纸已保存");
                } else if (!saving) {
                    StatsReporter.reportEvent(getApplicationContext(), "tu_xia");

                    loadingTip.show("壁纸保存中...");
                    // saving blocks repeat taps, and the set-wallpaper button is disabled while a
                    // save is started.
                    saving = true;// 设置保存flag
                    wallpaperButton.setEnabled(false);// 设置设置壁纸按钮不可用
                    new SaveWallpaperTask(ViewManyLargeImageAct.this, (byte) 0).execute();
                }
            } else if (imageType == 1003) {
                // For local images the button deletes; deleting blocks repeats and the button
                // itself is disabled.
                if (!deleting) {
                    if (!pagerAdapter.isCurrentLoaded()) {
                        showLongMessage("壁纸正在加载,请稍后");
                        return;
                    }
                    loadingTip.show("壁纸删除中...");
                    deleting = true;// 设置删除flag
                    saveButton.setEnabled(false);// 设置删除按钮不可用
                    new DeleteWallpaperTask(ViewManyLargeImageAct.this, (byte) 0).execute();
                }
            }

        } else if (id == R.id.share_sina) {
            StatsReporter.reportEvent(getApplicationContext(), "wp_share_sina_click");
            // Each platform passes its own type to share: 1001 for Weibo, 1002 for QZone, 1003 for
            // WeChat, 1004 for Moments.
            share(SinaWeibo.NAME, 1001);
        } else if (id == R.id.share_qzone) {
            StatsReporter.reportEvent(getApplicationContext(), "wp_share_qzone_click");
            share(QZone.NAME, 1002);
        } else if (id == R.id.share_wx) {
            StatsReporter.reportEvent(getApplicationContext(), "wp_share_wx_click");
            share(Wechat.NAME, 1003);
        } else if (id == R.id.share_wx_pyq) {
            StatsReporter.reportEvent(getApplicationContext(), "wp_share_wx_pyq_click");
            share(WechatMoments.NAME, 1004);
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        toast("分享成功");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The DIY crop is handed on to the caller.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window i = getWindow();
        // Runs the window full screen.
        if (i != null) i.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消后台未完成任务
        VolleyManager.cancelRequest(loadTask);
        // refreshLoader runs only when initContent got far enough to build the adapter.
        if (pagerAdapter != null) pagerAdapter.refreshLoader();
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        toast("分享失败");
    }

    @Override
    protected void onPause() {
        super.onPause();
        statusBar.stopMonitors();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A paused pager adapter resumes scrolling when the screen returns, and status bar
        // monitoring restarts.
        if (pagerAdapter.isPaused()) pagerAdapter.resumeScroller();
        statusBar.startMonitors();
    }
}
