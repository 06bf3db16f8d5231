/*
 * Read-only access to formatted time pieces, refreshed by calling updateDate.
 */
package com.fennelin.theme.graphic.util;

public interface TimeHelper {
    public String getHour();

    public String getMinute();

    public String getHourMin();

    public String getDate();

    public String getWeek();

    public void updateDate();
}
