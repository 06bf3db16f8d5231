/*
 * Shop goods item stored in the goods table and Serializable, with helpers for purchase status.
 * Its image display loads one of its image URLs into an ImageView through the shared image loader.
 */
package com.fennelin.ps.lockscreen.service.data.response.shop;

import android.widget.ImageView;

import com.fennelin.ls.common.image.ImageLoaderHolder;
import com.fennelin.ps.lockscreen.R;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 商品详情
 */
@Table(name = "goods")
public class Goods implements Serializable {

    public static final int STATUS_BUY = 1;
    public static final int STATUS_USE = 2;

    @Id
    public int dbId;

    public int id;

    public int price;

    public String img = "";

    public String name = "";

    public String smallImg = "";

    public String bigImg = "";

    public int goodsStatus; // 用户这个商品的状态（1：已购买、2：已使用）

    //默认商品背景图
    public static void showImage(ImageView view, String smallImg) {
        // Passes -1 for both width and height to the sized overload.
        showImage(view, smallImg, -1, -1);
    }

    /**
     * Delegates to the shared ImageLoaderHolder instance, passing R.drawable.default_icon along
     * with the URL, view and size.
     */
    public static void showImage(ImageView view, String smallImg, int width, int height) {
        ImageLoaderHolder.getInstance().displayImageSizedWithError(smallImg, view,
                R.drawable.default_icon, width, height);
    }

    /**
     * Status 2 also counts as bought, so a used item is always bought; the default 0 is neither
     * bought nor used.
     */
    public boolean hasBuy() {
        return goodsStatus == STATUS_BUY || goodsStatus == STATUS_USE;
    }

    public boolean hasUse() {
        return goodsStatus == STATUS_USE;
    }

    /**
     * The instance overloads display img, not smallImg or bigImg.
     */
    public void showImage(ImageView view) {
        showImage(view, img);
    }

    public void showImage(ImageView view, int width, int height) {
        showImage(view, img, width, height);
    }

}
