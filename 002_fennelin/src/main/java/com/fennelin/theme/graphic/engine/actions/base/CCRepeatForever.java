/*
 * Wraps a finite action and restarts it on the same node whenever a step finishes it; isDone is
 * always false, so only removal from the action manager ends it.
 */
package com.fennelin.theme.graphic.engine.actions.base;

import com.fennelin.theme.graphic.engine.nodes.CCNode;

/**
 * Runs an action again each time it ends, without end.
 */
public class CCRepeatForever extends CCAction {
    private final CCFiniteTimeAction other;

    public static CCRepeatForever action(CCFiniteTimeAction action) {
        return new CCRepeatForever(action);
    }

    protected CCRepeatForever(CCFiniteTimeAction action) {
        other = action;
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        other.start(aTarget);
    }

    @Override
    public void step(float dt) {
        other.step(dt);
        if (other.isDone()) {
            // The time past the end counts towards the next round.
            float over = other.getElapsed() - other.getDuration();
            other.stop();
            other.start(target);
            if (over > 0) {
                other.step(over);
            }
        }
    }

    @Override
    public void stop() {
        other.stop();
    }

    @Override
    public boolean isDone() {
        return false;
    }
}
