/*
 * Keeps, per node, the actions running on it and a paused flag, and moves them on once per frame.
 * Nodes call addAction, pause, resume and the remove methods; the scheduler calls update with the
 * seconds passed, which steps each action, then stops and drops the finished ones and any node
 * left with none. A node's entry exists only while it has actions. The single shared instance is
 * made lazily and registers itself with the shared scheduler.
 */
package com.fennelin.theme.graphic.engine.actions;

import com.fennelin.theme.graphic.engine.actions.base.CCAction;
import com.fennelin.theme.graphic.engine.nodes.CCNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the actions of all nodes. The shared scheduler updates it every frame on the drawing thread,
 * while nodes add and remove actions from the UI thread, so every method holds this object's lock.
 */
public class CCActionManager implements UpdateCallback {
    private static CCActionManager sharedManager;

    /** The actions of one node, and whether the node is paused. */
    private static final class Element {
        final List<CCAction> actions = new ArrayList<CCAction>();
        boolean paused;
    }

    /**
     * An entry is created by a node's first addAction and removed when its last action goes.
     */
    private final Map<CCNode, Element> targets = new HashMap<CCNode, Element>();

    public static synchronized CCActionManager sharedManager() {
        // Checked and set under the class lock, so two threads asking at once get one instance and
        // one scheduled update.
        if (sharedManager == null) {
            sharedManager = new CCActionManager();
            // Runs before the nodes' own updates.
            CCScheduler.sharedScheduler().scheduleUpdate(sharedManager, Integer.MIN_VALUE, false);
        }
        return sharedManager;
    }

    /** Drops the shared manager and its actions; the next sharedManager() makes a new one. */
    public static synchronized void purgeSharedManager() {
        if (sharedManager != null) {
            CCScheduler.sharedScheduler().unscheduleUpdate(sharedManager);
            sharedManager = null;
        }
    }

    /**
     * Starts the action on the node. A paused node (one that has not entered yet) keeps it waiting
     * until resume.
     */
    public synchronized void addAction(CCAction action, CCNode target, boolean paused) {
        // An existing entry keeps its paused flag; the paused argument only counts for a node's
        // first action.
        Element element = targets.get(target);
        if (element == null) {
            element = new Element();
            element.paused = paused;
            targets.put(target, element);
        }
        element.actions.add(action);
        // Started at once, even on a paused node, so a CCMoveBy records the position the node has
        // now.
        action.start(target);
    }

    public synchronized void removeAllActions(CCNode target) {
        Element element = targets.remove(target);
        if (element != null) {
            // The entry is already out of the map; each action is stopped over a copy of the list,
            // so a stop that changes the list cannot break the loop.
            for (CCAction action : new ArrayList<CCAction>(element.actions)) {
                action.stop();
            }
            element.actions.clear();
        }
    }

    public synchronized void removeAction(CCAction action) {
        for (Map.Entry<CCNode, Element> entry : targets.entrySet()) {
            // Only the first node holding the action loses it; returning right after an emptied
            // entry is dropped keeps the map from being changed under a live iterator.
            if (entry.getValue().actions.remove(action)) {
                action.stop();
                if (entry.getValue().actions.isEmpty()) {
                    targets.remove(entry.getKey());
                }
                return;
            }
        }
    }

    public synchronized void removeAction(int tag, CCNode target) {
        CCAction action = getAction(tag, target);
        if (action != null) {
            // The lock is re-entrant, so this nested call takes it again without blocking.
            removeAction(action);
        }
    }

    public synchronized CCAction getAction(int tag, CCNode target) {
        Element element = targets.get(target);
        if (element != null) {
            for (CCAction action : element.actions) {
                // The first matching action, in the order they were added, wins.
                if (action.getTag() == tag) {
                    return action;
                }
            }
        }
        return null;
    }

    public synchronized int numberOfRunningActions(CCNode target) {
        Element element = targets.get(target);
        return element == null ? 0 : element.actions.size();
    }

    public synchronized void pause(CCNode target) {
        // Only an existing entry is flagged, so pausing a node with no actions does nothing; the
        // actions keep their progress and go on from it on resume.
        Element element = targets.get(target);
        if (element != null) {
            element.paused = true;
        }
    }

    public synchronized void resume(CCNode target) {
        Element element = targets.get(target);
        if (element != null) {
            element.paused = false;
        }
    }

    /**
     * Steps the actions of every running node, then stops and drops those that are done. An action
     * may stop or add actions while it steps (a called function resetting its node), so the loops
     * run over copies.
     */
    @Override
    public synchronized void update(float dt) {
        for (Map.Entry<CCNode, Element> entry : new ArrayList<Map.Entry<CCNode, Element>>(targets.entrySet())) {
            Element element = entry.getValue();
            if (element.paused) {
                continue;
            }
            for (CCAction action : new ArrayList<CCAction>(element.actions)) {
                // Skips an action removed by an earlier one in this same frame, so it is not
                // stepped after its stop.
                if (!element.actions.contains(action)) {
                    continue;
                }
                action.step(dt);
                // The remove check makes stop run once, even if the step itself already removed
                // the action.
                if (action.isDone() && element.actions.remove(action)) {
                    action.stop();
                }
            }
            // The identity check keeps a fresh entry that a step put in for the same node after
            // its old one was removed.
            if (element.actions.isEmpty() && targets.get(entry.getKey()) == element) {
                targets.remove(entry.getKey());
            }
        }
    }
}
