/*
 * For subclasses that supply one animator per view: the final getAnimators wraps createAnimator's
 * result in a one-element array.
 */
package com.haarman.listviewanimations.animations;

import android.view.View;
import android.widget.BaseAdapter;

import com.nineoldandroids.animation.Animator;

public abstract class SingleAnimationAdapter extends AnimationAdapter {

	public SingleAnimationAdapter(BaseAdapter baseAdapter) {
		super(baseAdapter);
	}

	@Override
	public final Animator[] getAnimators(View view) {
		return new Animator[] { createAnimator(view) };
	}

	protected abstract Animator createAnimator(View view);
}
