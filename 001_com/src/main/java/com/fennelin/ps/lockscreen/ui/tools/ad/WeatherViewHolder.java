/*
 * Holds the five views of one forecast row so WeatherAdapter can refill a recycled row without
 * looking the views up again.
 */
package com.fennelin.ps.lockscreen.ui.tools.ad;

import android.widget.ImageView;
import android.widget.TextView;

final class WeatherViewHolder {

    final WeatherAdapter owner;

    TextView weekView;
    ImageView iconView;
    TextView weatherView;
    TextView nightTempView;
    TextView dayTempView;

    WeatherViewHolder(WeatherAdapter owner) {
        this.owner = owner;
    }
}
