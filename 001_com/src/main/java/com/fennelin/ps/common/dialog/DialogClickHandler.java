package com.fennelin.ps.common.dialog;

import android.view.View;

/**
 * 携带对话框的点击处理器
 */
public abstract class DialogClickHandler implements View.OnClickListener {
	/**
	 * 对话框实例
	 */
	public ScreenWidthDialog dialog;
}
