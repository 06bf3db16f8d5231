/*
 * Inherits the empty update, so stepping only advances elapsed until the duration has passed.
 */
package com.fennelin.theme.graphic.engine.actions.interval;

import com.fennelin.theme.graphic.engine.actions.base.CCFiniteTimeAction;

/**
 * Does nothing for the duration; a pause inside a sequence.
 */
public class CCDelayTime extends CCFiniteTimeAction {

    public static CCDelayTime action_3(float duration) {
        return new CCDelayTime(duration);
    }

    protected CCDelayTime(float duration) {
        super(duration);
    }
}
