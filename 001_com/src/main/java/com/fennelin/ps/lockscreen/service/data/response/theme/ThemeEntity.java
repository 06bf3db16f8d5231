/*
 * Holds one lock-screen theme's server metadata, its local download and DIY state, and the actions
 * that move it through download, apply, delete, upload, share and praise. Display status is
 * derived from the size fields, isApked, coverBigFile and whether ThemeDownloaderManager holds a
 * task for it, then cached in themeStatus. Applying a theme either copies a DIY config's plugin
 * directory or unzips the downloaded package, and then launches LockScreenAct. The comma-separated
 * type string is parsed lazily, once, into bit flags. The Parcel constructor and writeToParcel
 * must read and write the same fields in the same order.
 */
package com.fennelin.ps.lockscreen.service.data.response.theme;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.fennelin.AppContext;
import com.fennelin.ls.common.image.ImageLoaderImpl;
import com.fennelin.ps.common.dialog.DialogClickHandler;
import com.fennelin.ps.common.dialog.MessageDialogBuilder;
import com.fennelin.ps.common.service.VersionService;
import com.fennelin.ps.helper.ImageSizeAware;
import com.fennelin.ps.helper.ListUtils;
import com.fennelin.ps.helper.PrefsHelper;
import com.fennelin.ps.lockscreen.LockScreenSetup;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.KeyguardService;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.response.IDataCheck;
import com.fennelin.ps.lockscreen.service.data.storage.ThemeManager;
import com.fennelin.ps.lockscreen.service.data.theme.ThemeDao;
import com.fennelin.ps.lockscreen.service.data.theme.download.DiyThemeDownloadTask;
import com.fennelin.ps.lockscreen.service.data.theme.download.ThemeDownloadListener;
import com.fennelin.ps.lockscreen.service.data.theme.download.ThemeDownloadTask;
import com.fennelin.ps.lockscreen.service.data.theme.download.ThemeDownloaderManager;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeConfig;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeFiles;
import com.fennelin.ps.lockscreen.service.data.theme.upload.ThemeUploadManager;
import com.fennelin.ps.lockscreen.service.data.theme.upload.ThemeUploadTask;
import com.fennelin.ps.lockscreen.service.data.theme.upload.UploadListener;
import com.fennelin.ps.lockscreen.service.data.theme.upload.UploadTask;
import com.fennelin.ps.lockscreen.service.data.user.UserManager;
import com.fennelin.ps.lockscreen.ui.LockScreenAct;
import com.fennelin.ps.lockscreen.ui.theme.activity.ThemeDetailWrapper;
import com.fennelin.ps.lockscreen.ui.theme.floatimpl.util.FloatWindowUtil;
import com.fennelin.ps.lockscreen.ui.theme.helper.ThemeBannerUtil;
import com.fennelin.ps.lockscreen.ui.theme.helper.VolleyManager;
import com.fennelin.ps.lockscreen100.share.ShareConfig;
import com.fennelin.ps.lockscreen100.share.ShareHelper;
import com.fennelin.util.event.Event;
import com.fennelin.util.event.LocalEventBus;
import com.fennelin.util.file.FileUtil;
import com.fennelin.util.file.StorageUtil;
import com.fennelin.util.screen.NetworkUtil;
import com.fennelin.util.text.EmojiUtils;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.File;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 带保存功能的主题类
 */
public class ThemeEntity implements Parcelable, IDataCheck, Serializable {

    /**
     * Values stored in themeStatus. updateDownStatus and updateDownStatusThemeImpl set them, and
     * download and the useTheme paths also set them directly.
     */
    public final static class ThemeStatus {
        /**未下载*/
        public final static int UN_DOWNLOD = 1;
        /**下载中*/
        public final static int DOWNLOADING = 2;
        /**未使用*/
        public final static int DOWNLOAD_UNUSE = 3;
        /**已使用*/
        public final static int DOWNLOAD_USED = 4;
    }
    /**
     * Java serialization rejects stored instances whose serialVersionUID differs, so changing this
     * breaks reading previously serialized entities.
     */
    private static final long serialVersionUID = 2235917972352733331L;
    /**
     * Joins parentEnName and downloadedTime in setDefFieldSaveByLocal, e.g. parent "abc" and time
     * 12345 give enName "abc_12345".
     */
    public final static String SPLIT = "_";
    /**
     * Powers of two so several can be OR-ed into tmType. initType maps server codes "1".."5" to 1,
     * 2, 4, 8 and 16, so code "3" sets TYPE_DIY_NEW (4), not 3.
     */
    private final static int TYPE_DIY = 1;
    private final static int TYPE_BEAUTY_DAY = 2;
    public final static int TYPE_DIY_NEW = 4;
    public final static int TYPE_HOT = 8;
    public final static int TYPE_NEW = 16;

    public int id;
    /**
     * Copied from the server entity by updateNetData along with id.
     */
    public int themeId;
    /**
     * checkIsOk requires this to be non-empty only for entries without parentEnName.
     */
    public String name = "";
    /**
     * Main key: names the zip and config files and keys the download and upload task maps and
     * ThemeManager lookups.
     */
    public String enName = "";
    /**
     * For a DIY parent, compared with the version stored in preferences by
     * updateConfigThemeVersion to decide whether the plugin must be fetched again.
     */
    public int version;
    /**
     * Minimum AppContext.versionCode needed; checkAppVersion blocks the download when the running
     * code is lower.
     */
    public int appver;
    public float orders;
    public int praiseNum;
    public int downloadNum;
    /**
     * Private so getDescription can strip emoji on older platforms; checkIsOk turns null into "".
     */
    private String description = "";
    public String url = "";          // zip
    public String coverSmallUrl = "";  // 可能为空
    public long time;

    /**
     * Set by setDefFieldSaveByLocal and reset to 0 by setDeleteed.
     */
    public long downloadedTime;
    /** 是否使用 */
    public boolean isUsed;
    /** 是否是自带的 */
    public boolean isApked;
    //----------
    public long packetSize;//安装包大小
    /**
     * A theme counts as downloaded only when totalSize > 0 and equals downloadedSize, so 0/0 is
     * not downloaded.
     */
    public long totalSize;//总大小
    public long downloadedSize;
    public int commCount; //评论数

    /**
     * Switches getZipFile to the update zip and makes download fetch the newest entry from
     * ThemeManager.getUpdateThemes.
     */
    public boolean needUpdate; //是否需要升级
    public boolean isSupported; //是否点赞
    /**
     * Comma-separated codes such as "4,5"; only read by initType.
     */
    public String type = "";
    /** 下载状态*/
    @Transient
    public int themeStatus;

    //特有字段
    /** 大图列表url */
    public List<String> coverBigUrls;
    /**
     * isMyWorks treats 0 as the current user's own work as well.
     */
    public int userId;
    /** 用户头像 */
    public String userIcon = "";
    public String userName = "";
    /** 本地解压目录，用于 diy */
    public String configDir = "";
    /** 主题封面本地路径 diy需要 别的可不设置 */
    public String coverBigFile = "";

    /** 是否是用户本地上传的自定义主题*/
    public boolean isUpload;

    /**要下载的theme主题的enname, 即此diy主题的父主题*/
    public String parentEnName  = "";

    /**diy 上传 的标识符号*/
    public String imageKey = "";
    /** 获取第一类别的标识 */
    private int tmType = -1; //如果需要知道是否包含属于某些特性的theme 则需要initType

    public long docNo;
    /**
     * Parcelled and copied by updateNetData but left out of toString, like docNo and score.
     */
    public String badgeImg = "";
    public float score;

    /**
     * Reads fields in exactly the order writeToParcel writes them; any new field must be added at
     * the same position in both. Booleans arrive as bytes compared with TRUE.
     */
    ThemeEntity(Parcel in) {
        id = in.readInt();
        themeId = in.readInt();
        name = in.readString();
        enName = in.readString();
        version = in.readInt();
        appver = in.readInt();
        orders = in.readFloat();
        praiseNum = in.readInt();
        downloadNum = in.readInt();
        description = in.readString();
        url = in.readString();
        coverSmallUrl = in.readString();
        time = in.readLong();
        downloadedTime = in.readLong();
        isUsed = in.readByte() == TRUE;
        isApked = in.readByte() == TRUE;
        packetSize = in.readLong();
        totalSize = in.readLong();
        downloadedSize = in.readLong();
        commCount = in.readInt();
        needUpdate = in.readByte() == TRUE;
        isSupported = in.readByte() == TRUE;
        type = in.readString();
        themeStatus = in.readInt();
        // Pairs with writeStringList in writeToParcel.
        coverBigUrls = in.createStringArrayList();
        userId = in.readInt();
        userIcon = in.readString();
        userName = in.readString();
        configDir = in.readString();
        coverBigFile = in.readString();
        isUpload = in.readByte() == TRUE;
        parentEnName = in.readString();
        imageKey = in.readString();
        badgeImg = in.readString();
        docNo = in.readLong();
        score = in.readFloat();
    }

    /**
     * Leaves defaults: empty strings, zero numbers, null coverBigUrls and tmType -1, so type flags
     * are parsed on first query.
     */
    public ThemeEntity() {
    }

    /**
     * Shared final step of both apply paths: posts event 30 carrying this entity, marks it used,
     * restarts KeyguardService if the lock screen preference was switched off, stops the floating
     * window and starts LockScreenAct.
     */
    protected void openLockScreenAct(boolean reloadLock, boolean editMode) {
        LocalEventBus.getInstance().post(new Event(30, this));
        themeStatus = ThemeEntity.ThemeStatus.DOWNLOAD_USED;
        // 如果关闭锁屏一键切换
        if (!PrefsHelper.getBoolean("OPEN_LOCK_SCREEN", true)) {
            PrefsHelper.setBoolean("OPEN_LOCK_SCREEN", true);
            Intent s = new Intent(getContext(), KeyguardService.class);
            getContext().startService(s);
        }

        // 停止悬浮窗
        FloatWindowUtil.stopFloatService(getContext());

        Intent intent = new Intent(getContext(), LockScreenAct.class);
        intent.putExtra("RELOAD_LOCK", reloadLock);
        intent.putExtra("EDIT_MODE", editMode);
        // NEW_TASK is required because getContext is the application context, not an Activity;
        // CLEAR_TOP clears any activities above an existing LockScreenAct in that task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("KEY_THEME_ENNAME", enName);
        getContext().startActivity(intent);
    }


    @Override
    public int describeContents() {
        // No file descriptors are written, so no flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(themeId);
        dest.writeString(name);
        dest.writeString(enName);
        dest.writeInt(version);
        dest.writeInt(appver);
        dest.writeFloat(orders);
        dest.writeInt(praiseNum);
        dest.writeInt(downloadNum);
        dest.writeString(description);
        dest.writeString(url);
        dest.writeString(coverSmallUrl);
        dest.writeLong(time);
        dest.writeLong(downloadedTime);
        // Booleans are written as the TRUE/FALSE bytes defined below.
        dest.writeByte(isUsed ? TRUE : FALSE);
        dest.writeByte(isApked ? TRUE : FALSE);
        dest.writeLong(packetSize);
        dest.writeLong(totalSize);
        dest.writeLong(downloadedSize);
        dest.writeInt(commCount);
        dest.writeByte(needUpdate ? TRUE : FALSE);
        dest.writeByte(isSupported ? TRUE : FALSE);
        dest.writeString(type);
        dest.writeInt(themeStatus);
        dest.writeStringList(coverBigUrls);
        dest.writeInt(userId);
        dest.writeString(userIcon);
        dest.writeString(userName);
        dest.writeString(configDir);
        dest.writeString(coverBigFile);
        dest.writeByte(isUpload ? TRUE : FALSE);
        dest.writeString(parentEnName);
        dest.writeString(imageKey);
        dest.writeString(badgeImg);
        dest.writeLong(docNo);
        dest.writeFloat(score);
    }

    @Override
    public boolean checkIsOk() {
        boolean isOk = !TextUtils.isEmpty(enName) && !TextUtils.isEmpty(url)
                && !TextUtils.isEmpty(coverSmallUrl) && coverBigUrls != null && !coverBigUrls.isEmpty();
        // && binds tighter than ?:, so when the basic checks pass and there is no parentEnName the
        // result is whether name is non-empty; in every other case it is isOk. DIY config entries
        // therefore need no name.
        boolean result = isOk && TextUtils.isEmpty(parentEnName) ? !TextUtils.isEmpty(name) & true : isOk;
        if (description == null) {
            description = "";
        }
        return result;
    }

    public boolean isDownloaded() {
        // True for a complete download, e.g. totalSize 2048 and downloadedSize 2048; bundled
        // themes and local DIY entries count as downloaded regardless of sizes.
        return totalSize > 0 && totalSize == downloadedSize || isApked || isLocalDIY();
    }

    public boolean isLocalDIY() {
        // A local DIY entry is identified only by having a cover file path; setDeleteed clears it,
        // which ends that status.
        return !TextUtils.isEmpty(coverBigFile);
    }

    public boolean isNew() {
        return containType(TYPE_NEW);
    }

    public boolean isHot() {
        return containType(TYPE_HOT);
    }


    public boolean isDiyNew() {
        // Every DIY config entry is treated as DIY-new, in addition to entries tagged with code
        // "3".
        return isDiyConfig() || containType(TYPE_DIY_NEW);
    }

    public boolean isDiy() { return containType(TYPE_DIY);  }

    public boolean isBeautyDay() {
        return containType(TYPE_BEAUTY_DAY);
    }

    public boolean isDiyConfig() {
        // DIY config means either derived from a parent theme or created locally with its own
        // cover file.
        return !TextUtils.isEmpty(parentEnName) || isLocalDIY();
    }

    public void updateDownStatus() {
        // Local DIY entries skip the network and task checks and only switch between used and
        // unused.
        if(TextUtils.isEmpty(coverBigFile)) {
            updateDownStatusThemeImpl();
        } else {
            themeStatus = isUsed ? ThemeEntity.ThemeStatus.DOWNLOAD_USED : ThemeEntity.ThemeStatus.DOWNLOAD_UNUSE;
        }
    }

    public void updateDownStatusThemeImpl() {
        // Checks run in priority order: pending update task, bundled, complete download, then not
        // downloaded. A registered task only counts while the network is available, so an offline
        // partial download shows UN_DOWNLOD.
        final boolean isNetOn = NetworkUtil.isNetworkAvailable(AppContext.getContext());
        // Checked first so an already downloaded theme with an active update task shows
        // DOWNLOADING rather than used/unused.
        if(needUpdate && ThemeDownloaderManager.getInstance().getTask(this) != null && isNetOn) {
            themeStatus = ThemeEntity.ThemeStatus.DOWNLOADING;
        } else if(isApked) {
            themeStatus = isUsed ? ThemeEntity.ThemeStatus.DOWNLOAD_USED : ThemeEntity.ThemeStatus.DOWNLOAD_UNUSE;
        } else if(totalSize > 0 && totalSize == downloadedSize) {
            themeStatus = isUsed ? ThemeEntity.ThemeStatus.DOWNLOAD_USED : ThemeEntity.ThemeStatus.DOWNLOAD_UNUSE;
        } else {
            themeStatus = ThemeEntity.ThemeStatus.UN_DOWNLOD;
            if(ThemeDownloaderManager.getInstance().getTask(this) != null && isNetOn) {
                themeStatus = ThemeEntity.ThemeStatus.DOWNLOADING;
            }
        }
    }

    //-------------------------------------------------------------//

    private boolean containType(int type) {
        initType();
        // Example: type "4,5" gives tmType 8 | 16 = 24; containType(TYPE_HOT) is 24 & 8 = 8, so
        // true, and containType(TYPE_DIY) is 24 & 1 = 0, so false.
        return (tmType & type) != 0;
    }

    private void initType() {
        // -1 marks not parsed yet; the result is computed once, and later changes to type do not
        // re-run it because tmType is no longer -1.
        if(tmType == -1) {
            tmType = 0;
            if(!TextUtils.isEmpty(type)) {
                // Pieces are compared exactly, so padded codes such as " 4" or unknown codes add
                // no flag.
                String[] strType = type.split(",");
                if(strType != null && strType.length > 0) {
                    for (String stp:strType){
                        if("1".equals(stp)) {
                            tmType = tmType | TYPE_DIY;
                        } else if("2".equals(stp)) {
                            tmType = tmType | TYPE_BEAUTY_DAY;
                        } else if("3".equals(stp)) {
                            tmType = tmType | TYPE_DIY_NEW;
                        } else if("4".equals(stp)) {
                            tmType = tmType | TYPE_HOT;
                        } else if("5".equals(stp)) {
                            tmType = tmType | TYPE_NEW;
                        }
                    }
                }
            }
        }
    }

    /**
     * Used by getDescription on platforms up to JELLY_BEAN.
     */
    private String getDescriptionWithoutEmoji() {
        if (TextUtils.isEmpty(description)) {
            return "";
        } else {
            return EmojiUtils.stripEmoji(description);
        }
    }

    public String getUserNameWithDef() {
        // Falls back to the guest label when no user name is set.
        return TextUtils.isEmpty(userName) ? "游客" : userName;
    }

    @Override
    public String toString() {
        // Leaves out badgeImg, docNo, score and the cached tmType.
        return "ThemeEntity{" +
                "id=" + id +
                ", themeId=" + themeId +
                ", name='" + name + '\'' +
                ", enName='" + enName + '\'' +
                ", version=" + version +
                ", appver=" + appver +
                ", orders=" + orders +
                ", praiseNum=" + praiseNum +
                ", downloadNum=" + downloadNum +
                ", description='" + description + '\'' +
                ", url='" + url + '\'' +
                ", coverSmallUrl='" + coverSmallUrl + '\'' +
                ", time=" + time +
                ", downloadedTime=" + downloadedTime +
                ", isUsed=" + isUsed +
                ", isApked=" + isApked +
                ", packetSize=" + packetSize +
                ", totalSize=" + totalSize +
                ", downloadedSize=" + downloadedSize +
                ", commCount=" + commCount +
                ", needUpdate=" + needUpdate +
                ", isSupported=" + isSupported +
                ", type='" + type + '\'' +
                ", themeStatus=" + themeStatus +
                ", coverBigUrls=" + coverBigUrls +
                ", userId=" + userId +
                ", userIcon='" + userIcon + '\'' +
                ", userName='" + userName + '\'' +
                ", configDir='" + configDir + '\'' +
                ", coverBigFile='" + coverBigFile + '\'' +
                ", isUpload=" + isUpload +
                ", parentEnName='" + parentEnName + '\'' +
                ", imageKey='" + imageKey + '\'' +
                '}';
    }

    public boolean isMyWorks() {
        // userId 0 is treated as the user's own work, as is a match with the logged-in user.
        return userId == 0 || userId == UserManager.getUserId();
    }

    protected Context getContext() {
        // Always the application context; toasts, services and activities started from here have
        // no Activity context.
        return AppContext.getContext();
    }

    /**
     * Shared by all instances and built lazily in initSmallCoverOption together with
     * smallCoveFileOptions.
     */
    protected static DisplayImageOptions smallCoverOptions;

    /**
     * Clears both option sets so the next cover display rebuilds them, including the placeholder
     * drawable.
     */
    public static void destorySmallCoverOption() {
        smallCoverOptions = null;
        smallCoveFileOptions = null;
    }

    public File getThemeConfigDir() {
        // DIY entries use their parent's config directory; ordinary themes use their own enName.
        return ThemeFiles.getConfigFile(TextUtils.isEmpty(parentEnName) ? enName : parentEnName);
    }

    public File getTmpConfigDir() {
        // A fixed "configTm" subdirectory under the parent's config directory.
        File p = ThemeFiles.getConfigFile(parentEnName);
        return new File(p, "configTm");
    }

    public File getLocalTimeStampConfigDir() {
        // The pattern goes down to milliseconds, so each call normally yields a fresh
        // subdirectory; two calls in the same millisecond return the same one.
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS", Locale.getDefault());
        String timeDir = format.format(System.currentTimeMillis());
        File p = ThemeFiles.getConfigFile(parentEnName);
        return new File(p, timeDir);
    }

    protected static void initSmallCoverOption() {
        // Both option sets are built together under the smallCoverOptions null check. If loading
        // the placeholder fails, bg stays null and the options are built without a placeholder.
        if (smallCoverOptions == null) {
            Drawable bg = null;
            try {
                bg = AppContext.getContext().getResources().getDrawable(R.drawable.default_preview_small);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            smallCoverOptions = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(bg)
                    .showImageOnFail(bg)
                    .showImageOnLoading(bg)
                    .cacheOnDisc()
                    .cacheInMemory()
                    .decodingOptions(ImageLoaderImpl.createDecodeOptions())
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .resetViewBeforeLoading()
                    .build();

            // Same as smallCoverOptions but without disc caching, since these load from a local
            // file.
            smallCoveFileOptions = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(bg)
                    .showImageOnFail(bg)
                    .showImageOnLoading(bg)
                    .cacheInMemory()
                    .decodingOptions(ImageLoaderImpl.createDecodeOptions())
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .resetViewBeforeLoading()
                    .build();
        }
    }

    public static void showSmallCover(ImageView iv, String coverUrl) {
        initSmallCoverOption();
        // Bounds decoding by the grid cell width and the banner width so thumbnails are not
        // decoded at full size.
        ImageSizeAware sizeAware = new ImageSizeAware(iv, ThemeBannerUtil.getCellWidth(AppContext.getContext()), ThemeBannerUtil.getBannerWidth(AppContext.getContext()));
        ImageLoader.getInstance().displayImage(coverUrl, sizeAware, smallCoverOptions);
    }

    public void showSmallCover(ImageView iv) {
        initSmallCoverOption();
        // Source priority: local DIY cover file, then the small cover URL, then, for bundled
        // themes, the preview drawable. If none applies, nothing is requested and the view keeps
        // its current image.
        ImageSizeAware sizeAware = new ImageSizeAware(iv, ThemeBannerUtil.getCellWidth(getContext()), ThemeBannerUtil.getBannerWidth(getContext()));
        if (!TextUtils.isEmpty(coverBigFile)) {
            String filePath = ImageDownloader.Scheme.FILE.wrap("" + coverBigFile);
            ImageLoader.getInstance().displayImage(filePath, sizeAware, smallCoveFileOptions);
        } else if (!TextUtils.isEmpty(coverSmallUrl)) {
            ImageLoader.getInstance().displayImage(coverSmallUrl, sizeAware, smallCoverOptions);
        } else if (isApked) {
            ThemeConfig themeConfig = ThemeManager.getInstance().themeConfig;
            // Without a loaded ThemeConfig the generic small preview drawable is used.
            int res = themeConfig != null ? themeConfig.previewResId : R.drawable.default_preview_small;
            String coverUrl = ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(res));
            ImageLoader.getInstance().displayImage(coverUrl, sizeAware, smallCoverOptions);
        }
    }

    protected static DisplayImageOptions smallCoveFileOptions;

    /**
     * 设置分享的标题、内容、链接和封面图片
     */
    public void setShareContent(ShareHelper shareHelper) {
        // Reset first so title, image or files from a previous share are not carried over.
        shareHelper.reset();
        shareHelper
                .setShareType(ShareConfig.SHARE_TYPE)
                .setTitle(isDiyConfig() ? "我的DIY作品" : name)
                .setContent(getShareContent());

        shareHelper.setLinkUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.fennelin.ps.lockscreen100");

        // The cover comes from the local DIY file or from ImageLoader's disc cache for the small
        // cover URL; a cache miss or missing file falls through to a bundled image.
        File coverFile = null;
        if (!TextUtils.isEmpty(coverBigFile)) {
            coverFile = new File(coverBigFile);
        } else if (!TextUtils.isEmpty(coverSmallUrl)) {
            //从磁盘缓存中取图片
            ImageLoader imageLoader = ImageLoader.getInstance();
            coverFile = imageLoader.getDiscCache().get(coverSmallUrl);
        }

        if (coverFile != null && coverFile.exists()) {
            shareHelper.addFile(coverFile);
        } else {
            // 0 means no resource; bundled themes try their default cover first, otherwise the app
            // icon is used.
            int resId = 0;
            if(isApked) {
                ThemeManager.getInstance();
                resId = ThemeManager.getDefaultCoverRes();
            }
            if(resId == 0) {
                resId = LockScreenSetup.iconRes;
            }
            // Decoding is guarded with Throwable so an OutOfMemoryError only drops the image and
            // sharing still proceeds.
            try {
                Bitmap bitmap = BitmapFactory.decodeResource(AppContext.getContext().getResources(), resId);
                shareHelper.setImage(bitmap);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Refuses when one or fewer deletable themes remain or this theme is in use. Otherwise it
     * shows the success toast before doing the work and returns true; the refusal branches return
     * false.
     */
    public boolean delete(Context context) {
        boolean deleted = false;
        if (ThemeManager.getDeletableThemes().size() <= 1) {
            Toast.makeText(context, "请最少保留一个锁屏", Toast.LENGTH_SHORT).show();
        } else if (isUsed) {
            Toast.makeText(context, "正在使用的主题不能删除", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
            deleted = true;

            if (isApked) {
                // Bundled themes are not removed from disk; only the isDeleteDefTheme preference
                // is set.
                PrefsHelper.setBoolean("isDeleteDefTheme", true);
            } else if (isLocalDIY()) {
                // Local DIY entries lose their config directory and cover file, then the cleared
                // fields are saved through ThemeDao.
                FileUtil.deleteFile(new File(configDir));
                FileUtil.deleteFile(new File(coverBigFile));
                setDeleteed();
                ThemeDao.updateTheme(this);
            } else {
                ThemeManager.resetTheme(this);
            }
        }
        return deleted;
    }

    /**
     * Resets download state so isDownloaded is false afterwards unless isApked, and clears
     * coverBigFile so isLocalDIY becomes false.
     */
    private void setDeleteed() {
        isUsed = false;
        totalSize = 0;
        downloadedSize = 0;
        downloadedTime = 0;
        needUpdate = false;
        configDir = "";
        coverBigFile = "";
    }

    /**
     * DIY config entries apply by copying a prepared plugin directory; all others apply by
     * unzipping the downloaded package or, if bundled, directly.
     */
    public boolean useTheme(boolean reloadLock, boolean editMode) {
        boolean result;
        if(isDiyConfig()) {
            result = useThemeDIYImpl(reloadLock, editMode);
        } else {
            result = useThemeThemeImpl(reloadLock, editMode);
        }
        return result;
    }

    /**
     * The local configDir here is the plugin directory and shadows the field; this.configDir, the
     * field, is what resetDiyConfig receives. Success records the used theme and opens the lock
     * screen; a missing directory or copy failure toasts and returns false.
     */
    public boolean useThemeDIYImpl(boolean reloadLock, boolean editMode) {
        boolean hasError = false;
        File configDir = getConfigApkUncompressDir();
        if(configDir != null && configDir.exists()) {
            try {
                ThemeFiles.resetDiyConfig(this.configDir);
                FileUtil.copyDirectory(configDir.getAbsolutePath(), ThemeFiles.getUncompressDir().getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
                hasError = true;
                showToastShort("Sorry,主题加载出错啦!");
            }
        } else {
            hasError = true;
            showToastShort("Sorry,您下载的主题包已不存在，请重新下载");
        }

        if(!hasError) {
            ThemeManager.setUsedTheme(this);
            themeStatus = ThemeStatus.DOWNLOAD_USED;//被使用了
            openLockScreenAct(reloadLock, editMode);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets isUsed and removes current theme files before checking the package, and always returns
     * true. Bundled themes skip unzipping and go straight to openLockScreenAct.
     */
    public boolean useThemeThemeImpl(boolean reloadLock, boolean editMode) {
        boolean hasError = false;
        isUsed = true;

        ThemeManager.deleteThemeFiles(this);

        // Applying the bundled theme clears the deleted-default flag set by delete.
        if(isApked) PrefsHelper.setBoolean("isDeleteDefTheme", false);

        if(!isApked) {
            // Non-bundled themes must have their downloaded package on disk under enName;
            // otherwise the user is told to download again.
            File themeFile = ThemeFiles.getThemeFile(enName);
            if(themeFile != null && themeFile.exists()) {
                try {
                    ThemeFiles.unzipDownloadedTheme(enName);
                } catch (Exception e) {
                    e.printStackTrace();
                    hasError = true;
                    showToastShort("Sorry,主题加载出错啦!");
                }
            } else {
                hasError = true;
                showToastShort("Sorry,您下载的主题包已不存在，请重新下载");
            }

            if(!hasError) {
                openLockScreenAct(reloadLock, editMode);
                return true;
            } else {
                // Unzip failure still returns true, so the callers redraw the status icon, which
                // now shows the theme as not downloaded.
                themeStatus = ThemeStatus.UN_DOWNLOD;//其实是使用失败了
                ThemeManager.clearUsedTheme(this);
                return true;
            }
        }

        openLockScreenAct(reloadLock, editMode);
        return true;
    }

    /**
     * A DIY download's progress bar is split between its two parts: 0.5 gives
     * DIY_THEME_PERCENT_INT = 50 and DIY_THEME_DOWNLOAD_PERCENT = 0.5.
     */
    public static float DIY_CONFIG_DOWNLOAD_PERCENT = 0.5f;
    public static int DIY_THEME_PERCENT_INT = (int) (DIY_CONFIG_DOWNLOAD_PERCENT * 100f);
    public static float DIY_THEME_DOWNLOAD_PERCENT = 1 - DIY_CONFIG_DOWNLOAD_PERCENT;


    /**
     * Gate checks run in order: network, at least 5 MiB free where the zip goes, app version. If
     * all pass, the entity is marked DOWNLOADING, the listener is started and given any resume
     * progress, and a download task is reused or created. Returns true only on that path.
     */
    public boolean download(ThemeDownloadListener listener, Context context) {
        boolean isDone = false;
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            showToastShort(R.string.no_net_work);
        } else if (getAvailableSize(getZipFile().getParent()) < 5 * 1024 * 1024) {
            //不足5M，无法下载
            showToastShort("存储空间不足");
        } else if (!checkAppVersion(context)) {
            themeStatus = ThemeStatus.DOWNLOADING;

            listener.onDownloadStart();

            //如果下载过，通知下界面显示进度
            File zipFile = getZipFile();
            // Resume example: a 3 MB zip of a 6 MB totalSize gives 50%. For DIY entries this maps
            // into the second half of the bar: 50 + 50 * 0.5 = 75.
            if(downloadedSize > 0 && zipFile != null && zipFile.exists()) {
                long downloaded = zipFile.length();
                int percent = (int) (downloaded * 100f / totalSize);
                if(isDiyConfig()) {
                    percent = (int) (DIY_THEME_PERCENT_INT + percent * DIY_CONFIG_DOWNLOAD_PERCENT);
                }
                // Bytes reported are the stored downloadedSize field, while the percent comes from
                // the zip file's actual length.
                listener.onProgress(downloadedSize, totalSize, percent);
            }

            ThemeEntity newTheme = this;
            // For updates the task is created for the first entry returned by getUpdateThemes,
            // keyed by that entry's enName.
            if(needUpdate) {
                List<ThemeEntity> newThemes = ThemeManager.getUpdateThemes(enName);
                if(newThemes != null && !newThemes.isEmpty()) {
                    newTheme = newThemes.get(0);
                }
            }

            ThemeDownloaderManager downloaderManager = ThemeDownloaderManager.getInstance();
            if(newTheme != null) {
                String key = newTheme.enName;
                // An existing task for the key only gets the new listener and is not restarted; a
                // new task is put in the map before execute so repeated taps find it.
                if(downloaderManager.tasks.containsKey(key)) {
                    ThemeDownloadTask task = downloaderManager.tasks.get(key);
                    task.setListener(listener);
                } else {
                    ThemeDownloadTask task;
                    if(newTheme.isDiyConfig()) {
                        task = new DiyThemeDownloadTask(newTheme, downloaderManager, listener);
                    } else {
                        task = new ThemeDownloadTask(newTheme, downloaderManager, listener);
                    }
                    downloaderManager.tasks.put(key, task);
                    task.execute();
                }
            }
            isDone = true;
        }
        return isDone;
    }

    /**
     * Paths under external storage are measured at the external storage root. Any exception, or an
     * empty or null path, yields 0.
     */
    private long getAvailableSize(String path) {
        long ret = 0;
        try {
            // 使用外置SD的剩余空间
            if (StorageUtil.isExternalStorageMounted()) {
                String externalSdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                if (path.startsWith(externalSdPath)) {
                    path = externalSdPath;
                }
            }
            if (!TextUtils.isEmpty(path)) {
                StatFs statFs = new StatFs(path);
                long blockSize = statFs.getBlockSize();
                long availableBlocks = statFs.getAvailableBlocks();
                // Both getters return int, but the multiplication runs in long because the locals
                // are long.
                ret = blockSize * availableBlocks;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns true when the download must not proceed. The theme is too old for this app if
     * versionCode < appver; for DIY entries the parent's appver also counts, but only when the
     * parent must be downloaded again.
     */
    private boolean checkAppVersion(Context context) {
        boolean isNeed = false;
        int versionCodeForAppver = AppContext.versionCode;
        if (versionCodeForAppver < appver) {
            isNeed = true;
        } else if(isDiyConfig()){
            ThemeEntity parentTh = ThemeManager.getThemeByEnName(parentEnName);
            // A DIY entry whose parent is unknown is blocked with a toast and no dialog.
            if(parentTh == null) {
                showToastShort("数据异常，下载失败");
                return true;
            }
            if(needDownloadParentTheme(parentTh) && versionCodeForAppver < parentTh.appver) {
                isNeed = true;
            }
        }

        // The negative button only closes the dialog; the positive one closes it and asks
        // VersionService to check for an app update now.
        if(isNeed) {
            MessageDialogBuilder builder = new MessageDialogBuilder(context);
            builder.setMessage("当前版本太旧，不支持该主题");
            builder.hideTitle();
            builder.setNegativeText("稍后再说");
            DialogClickHandler pft = new DialogClickHandler() {
                @Override
                public void onClick(View v) {
                    if (dialog != null)
                        dialog.cancel();
                }
            };
            builder.setNegativeListener(pft);
            builder.setPositiveText("检测新版本");
            DialogClickHandler pst = new DialogClickHandler() {
                @Override
                public void onClick(View v) {
                    if (dialog != null)
                        dialog.cancel();

                    Intent i = new Intent();
                    i.setClass(getContext(), VersionService.class);
                    i.setAction("com.fennelin.ps.lockscreen.CHECK_UPDATE_NOW");
                    getContext().startService(i);
                }
            };
            builder.setPositiveListener(pst);
            // show2's result is shared by both handlers so either button can cancel the same
            // dialog.
            pft.dialog = builder.show2();
            pst.dialog = pft.dialog;
        }
        return isNeed;
    }

    /**
     * Parcelable factory; it delegates to the package-private Parcel constructor.
     */
    public static final Creator<ThemeEntity> CREATOR = new Creator<ThemeEntity>() {
        @Override
        public ThemeEntity createFromParcel(Parcel in) {
            return new ThemeEntity(in);
        }

        @Override
        public ThemeEntity[] newArray(int size) {
            return new ThemeEntity[size];
        }
    };

    /**
     * DIY works get a fixed tag, their description if any, and a promotional tail; other themes
     * get the bracketed name, description and the app name and package.
     */
    public String getShareContent() {
        StringBuilder sb = new StringBuilder();
        if(isDiyConfig()) {
            sb.append("[我的DIY作品]");
            if (!TextUtils.isEmpty(description)) {
                sb.append(description);
            }
            sb.append("更多炫酷主题，尽在 @")
                    .append(LockScreenSetup.appName + " ")
                    .append(LockScreenSetup.packageName);
        } else {
            sb.append("[" + name + "]")
                    .append(description).append(" @")
                    .append(LockScreenSetup.appName + " ")
                    .append(LockScreenSetup.packageName);
        }
        return sb.toString();
    }

    /**
     * Gives a locally saved DIY entry a unique enName derived from its parent; parentEnName must
     * already be set. Example: parent "abc" at time 12345 gives "abc_12345".
     */
    public void setDefFieldSaveByLocal() {
        downloadedTime = System.currentTimeMillis();
        enName = parentEnName + SPLIT + downloadedTime;
    }

    private int getConfigThemeVersion() {
        // -1 when nothing is stored, so any parent version of 0 or more counts as newer in
        // needDownloadParentTheme.
        return PrefsHelper.getInt(getConfigVersionKeyName(), -1);
    }

    private void updateConfigThemeVersion() {
        // Called only after the plugin unzip succeeds, recording which parent version the plugin
        // directory holds.
        PrefsHelper.setInt(getConfigVersionKeyName(), version);
    }

    private String getConfigVersionKeyName() {
        return "config_theme_version_" + getParentEnName();
    }

    private String getParentEnName() {
        // Falls back to enName, so non-DIY entries key preferences under their own name.
        return TextUtils.isEmpty(parentEnName) ? enName : parentEnName;
    }

    public boolean needUpdateNews() {
        // True only for entries that are neither DIY-typed, DIY-new, nor DIY config.
        return !isDiy() && !isDiyNew() && !isDiyConfig();
    }

    public File getZipFile() {
        // While an update is pending, the download target is the separate update zip, not the
        // installed package file.
        return needUpdate ? ThemeFiles.getUpdateZipFile(enName) : ThemeFiles.getThemeFile(enName);
    }

    public File getConfigApkUncompressDir() {
        return new File(getThemeConfigDir(), "plugin");
    }

    /**
     * The plugin APK path inside the plugin directory; the directory may not exist yet.
     */
    public File getApkFileFromConfigDir() {
        File configApkUncompressDir = getConfigApkUncompressDir();
        return new File(configApkUncompressDir, ThemeFiles.pluginApkName);
    }

    /**
     * Copies only server-side fields. Local state such as sizes, isUsed, needUpdate, isSupported,
     * configDir, coverBigFile and themeStatus is kept, and tmType is not recomputed. coverBigUrls
     * ends up as the same list object.
     */
    public void updateNetData(ThemeEntity themeEntity) {
        this.id = themeEntity.id;
        this.themeId = themeEntity.themeId;
        this.enName = themeEntity.enName;
        this.url = themeEntity.url;
        this.coverSmallUrl = themeEntity.coverSmallUrl;
        this.version = themeEntity.version;
        this.appver = themeEntity.appver;
        this.time = themeEntity.time;
        this.packetSize = themeEntity.packetSize;
        this.praiseNum = themeEntity.praiseNum;
        this.downloadNum = themeEntity.downloadNum;
        this.coverBigUrls = themeEntity.coverBigUrls;
        this.commCount = themeEntity.commCount;
        this.type = themeEntity.type;
        this.parentEnName = themeEntity.parentEnName;
        this.userId = themeEntity.userId;
        this.userName = themeEntity.userName;
        this.userIcon = themeEntity.userIcon;
        this.name = themeEntity.name;
        this.badgeImg = themeEntity.badgeImg;
        this.description = themeEntity.description;
    }

    public boolean isDiyUpdate() {
        // A local DIY work that has not been uploaded yet.
        return isLocalDIY() && !isUpload;
    }
    /**
     * Optimistic toggle: isSupported and praiseNum change before the request is sent. The entity
     * is saved on failure, and on success only when the response is true. Returns true once the
     * request is queued.
     */
    public boolean doSupport() {
        if(!NetworkUtil.isNetworkAvailable(getContext())) {
            showToastShort(R.string.no_net_work);
            return false;
        }
        isSupported = !isSupported;
        // Example: praiseNum 10 becomes 11 when supporting and goes back to 10 when the toggle is
        // undone.
        if(isSupported) praiseNum++;
        else praiseNum--;

        ThemeManager.createThemePraiseRequest(VolleyManager.getRequestQueue(), this, new DataCallback() {

            @Override
            public void success(Object data) {
                supportFinished();
                if((Boolean)data) {
                    ThemeManager.updateThemeEntity(ThemeEntity.this);
                    ThemeEntity c = ThemeManager.getThemeByEnName(enName);
                    Log.e("1", "doThemeSupport:" + getFormatPraiseNum() + "   " + c.praiseNum);
                }
            }

            @Override
            public void fail(VolleyError error) {
                supportFinished();
                ThemeManager.updateThemeEntity(ThemeEntity.this);
                ThemeEntity c = ThemeManager.getThemeByEnName(enName);
                Log.e("1", "faile doThemeSupport:" + getFormatPraiseNum() +"   "+ c.praiseNum);
            }

            private void supportFinished() {

            }
        });

        return true;
    }

    public boolean canComment() {
        // Local DIY works can only be commented on after upload.
        return !isLocalDIY() || isUpload;
    }

    public int getStatus() {
        // Returns the cached status; call updateDownStatus first if fields have changed.
        return themeStatus;
    }

    /**
     * Tasks are keyed by this entity's enName, while the enName argument and keyword are passed
     * into the new ThemeUploadTask. An existing task is not restarted; the new listener is given
     * its current progress immediately.
     */
    public boolean upload(UploadListener listener, String enName, String keyword) {
        if(!NetworkUtil.isNetworkAvailable(getContext())) {
            showToastShort(R.string.no_net_work);
            return false;
        }

        ThemeUploadManager uploadManager = ThemeUploadManager.getInstance();
        UploadTask task;
        if(this != null) {
            String key = this.enName;
            if(uploadManager.tasks.containsKey(key)) {
                task = uploadManager.tasks.get(key);
                task.setListener(listener);
                listener.onProgress(task.getUploadedBytes(), task.getTotalBytes(), task.getProgressPercent());
            } else {
                task = new ThemeUploadTask(this, uploadManager, listener, enName, keyword);
                uploadManager.tasks.put(key, task);
                task.start();
            }
        }
        return true;
    }

    public boolean needDownloadParentTheme(ThemeEntity parentTh) {
        // The parent must be fetched again when the plugin directory is missing or the parent's
        // version exceeds the stored one, e.g. stored 3 and parent 4.
        return !getConfigApkUncompressDir().exists() || parentTh.version > getConfigThemeVersion();
    }

    /**
     * Byte encodings for booleans in the Parcel, since the shown code writes them with writeByte.
     */
    static final byte TRUE = 1;
    static final byte FALSE = 0;

    /**
     * Extracts next to the zip into a directory named enName. configDir is set even when unzipping
     * throws, because the exception is only logged.
     */
    public void unZipToConfig(File zipFile) {
        File targetFile = new File(zipFile.getParentFile(), enName);
        try {
            ThemeFiles.unzipTheme(zipFile, targetFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        configDir = targetFile.getAbsolutePath();
    }

    public void unzipApkToConfigDir(File zipFile) {
        File configApkUncompressDir = getConfigApkUncompressDir();
        try {
            // The old plugin directory is removed before extraction. If unzipping throws,
            // updateConfigThemeVersion is skipped, so a newer parent still reads as needing
            // download.
            ThemeFiles.deleteFile(configApkUncompressDir);
            ThemeFiles.unzipTheme(zipFile, configApkUncompressDir);
            updateConfigThemeVersion();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showBigCover(ImageView iv) {
        // Uses the full screen size as the decode bound.
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        showBigCover(iv, dm.widthPixels, dm.heightPixels);
    }

    /**
     * Source priority: local cover file, then the first big cover URL, then the bundled config's
     * first preview drawable. Local files use the preview options and all others use the theme
     * options. With no path, nothing is loaded.
     */
    public void showBigCover(ImageView iv, int maxWidth, int maxHeight) {
        String path = null;
        boolean isLocal = false;
        if (!TextUtils.isEmpty(coverBigFile)) {
            isLocal = true;
            path = ImageDownloader.Scheme.FILE.wrap("" + coverBigFile);
        } else if (!ListUtils.isEmpty(coverBigUrls)) {
            path = coverBigUrls.get(0);
            isLocal = false;
        } else if (isApked) {
            // Assumes a loaded config has at least one preview image. With no config loaded,
            // nothing is displayed.
            ThemeConfig themeConfig = ThemeManager.getInstance().themeConfig;
            if (themeConfig != null) {
                String drawleId = String.valueOf(themeConfig.previewList.get(0));
                path = ImageDownloader.Scheme.DRAWABLE.wrap("" + drawleId);
            }
            isLocal = false;
        }

        if (!TextUtils.isEmpty(path)) {
            ImageSizeAware sizeAware = new ImageSizeAware(iv, maxWidth, maxHeight);
            DisplayImageOptions themeOptions;
            if (isLocal) {
                themeOptions = ThemeDetailWrapper.getPreviewOptions();
            } else {
                themeOptions = ThemeDetailWrapper.getThemeOptions();
            }
            ImageLoader.getInstance().displayImage(path, sizeAware, themeOptions);
        }
    }

    /**
     * 0 or below shows "0", 1 to 99998 shows the plain number, and 99999 and above show tens of
     * thousands truncated to one decimal with a "w" suffix, e.g. 123456 gives 12.3456 and then
     * "12.3w".
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public String getFormatPraiseNum() {

        String num = "0";

        if (praiseNum <= 0) {
            num = "0";
        } else if (praiseNum > 0 && praiseNum < 99999) {
            num = String.valueOf(praiseNum);
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            float i = praiseNum / 10000f;
            // DecimalFormat with "#.#" drops a trailing zero, so 100000 gives "10w".
            DecimalFormat df = new DecimalFormat("#.#w");
            df.setRoundingMode(RoundingMode.DOWN);
            num = df.format(i) ;
        } else {
            BigDecimal a = new BigDecimal(10000d);
            BigDecimal b = new BigDecimal(praiseNum);
            // Fallback for platforms at or below FROYO: divides to scale 1 rounding down, so
            // 123456 gives 12.3 and then "12.3w". 100000 gives "10.0w" here.
            float i = b.divide(a, 1, BigDecimal.ROUND_DOWN).floatValue();
            num = String.valueOf(i) + "w";
        }
        return num;
    }


    public void showTag(ImageView imageView) {
        // Hot wins over new, and new wins over DIY-new, when several flags are set.
        if(isDiyNew() || isHot() || isNew()) {
            imageView.setVisibility(View.VISIBLE);
            int callRes = R.drawable.tag_diy_new;
            if(isHot()) {
                callRes = R.drawable.tag_hot_new;
            } else if(isNew()) {
                callRes = R.drawable.tag_new_new;
            }

            try {
                imageView.setImageResource(callRes);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }  else {
            imageView.setVisibility(View.GONE);
        }
    }

    public String getConfigZip() {
        // The zip sits beside configDir and takes its name, e.g. configDir /a/b/x gives
        // /a/b/x.zip.
        File file = new File(configDir);
        return new File(file.getParentFile(), file.getName() + ".zip").getAbsolutePath();
    }

    public String getDescription() {
        // Above JELLY_BEAN the raw text is returned (or "" if empty); on JELLY_BEAN and earlier
        // emoji are stripped.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            return TextUtils.isEmpty(description) ? "" : description;
        } else {
            return getDescriptionWithoutEmoji();
        }
    }
    public void setDescription(String description) {
        this.description = description;
    }

    public void showToastShort(int xmlResId) {
        // Resolves the string resource through the application context.
        Toast.makeText(getContext(), getContext().getResources().getString(xmlResId), Toast.LENGTH_SHORT).show();
    }

    public void showToastShort(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
