/*
 * Adapts a list of Ad items to list rows, handing each row's layout and its download, install and
 * open behaviour to an AdViewHolder kept in the row view's tag. It keeps a set of package names
 * from the score database, loaded at construction and reloaded on every notifyDataSetChanged;
 * holders read this set when launching an installed app. One set of image options is shared by
 * every row, so all ad icons get the same placeholder for empty, failed and loading states, with
 * memory and disk caching.
 */
package com.fennelin.ps.lockscreen.ui.tools.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.fennelin.ls.common.image.ImageLoaderImpl;
import com.fennelin.ps.common.ItemListAdapter;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.response.ad.bean.Ad;
import com.fennelin.ps.lockscreen.service.data.response.user.UserInfo;
import com.fennelin.ps.lockscreen.service.data.score.ScoreDatabase;
import com.fennelin.util.log.Logger;

import java.util.List;
import java.util.Set;

public final class AdAdapter extends ItemListAdapter<Ad> {

    static final String TAG = AdAdapter.class.getSimpleName();

    final DisplayImageOptions imageOptions;

    public UserInfo userInfo;

    /**
     * Holders read this set on click to decide the coin-first flag, so it reflects the database as
     * of the last construction or data-set change.
     */
    Set<String> coinPackages;

    public AdAdapter(Context context, List<Ad> data, UserInfo userInfo) {
        super(context, data);
        this.userInfo = userInfo;
        loadCoinPackages();

        // RGB_565 stores two bytes per pixel instead of four, and IN_SAMPLE_INT downsamples by
        // whole-number factors while decoding, which keeps icon bitmaps small in memory.
        this.imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.bg_default_ad_image)
                .showImageOnFail(R.drawable.bg_default_ad_image)
                .showImageOnLoading(R.drawable.bg_default_ad_image)
                .cacheInMemory(true).cacheOnDisk(true)
                .decodingOptions(ImageLoaderImpl.createDecodeOptions())
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }

    private void loadCoinPackages() {
        coinPackages = ScoreDatabase.getInstance().getPkgNames();
        for (String pkg : coinPackages) {
            Logger.log("rectag", "get coin pkg " + pkg);
        }
    }

    @Override
    public final void notifyDataSetChanged() {
        // Reloaded before super so the rows rebuilt by the change already see the fresh package
        // set.
        loadCoinPackages();
        super.notifyDataSetChanged();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AdViewHolder holder;
        // A new row inflates its own layout through the holder; a recycled row keeps its holder
        // and is only rebound to the item at this position.
        if (convertView == null) {
            holder = new AdViewHolder(this, parent);
            convertView = holder.itemView;
            convertView.setTag(holder);
        } else {
            holder = (AdViewHolder) convertView.getTag();
        }
        holder.bind(getItem(position));
        return convertView;
    }
}
