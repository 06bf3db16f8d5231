/*
 * Decorator over a BaseAdapter that animates each item the first time a position beyond the
 * highest animated one is shown, playing its own animators, those of a wrapped AnimationAdapter,
 * and an alpha 0→1 fade together in one AnimatorSet. When adapters are nested only the outermost
 * animates: its constructor marks an inner AnimationAdapter as wrapped, and it pulls the inner's
 * getAnimators into its own set. Running sets are tracked by view hash so a recycled view shown at
 * another position has its old animation ended first. The list view must be set on the decorator
 * before getView runs, or getView throws IllegalStateException.
 */
package com.haarman.listviewanimations.animations;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.nhaarman.listviewanimations.BaseAdapterDecorator;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public abstract class AnimationAdapter extends BaseAdapterDecorator {

	private boolean shouldAnimate = true;

	/**
	 * Set by an outer AnimationAdapter; when true getView only delegates.
	 */
	private boolean isWrapped;
	private int animationOffset;

	/**
	 * Keyed by view hashCode, so a recycled view finds the set started on it earlier.
	 */
	private SparseArray<PendingAnimation> activeAnimations = new SparseArray<PendingAnimation>();

	/**
	 * Time of the first animation, the base for staggered start delays; -1 until then.
	 */
	private long startTime = -1;
	/**
	 * Only positions above this animate, so scrolling back shows items without animation.
	 */
	private int lastAnimatedPosition = -1;

	public AnimationAdapter(BaseAdapter baseAdapter) {
		super(baseAdapter);
		if (baseAdapter instanceof AnimationAdapter) {
			((AnimationAdapter) baseAdapter).isWrapped = true;
		}
	}

	protected abstract long getAnimationDelay();

	protected abstract long getAnimationDuration();

	public abstract Animator[] getAnimators(View view);

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {

		boolean alreadyAnimated = false;
		if (!isWrapped) {

			if (getAbsListView() == null) {
				throw new IllegalStateException(
						"Call setAbsListView() on this AnimationAdapter before setAdapter()!");
			}

			if (convertView != null) {
				int hashCode = convertView.hashCode();
				final PendingAnimation animInfo = activeAnimations.get(hashCode);
				if (animInfo != null) {
					// The view was recycled for a new position, so its old animation is ended and
					// forgotten; the same position means it is still running and must not restart.
					if (animInfo.position != position) {
						animInfo.animator.end();
						activeAnimations.remove(hashCode);
					} else {
						alreadyAnimated = true;
					}
				}
			}
		}

		final View view = super.getView(position, convertView, parent);

		if (!isWrapped && !alreadyAnimated && position > lastAnimatedPosition
				&& shouldAnimate) {
			if (startTime == -1) {
				startTime = System.currentTimeMillis();
			}

			// Zero-length set that hides the view at once, so it is not seen before the delayed
			// fade starts.
			ObjectAnimator preAnimator = ObjectAnimator.ofFloat(view, "alpha",
					new float[] { 0 });
			AnimatorSet preAnimatorSet = new AnimatorSet();
			preAnimatorSet.play(preAnimator);
			preAnimatorSet.setDuration(0);
			preAnimatorSet.start();

			final Animator[] childAnimators;
			if (mDecoratedBaseAdapter instanceof AnimationAdapter) {
				AnimationAdapter wrapper = ((AnimationAdapter) mDecoratedBaseAdapter);
				childAnimators = wrapper.getAnimators(view);
			} else {
				childAnimators = new Animator[] {};
			}

			final Animator[] animators = getAnimators(view);
			// Order is this adapter's animators, then the inner adapter's, then the fade last.
			final Animator[] allAnimators = concatAnimators(childAnimators,
					animators, ObjectAnimator.ofFloat(view, "alpha",
							new float[] { 0, 1 }));

			AnimatorSet set = new AnimatorSet();
			set.playTogether(allAnimators);
			long delay = 0;
			// Visible count below lastAnimatedPosition means scrolling: a fixed delay. Example:
			// positions 0–9 visible gives 10 < 12, so delay = getAnimationDelay(); in a 3-column
			// grid (12 + 1) % 3 = 1 adds one more delay.
			if (getAbsListView().getLastVisiblePosition()
					- getAbsListView().getFirstVisiblePosition() + 1 < lastAnimatedPosition) {
				delay = getAnimationDelay();
				if ((getAbsListView() instanceof GridView)
						&& (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)) {
					int columns = ((GridView) getAbsListView()).getNumColumns();
					int row = (lastAnimatedPosition + 1) % columns;
					delay = delay + getAnimationDelay() * row;
				}
			} else {
				// 150 ms base delay after the first animated item
				delay = startTime
						+ 150
						+ getAnimationDelay()
						* (lastAnimatedPosition - animationOffset + 1)
						- System.currentTimeMillis();
			}
			// A negative result means the slot has passed, so the set starts immediately.
			set.setStartDelay(Math.max(0, delay));

			set.setDuration(getAnimationDuration());
			set.start();

			activeAnimations.put(view.hashCode(), new PendingAnimation(this,
					position, set));

			lastAnimatedPosition = position;
		}
		return view;
	}

	/**
	 * Result length is child + own + 1; own animators come first and the single animator always
	 * fills the last slot.
	 */
	private static Animator[] concatAnimators(Animator[] childAnimators,
			Animator[] animators, Animator animator) {
		int totalLength = childAnimators.length + animators.length + 1;
		Animator[] allAnimators = new Animator[totalLength];

		int arrayIndex = 0;

		for (int i = 0; i < animators.length; i++) {
			allAnimators[arrayIndex++] = animators[i];
		}

		for (int i = 0; i < childAnimators.length; i++) {
			allAnimators[arrayIndex++] = childAnimators[i];
		}

		allAnimators[allAnimators.length - 1] = animator;

		return allAnimators;
	}
}
