package com.baidu.location;

/**
 * Stand-in for Baidu location's LocationClientOption (a location service served by no registry):
 * the request settings. Only the address type matters to the stand-in LocationClient ("all" asks
 * for city and address); the others tune Baidu's own service and change nothing here.
 */
public class LocationClientOption {

    String addrType;

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpanMs) {
    }

    public void setServiceName(String serviceName) {
    }

    public void setPoiExtraInfo(boolean poiExtraInfo) {
    }

    public void setPriority(int priority) {
    }

    public void setPoiNumber(int poiNumber) {
    }

    public void disableCache(boolean disable) {
    }
}
