/*
 * Response whose checked list is its goods results, each DuiBaGoods needing both an image and a
 * title. show binds an item into a text view and an image view. It sizes the image width to a
 * third of the screen width left after the margins, and keeps the view's own layout height.
 * showNull clears both views for an empty slot.
 */
package com.fennelin.ps.lockscreen.service.data.response.shop;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelin.AppContext;
import com.fennelin.ls.common.image.ImageLoaderHolder;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.response.BaseResponse;
import com.fennelin.ps.lockscreen.service.data.response.IDataCheck;
import com.fennelin.util.DensityUtil;

import java.util.List;

public class DuiBaGoodsListResponse extends BaseResponse {

    public List<DuiBaGoods> results;

    @Override
    protected List<? extends IDataCheck> getCheckList() {
        return results;
    }

    public static class DuiBaGoods implements IDataCheck {

        /**
         * Static, so it is computed once by the first show call and then shared by every item;
         * showNull called before any show passes 0 as the width.
         */
        private static int itemWidth;
        public String smallImage = "";
        public String title = "";

        @Override
        public boolean checkIsOk() {
            return !TextUtils.isEmpty(smallImage) && !TextUtils.isEmpty(title);
        }

        public void show(ImageView imageImg, TextView textTxt) {
            if (itemWidth == 0) {
                // 一行三个商品，扣除两侧及间隔的边距
                itemWidth = (AppContext.screenWidth - DensityUtil.dip2px(AppContext.getContext(), 80.0F) - DensityUtil.dip2px(AppContext.getContext(), 40.0F) - DensityUtil.dip2px(AppContext.getContext(), 30.0F)) / 3;
            }
            textTxt.setText(title);
            // Loads the image at the shared width and the view's current layout height, showing
            // loading_shape while loading and on error.
            ImageLoaderHolder.getInstance().displayImageSizedWithError(smallImage, imageImg, R.drawable.loading_shape, itemWidth, imageImg.getLayoutParams().height);
        }

        public static void showNull(ImageView imageImg, TextView textTxt) {
            textTxt.setText("");
            // Passes a null url so only loading_shape is shown in the slot.
            ImageLoaderHolder.getInstance().displayImageSizedWithError(null, imageImg, R.drawable.loading_shape, itemWidth, imageImg.getLayoutParams().height);
        }
    }
}
