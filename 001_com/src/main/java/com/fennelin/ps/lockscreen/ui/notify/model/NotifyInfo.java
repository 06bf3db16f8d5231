/*
 * Serializable record of one notification's package, tag and id, with a separate key used for
 * matching.
 */
package com.fennelin.ps.lockscreen.ui.notify.model;

import java.io.Serializable;

/**
 * 通知信息
 * */
public final class NotifyInfo implements Serializable {
	/** 应用包名 */
	public String pkg;
	/** 通知标签 */
	public String tag;
	/** 通知 id */
	public int id;
	/** 处理使用的唯一值 */
	public String uniqueKey;
	
	/**
	 * Equality uses only uniqueKey; pkg, tag and id are ignored, and two entries whose keys are
	 * both null count as equal.
	 */
	@Override
	public final boolean equals(Object o) {
		NotifyInfo other = (NotifyInfo) o;
		if (this == o) {
			return true;
		}
		if (this.uniqueKey == null && other.uniqueKey == null) {
			return true;
		}
		if (this.uniqueKey != null && other.uniqueKey != null && this.uniqueKey.equals(other.uniqueKey)) {
			return true;
		}
		return false;
	}

	@Override
	public final String toString() {
		return "[pkg=" + pkg + ",tag=" + tag + ",id=" + id + "]";
	}

}
