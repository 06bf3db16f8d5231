/*
 * Shows weather forecast entries, one row each, with a week label, the day icon, the day weather
 * text and the night and day temperatures. The views are found once per inflated row and cached in
 * a WeatherViewHolder stored in the row's tag. Recycled rows reuse those views and are only
 * refilled from the entry at their position.
 */
package com.fennelin.ps.lockscreen.ui.tools.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelin.ls.common.module.bean.common.weather.WeatherInfo;
import com.fennelin.ps.common.ItemListAdapter;
import com.fennelin.ps.lockscreen.R;

import java.util.List;

public final class WeatherAdapter extends ItemListAdapter<WeatherInfo.WeatherForcastInfo> {

    public WeatherAdapter(Context context, List<WeatherInfo.WeatherForcastInfo> data) {
        super(context, data);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        WeatherViewHolder holder;
        if (convertView == null) {
            holder = new WeatherViewHolder(this);
            convertView = getInflater().inflate(R.layout.list_item_weather, parent, false);

            holder.weekView = (TextView) convertView.findViewById(R.id.week);
            holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
            holder.weatherView = (TextView) convertView.findViewById(R.id.weather);
            holder.nightTempView = (TextView) convertView.findViewById(R.id.temp_night);
            holder.dayTempView = (TextView) convertView.findViewById(R.id.temp_day);
            convertView.setTag(holder);
        } else {
            holder = (WeatherViewHolder) convertView.getTag();
        }

        WeatherInfo.WeatherForcastInfo forcastInfo = getItems().get(position);

        String week = forcastInfo.week;
        // Treated as a drawable resource id and passed straight to setImageResource.
        int icon = forcastInfo.daySamllIconRes;
        String weather = forcastInfo.dayWeather;
        String nightTemp = forcastInfo.nightTemp;
        String dayTemp = forcastInfo.dayTemp;

        holder.weekView.setText(week);
        holder.iconView.setImageResource(icon);
        holder.weatherView.setText(weather);
        // Appends a degree sign, so a night temperature of "12" shows as "12°"; a null value would
        // show as "null°" through string concatenation.
        holder.nightTempView.setText(nightTemp + "\u00b0");
        holder.dayTempView.setText(dayTemp + "\u00b0");

        return convertView;
    }
}
