/*
 * A zero-second action: its first step calls update(1), which looks up the public no-argument
 * method by name on the object and invokes it, once per start.
 */
package com.fennelin.theme.graphic.engine.actions.instant;

import com.fennelin.theme.graphic.engine.actions.base.CCFiniteTimeAction;

import java.lang.reflect.Method;

/**
 * Calls a method without arguments, by name, on an object when the action is reached.
 */
public class CCCallFunc extends CCFiniteTimeAction {
    private final Object targetCallback;
    private final String selector;

    public static CCCallFunc action(Object target, String selector) {
        return new CCCallFunc(target, selector);
    }

    protected CCCallFunc(Object target, String selector) {
        super(0);
        this.targetCallback = target;
        this.selector = selector;
    }

    @Override
    public void update(float t) {
        try {
            // getMethod sees public methods only, inherited ones included, and runs on every call;
            // a missing or throwing method is printed and the action still counts as done.
            Method method = targetCallback.getClass().getMethod(selector);
            // The callers' classes are private inner classes, whose public methods still need this.
            method.setAccessible(true);
            method.invoke(targetCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
