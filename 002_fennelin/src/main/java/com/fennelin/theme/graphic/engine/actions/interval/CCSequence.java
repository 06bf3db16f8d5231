/*
 * Its duration is the sum of its children's; each step hands the seconds to the current child and
 * carries any overrun into the following ones, so one long step can finish several children.
 */
package com.fennelin.theme.graphic.engine.actions.interval;

import com.fennelin.theme.graphic.engine.actions.base.CCFiniteTimeAction;
import com.fennelin.theme.graphic.engine.nodes.CCNode;

/**
 * Runs actions one after the other; each is started and finished once, those of 0 seconds too.
 */
public class CCSequence extends CCFiniteTimeAction {
    private final CCFiniteTimeAction[] actions;
    private int current;
    /**
     * A child is started only when reached, so a CCMoveBy inside starts from where the earlier
     * children left the node.
     */
    private boolean currentStarted;

    public static CCSequence actions(CCFiniteTimeAction first, CCFiniteTimeAction... rest) {
        CCFiniteTimeAction[] all = new CCFiniteTimeAction[rest.length + 1];
        all[0] = first;
        System.arraycopy(rest, 0, all, 1, rest.length);
        return new CCSequence(all);
    }

    protected CCSequence(CCFiniteTimeAction[] actions) {
        super(0);
        this.actions = actions;
        for (CCFiniteTimeAction action : actions) {
            duration += action.getDuration();
        }
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        current = 0;
        currentStarted = false;
    }

    @Override
    public void step(float dt) {
        elapsed += dt;
        float left = dt;
        // [delay 1, move 2] stepped by 1.5: the delay finishes with elapsed 1.5, and the 0.5 left
        // starts the move at t 0.25; zero-second children in between are started, stepped and
        // passed within the same step.
        while (current < actions.length) {
            CCFiniteTimeAction action = actions[current];
            if (!currentStarted) {
                action.start(target);
                currentStarted = true;
            }
            action.step(left);
            if (!action.isDone()) {
                break;
            }
            // The time past this action's end goes to the next one.
            left = action.getElapsed() - action.getDuration();
            action.stop();
            current++;
            currentStarted = false;
        }
        done = current >= actions.length;
    }

    @Override
    public void stop() {
        // Only the child that was started and has not finished is stopped.
        if (currentStarted && current < actions.length) {
            actions[current].stop();
        }
    }
}
