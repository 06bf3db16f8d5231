/*
 * Supplies wallpaper cards through getItemView and ad slot views through createAdSlot to its
 * AdInsertAdapter base. Each card shows a preview image at screen width and a fixed aspect ratio,
 * the wallpaper's day, month and weekday, its name, a count and a like button. A like click needs
 * network: it flips the item's favorite flag, moves its count by one, saves it, redraws the list
 * and sends a praise request with +1 or -1.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennelin.ls.common.image.ImageLoaderImpl;
import com.fennelin.ps.helper.ImageSizeAware;
import com.fennelin.ps.helper.StatsReporter;
import com.fennelin.util.log.ToastUtil;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.advertisement.AdType;
import com.fennelin.ps.lockscreen.service.data.wallpaper.WallpaperRequests;
import com.fennelin.ps.lockscreen.service.data.wallpaper.cache.WallpaperDao;
import com.fennelin.ps.lockscreen.service.data.model.WallpaperData;
import com.fennelin.ps.lockscreen.ui.base.adapter.AdInsertAdapter;
import com.fennelin.ps.lockscreen.ui.base.adapter.AdViewHolder;
import com.fennelin.ps.lockscreen.ui.theme.helper.VolleyManager;
import com.fennelin.util.screen.NetworkUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class WallpaperListAdapter extends AdInsertAdapter<WallpaperData> implements View.OnClickListener {

    /**
     * Shared by every card: one placeholder for an empty URI, a failure and loading, memory and
     * disk caching, and RGB_565 decoding, which takes two bytes per pixel instead of four.
     */
    private DisplayImageOptions displayOptions;
    private SimpleDateFormat dayFormat = new SimpleDateFormat("dd", Locale.getDefault());//设置日的语言默认的
    private SimpleDateFormat monthFormat = new SimpleDateFormat("MMM", Locale.ENGLISH);//设置月份的语言英文
    private SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);//设置星期的语言英文
    /**
     * Card images are full screen width, and the height is derived once here in the constructor.
     */
    private int screenWidth, cardHeight;
    private Drawable placeholderDrawable;//占位图片

    public WallpaperListAdapter(Context context, List<WallpaperData> files, AdType adType) {
        super(context, files, adType);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        // Example: a 1080-pixel-wide screen gives (int)(1080 × 0.610) = (int)658.8 = 658 pixels.
        cardHeight = (int) (screenWidth * 0.610f);//设置壁纸的高度

        //壁纸图片的显示选项
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.image_loading_placeholder)
                .showImageOnFail(R.drawable.image_loading_placeholder)
                .showImageOnLoading(R.drawable.image_loading_placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .decodingOptions(ImageLoaderImpl.createDecodeOptions())
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型为RGB_565
                .build();

        // Loading the large placeholder can run out of memory. The error is swallowed and
        // placeholderDrawable stays null, so the cards just get no placeholder background.
        try {
            placeholderDrawable = context.getResources().getDrawable(R.drawable.image_loading_placeholder_big);//占位图片
        } catch (OutOfMemoryError oOM) {
            oOM.printStackTrace();
        }
    }

    @Override
    protected View createAdSlot(Context context) {
        AdViewHolder adHolder = createHolder();
        adHolder.layoutParams.bottomMargin = adHolder.layoutParams.topMargin;
        adHolder.contentView.setLayoutParams(adHolder.layoutParams);
        return adHolder.root;
    }

    @Override
    protected View getItemView(int position, View convertView) {
        WallpaperListViewHolder holder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.wallpapers_list_item, null);
            holder = new WallpaperListViewHolder();
            convertView.setTag(holder);

            // Set only on newly inflated rows and only when the drawable loaded. Every row shares
            // the one Drawable instance.
            if (placeholderDrawable != null) {
                convertView.findViewById(R.id.card_layout).setBackgroundDrawable(placeholderDrawable);
            }

            holder.imageView = ((ImageView) convertView.findViewById(R.id.card_background));
            ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
            layoutParams.height = cardHeight;//设置壁纸的高度
            holder.imageView.setLayoutParams(layoutParams);
            holder.dayView = (TextView) convertView.findViewById(R.id.day);//日
            holder.monthView = (TextView) convertView.findViewById(R.id.month);//月
            holder.weekdayView = (TextView) convertView.findViewById(R.id.weekday);//星期
            holder.nameView = ((TextView) convertView.findViewById(R.id.title));//标题
            holder.titleView = ((TextView) convertView.findViewById(R.id.imageName));//点赞数
            holder.likeButton = convertView.findViewById(R.id.togglefavorite);//点赞按钮
            // One listener, this adapter, serves the like button of every row. The row's item is
            // found later through the button's tag.
            holder.likeButton.setOnClickListener(this);
        } else {
            holder = (WallpaperListViewHolder) convertView.getTag();
        }

        final WallpaperData item = getItem(position);//获取当前位置的壁纸
        // Re-tagged on every bind, so a recycled button points at the item now shown and not at
        // the one it was created for.
        holder.likeButton.setTag(item);//点赞按钮绑定当前条目

        String previewUrl = item.previewUrl;
        // Falls back to the thumbnail when the preview URL is null or empty.
        if (TextUtils.isEmpty(previewUrl)) {
            previewUrl = item.thumbUrl;
        }
        // Wraps the image view with the card's target size, screenWidth × cardHeight, for the
        // loader.
        ImageSizeAware sizeAware = new ImageSizeAware(holder.imageView, screenWidth, cardHeight);
        ImageLoader.getInstance().displayImage(previewUrl, sizeAware, displayOptions);

        Calendar calendar = Calendar.getInstance();//获取当前日期的对象
        calendar.setTimeInMillis(item.timestamp);//设置日历的时间
        Date date = calendar.getTime();//获取对应的日期
        holder.dayView.setText(dayFormat.format(date));//时间转换为dayformat的格式
        holder.monthView.setText(monthFormat.format(date));//时间转换为monthFormat格式
        holder.weekdayView.setText(weekdayFormat.format(date));//时间转换为weekdayFormat格式
        holder.nameView.setText(item.getDisplayName());//设置标题
        // The item's sortOrder is what is shown as the count, and onClick moves it by one on each
        // toggle.
        holder.titleView.setText(item.sortOrder + "");//设置点赞数

        holder.likeButton.setSelected(item.favorite);//设置点赞状态
        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.togglefavorite) {
            // With no network nothing changes: no flag flip, no save and no request.
            if (!NetworkUtil.isNetworkAvailable(getContext())) {
                ToastUtil.showToast(getContext(), getContext().getString(R.string.network_not_available));//无网络时给出提示
                return;
            }
            WallpaperData data = (WallpaperData) v.getTag();
            // delta is what the server receives and matches the local change. Example: favorite
            // true with sortOrder 10 becomes favorite false, sortOrder 9 and delta -1.
            int delta = 1;
            if (data.favorite) {
                data.favorite = false;
                data.sortOrder--;
                delta = -1;
                StatsReporter.reportEvent(getContext(), "wp_unsupport");
            } else {//当前为否,则去点赞
                data.favorite = true;
                data.sortOrder++;
                StatsReporter.reportEvent(getContext(), "wp_support");
            }
            // The updated item is saved through WallpaperDao and the list is redrawn, so the
            // button's selected state and the count change at once.
            WallpaperDao.saveWallpaper(data);
            notifyDataSetChanged();
            //请求点赞事件
            WallpaperRequests.requestPraise(VolleyManager.getRequestQueue(),
                    data.wallpaperId, delta, null);
            // Reported on every toggle, on top of wp_support or wp_unsupport.
            StatsReporter.reportEvent(getContext(), "mei_zan");
        }
    }
}
