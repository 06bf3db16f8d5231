/*
 * Holds the node an action runs on and its tag; subclasses supply the timing and the effect for
 * each fraction.
 */
package com.fennelin.theme.graphic.engine.actions.base;

import com.fennelin.theme.graphic.engine.nodes.CCNode;

/**
 * Base of all actions. The action manager starts an action on its node, steps it every frame with the
 * seconds passed, and stops and drops it once it is done.
 */
public abstract class CCAction {
    public static final int kCCActionTagInvalid = -1;

    /**
     * Set by start; subclasses read it in update, so an action must be started before it is
     * stepped.
     */
    protected CCNode target;
    private int tag = kCCActionTagInvalid;

    public int getTag() {
        return tag;
    }

    /** Begins (or begins again) on the given node. */
    public void start(CCNode aTarget) {
        target = aTarget;
    }

    /**
     * Empty here; composite actions pass it on to their children.
     */
    public void stop() {
    }

    public abstract boolean isDone();

    /** Moves the action on by dt seconds. */
    public abstract void step(float dt);

    /** Applies the state at fraction t (0 at the start, 1 at the end). */
    public void update(float t) {
    }
}
