/*
 * Builds and drives a full-screen wallpaper detail pager. instantiateItem calls createPageView,
 * which inflates a layout chosen by category and fills in the date, title, like button and style
 * tweaks. The image comes from the bitmap cache at once, or is loaded later and finished through
 * ImageLoadCallback; live pages are kept in pageViews by position. The adapter also handles the
 * pager's scroll-state and touch events and the accelerometer helper's tilt deltas, which move the
 * current page's WallpaperScroller. Dragging freezes sensor and touch scrolling; settling on a new
 * page resets the old one and starts the new one. Clicks go to the GuideActionListener.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v4.view.WallpaperDirectionalViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennelin.ps.helper.StatsReporter;
import com.fennelin.ps.lockscreen.LockScreenSetup;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.model.WallpaperData;
import com.fennelin.ps.lockscreen.ui.theme.helper.BitmapLruCache;
import com.fennelin.ps.lockscreen.ui.wallpaper.helper.AccelerometerListener;
import com.fennelin.ps.lockscreen.ui.wallpaper.helper.BitmapUtil;
import com.fennelin.ps.lockscreen.ui.wallpaper.helper.OnAngleChangedListener;
import com.fennelin.ps.lockscreen.ui.wallpaper.helper.GuideActionListener;
import com.fennelin.ps.lockscreen.ui.wallpaper.widget.TextViewVertical;
import com.fennelin.ps.lockscreen.ui.wallpaper.widget.WallpaperImageView;
import com.fennelin.ps.lockscreen.ui.wallpaper.widget.WallpaperScroller;
import com.fennelin.ps.lockscreen100.share.ShareImageSaver;
import com.fennelin.util.screen.NetworkUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class WallpaperPagerAdapter2 extends PagerAdapter implements
		OnPageChangeListener, View.OnClickListener, View.OnTouchListener,
		OnAngleChangedListener {

	/**
	 * Package-visible so ImageLoadCallback and ToggleCallback can reach it. It may be null, and
	 * each use checks for that.
	 */
	GuideActionListener listener;

	/**
	 * Also read by ToggleCallback to turn pager scrolling on or off.
	 */
	WallpaperDirectionalViewPager pager;
	private com.android.volley.toolbox.ImageLoader imageLoader;
	private BitmapLruCache imageCache;
	private LayoutInflater inflater;
	/**
	 * Accelerometer helper. Its deltas arrive in onAngleChanged, and it is switched off while a
	 * page is being dragged.
	 */
	private AccelerometerListener playbackHelper;
	/**
	 * Page whose scroller was last started, compared with the current item when scrolling goes
	 * idle to detect a real page change. Starts at 0.
	 */
	private int previousPage;
	/**
	 * Page opened first. createPageView scrolls it to the right end and starts its loading
	 * animation straight away.
	 */
	private int selectedIndex;
	/**
	 * Set by stopScroll and cleared by resumeScroll. While it is set, tilt deltas are ignored.
	 */
	private boolean scrollLocked;
	/**
	 * Leftmost visible page from the latest onPageScrolled call, used by onTouch to detect the
	 * last page.
	 */
	private int currentPage;
	/**
	 * Map of all child views retained in the viewpager, indexed by child view
	 * position
	 */
	@SuppressLint("UseSparseArrays")
	private Map<Integer, View> pageViews = new HashMap<Integer, View>();

	private List<WallpaperData> items;

	/**
	 * Left and bottom margin for the day view in category 7 layouts.
	 */
	private int thumbnailMargin;

	private boolean initialLoad = true;

	private SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM",
			Locale.ENGLISH);
	private SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEEE",
			Locale.ENGLISH);
	/**
	 * Scratch values overwritten by each createPageView call, so they hold only the page most
	 * recently built.
	 */
	private String day;
	private String month;
	private String year;
	private String monthName;
	private String weekdayName;

	/**
	 * Registers itself as the pager's page-change and touch listener and as the accelerometer
	 * listener, so one adapter serves one pager.
	 */
	public WallpaperPagerAdapter2(Context context,
			List<WallpaperData> wallpapers, WallpaperDirectionalViewPager pager) {
		this.inflater = LayoutInflater.from(context);
		this.items = wallpapers;
		this.pager = pager;
		this.pager.setOnPageChangeListener(this);
		this.pager.setOnTouchListener(this);

		playbackHelper = new AccelerometerListener(context);
		playbackHelper.setListener(this);
		/*
		 * Halve the day view margin on screens of 1.5x density or lower
		 */
		Resources resources = context.getResources();
		thumbnailMargin = resources
				.getDimensionPixelSize(R.dimen.detail_thumbnail_margin);
		// Example: a 24-pixel margin at density 1.5 becomes 12, while at density 2.0 it stays 24.
		if (resources.getDisplayMetrics().density <= 1.5) {
			thumbnailMargin /= 2;
		}
	}

	/**
	 * Category 3 pages use a vertical text view for the title and the others a plain TextView.
	 * Both get the name and open comments on click. refreshTitles reuses this on an existing page.
	 */
	private void bindTitle(int cat, WallpaperData wp, View view) {
		if (cat == 3) {
			TextViewVertical tvvTitle = ((TextViewVertical) view
					.findViewById(R.id.title));
			tvvTitle.setText(wp.getDisplayName());
			tvvTitle.setOnClickListener(this);
		} else {
			TextView tvTitle = ((TextView) view.findViewById(R.id.title));
			tvTitle.setText(wp.getDisplayName());
			tvTitle.setOnClickListener(this);
		}

	}

	/**
	 * Every step is inside the try block, so any failure makes this return null instead of a page.
	 */
	private View createPageView(int position) {
		View view = null;
		final WallpaperData data = items.get(position);
		try {
			int layout;
			// Categories 2 to 7 have their own layouts. Any other id, including 1, falls back to
			// the system layout.
			int cat = data.getCategoryId();
			// 按分类选择布局
			switch (cat) {
			case 2:
				layout = R.layout.wallpaper_detail_android;
				break;
			case 3:
				layout = R.layout.wallpaper_detail_interesting;
				break;
			case 4:
				layout = R.layout.wallpaper_detail_default;
				break;
			case 5:
				layout = R.layout.wallpaper_detail_pretty;
				break;
			case 6:
				layout = R.layout.wallpaper_detail_love;
				break;
			case 7:
				layout = R.layout.wallpaper_detail_number;
				break;
			default:
				layout = R.layout.wallpaper_detail_system;
				break;
			}

			// 初始化时间
			view = inflater.inflate(layout, null);
			long timeStamp = data.timestamp;
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(timeStamp);
			int tday = calendar.get(Calendar.DAY_OF_MONTH);
			// Example: day 5 becomes "05", and day 17 stays "17".
			if (tday < 10) {
				day = 0 + "" + tday;
			} else {
				day = String.valueOf(tday);
			}
			// Calendar months are zero-based, so March (2) is shown as "3", with no zero padding.
			month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
			year = String.valueOf(calendar.get(Calendar.YEAR));

			monthName = monthFormat.format(calendar.getTime()).toUpperCase(
					Locale.getDefault());
			weekdayName = weekdayFormat.format(calendar.getTime()).toUpperCase(
					Locale.getDefault());

			final View contentLayout = view.findViewById(R.id.content_layout);
			final View actionBar = view.findViewById(R.id.actionbar_layout);
			// The action bar stays hidden until the image is present, either from the cache below
			// or through ImageLoadCallback on success.
			actionBar.setVisibility(View.GONE);
			actionBar.setOnClickListener(this);
			actionBar.setTag(data);

			// Setup loading animation
			final ImageView imageLoading = (ImageView) view
					.findViewById(R.id.image_load_background);
			imageLoading.setVisibility(View.VISIBLE);
			final AnimationDrawable bg = (AnimationDrawable) imageLoading
					.getBackground();

			// Setup scrollable image and callback listener
			final WallpaperScroller scroller = ((WallpaperScroller) view
					.findViewById(R.id.my_scroller));
			// The same ToggleCallback handles both switch and toggle events from this page's
			// scroller.
			scroller.setScrollListener(new ToggleCallback(this, contentLayout,
					actionBar));
			// Only the page the user opened starts at the right end with its animation running.
			// Other pages get theirs started in onPageScrollStateChanged when they become current.
			if (selectedIndex == position) {
				initialLoad = false;
				scroller.scrollToRight();
				bg.start();
			}

			// Setup target wallpaper image
			final WallpaperImageView wallpaper = (WallpaperImageView) view
					.findViewById(R.id.wallpaper);
			// Cache hit: the bitmap is scaled to screen height. If scaling produced a new bitmap,
			// it replaces the cached one so later builds reuse the scaled copy. The scroll range
			// comes from the scaled width.
			Bitmap bitmap = imageCache.getLoadedBitmap(data.thumbUrl);
			if (bitmap != null) {
				Bitmap flippedBitmap = BitmapUtil.scaleToScreenHeight(bitmap);
				if (flippedBitmap != bitmap) {
					imageCache.putLoadedBitmap(data.thumbUrl, flippedBitmap);
				}
				wallpaper.setImageBitmap(flippedBitmap);
				scroller.setTargetScroll(flippedBitmap.getWidth());
				bg.stop();
				imageLoading.setVisibility(View.GONE);
				actionBar.setVisibility(View.VISIBLE);
			} else { // Late loading
				wallpaper.setOnLoadListener(new ImageLoadCallback(this, bg,
						imageLoading, scroller, contentLayout, actionBar));
				wallpaper.imageCache = imageCache;
				wallpaper.loadImage(data.thumbUrl, imageLoader);
			}
			//日期定制
			TextView dayView = (TextView) view.findViewById(R.id.day);//添加位置属性
			// Category 7 moves the day view to the bottom-left corner, with thumbnailMargin on
			// both sides, by replacing its layout params.
			if (cat == 7) {
				final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				params.leftMargin = thumbnailMargin;
				params.bottomMargin = thumbnailMargin;
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				dayView.setLayoutParams(params);
			}
			dayView.setText(day);
			//是否是数字
			TextView monthView = ((TextView) view.findViewById(R.id.month));
			// Category 5 shows the numeric month, such as "3". The others show the uppercase
			// English name, such as "MARCH".
			if (cat == 5) {
				monthView.setText(month);
			} else {
				monthView.setText(monthName);
			}
			// Category 1 joins year and weekday with a dot in one view, and categories 2, 3 and 5
			// join them with a space. All others fill separate year and weekday views.
			if (cat == 1) {
				((TextView) view.findViewById(R.id.date_time)).setText(year
						+ "." + weekdayName);
			} else {
				if (cat == 2
						|| cat == 3
						|| cat == 5) {
					((TextView) view.findViewById(R.id.date_time)).setText(year
							+ " " + weekdayName);
				} else {
					((TextView) view.findViewById(R.id.year)).setText(year);
					((TextView) view.findViewById(R.id.weekday))
							.setText(weekdayName);
				}
			}
			//喜欢按钮
			ImageView togglefavorite = (ImageView) view
					.findViewById(R.id.togglefavorite);
			// Same icon choice as refreshLikeState, which updates it after a toggle.
			togglefavorite
					.setImageResource(data.favorite ? R.drawable.btn_like_selector
							: R.drawable.btn_no_like_selector);
			togglefavorite.setOnClickListener(this);
			togglefavorite.setTag(data);
			//Title 内容定制
			bindTitle(cat, data, view);
			// styleType 8 to 23 each adjust one part of the page, and any other value keeps the
			// layout as inflated. Each case expects its views to exist in the chosen layout; a
			// missing one throws, and the page becomes null.
			switch (data.styleType) {
			case 8:
				((ImageView) view.findViewById(R.id.arrow))
						.setImageResource(R.drawable.arrow_top_system);
				view.findViewById(R.id.title).setBackgroundResource(
						R.drawable.name_bg_system);
				break;
			case 9:
				((ImageView) view.findViewById(R.id.arrow))
						.setImageResource(R.drawable.arrow_top_android);
				view.findViewById(R.id.title).setBackgroundResource(
						R.drawable.name_bg_android);
				break;
			case 10:
				((ImageView) view.findViewById(R.id.arrow))
						.setImageResource(R.drawable.arrow_top_interesting);
				view.findViewById(R.id.title).setBackgroundResource(
						R.drawable.name_bg_interesting);
				break;

			case 11:
				view.findViewById(R.id.logo).setBackgroundResource(
						R.drawable.logo_normal);
				break;
			case 12:
				view.findViewById(R.id.logo).setBackgroundResource(
						R.drawable.logo_android);
				break;
			case 13:
				view.findViewById(R.id.logo).setBackgroundResource(
						R.drawable.logo_interesting);
				break;

			case 14:
				view.findViewById(R.id.day).setBackgroundResource(
						R.drawable.time_bg_system);
				break;
			case 15:
				view.findViewById(R.id.day).setBackgroundResource(
						R.drawable.time_bg_android);
				break;
			case 16:
				((ImageView) view.findViewById(R.id.arrow))
						.setImageResource(R.drawable.arrow_bottom_system);
				((TextView) view.findViewById(R.id.title))
						.setTextColor(Color.WHITE);
				break;
			case 17:
				((ImageView) view.findViewById(R.id.arrow))
						.setImageResource(R.drawable.arrow_bottom_interesting);
				((TextView) view.findViewById(R.id.title))
						.setTextColor(Color.WHITE);
				break;
			case 18:
				view.findViewById(R.id.background_layout).setBackgroundResource(
						R.drawable.red_bg);
				break;
			case 19:
				view.findViewById(R.id.background_layout).setBackgroundResource(
						R.drawable.green_bg);
				break;
			case 20:
				((ImageView) view.findViewById(R.id.like_button))
						.setImageResource(R.drawable.btn_like_selector_android);
				view.findViewById(R.id.title).setBackgroundResource(
						R.drawable.name_bg_android2);
				break;
			case 21:
				((ImageView) view.findViewById(R.id.like_button))
						.setImageResource(R.drawable.btn_like_selector_interesting);
				view.findViewById(R.id.title).setBackgroundResource(
						R.drawable.name_bg_interesting2);
				break;
			case 22:
				TextView textView = (TextView) view.findViewById(R.id.day);
				textView.setBackgroundResource(R.drawable.time_bg_system2);
				textView.setTextColor(Color.parseColor("#7963ff"));
				((ImageView) view.findViewById(R.id.day_icon))
						.setImageResource(R.drawable.arrow_top_system_red);
				((TextView) view.findViewById(R.id.title))
						.setTextColor(Color.WHITE);
				break;
			case 23:
				view.findViewById(R.id.day).setBackgroundResource(
						R.drawable.time_bg_interesting);
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
			view = null;
		}
		return view;
	}

	/**
	 * Scroller of the page at the pager's current item, or null when that page has no entry in
	 * pageViews.
	 */
	private WallpaperScroller currentScroller() {
		View view = pageViews.get(pager.getCurrentItem());
		return view != null ? (WallpaperScroller) view
				.findViewById(R.id.my_scroller) : null;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		// Keeps pageViews limited to the pages still attached to the pager.
		pageViews.remove(position);
		((ViewPager) container).removeView((View) object);
		System.gc();
	}

	public WallpaperData getCurrentWallpaper() {
		return items.get(pager.getCurrentItem());
	}

	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * Tilt moves only the current page's scroller, and only while scrolling is not locked.
	 */
	@Override
	public void onAngleChanged(float delta) {
		if (!scrollLocked) {
			WallpaperScroller scroller = currentScroller();
			if (scroller != null) {
				scroller.onSensorDelta(delta);
			}
		}
	}

	/**
	 * All three actions go to the listener. The like button's tag must hold a wallpaper, but the
	 * like toggle itself is left to the listener.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.togglefavorite) {
			WallpaperData data = (WallpaperData) v.getTag();
			if (data != null && listener != null)
				listener.toggleLike();
		} else if (id == R.id.actionbar_layout) {
			if (listener != null)
				listener.refreshInfo();
		} else if (id == R.id.title) {
			if (listener != null)
				listener.openComment();
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// If createPageView returns null, addView throws. The exception is caught, and null is
		// returned with no pageViews entry.
		View view = null;
		try {
			view = createPageView(position);
			((ViewPager) container).addView(view);
			pageViews.put(position, view);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is its own root view.
		return view == object;
	}

	/**
	 * Any state change is ignored when the current page has no view in pageViews.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		WallpaperScroller scroller = currentScroller();
		if (scroller != null) {
			// Idle: scaling, sensor and touch scrolling come back on. If the page changed, the old
			// page's scroller is reset and its indicator stopped and hidden, and the new page is
			// scrolled to the right end.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				BitmapUtil.scalingEnabled = true;
				int current = pager.getCurrentItem();
				if (previousPage != current) { // Page was scrolled
					// Reset old page
					View oldView = pageViews.get(previousPage);
					if (oldView != null) {
						WallpaperScroller oldScroller = ((WallpaperScroller) oldView
								.findViewById(R.id.my_scroller));
						oldScroller.reset();
						ImageView imageLoading = (ImageView) oldView
								.findViewById(R.id.image_load_background);
						Drawable bg = imageLoading.getBackground();
						if (bg != null && bg instanceof AnimationDrawable) {
							((AnimationDrawable) bg).stop();
						}
						imageLoading.setVisibility(View.GONE);
					}

					// Setup loading indicator for current page
					final View currentView = pageViews.get(current);
					if (currentView != null) {
						WallpaperImageView wallpaper = (WallpaperImageView) currentView
								.findViewById(R.id.wallpaper);
						if (wallpaper.getDrawable() == null) { // Fresh load
							if (NetworkUtil.isNetworkAvailable(wallpaper.getContext())) {
								final ImageView imageLoading = (ImageView) currentView
										.findViewById(R.id.image_load_background);
								// The indicator is still visible only if the image never arrived,
								// because ImageLoadCallback hides it when loading ends, so a
								// finished page gets no new animation.
								if (imageLoading.getVisibility() == View.VISIBLE) {
									// Show loading animation
									imageLoading.setVisibility(View.VISIBLE);
									final Drawable bg = imageLoading
											.getBackground();
									if (bg != null
											&& bg instanceof AnimationDrawable) {
										((AnimationDrawable) bg).start();
									}
								} else {
									imageLoading.setVisibility(View.GONE);
								}
							}
						}
						// Scroll the current page
						WallpaperScroller currentScroller = (WallpaperScroller) currentView
								.findViewById(R.id.my_scroller);
						currentScroller.scrollToRight();

						// Updated only when the new page's view exists. A missing view leaves
						// previousPage as it was, so the change is handled again at the next idle
						// state.
						previousPage = current;
					}
					StatsReporter.reportEvent(currentView.getContext(),
							"wp_switch");
				}
				// Re-enable sensor and touch scrolling once idle
				playbackHelper.setEnabled(true);
				scroller.setTouchEnabled(true);
				scroller.settleIfNeeded();
			} else { // SCROLL_STATE_DRAGGING/SETTLING
				// Drag or settle: on every page but the last, scaling, sensor and touch scrolling
				// are frozen and any fling is cancelled, so the image does not move while the page
				// changes. On the last page they stay on.
				if (pager.getCurrentItem() != items.size() - 1) { // update
																	// nonlast
																	// pages
					BitmapUtil.scalingEnabled = false;
					playbackHelper.setEnabled(false);
					scroller.setTouchEnabled(false);
					scroller.cancelFling();
				}
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// position is the leftmost visible page, so while dragging back from page 5 it already
		// reads 4.
		currentPage = position;
	}

	@Override
	public void onPageSelected(int position) {
	}

	/**
	 * Affects only pages created after the call.
	 */
	public void setSelectedIndex(int position) {
		this.selectedIndex = position;
	}

	/**
	 * Must be called before the pager creates pages. createPageView reads imageCache, and a null
	 * cache makes the page build fail.
	 */
	public void setImageLoader(com.android.volley.toolbox.ImageLoader imageLoader, BitmapLruCache imageCache) {
		this.imageLoader = imageLoader;
		this.imageCache = imageCache;
	}

	public void setListener(GuideActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Replaces the list and notifies the pager of the change.
	 */
	public void setItems(List<WallpaperData> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	/**
	 * Hides the action bar and like button so they stay out of the image, captures the current
	 * page, then makes both visible again whatever their state was before.
	 */
	public Bitmap captureCurrentPage() {
		View view = pageViews.get(pager.getCurrentItem());
		View titleLayout = view.findViewById(R.id.actionbar_layout);
		titleLayout.setVisibility(View.INVISIBLE);

		View togglefavorite = view.findViewById(R.id.togglefavorite);
		togglefavorite.setVisibility(View.INVISIBLE);
		Bitmap bitmap = ShareImageSaver.captureView(view);
		titleLayout.setVisibility(View.VISIBLE);
		togglefavorite.setVisibility(View.VISIBLE);
		return bitmap;
	}

	/**
	 * Types 1001 and 1002 give the current wallpaper's name, then a tagline for that type, then
	 * the package name. Any other type gives an empty string.
	 */
	public String getShareText(int type) {
		String title = "";
		if (type == 1001
				|| type == 1002) {
			StringBuffer sb = new StringBuffer(items.get(pager
					.getCurrentItem())
					.name);
			if (type == 1001) {
				sb.append(" #美图壁纸#尽在@示例应用 下载链接:");
			} else if (type == 1002) {
				sb.append(" 更多美图尽在【示例应用】下载链接:");
			}
			sb.append(LockScreenSetup.packageName);
			title = sb.toString();
		}
		return title;
	}

	/**
	 * Re-reads the favorite flag of the current item and swaps the like icon on its page. Nothing
	 * happens if that page has no view.
	 */
	public void refreshLikeState() {
		int currentIndex = pager.getCurrentItem();
		WallpaperData data = items.get(currentIndex);
		boolean favorite = data.favorite;

		View currentView = pageViews.get(currentIndex);
		if (currentView != null) {
			ImageView like_button = ((ImageView) currentView
					.findViewById(R.id.togglefavorite));
			like_button
					.setImageResource(favorite ? R.drawable.btn_like_selector
							: R.drawable.btn_no_like_selector);
		}
	}

	/**
	 * Rebinds the current page's title from its data. Nothing happens if that page has no view.
	 */
	public void refreshTitles() {
		int currentIndex = pager.getCurrentItem();
		WallpaperData data = items.get(currentIndex);
		View currentView = pageViews.get(currentIndex);
		if (currentView != null) {
			bindTitle(data.getCategoryId(), data, currentView);
		}
	}

	public boolean isScrollLocked() {
		return scrollLocked;
	}

	/**
	 * Locks tilt scrolling and stops a running fling. Returns what cancelFling returns, or false
	 * when there is no current page view.
	 */
	public boolean stopScroll() {
		scrollLocked = true;
		WallpaperScroller scroller = currentScroller();
		return scroller != null ? scroller.cancelFling() : false;
	}

	/**
	 * Unlocks tilt scrolling and lets the current scroller run settleIfNeeded.
	 */
	public void resumeScroll() {
		scrollLocked = false;
		WallpaperScroller scroller = currentScroller();
		if (scroller != null) {
			scroller.settleIfNeeded();
		}
	}

	/**
	 * On finger lift while the last page is the leftmost visible one, a toast says it is the last
	 * picture. Returning false leaves the touch for the pager.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			if (currentPage == getCount() - 1) {
				Toast.makeText(pager.getContext(), "已是最后一张啦!",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
		return false;
	}

	/**
	 * Unregisters the accelerometer helper. No method here registers it again.
	 */
	public void stopPlayback() {
		playbackHelper.unregister();
	}

}
