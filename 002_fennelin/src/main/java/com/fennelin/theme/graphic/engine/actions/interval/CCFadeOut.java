/*
 * Sets alpha from the step fraction; the node must implement CCRGBAProtocol, or the cast fails.
 */
package com.fennelin.theme.graphic.engine.actions.interval;

import com.fennelin.theme.graphic.engine.actions.base.CCFiniteTimeAction;
import com.fennelin.theme.graphic.engine.protocols.CCRGBAProtocol;

/**
 * Lowers the node's alpha from 255 to 0 over the duration.
 */
public class CCFadeOut extends CCFiniteTimeAction {

    public static CCFadeOut action_3(float duration) {
        return new CCFadeOut(duration);
    }

    protected CCFadeOut(float duration) {
        super(duration);
    }

    /**
     * t of 0.5 gives 127 after truncation; the last step, with t of 1, leaves alpha at 0.
     */
    @Override
    public void update(float t) {
        ((CCRGBAProtocol) target).setAlpha((int) (255 * (1 - t)));
    }
}
