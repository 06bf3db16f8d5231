/*
 * Sets alpha from the step fraction; the node must implement CCRGBAProtocol, or the cast fails.
 */
package com.fennelin.theme.graphic.engine.actions.interval;

import com.fennelin.theme.graphic.engine.actions.base.CCFiniteTimeAction;
import com.fennelin.theme.graphic.engine.protocols.CCRGBAProtocol;

/**
 * Raises the node's alpha from 0 to 255 over the duration.
 */
public class CCFadeIn extends CCFiniteTimeAction {

    public static CCFadeIn action_3(float duration) {
        return new CCFadeIn(duration);
    }

    protected CCFadeIn(float duration) {
        super(duration);
    }

    /**
     * The int cast truncates: t of 0.5 gives alpha 127, and t of 1 gives 255.
     */
    @Override
    public void update(float t) {
        ((CCRGBAProtocol) target).setAlpha((int) (255 * t));
    }
}
