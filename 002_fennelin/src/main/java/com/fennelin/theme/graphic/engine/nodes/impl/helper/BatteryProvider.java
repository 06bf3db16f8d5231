/*
 * Listens for battery changes and keeps both the host's text and a fraction parsed from its
 * digits; the charging flag is not used.
 */
package com.fennelin.theme.graphic.engine.nodes.impl.helper;

import com.fennelin.plugin.theme.container.service.BatteryChangeListener;

/**
 * Keeps the battery level the host reports as text, e.g. "90%". Full until the first report.
 */
public class BatteryProvider implements BatteryChangeListener {
    protected String percentStr = "100%";
    protected float percent = 1f;

    @Override
    public void onBatteryChange(String battery, boolean charging) {
        // "85%" gives 0.85 and "120%" is capped at 1.0; null, or text without digits, keeps the
        // old values.
        String digits = battery == null ? "" : battery.replaceAll("[^0-9]", "");
        if (digits.length() > 0) {
            percentStr = battery;
            percent = Math.min(100, Integer.parseInt(digits)) / 100f;
        }
    }

    /** The level as a fraction, 0..1. */
    public float getPercent() {
        return percent;
    }

    /** The level as the host wrote it. */
    public String getPercentStr() {
        return percentStr;
    }
}
