/*
 * Lists the read news items of the first stored theme, opens a tapped item in WebViewAct, and uses
 * a blurred copy of the theme's first big cover as the page background. The background goes from
 * initContent to a worker thread running CoverLoadRunnable. A one-second delayed message then
 * reaches ThemeNewsHandler, which reads the cached bitmap, blurs it and calls setBackgroundBitmap
 * on the main thread.
 */
package com.fennelin.ps.lockscreen.ui.news.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.fennelin.plugin.theme.container.db.ThemePluginClient;
import com.fennelin.plugin.theme.container.db.entity.ThemeNew;
import com.fennelin.ps.AppConstants;
import com.fennelin.ps.common.BaseActivity;
import com.fennelin.ps.common.ui.WebViewAct;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.ps.lockscreen.service.data.storage.ThemeManager;
import com.fennelin.ps.lockscreen.ui.news.adapter.ThemeNewAdapter;
import com.fennelin.ps.lockscreen100.R;
import com.fennelin.ps.widget.FennelinPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

/**
 * 当前主题资讯页面
 */
public class ThemeNewsActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private List<ThemeNew> readNews;
	private ThemeNewAdapter newsAdapter;
	private FennelinPullToRefreshListView listView;
	/**
	 * Bound to the main looper, so messages posted from the worker thread are handled on the UI
	 * thread, where setBackgroundBitmap touches views.
	 */
	Handler handler = new ThemeNewsHandler(this, Looper.getMainLooper());

	@Override
	public final void initContent(Bundle savedInstance) {
		ThemeEntity theme = ThemeManager.getFirstTheme();
		// With no theme, the list, back button and background are never set up.
		if (theme != null) {
			readNews = ThemePluginClient.getInstance(this).queryReadedNewsByName(theme.enName);

			// 加载新闻
			listView = (FennelinPullToRefreshListView) findViewById(R.id.lvTheme);
			// Pull-to-refresh is disabled; the list shows only the items queried here.
			listView.setMode(PullToRefreshBase.Mode.DISABLED);
			newsAdapter = new ThemeNewAdapter(this, readNews);
			listView.setAdapter(newsAdapter);
			listView.setOnItemClickListener(this);

			findViewById(R.id.ivBack).setOnClickListener(this);

			// 设置模板大图为背景
			List<String> bigCoverURL = theme.coverBigUrls;
			if (bigCoverURL != null && !bigCoverURL.isEmpty()) {
				String url = bigCoverURL.get(0);
				if (!TextUtils.isEmpty(url)) {
					new Thread(new CoverLoadRunnable(this, url)).start();
				}
			}
		}
	}

	/**
	 * 将模糊后的大图设为背景
	 */
	void setBackgroundBitmap(Bitmap bitmap) {
		// A recycled bitmap would throw when drawn, so it is skipped along with null.
		if (bitmap != null && !bitmap.isRecycled()) {
			findViewById(R.id.ivBack02).setBackgroundDrawable(
					new BitmapDrawable(getResources(), bitmap));
		}
	}

	@Override
	public final int getLayoutId() {
		return R.layout.theme_news_activity;
	}

	@Override
	public final void handleBack() {
		finish();
		// 0 means no enter animation; this page slides out toward the bottom.
		overridePendingTransition(0, R.anim.slide_out_bottom);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			handleBack();
			break;
		default:
			break;

		}
	}

	/**
	 * 新闻点击进入详情
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ThemeNew themeNew = (ThemeNew) parent.getItemAtPosition(position);
		if (themeNew != null) {
			Intent intent = new Intent(this, WebViewAct.class);
			// themeNew.url must be non-null and should already hold a query, e.g. …?id=5 becomes
			// …?id=5&client=searchapp.
			String url = new StringBuilder(themeNew.url).append("&client=searchapp").toString();
			intent.putExtra(AppConstants.urlExtra, url);
			startActivity(intent);
		}
	}
}
