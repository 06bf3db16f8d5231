/*
 * getInstance returns a new DefaultTaskCreator on every call; no instance is kept.
 */
package com.fennelin.ls.common.task;

/**
 * 异步任务的装配
 * 
 */
public final class TaskCreators {
    
    /**
     * 获取TaskCreator的实现类
     * @return TaskCreator
     */
    public static synchronized TaskCreator getInstance() {
        return new DefaultTaskCreator();
    }

}
