/*
 * Keeps idle objects of one type in an ArrayList used as a stack: free appends, get removes the
 * last element, and only an empty list makes get call the subclass's allocate. clear drops the
 * cached objects, and size counts only objects waiting in the list, not those handed out.
 */
package com.fennelin.plugin.theme.graphic.engine.utils.pool;

import java.util.ArrayList;

/**
 * 一个类别的对象缓存池，其所包含的对象
 * 都属于同一个类别。这个类的主要目的就是对象的
 * 重利用，避免频繁的分配对象
 */
public abstract class OneClassPool<T> {
    /**
     * 对象容器
     */
    private ArrayList<T> objs;

    public OneClassPool() {
        objs = new ArrayList<T>();
    }

    /**
     * 分配一个对象
     *
     * @return
     */
    protected abstract T allocate();

    /**
     * 清除所有的对象
     */
    public void clear() {
        objs.clear();
    }

    /**
     * 释放一个对象
     *
     * @param _o
     */
    public void free(T _o) {
        objs.add(_o);
    }

    /**
     * 获取一个对象
     *
     * @return
     */
    public T get() {
        int size = objs.size();
        T result = null;
        if (size != 0)
            result = objs.remove(size - 1);
        else
            result = allocate();
        return result;
    }

    /**
     * 获取当前对象池中的对象数量
     *
     * @return
     */
    public int size() {
        return objs.size();
    }
}
