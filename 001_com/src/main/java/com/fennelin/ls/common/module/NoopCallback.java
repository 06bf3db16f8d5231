/*
 * Empty implementations of every ModuleCallback method, so subclasses override only what they
 * need; NOOP ignores all events.
 */
package com.fennelin.ls.common.module;

public abstract class NoopCallback implements ModuleCallback {

    public static final ModuleCallback NOOP = new NoopCallbackImpl();

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(Object obj) {
    }

    @Override
    public void onError() {
    }

    @Override
    public void onFinish() {
    }
}
