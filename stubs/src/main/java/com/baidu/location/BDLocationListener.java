package com.baidu.location;

/**
 * Stand-in for Baidu location's BDLocationListener (a location service served by no registry):
 * hears each result of the stand-in LocationClient. No points of interest are ever reported.
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation location);
}
