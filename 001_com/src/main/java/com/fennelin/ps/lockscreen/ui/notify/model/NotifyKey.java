/*
 * Wraps one notification key string; two NotifyKey objects are equal when their keys are equal or
 * both null.
 */
package com.fennelin.ps.lockscreen.ui.notify.model;

/**
 * 通知的唯一标识
 */
public final class NotifyKey {
	/** 唯一值 */
	public String key;
	
	@Override
	public final boolean equals(Object o) {
		NotifyKey other = (NotifyKey) o;
		if (this == o) {
			return true;
		}
		if (this.key == null && other.key == null) {
			return true;
		}
		if (this.key != null && other.key != null && this.key.equals(other.key)) {
			return true;
		}
		return false;
	}
}
