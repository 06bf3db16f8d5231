package com.fennelin.location;

/**
 * Marker type with no methods. LocationReceiver holds a reference but calls nothing on it.
 */
public interface LocationCallback {
}
