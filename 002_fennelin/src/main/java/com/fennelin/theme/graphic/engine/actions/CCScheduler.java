/*
 * Keeps one list of timers, each tied to a target, and walks it on every tick. Update timers are
 * placed by priority and at most one exists per target; other timers are appended with priority 0
 * and replace an earlier one with the same selector or callback. tick takes a snapshot of the
 * list, advances each live, unpaused timer and fires those whose interval has passed, outside the
 * lock. Removal both drops a timer and flags it, so a snapshot already taken skips it.
 */
package com.fennelin.theme.graphic.engine.actions;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The frame clock: the director ticks it every frame with the seconds passed, and it calls what is
 * scheduled, the action manager first. Nodes schedule from the UI thread and ticks come from the
 * drawing thread, so the lists are changed under this object's lock and called outside it.
 */
public class CCScheduler {
    private static CCScheduler sharedScheduler;

    /** One scheduled call: a node's update, a callback or a method by name, every interval seconds. */
    private static final class Timer {
        final Object target;
        final UpdateCallback callback;
        final String selector;
        /**
         * Resolved once here when there is no callback; a target without the method makes the
         * constructor throw, so nothing gets scheduled.
         */
        final Method method;
        final boolean isUpdate;
        final int priority;
        final float interval;
        /**
         * elapsed, paused and removed are changed only under the scheduler's lock.
         */
        float elapsed;
        boolean paused;
        boolean removed;

        Timer(Object target, UpdateCallback callback, String selector, boolean isUpdate, int priority,
                float interval, boolean paused) {
            this.target = target;
            this.callback = callback;
            this.selector = selector;
            this.method = callback == null ? findMethod(target.getClass(), selector) : null;
            this.isUpdate = isUpdate;
            this.priority = priority;
            this.interval = interval;
            this.paused = paused;
        }

        void fire(float dt) throws Exception {
            if (callback != null) {
                callback.update(dt);
            } else {
                // The float is boxed for the reflective call; an exception thrown by the method
                // arrives wrapped and is caught in tick.
                method.invoke(target, dt);
            }
        }
    }

    private final List<Timer> timers = new ArrayList<Timer>();

    public static synchronized CCScheduler sharedScheduler() {
        if (sharedScheduler == null) {
            sharedScheduler = new CCScheduler();
        }
        return sharedScheduler;
    }

    /** Drops the shared scheduler and all it calls; the next sharedScheduler() makes a new one. */
    public static synchronized void purgeSharedScheduler() {
        sharedScheduler = null;
    }

    /** Finds selector(float) on the class or a superclass. */
    private static Method findMethod(Class<?> cls, String selector) {
        // Walks from the class upwards, so a subclass's method is found before its superclass's;
        // getDeclaredMethod also finds private methods, which setAccessible then lets invoke call.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(selector, float.class);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
            }
        }
        throw new IllegalArgumentException(cls.getName() + " has no method " + selector + "(float)");
    }

    /**
     * Calls target.update(dt) every tick, lower priorities first. The target is an UpdateCallback or
     * has its own update(float).
     */
    public synchronized void scheduleUpdate(Object target, int priority, boolean paused) {
        // A target already scheduled for update keeps its first priority and paused state; a
        // second call changes nothing.
        for (Timer timer : timers) {
            if (timer.target == target && timer.isUpdate) {
                return;
            }
        }
        UpdateCallback callback = target instanceof UpdateCallback ? (UpdateCallback) target : null;
        Timer timer = new Timer(target, callback, "update", true, priority, 0, paused);
        int i = 0;
        // Inserts before the first timer of higher priority, so equal priorities fire in the order
        // they were scheduled: with priorities MIN, 0, 0, 5, a new 0 goes in at index 3. Selector
        // and callback timers count as priority 0 here.
        while (i < timers.size() && timers.get(i).priority <= priority) {
            i++;
        }
        timers.add(i, timer);
    }

    public synchronized void unscheduleUpdate(Object target) {
        for (Timer timer : new ArrayList<Timer>(timers)) {
            if (timer.target == target && timer.isUpdate) {
                remove(timer);
            }
        }
    }

    /** Calls the target's method selector(float) every interval seconds (0: every tick). */
    public synchronized void schedule(String selector, Object target, float interval, boolean paused) {
        // Scheduling the same selector again replaces the timer, so its elapsed time starts over
        // with the new interval.
        unschedule(selector, target);
        timers.add(new Timer(target, null, selector, false, 0, interval, paused));
    }

    /** Calls callback.update every interval seconds (0: every tick) for the target. */
    public synchronized void schedule(UpdateCallback callback, Object target, float interval, boolean paused) {
        unschedule(callback, target);
        timers.add(new Timer(target, callback, null, false, 0, interval, paused));
    }

    public synchronized void unschedule(String selector, Object target) {
        for (Timer timer : new ArrayList<Timer>(timers)) {
            // Callback timers have no selector, so they never match here, and update timers are
            // left alone.
            if (timer.target == target && !timer.isUpdate && selector.equals(timer.selector)) {
                remove(timer);
            }
        }
    }

    public synchronized void unschedule(UpdateCallback callback, Object target) {
        for (Timer timer : new ArrayList<Timer>(timers)) {
            // Matched by the callback object's identity, not by equals.
            if (timer.target == target && !timer.isUpdate && timer.callback == callback) {
                remove(timer);
            }
        }
    }

    /** Removes everything the target scheduled, its update included. */
    public synchronized void unscheduleAllSelectors(Object target) {
        for (Timer timer : new ArrayList<Timer>(timers)) {
            if (timer.target == target) {
                remove(timer);
            }
        }
    }

    private void remove(Timer timer) {
        // A tick that already copied the list reads this flag and skips the timer.
        timer.removed = true;
        timers.remove(timer);
    }

    public synchronized void pause(Object target) {
        setPaused(target, true);
    }

    public synchronized void resume(Object target) {
        setPaused(target, false);
    }

    private void setPaused(Object target, boolean paused) {
        // Affects every timer of the target, update included; a paused timer gains no elapsed
        // time.
        for (Timer timer : timers) {
            if (timer.target == target) {
                timer.paused = paused;
            }
        }
    }

    /**
     * Moves the clock on by dt seconds. A call that is due gets the seconds since its last call.
     */
    public void tick(float dt) {
        List<Timer> due;
        // Because of the snapshot, timers scheduled during this tick first run on the next one.
        synchronized (this) {
            due = new ArrayList<Timer>(timers);
        }
        for (Timer timer : due) {
            float passed;
            synchronized (this) {
                // What was unscheduled or paused by an earlier call of this tick is skipped.
                if (timer.removed || timer.paused) {
                    continue;
                }
                // Interval 0.5 with ticks of 0.2: elapsed goes 0.2, 0.4, 0.6, then the timer fires
                // with 0.6 and restarts at 0; interval 0 fires every tick with dt.
                timer.elapsed += dt;
                if (timer.elapsed < timer.interval) {
                    continue;
                }
                passed = timer.elapsed;
                timer.elapsed = 0;
            }
            try {
                // Fired without the lock held, so the UI thread can schedule and unschedule while
                // a call runs; an exception is printed and the rest of the tick goes on.
                timer.fire(passed);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
