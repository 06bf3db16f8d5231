/*
 * CCActionManager implements it, so the scheduler calls it directly, without reflection.
 */
package com.fennelin.theme.graphic.engine.actions;

/**
 * Called by the scheduler with the seconds since its last call.
 */
public interface UpdateCallback {
    void update(float dt);
}
