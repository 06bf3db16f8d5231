package com.fennelin.ps.lockscreen.ui.notify.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.c.a.b.a.e;
import com.c.a.b.c.b_2;
import com.c.a.b.d_2;
import com.c.a.b.e_2;
import com.fennelin.ls.common.image.ImageLoaderImpl;
import com.fennelin.ps.lockscreen.service.data.response.ad.bean.Ad;
import com.fennelin.ps.lockscreen.ui.base.adapter.BaseRecyclerAdapter;
import com.fennelin.ps.lockscreen.ui.base.adapter.ItemViewHolder;

/**
 * Binds ad cards in a recycler list, creating one AdCardHolder per item view and caching it on the
 * ItemViewHolder so recycled views reuse it.
 */
public final class AdCardBinder extends BaseRecyclerAdapter {

  private final int edgePadding;

  public AdCardBinder(Context context) {
    super(context);
    edgePadding = context.getResources().getDimensionPixelSize(2131427405);
  }

  final d_2 imageOptions = new e_2()
      .c()
      .e()
      .b(2130837932)
      .c(2130837932)
      .a(2130837932)
      .a(ImageLoaderImpl.createDecodeOptions())
      .a(Bitmap.Config.RGB_565)
      .d(e.d)
      .a(new b_2())
      .f();

  /**
   * Padding is reset on every bind because views are recycled; a view moved away from position 0
   * must lose the edge padding.
   */
  @Override protected void bindView(ItemViewHolder itemViewHolder, Object item) {
    Ad ad = (Ad) item;
    View itemView = itemViewHolder.itemView;
    // Only the first card gets the extra left padding
    int leftPadding = itemViewHolder.getPosition() == 0 ? edgePadding : itemView.getPaddingRight();
    itemViewHolder.itemView
        .setPadding(leftPadding, itemView.getPaddingTop(), itemView.getPaddingRight(),
            itemView.getPaddingBottom());
    // The holder is created once per item view and kept in the ItemViewHolder's data slot, so
    // later binds only swap the ad.
    AdCardHolder holder = (AdCardHolder) itemViewHolder.getData();
    if (holder == null) {
      holder = new AdCardHolder(this, itemViewHolder.itemView);
      itemViewHolder.setData(holder);
    }
    holder.bind(ad);
  }
}
