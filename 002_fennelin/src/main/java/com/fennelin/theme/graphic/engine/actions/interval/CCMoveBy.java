/*
 * Records the node's position at start, then on each step sets the position to it plus delta times
 * the fraction, so the last step lands on start plus delta.
 */
package com.fennelin.theme.graphic.engine.actions.interval;

import com.fennelin.theme.graphic.engine.actions.base.CCFiniteTimeAction;
import com.fennelin.theme.graphic.engine.nodes.CCNode;
import com.fennelin.theme.graphic.engine.types.CGPoint;

/**
 * Moves the node's position by delta over the duration, from where it is when the action starts.
 */
public class CCMoveBy extends CCFiniteTimeAction {
    protected CGPoint delta;
    protected CGPoint startPosition;

    public static CCMoveBy action_3(float duration, CGPoint delta) {
        return new CCMoveBy(duration, delta);
    }

    protected CCMoveBy(float duration, CGPoint delta) {
        super(duration);
        // Copied, so later changes to the caller's point do not change the move.
        this.delta = CGPoint.make(delta.x, delta.y);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        startPosition = aTarget.getPosition();
    }

    @Override
    public void update(float t) {
        target.setPosition(startPosition.x + delta.x * t, startPosition.y + delta.y * t);
    }

    /** The same move back. */
    public CCMoveBy reverse() {
        // A new, unstarted action with the same duration; it moves from wherever the node is when
        // it starts.
        return new CCMoveBy(duration, CGPoint.ccp(-delta.x, -delta.y));
    }
}
