/*
 * Starts all children together on the same node and steps each by the same seconds; its duration
 * is the longest child's.
 */
package com.fennelin.theme.graphic.engine.actions.interval;

import com.fennelin.theme.graphic.engine.actions.base.CCFiniteTimeAction;
import com.fennelin.theme.graphic.engine.nodes.CCNode;

/**
 * Runs actions side by side; done when the longest one is.
 */
public class CCSpawn extends CCFiniteTimeAction {
    private final CCFiniteTimeAction[] actions;

    public static CCSpawn actions(CCFiniteTimeAction first, CCFiniteTimeAction... rest) {
        CCFiniteTimeAction[] all = new CCFiniteTimeAction[rest.length + 1];
        all[0] = first;
        System.arraycopy(rest, 0, all, 1, rest.length);
        return new CCSpawn(all);
    }

    protected CCSpawn(CCFiniteTimeAction[] actions) {
        super(0);
        this.actions = actions;
        for (CCFiniteTimeAction action : actions) {
            duration = Math.max(duration, action.getDuration());
        }
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        // Every child starts when the spawn does, so each CCMoveBy records the same start
        // position.
        for (CCFiniteTimeAction action : actions) {
            action.start(aTarget);
        }
    }

    @Override
    public void step(float dt) {
        // Fade 1 and move 2 stepped by 1.2: the fade ends and the move is at t 0.6; on a next step
        // of 1.0 only the move is stepped, it finishes, and the spawn is done.
        elapsed += dt;
        boolean allDone = true;
        for (CCFiniteTimeAction action : actions) {
            // A finished action is stepped no more, so its end runs once.
            if (!action.isDone()) {
                action.step(dt);
            }
            allDone &= action.isDone();
        }
        done = allDone;
    }

    @Override
    public void stop() {
        // Stops every child, those that already finished too.
        for (CCFiniteTimeAction action : actions) {
            action.stop();
        }
    }
}
