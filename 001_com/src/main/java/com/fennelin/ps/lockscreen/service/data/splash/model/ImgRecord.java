/*
 * Serializable splash image record holding a local path, expiry, timestamp, flag, status and image
 * URLs.
 */
package com.fennelin.ps.lockscreen.service.data.splash.model;

import java.io.Serializable;

public final class ImgRecord implements Serializable {
    public long expireTime;
    public String path;
    public int flag;
    public int status;
    public long timestamp;
    public ImgUrls urls;
}
