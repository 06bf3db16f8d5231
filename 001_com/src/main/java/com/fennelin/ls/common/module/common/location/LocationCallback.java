/*
 * Receives location progress; LocationHandler calls these on the main looper, and refreshLocation
 * also calls onLocationStart directly.
 */
package com.fennelin.ls.common.module.common.location;

public interface LocationCallback {

    /**
     * 定位开始
     */
    void onLocationStart();

    /**
     * 定位成功
     */
    void onLocationSuccess(LocationInfo aLocation);

    /**
     * 定位失败
     */
    void onLocationFail();
}
