package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu location's LocationClient (a location service served by no registry and not
 * rebuilt here): while started, each requestLocation hands its listeners, on the calling thread,
 * the place given by the system property {@code stub.location} as
 * {@code latitude,longitude,city,address} (for example {@code -Dstub.location=30.25,120.17,City,Some street 1}),
 * or a result with no fix when the property is unset or unreadable. It never makes a place up.
 */
public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public synchronized void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /** Reports the set place, or no fix, to every listener; 0 when sent, 1 when not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        BDLocation location = read(System.getProperty("stub.location"), "all".equals(option.addrType));
        List<BDLocationListener> current;
        synchronized (this) {
            // a listener may unregister itself while it is told
            current = new ArrayList<BDLocationListener>(listeners);
        }
        for (BDLocationListener listener : current) {
            listener.onReceiveLocation(location);
        }
        // This returns 0 even when no listener is registered, while Baidu's LocationClient returns
        // 2 in that case.
        return 0;
    }

    private static BDLocation read(String setting, boolean withAddress) {
        String[] parts = setting == null ? new String[0] : setting.split(",", 4);
        try {
            if (parts.length == 4) {
                return new BDLocation(BDLocation.TYPE_FIX, Double.parseDouble(parts[0].trim()),
                        Double.parseDouble(parts[1].trim()), withAddress ? parts[2].trim() : null,
                        withAddress ? parts[3].trim() : null);
            }
        } catch (NumberFormatException e) {
            // an unreadable setting gives no fix
        }
        return new BDLocation(BDLocation.TYPE_NONE, 0, 0, null, null);
    }
}
