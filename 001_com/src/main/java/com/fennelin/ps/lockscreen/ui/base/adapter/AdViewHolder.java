/*
 * Holds the views of one inflated banner ad row and listens to its close button: a click clears
 * the owning adapter's hasAd flag and notifies, so the adapter stops inserting ad rows.
 */
package com.fennelin.ps.lockscreen.ui.base.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fennelin.ps.lockscreen.ui.ad.view.AdView;

public final class AdViewHolder implements View.OnClickListener {

    public AdView adView;
    public ViewGroup root;
    public FrameLayout.LayoutParams layoutParams;
    public View contentView, closeButton;
    public ImageView bannerImage;
    final AdInsertAdapter owner;

    protected AdViewHolder(AdInsertAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.hasAd = false;
        owner.notifyDataSetChanged();
    }
}
