/*
 * Contract for registering listeners by action code, posting events and removing listeners.
 */
package com.fennelin.util.eventbus;

/**
 * 发送Intent作为消息定于和发布
 *
 */
public interface EventBus {

    void addListener(int action, BroadcastListener listener);

    void post(BroadcastEvent event);
    
    void removeListener(int action, BroadcastListener listener);
}
