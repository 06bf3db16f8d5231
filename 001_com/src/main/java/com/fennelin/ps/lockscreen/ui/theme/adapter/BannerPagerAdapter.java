/*
 * Supplies a ViewPager with one full-size image page per ThemeInfo item. instantiateItem builds
 * each page, loads its image through the shared image loader with placeholder options, and stores
 * the ThemeInfo as the page's tag so that onClick can pass it to ThemeBannerUtil. Because
 * getItemPosition returns POSITION_NONE, the pager drops and rebuilds every page whenever the
 * adapter reports a change.
 */
package com.fennelin.ps.lockscreen.ui.theme.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.fennelin.ls.common.image.ImageLoaderHolder;
import com.fennelin.ls.common.image.ImageLoaderImpl;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeInfo;
import com.fennelin.ps.lockscreen.ui.base.adapter.ListPagerAdapter;
import com.fennelin.ps.lockscreen.ui.theme.helper.ThemeBannerUtil;

import java.util.List;

/**
 * Banner适配器
 */
public final class BannerPagerAdapter extends ListPagerAdapter<ThemeInfo> implements  OnClickListener {
	private Context context;
	private DisplayImageOptions imageOptions;

	public BannerPagerAdapter(List<ThemeInfo> items, Context context) {
		super(items);
		this.context = context;
		// One options object is built per adapter and reused for every page. Images are cached in
		// memory and on disk, and the default banner drawable shows while loading, on failure and
		// for an empty URI. RGB_565 and in-sample scaling reduce bitmap memory.
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.showImageForEmptyUri(R.drawable.bkg_default_banner).showImageOnFail(R.drawable.bkg_default_banner).showImageOnLoading(R.drawable.bkg_default_banner)
				.decodingOptions(ImageLoaderImpl.createDecodeOptions()).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// Every existing page is reported as gone, so after notifyDataSetChanged the pager
		// destroys and re-creates all pages rather than keeping images from the old list.
		return POSITION_NONE;
	}


	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ThemeInfo info = items.get(position);
		ImageView view = new ImageView(context);
		view.setScaleType(ScaleType.FIT_XY);
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// info.themeId is passed as the image URI, and no load listener is attached.
		ImageLoaderHolder.getInstance().displayImageWithListenerAndOptions(info.themeId, view, null, imageOptions);
		view.setOnClickListener(this);
		// The tag is read back in onClick, so each page view maps to exactly the item it was built
		// from.
		view.setTag(info);
		//监听每个image点击
		((ViewPager) container).addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View container, Object object) {
		// instantiateItem returns the page view itself as the key, so an identity comparison is
		// enough.
		return container == object;
	}

	@Override
	public void onClick(View view) {
		ThemeInfo theme = (ThemeInfo) view.getTag();
		ThemeBannerUtil.onBannerClick(view.getContext(), theme);
	}

}
