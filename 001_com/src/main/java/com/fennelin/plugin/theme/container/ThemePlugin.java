/*
 * Declares everything a host drives on a theme plug-in. That covers its view, lifecycle calls, the
 * unlock bar and chat button, free-form data in and out through setData, activity results and two
 * capability flags. The host's way back in is the PluginCallBack passed to setCallBack.
 */
package com.fennelin.plugin.theme.container;

import android.content.Intent;
import android.view.View;

import com.fennelin.plugin.theme.container.callback.PluginCallBack;
import com.fennelin.plugin.theme.container.service.PluginDataInterface;

/**
 * The entry of a theme plug-in: the host loads the class named in the plug-in's config.txt, builds it
 * with its public (Context) constructor and casts it to this type. Data from the host comes in through
 * PluginDataInterface; the plug-in calls back through the PluginCallBack the host sets.
 */
public interface ThemePlugin extends PluginDataInterface {

	View getPluginView();

	void setCallBack(PluginCallBack callBack);

	void onResume();

	void onPause();

	void onDestroy();

	/** Puts the unlock control back after an unlock the host did not finish. */
	void restoreUnlockBar();

	/**
	 * Takes and returns an untyped value; what both hold is up to the implementation.
	 */
	Object setData(Object data);

	void showChatButton(boolean show);

	void onActivityResult(int requestCode, int resultCode, Intent data);

	/** Called once the host has unlocked the screen. */
	void themeExit();

	/** True when the theme asks for its own password, so the host's password is not asked. */
	boolean isSupportThemePasswd();

	/** True when the theme is shown with the status and navigation bars hidden. */
	boolean isSupportFullScreen();
}
