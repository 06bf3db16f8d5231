/*
 * Location value with coordinates, city, address and a changed flag; a fresh instance has no null
 * fields.
 */
package com.fennelin.ls.common.module.common.location;

import java.io.Serializable;

/**
 * 定位信息
 */
public final class LocationInfo implements Serializable {

    /**
     * 纬度
     */
    public double latitude;
    /**
     * 经度
     */
    public double longitude;
    /**
     * 城市
     */
    public String city;
    /**
     * 地址
     */
    public String address;
    /**
     * true 代表地址是新获得的，false 代表地址没有改变
     */
    public boolean changed;

    /**
     * 初始化
     */
    public LocationInfo() {
        // -1 marks coordinates that were never set; LocationDao stores this as "-1.0".
        this.latitude = -1;
        this.longitude = -1;
        this.city = "";
        this.address = "";
    }

    @Override
    public final String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("FennelinLocation [");
        sb.append(" latitude=");
        sb.append(latitude);
        sb.append(", longtitude=");
        sb.append(longitude);
        sb.append(", city=");
        sb.append(city);
        sb.append(", address=");
        sb.append(address);
        sb.append(",isChanged=");
        sb.append(changed);
        sb.append("]");
        return sb.toString();
    }
}
