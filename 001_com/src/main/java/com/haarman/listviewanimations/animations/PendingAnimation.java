/*
 * Record AnimationAdapter keeps per animated view: owner, position and its set, so recycled views'
 * animations can end.
 */
package com.haarman.listviewanimations.animations;

import com.nineoldandroids.animation.Animator;

final class PendingAnimation {

	final AnimationAdapter owner;
	public int position;
	public Animator animator;

	public PendingAnimation(AnimationAdapter owner, int position,
			Animator animator) {
		super();
		this.owner = owner;
		this.position = position;
		this.animator = animator;
	}
}
