/*
 * Declares a CCNode subclass holding a float percentage that getPercentage reads back.
 */
package com.fennelin.plugin.theme.graphic.engine.actions;

import android.content.Context;

import com.fennelin.plugin.theme.graphic.engine.nodes.CCNode;

public class CCProgressTimer extends CCNode {

	public CCProgressTimer(Context context) {
		super(context);
	}

	float percentage_;
	
	public float getPercentage() {
		return percentage_;
	}

	public void setPercentage(float percentage) {
		
	}

}
