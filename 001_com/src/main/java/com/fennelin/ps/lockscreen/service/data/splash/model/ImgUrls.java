/*
 * Serializable holder for one image's small, medium and large URLs; toString prints all three
 * under short labels.
 */
package com.fennelin.ps.lockscreen.service.data.splash.model;

import java.io.Serializable;

public final class ImgUrls implements Serializable {
    /**
     * 低清晰图URL
     */
    public String smallUrl;
    /**
     * 中等清晰度图片URL
     */
    public String mediumUrl;
    /**
     * 高清晰图URL
     */
    public String largeUrl;

    @Override
    public String toString() {
        return "ImgUrl [sUrl=" + smallUrl + ", mUrl=" + mediumUrl + ", lUrl=" + largeUrl + "]";
    }
}
