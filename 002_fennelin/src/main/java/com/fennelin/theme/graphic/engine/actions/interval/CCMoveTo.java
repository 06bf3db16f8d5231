/*
 * Reuses CCMoveBy and recomputes delta at each start as the end position minus the current one.
 */
package com.fennelin.theme.graphic.engine.actions.interval;

import com.fennelin.theme.graphic.engine.nodes.CCNode;
import com.fennelin.theme.graphic.engine.types.CGPoint;

/**
 * Moves the node to a position over the duration.
 */
public class CCMoveTo extends CCMoveBy {
    private final CGPoint endPosition;

    public static CCMoveTo action(float duration, CGPoint position) {
        return new CCMoveTo(duration, position);
    }

    protected CCMoveTo(float duration, CGPoint position) {
        super(duration, position);
        endPosition = CGPoint.make(position.x, position.y);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        // A node at (10, 0) moving to (50, 20) gets delta (40, 20); delta is set after super.start
        // has read the start position.
        delta.set(endPosition.x - startPosition.x, endPosition.y - startPosition.y);
    }
}
