package com.fennelin.ps.lockscreen.service.data.manager;

/**
 * 监听标记
 */
public interface ListenerMarker {
}
