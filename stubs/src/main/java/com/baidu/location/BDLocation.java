package com.baidu.location;

/**
 * Stand-in for Baidu location's BDLocation (a location service served by no registry): one result
 * of the stand-in LocationClient, either the place set by the system property
 * {@code stub.location} or no fix.
 */
public class BDLocation {

    /** The result type of a fix. */
    static final int TYPE_FIX = 161;
    /** The result type when no place could be had. */
    static final int TYPE_NONE = 62;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String city;
    private final String addrStr;

    BDLocation(int locType, double latitude, double longitude, String city, String addrStr) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.addrStr = addrStr;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The city, or null when no address was asked for or had. */
    public String getCity() {
        return city;
    }

    /** The address, or null when no address was asked for or had. */
    public String getAddrStr() {
        return addrStr;
    }
}
