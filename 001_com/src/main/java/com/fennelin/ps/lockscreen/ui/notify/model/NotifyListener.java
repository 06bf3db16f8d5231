/*
 * Empty listener type that NotifyManager2 accepts through setNotifyListener.
 */
package com.fennelin.ps.lockscreen.ui.notify.model;

public interface NotifyListener {
}
