/*
 * Callback pair for a show request and a hide request, without arguments.
 */
package com.fennelin.ps.lockscreen100;

public interface ShareVisibilityListener {

	public void show();

	public void hide();

}
