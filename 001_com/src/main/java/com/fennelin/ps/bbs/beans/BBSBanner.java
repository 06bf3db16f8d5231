/*
 * Serializable data holder for one banner's text, image, icon and timestamp; type defaults to 1.
 */
package com.fennelin.ps.bbs.beans;

import java.io.Serializable;

public class BBSBanner implements Serializable {

    private static final long serialVersionUID = 1L;

    public String content;
    public long createTime;
    public int id;
    public String imageUrl;

    public String localIcon;
    public String title;
    public int type = 1;
}
