package com.fennelin.ps.lockscreen100.share;

/**
 * Share types for ShareHelper.setShareType.
 */
public final class ShareConfig {
	/** Text or image only; a link that is set is not sent as a web page. */
	public static final int TYPE_NONE = 0;
	/** A link that is set is shared as a web page on Wechat and Moments. */
	public static final int SHARE_TYPE = 1;
}
