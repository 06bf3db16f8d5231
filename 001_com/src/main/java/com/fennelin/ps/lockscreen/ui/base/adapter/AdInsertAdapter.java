/*
 * Wraps an item list adapter so that, when a stored ad setting allows it, every adPosition-th row
 * shows one shared ad slot view instead of an item. The constructor reads the JSON stored under
 * the ad type's name in preferences and enables ads only for a position of 3 or more. It then
 * builds the slot through the subclass and starts its AdView loading. getCount, getItemViewType
 * and getView interleave ad rows with item rows, and getRealPosition maps rows back to item
 * indexes; clearing hasAd removes the ad rows.
 */
package com.fennelin.ps.lockscreen.ui.base.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fennelin.ps.common.ItemListAdapter;
import com.fennelin.ps.helper.PrefsHelper;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.advertisement.AdType;
import com.fennelin.ps.lockscreen.service.data.response.ad.AdDataResponse;
import com.fennelin.ps.lockscreen.ui.ad.view.AdView;
import com.fennelin.util.log.Logger;
import com.google.gson.Gson;

import java.util.List;

public abstract class AdInsertAdapter<T> extends ItemListAdapter<T> {


    protected final String tag = AdInsertAdapter.class.getSimpleName();
    private View adSlotView;
    /**
     * Both stay -1 until set: adPosition -1 means no ad spacing, and fixedCount -1 means use the
     * base item count.
     */
    private int adPosition = -1, fixedCount = -1;
    boolean hasAd = false;

    public AdInsertAdapter(Context context, List<T> items, AdType type) {
        super(context, items);
        String value = PrefsHelper.getString(type.name());
        Logger.log(tag, value);
        if (!TextUtils.isEmpty(value)) {
            AdDataResponse.PositionInfo info = new Gson().fromJson(value, AdDataResponse.PositionInfo.class);
            Logger.log(tag, type.name() + " || " + info.position);
            hasAd = info.position >= 3;
            if (!hasAd) return;
            adPosition = info.position;
            // createAdSlot runs inside this constructor, before any subclass constructor body, so
            // an override can't rely on subclass fields being set.
            adSlotView = createAdSlot(context);
            if (adSlotView != null) {
                AdView view = findAdView(adSlotView);
                if (view != null) {
                    view.loadAds(type);
                    // The AdView's init result has the final say on whether ad rows are inserted.
                    hasAd = view.init();
                }
            }
        }
        Logger.log(tag, "getCount = " + getCount());
    }

    /**
     * Depth-first search that returns the first AdView in the slot's view tree, or null.
     */
    private AdView findAdView(View v) {
        if (v instanceof AdView) return (AdView) v;
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                AdView av = findAdView(vg.getChildAt(i));
                if (av != null) return av;
            }
        }
        return null;
    }

    protected abstract View getItemView(int position, View convertView);

    protected abstract View createAdSlot(Context context);

    public final void setFixedCount(int fixedCount) {
        this.fixedCount = fixedCount;
    }

    // Every adPosition-th row is the ad slot, so the rows before it shift the data index.
    public final int getRealPosition(int userPosition) {
        // With adPosition 4, rows 4, 5 and 6 map to items 3, 4 and 5, and row 8 maps to item 6;
        // without an ad adPosition is -1, so this never divides by zero.
        return userPosition - userPosition / adPosition;
    }

    public int getBaseItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public final boolean hasAd() {
        return hasAd;
    }

    public int getBaseViewTypeCount() {
        return super.getViewTypeCount();
    }

    protected final AdViewHolder createHolder() {
        AdViewHolder h = new AdViewHolder(this);
        h.root = (ViewGroup) getInflater().inflate(R.layout.base_list_banner_ad_layout, null);
        h.contentView = h.root.findViewById(R.id.content);
        // The cast needs the content view's parent in the inflated layout to be a FrameLayout.
        h.layoutParams = (FrameLayout.LayoutParams) h.contentView.getLayoutParams();
        h.adView = (AdView) h.root.findViewById(R.id.ad);
        h.bannerImage = (ImageView) h.root.findViewById(R.id.banner);
        h.closeButton = h.root.findViewById(R.id.close_button);
        h.closeButton.setOnClickListener(h);
        return h;
    }


    @Override
    public int getCount() {
        // A count given to setFixedCount replaces the base adapter's item count.
        int count = fixedCount == -1 ? super.getCount() : fixedCount;
        // With adPosition 4 and 9 items this gives 9 + 9 / 3 = 12 rows, with ads at rows 3, 7 and
        // 11.
        return hasAd ? (count + count / (adPosition - 1)) : count;
    }

    @Override
    public final int getItemViewType(int position) {
        int realPosition = getRealPosition(position);
        // The last view type is kept for ad rows; other rows report the base type of their mapped
        // item index.
        return (hasAd && ((position + 1) % adPosition == 0)) ? getViewTypeCount() - 1 : getBaseItemViewType(hasAd ? realPosition : position);
    }

    @Override
    public final int getViewTypeCount() {
        return getBaseViewTypeCount() + 1;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Logger.log(tag, "带Banner的 = " + position + " 不带Banner的 = " + getRealPosition(position));
        // Ad rows always return the one adSlotView and ignore convertView, so every ad row shares
        // a single view instance.
        return getItemViewType(position) == getViewTypeCount() - 1 ? adSlotView : getItemView(hasAd ? getRealPosition(position) : position, convertView);
    }
}
