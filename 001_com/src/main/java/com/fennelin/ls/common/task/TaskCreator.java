package com.fennelin.ls.common.task;

import com.fennelin.ls.common.module.ModuleCallback;
import com.fennelin.ls.common.module.ModuleRequest;

/**
 * 异步任务的装配工厂
 * 
 */
public interface TaskCreator {
    
    /**
     * 创建并启动异步请求任务
     * @param request 请求
     * @param command 请求编号
     * @param callback 回调
     * @return RequestTask
     */
    RequestTask create(ModuleRequest request, int command, ModuleCallback callback);

}
