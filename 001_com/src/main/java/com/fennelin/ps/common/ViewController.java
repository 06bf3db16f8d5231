/*
 * Base for controllers that wrap one root view of a BaseActivity, scoping view lookups to that
 * root and forwarding navigation and messages to the activity.
 */
package com.fennelin.ps.common;

import android.content.Intent;
import android.view.View;

/**
 * 持有Activity和根视图的控制器基类
 * 
 */
public abstract class ViewController {

	protected BaseActivity activity;
	protected final View view;

	public ViewController(BaseActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	protected final View findView(int id) {
		return view.findViewById(id);
	}

	/**
	 * Empty hook for subclasses; nothing in this class calls it.
	 */
	public void init() {

	}

	protected final void startActivity(Class<?> cls) {
		activity.startNewActivity(cls);
	}

	protected final void startAction(String action) {
		activity.launchIntent(new Intent(action));
	}

	protected final void showMessage(String text) {
		activity.showMessage(text);
	}

}
