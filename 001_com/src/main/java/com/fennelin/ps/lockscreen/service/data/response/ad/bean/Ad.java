/*
 * Describes a promoted app and tracks its state on the device: not downloaded, downloading,
 * downloaded but not installed, or installed. checkStatus derives that state from installed
 * packages, an APK file named after the package and the download task list. canShowCoin then
 * combines the state with a private install-mark file created by markInstall. status is transient
 * and left out of the parcel, so a parcelled copy starts at UN_DOWNLOAD until checkStatus runs.
 */
package com.fennelin.ps.lockscreen.service.data.response.ad.bean;

import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import com.fennelin.AppContext;
import com.fennelin.ps.lockscreen.service.data.advertisement.app.AppInstaller;
import com.fennelin.ps.lockscreen.ui.tools.storage.StorageConfig;
import com.fennelin.ps.lockscreen.util.DownloadTaskManager;

import java.io.File;
import java.io.Serializable;

public class Ad extends AdParent implements Parcelable, Serializable {

    private String sign;
    private int coin;
    /**
     * Runtime state only, set by checkStatus or setStatus; it is carried through neither parcels
     * nor serialization.
     */
    protected transient AppStatus status = AppStatus.UN_DOWNLOAD;
    protected String catalog;
    protected int id;
    protected String dlUrl;
    protected String pkgSize;
    protected String title;
    protected String icon;
    protected int stars;
    protected String pkgName;
    protected String summary;

    public Ad(int id, String iconUrl, String title, String summary, int stars, String pkgSize, String dlUrl,
              String catalog, String pkgName, AppStatus status) {
        this.id = id;
        this.icon = iconUrl;
        this.title = title;
        this.summary = summary;
        this.stars = stars;
        this.pkgSize = pkgSize;
        this.dlUrl = dlUrl;
        this.catalog = catalog;
        this.pkgName = pkgName;
        this.status = status;
    }

    /**
     * The read order must match writeToParcel; status is not parcelled, like in serialization.
     */
    protected Ad(Parcel in) {
        this.sign = in.readString();
        this.coin = in.readInt();
        this.catalog = in.readString();
        this.id = in.readInt();
        this.dlUrl = in.readString();
        this.pkgSize = in.readString();
        this.title = in.readString();
        this.icon = in.readString();
        this.stars = in.readInt();
        this.pkgName = in.readString();
        this.summary = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the format that Ad(Parcel) reads back; a new field must go
        // at the same position in both.
        dest.writeString(this.sign);
        dest.writeInt(this.coin);
        dest.writeString(this.catalog);
        dest.writeInt(this.id);
        dest.writeString(this.dlUrl);
        dest.writeString(this.pkgSize);
        dest.writeString(this.title);
        dest.writeString(this.icon);
        dest.writeInt(this.stars);
        dest.writeString(this.pkgName);
        dest.writeString(this.summary);
    }

    public static final Parcelable.Creator<Ad> CREATOR = new Parcelable.Creator<Ad>() {
        @Override
        public Ad createFromParcel(Parcel source) {
            return new Ad(source);
        }

        @Override
        public Ad[] newArray(int size) {
            return new Ad[size];
        }
    };

    /**
     * For an installed app the coin shows only if markInstall recorded the install; otherwise a
     * positive coin shows it, so coin 0 on an uninstalled app hides it.
     */
    public boolean canShowCoin() {
        if (status == AppStatus.INSTALLED) {
            return isInstallByMe();
        } else {
            return getCoin() > 0;
        }
    }

    public void checkStatus() {
        // Checks in order: installed package, then a valid APK at getLocalFile (UN_INSTALL), then
        // a running download keyed by dlUrl.hashCode (DOWNLOADING), else UN_DOWNLOAD.
        if(AppInstaller.isAppInstalled(pkgName)) {
            status = AppStatus.INSTALLED;
        } else {
            File file = getLocalFile();
            if(file.exists()) {
                if(AppInstaller.isApkValid(AppContext.getContext(), file.getAbsolutePath())) {
                    status = AppStatus.UN_INSTALL;
                } else {
                    // A file that exists but fails the APK check is treated as a partial download,
                    // and the task list decides between DOWNLOADING and UN_DOWNLOAD.
                    if (DownloadTaskManager.getInstance().containsTask(dlUrl.hashCode())) {
                        status = AppStatus.DOWNLOADING;
                    } else {
                        status = AppStatus.UN_DOWNLOAD;
                    }
                }
            } else {
                // With no file the task list is not consulted, so a download that has not yet
                // created its file reads as UN_DOWNLOAD.
                status = AppStatus.UN_DOWNLOAD;
            }
        }
    }

    public String getCatalog() {
        return catalog;
    }

    public int getCoin() {
        return coin;
    }

    public String getDlUrl() {
        return dlUrl;
    }

    public String getIconUrl() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public File getLocalFile() {
        // The path is external storage, then StorageConfig.dirName, then pkgName.apk; BannerAd
        // overrides the directory.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), StorageConfig.dirName);
        return new File(file, pkgName + ".apk");
    }

    public String getPkgName() {
        return pkgName;
    }

    @Deprecated
    public long getPkgSize() {
        // Parses pkgSize as a whole number, so a value such as "1.5", or null, throws
        // NumberFormatException.
        return Long.parseLong(pkgSize);
    }

    public String getPkgSizeFormatMb() {
        return String.format("", 1.0f * getPkgSize()/1024/1024) + "";
    }

    public String getSign() {
        return sign;
    }

    public int getStars() {
        return stars;
    }

    public AppStatus getStatus() {
        return status;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The marker lives in the app's internal files directory, apart from the APK, so deleting the
     * APK does not clear it.
     */
    private File getInstallMarkFile() {
        File dir = new File(AppContext.getContext().getFilesDir(), StorageConfig.dirName);
        return new File(dir, pkgName + ".install");
    }

    /**
     * Any exception while checking counts as not installed by this app.
     */
    public boolean isInstallByMe() {
        try {
            return getInstallMarkFile().exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Creates the parent directory first because createNewFile needs it; errors are only printed,
     * so callers get no failure signal.
     */
    public void markInstall() {
        try {
            File file = getInstallMarkFile();
            File parent = file.getParentFile();
            if(!parent.exists()) {
                parent.mkdirs();
            }
            file.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setStatus(AppStatus status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "App [id=" + id + ", icon=" + icon + ", title=" + title + ", summary=" + summary + ", stars=" + stars
                + ", pkgSize=" + pkgSize + ", dlUrl=" + dlUrl + ", catalog=" + catalog + ", pkgName=" + pkgName + "]";
    }

    /**
     * Numeric codes let status pass through an int; DOWNLOADING uses -1 while the others run 1 to
     * 3.
     */
    public enum AppStatus {
        UN_DOWNLOAD(1),
        DOWNLOADING(-1),
        UN_INSTALL(2),
        INSTALLED(3);

        public int status;

        AppStatus(int status) {
            this.status = status;
        }

        /**
         * Returns null for any code matching no constant, such as 0 or 4.
         */
        public static AppStatus getStatusEnumType(int statusType) {
            AppStatus appStatus = null;
            if (statusType == UN_DOWNLOAD.status) {
                appStatus = UN_DOWNLOAD;
            } else if (statusType == DOWNLOADING.status) {
                appStatus = DOWNLOADING;
            } else if (statusType == UN_INSTALL.status) {
                appStatus = UN_INSTALL;
            } else if (statusType == INSTALLED.status) {
                appStatus = INSTALLED;
            }
            return appStatus;
        }
    }
}
