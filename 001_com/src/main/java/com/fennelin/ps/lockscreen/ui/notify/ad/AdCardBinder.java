/*
 * Binds advertisement cards in a recycler list. Each bound item is cast to an Ad, and its row gets
 * a left padding based on its position. An AdCardHolder is created once per row view, cached on
 * the row's view holder, and then rebound with each new ad. Every AdCardHolder reads the image
 * display options held here through its owner reference, so all cards share one cache and
 * placeholder setup.
 */
package com.fennelin.ps.lockscreen.ui.notify.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.fennelin.ls.common.image.ImageLoaderImpl;
import com.fennelin.ps.lockscreen.service.data.response.ad.bean.Ad;
import com.fennelin.ps.lockscreen.ui.base.adapter.BaseRecyclerAdapter;
import com.fennelin.ps.lockscreen.ui.base.adapter.ItemViewHolder;

public final class AdCardBinder extends BaseRecyclerAdapter {

  private final int edgePadding;

  public AdCardBinder(Context context) {
    super(context);
    // Resolved once here; bindItem applies it only to the card at position 0.
    edgePadding = context.getResources().getDimensionPixelSize(2131427405);
  }

  /**
   * One drawable serves as the empty-URI, failure and loading placeholder. RGB_565 uses two bytes
   * per pixel instead of four, and IN_SAMPLE_INT decodes at an integer subsample.
   */
  final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
      .cacheInMemory(true)
      .cacheOnDisk(true)
      .showImageForEmptyUri(2130837932)
      .showImageOnFail(2130837932)
      .showImageOnLoading(2130837932)
      .decodingOptions(ImageLoaderImpl.createDecodeOptions())
      .bitmapConfig(Bitmap.Config.RGB_565)
      .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
      .displayer(new SimpleBitmapDisplayer())
      .build();

  @Override protected void bindItem(ItemViewHolder itemViewHolder, Object item) {
    Ad ad = (Ad) item;
    View itemView = itemViewHolder.itemView;
    // Only the first card gets the extra left padding
    int leftPadding = itemViewHolder.getPosition() == 0 ? edgePadding : itemView.getPaddingRight();
    itemViewHolder.itemView
        .setPadding(leftPadding, itemView.getPaddingTop(), itemView.getPaddingRight(),
            itemView.getPaddingBottom());
    // The holder is stored on the recycled view holder, so view lookups and the click listener are
    // set up once per view rather than on each bind.
    AdCardHolder holder = (AdCardHolder) itemViewHolder.getData();
    if (holder == null) {
      holder = new AdCardHolder(this, itemViewHolder.itemView);
      itemViewHolder.setData(holder);
    }
    holder.bind(ad);
  }
}
