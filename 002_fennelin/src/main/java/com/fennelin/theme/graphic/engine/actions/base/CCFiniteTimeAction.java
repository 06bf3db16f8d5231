/*
 * Turns elapsed seconds into a 0..1 fraction for update, and marks the action done once the
 * duration is reached.
 */
package com.fennelin.theme.graphic.engine.actions.base;

import com.fennelin.theme.graphic.engine.nodes.CCNode;

/**
 * An action that runs for a given number of seconds; one of 0 seconds is done after its first step,
 * which applies its end state.
 */
public abstract class CCFiniteTimeAction extends CCAction {
    protected float duration;
    protected float elapsed;
    protected boolean done;

    protected CCFiniteTimeAction(float duration) {
        this.duration = duration;
    }

    public float getDuration() {
        return duration;
    }

    /** Seconds since the start; past the duration on the step that finished the action. */
    public float getElapsed() {
        return elapsed;
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        // Reset so the same action can be started again, as CCRepeatForever and CCSequence do.
        elapsed = 0;
        done = false;
    }

    @Override
    public void step(float dt) {
        elapsed += dt;
        // The fraction is capped at 1, and a zero duration skips the division: with duration 2 and
        // steps of 0.8, t is 0.4, 0.8, then 1 with elapsed 2.4.
        update(duration <= 0 ? 1 : Math.min(1, elapsed / duration));
        done = elapsed >= duration;
    }

    @Override
    public boolean isDone() {
        return done;
    }
}
