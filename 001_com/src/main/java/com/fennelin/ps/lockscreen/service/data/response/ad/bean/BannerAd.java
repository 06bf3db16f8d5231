/*
 * Ad shown as a banner, adding version, creator, creation time, banner image URL and ad type to
 * the app fields. It keeps its APK under ThemeFiles.baseDir rather than StorageConfig.dirName, and
 * treats pkgSize as decimal text.
 */
package com.fennelin.ps.lockscreen.service.data.response.ad.bean;

import android.os.Environment;

import com.fennelin.ps.lockscreen.service.data.theme2.ThemeFiles;

import java.io.File;

public final class BannerAd extends Ad {

    public BannerAd(int i, String iconUrl, String title, String summary, int stars, String pkgSize, String dlUrl,
            String catalog, String pkgName, AppStatus status, String versionCode, String createUser, long createTime,
            String bannerImg, int adType) {
        super(i, iconUrl, title, summary, stars, pkgSize, dlUrl, catalog, pkgName, status);

        this.versionCode = versionCode;
        this.createUser = createUser;
        this.createTime = createTime;
        this.bannerUrl = bannerImg;
        this.type = adType;
    }

    private String versionCode;
    private String createUser;
    private long createTime;
    private String bannerUrl;
    private int type;

    public final int getAdType() {
        return type;
    }

    public final String getBannerUrl() {
        return bannerUrl;
    }

    public final long getCreateTime() {
        return createTime;
    }

    public final String getCreateUser() {
        return createUser;
    }

    @Override
    public final File getLocalFile() {
        // Ad.checkStatus calls getLocalFile, so for banners the APK validity check also looks in
        // this directory.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), ThemeFiles.baseDir + "");
        return new File(file, pkgName + ".apk");
    }

    @Override
    public final long getPkgSize() {
        // pkgSize is parsed as a decimal and scaled by 1024, so "2.5" gives 2560; non-numeric text
        // throws NumberFormatException.
        return (long) (Double.parseDouble(pkgSize) * 1024);
    }

    @Override
    public final String getPkgSizeFormatMb() {
        // Returns the raw pkgSize text unchanged, as received.
        return pkgSize;
    }

    public final String getVersionCode() {
        return versionCode;
    }

    /**
     * This is the only banner field with a setter; the others are fixed at construction.
     */
    public final void setAdType(int adType) {
        this.type = adType;
    }

    @Override
    public final String toString() {
        return "BannerAd [versionCode=" + versionCode + ", createUser=" + createUser + ", createTime=" + createTime
                + ", bannerUrl=" + bannerUrl + ", adType=" + type + "]";
    }
}
