/*
 * Configurable dialog with a title, a message and two buttons. Setters record choices in fields,
 * and createContentView applies them to the common layout only when the dialog is built, so later
 * changes need a new build. Buttons without a listener fall back to this builder, whose click just
 * dismisses. Several setters are aliases that forward to another setter.
 */
package com.fennelin.ps.common.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.fennelin.ps.lockscreen.R;

/**
 * 标题(可隐藏)+消息+取消+确定
 * 
 */
public class MessageDialogBuilder extends DialogBuilder {

	protected String title; // 标题
	protected String message; // 简介

	protected String cancelText; // 取消按钮
	protected String confirmText; // 确定按钮

	protected View.OnClickListener cancelListener; // 取消按钮点击响应
	protected View.OnClickListener confirmListener; // 确定按钮点击响应

	/**
	 * 是否隐藏按钮，默认包含
	 */
	protected boolean hideButtons = false;

	private boolean hideDivider, hideTitle;
	/**
	 * -1 means no color was chosen. Because Color.WHITE is also -1 as an int, white cannot be set
	 * this way, and the layout's color stays.
	 */
	protected int cancelColor = -1, confirmColor = -1;

	private int padding;
	protected boolean leftAligned; // 是否左边缘对齐
	/**
	 * -1 keeps the layout's gravity.
	 */
	protected int messageGravity = -1; // 消息对齐

	public MessageDialogBuilder(Context context) {
		super(context);
	}

	@Override
	protected final View createContentView() {
		View contentView = inflateLayout(R.layout.dialog_common);
		// title
		TextView titleView = (TextView) findViewInLayout(R.id.dialog_title);
		// A hidden title still receives its text and padding below.
		if (hideTitle) {// hide title
			titleView.setVisibility(View.GONE);
		}
		titleView.setText(title == null ? "" : title);
		if (padding > 0) {// 设置内边距
			titleView.setPadding(padding, padding, padding, padding);
		}
		// message
		TextView messageView = (TextView) findViewInLayout(R.id.dialog_message);
		messageView.setText(message == null ? "" : message);
		if (messageGravity != -1) {
			messageView.setGravity(messageGravity);
		}
		// Applied after messageGravity, so left alignment wins over any gravity set by
		// setMessageCentered.
		if (leftAligned) {
			messageView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		}
		//cancel
		TextView cancelButton = (TextView) findViewInLayout(R.id.dialog_cancel);
		cancelButton.setText(cancelText == null ? "取消" : cancelText);
		if (cancelColor != -1) {// 设置文字颜色
			cancelButton.setTextColor(cancelColor);
		}
		// A custom cancel listener replaces dismissal, so it must dismiss the dialog itself if the
		// dialog should close.
		cancelButton.setOnClickListener(cancelListener == null ? this : cancelListener);
		// Hiding buttons removes only the cancel button and the first divider; the confirm button
		// stays.
		if (hideButtons) {
			findViewInLayout(R.id.dialog_divider).setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
		}
		// confirm
		TextView confirmButton = (TextView) findViewInLayout(R.id.dialog_confirm);
		confirmButton.setText(confirmText == null ? "确认" : confirmText);
		if (confirmColor != -1) {// 设置文字颜色
			confirmButton.setTextColor(confirmColor);
		}
		confirmButton.setOnClickListener(confirmListener == null ? this : confirmListener);
		// hideDividerLine hides only the second divider.
		if (hideDivider) {// hide divier
			findViewInLayout(R.id.dialog_divider2).setVisibility(View.GONE);
		}
		return contentView;
	}

	/**
	 * 设置标题
	 */
	public final MessageDialogBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	public final MessageDialogBuilder setMessage(String message) {
		this.message = message;
		return this;
	}

	public final MessageDialogBuilder setMessageCentered(String message) {
		this.message = message;
		// This sets CENTER gravity on the message.
		this.messageGravity = Gravity.CENTER;
		return this;
	}

	/**
	 * The value is applied to all four sides of the title view, and only when positive.
	 * setMessagePadding forwards here too, yet the value still pads the title.
	 */
	public final void setPadding(int padding) {
		this.padding = padding;
	}

	public final MessageDialogBuilder setCancelText(String text) {
		this.cancelText = text;
		return this;
	}

	public final MessageDialogBuilder setLeftAligned() {
		this.leftAligned = true;
		return this;
	}

	public final MessageDialogBuilder setConfirmText(String text) {
		this.confirmText = text;
		return this;
	}

	public final MessageDialogBuilder setCancelListener(View.OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
		return this;
	}

	public final MessageDialogBuilder setConfirmListener(View.OnClickListener confirmListener) {
		this.confirmListener = confirmListener;
		return this;
	}

	public final void hideDividerLine() {
		this.hideDivider = true;
	}

	/**
	 * 隐藏标题
	 */
	public final void hideTitleView() {
		this.hideTitle = true;
	}

	public final MessageDialogBuilder setConfirmColor(int color) {
		this.confirmColor = color;
		return this;
	}

	public final void hideTitle() {
		hideTitleView();
	}

	public final void setMessagePadding(int padding) {
		setPadding(padding);
	}

	public final MessageDialogBuilder setNegativeText(String text) {
		return setCancelText(text);
	}

	public final MessageDialogBuilder setPositiveText(String text) {
		return setConfirmText(text);
	}

	public final MessageDialogBuilder setNegativeListener(View.OnClickListener listener) {
		return setCancelListener(listener);
	}

	public final MessageDialogBuilder setPositiveListener(View.OnClickListener listener) {
		return setConfirmListener(listener);
	}

	/**
	 * 点击确定后先关闭对话框，再回调
	 */
	public final MessageDialogBuilder setConfirmListener(final IConfirmListener listener) {
		// dismiss relies on the dialog field, so this listener works only after the dialog has
		// been built.
		return setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				listener.onConfirm();
			}
		});
	}

	/**
	 * Both show methods call show2 virtually, so a subclass override such as UpgradeDialog's
	 * applies and may return null.
	 */
	public final ScreenWidthDialog show() {
		return show2();
	}

	public final ScreenWidthDialog showDialog() {
		return show2();
	}

	/**
	 * 确定按钮的回调
	 */
	public interface IConfirmListener {
		void onConfirm();
	}
}
