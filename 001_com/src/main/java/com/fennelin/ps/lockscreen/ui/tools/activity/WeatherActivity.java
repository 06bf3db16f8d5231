/*
 * Shows the located city's current weather and a forecast list. getLayoutId names the layout, and
 * initContent looks up the views and registers this activity as the listener of a new
 * WeatherManager. After that, each onWeatherChanged call fills the views in place. onDestroy
 * removes the listener so that no update reaches views that are gone.
 */
package com.fennelin.ps.lockscreen.ui.tools.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennelin.ls.common.module.bean.common.weather.WeatherInfo;
import com.fennelin.ps.common.BaseActivity;
import com.fennelin.ps.common.ui.widget.TitleBarView;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.manager.WeatherCallback;
import com.fennelin.ps.lockscreen.service.data.manager.WeatherManager;
import com.fennelin.ps.lockscreen.ui.tools.ad.WeatherAdapter;

/**
 * 天气：定位城市的当前天气和天气预报
 */
public final class WeatherActivity extends BaseActivity implements WeatherCallback {

	private ImageView iconView;
	private TextView tempView;
	private TextView stateView;
	private TextView locationView;
	private TextView pollutionView;
	private ListView listView;
	private WeatherManager weatherManager;

	@Override
	public int getLayoutId() {
		return R.layout.tools_weather;
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		((TitleBarView) findViewById(R.id.titlebar)).setTitle("天气");
		iconView = (ImageView) findViewById(R.id.weather_icon);
		tempView = (TextView) findViewById(R.id.weather_cur_temp);
		stateView = (TextView) findViewById(R.id.weather_cur_state);
		locationView = (TextView) findViewById(R.id.weather_cur_location);
		pollutionView = (TextView) findViewById(R.id.weather_pollution);
		listView = (ListView) findViewById(R.id.weather_listview);
		// The manager locates the city first, then shows its cached weather or fetches it.
		weatherManager = new WeatherManager();
		weatherManager.setListener(this);
	}

	@Override
	public void onWeatherChanged(WeatherInfo weatherInfo) {
		// A null update is ignored, so the weather already on screen stays.
		if (weatherInfo == null) {
			return;
		}
		iconView.setImageResource(weatherInfo.bigIconRes);
		// The degree sign is appended, so a temp of 23 shows as 23°.
		tempView.setText(weatherInfo.temp + "\u00b0");
		stateView.setText(weatherInfo.weather);
		locationView.setText(weatherInfo.city);
		// Without an AQI the line is blanked rather than left with only its label; level L and aqi
		// 60 give "空气质量 L 60".
		pollutionView.setText(TextUtils.isEmpty(weatherInfo.aqi) ? "" : "空气质量 " + weatherInfo.aqiLevel + " " + weatherInfo.aqi);
		// A new adapter is set on every update, replacing the earlier forecast rows.
		listView.setAdapter(new WeatherAdapter(this, weatherInfo.forcastInfos));
	}

	@Override
	protected void onDestroy() {
		// Cleared before the activity is torn down, so the manager no longer holds or calls this
		// activity.
		weatherManager.clearListener();
		super.onDestroy();
	}
}
