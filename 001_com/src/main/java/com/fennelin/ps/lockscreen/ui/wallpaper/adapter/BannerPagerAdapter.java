/*
 * Feeds a ViewPager with one banner page per wallpaper class in the list held by ListPagerAdapter.
 * Each page inflates an image view, caps its maximum size with the drawable size read by
 * reflection, and hands its URL to the shared image loader, with one placeholder for loading,
 * failure and empty URLs. Tapping a page opens the recommendation detail screen for that class id
 * with a fade transition and reports a stats event, which needs the constructor's context to be an
 * Activity.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.fennelin.ls.common.image.ImageLoaderHolder;
import com.fennelin.ls.common.image.ImageLoaderImpl;
import com.fennelin.ps.helper.StatsReporter;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperOneClass;
import com.fennelin.ps.lockscreen.ui.base.adapter.ListPagerAdapter;
import com.fennelin.ps.lockscreen.ui.wallpaper.activity.DetailWallPaperRecommendAct;

import java.lang.reflect.Field;
import java.util.List;

public final class BannerPagerAdapter extends ListPagerAdapter<WallpaperOneClass> implements View.OnClickListener {

    private Context context;
    private DisplayImageOptions options;
    private LayoutInflater inflater;

    public BannerPagerAdapter(Context context, List<WallpaperOneClass> paths) {
        super(paths);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Disk caching plus RGB_565 (two bytes per pixel) keeps banner bitmaps small in memory;
        // the same placeholder covers all three not-yet-shown states.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.wallpaper_recommend_prepare_large_detail)
                .showImageOnFail(R.drawable.wallpaper_recommend_prepare_large_detail)
                .showImageOnLoading(R.drawable.wallpaper_recommend_prepare_large_detail).cacheOnDisk(true)
                .decodingOptions(ImageLoaderImpl.createDecodeOptions())
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public final void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and rebuild every page on notifyDataSetChanged, so
        // pages always match the current list.
        return POSITION_NONE;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        final WallpaperOneClass model = items.get(position);

        // Inflated without a parent; it is added to the pager below, and destroyItem removes this
        // same view because the page object is the layout itself.
        View layout = inflater.inflate(R.layout.wallpaper_recommend_item, null);

        ImageView imageView = (ImageView) layout.findViewById(2131493678);
        imageView.setOnClickListener(this);
        // The position tag lets the single shared onClick handler find which item was tapped.
        imageView.setTag(position);
        // Both sizes come from getDrawableSize, so a missing field or an unset value becomes 0.
        int maxH = getDrawableSize(imageView, "mDrawableHeight");
        int maxW = getDrawableSize(imageView, "mDrawableWidth");
        imageView.setMaxHeight(maxH);
        imageView.setMaxWidth(maxW);
        ImageLoaderHolder.getInstance().displayImageWithListenerAndOptions(model.imageUrl, imageView,
                null, options);
        ((ViewPager) container).addView(layout);
        return layout;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    // Reads a private ImageView size field by reflection; 0 when unavailable.
    private static int getDrawableSize(Object target, String field) {
        try {
            Field fieldContainer = ImageView.class.getDeclaredField(field);
            fieldContainer.setAccessible(true);
            int fieldValue = (Integer) fieldContainer.get(target);
            // Zero, negatives and Integer.MAX_VALUE all fall through to the 0 return.
            if (fieldValue > 0 && fieldValue < Integer.MAX_VALUE) {
                return fieldValue;
            }
        } catch (Exception e) {
            com.nostra13.universalimageloader.utils.L.e(e);
        }
        return 0;
    }

    @Override
    public final void onClick(View view) {
        int position = (Integer) view.getTag();
        WallpaperOneClass item = items.get(position);
        // The cast fails unless the adapter was built with an Activity context.
        Activity activity = (Activity) context;
        DetailWallPaperRecommendAct.start(activity, item.id);
        activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        StatsReporter.reportEvent(activity, "tui_banner");
    }
}
