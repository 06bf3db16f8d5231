/*
 * Caches reusable objects of one type on a ConcNodeCachingStack: free pushes an object back, and
 * get pops one, falling back to the subclass's allocate when pop yields null.
 */
package com.fennelin.plugin.theme.graphic.engine.utils.pool;

import com.fennelin.plugin.theme.graphic.engine.utils.collections.ConcNodeCachingStack;

/**
 * 一个类别的对象缓存池，其所包含的对象
 * 都属于同一个类别。这个类的主要目的就是对象的
 * 重利用，避免频繁的分配对象
 */
public abstract class ConcOneClassPool<T> {
    /**
     * 对象容器
     */
    private ConcNodeCachingStack<T> objs;

    public ConcOneClassPool() {
        objs = new ConcNodeCachingStack<T>();
    }

    /**
     * 分配一个对象
     *
     * @return
     */
    protected abstract T allocate();

    /**
     * 释放一个对象
     *
     * @param _o
     */
    public void free(T _o) {
        objs.push(_o);
    }

    /**
     * 获取一个对象
     *
     * @return
     */
    public T get() {
        T result = objs.pop();
        // A null pop is treated as an empty cache, so a fresh object is built; it joins the stack
        // only once it is freed.
        if (result == null)
            result = allocate();
        return result;
    }

}
