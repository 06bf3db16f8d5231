/*
 * Builds a RequestTask for the request, command and callback, calls execute on a BackgroundTask
 * wrapping it, and returns the task to the caller.
 */
package com.fennelin.ls.common.task;

import com.fennelin.ls.common.module.ModuleCallback;
import com.fennelin.ls.common.module.ModuleRequest;
import com.fennelin.util.BackgroundTask;

/**
 * 默认的异步任务装配工厂
 * 
 */
public final class DefaultTaskCreator implements TaskCreator {

    @Override
    public RequestTask create(ModuleRequest request, int command, ModuleCallback callback) {
        final RequestTask task = new RequestTask(request, command, callback);
        new BackgroundTask(task).execute();
        return task;
    }

}
