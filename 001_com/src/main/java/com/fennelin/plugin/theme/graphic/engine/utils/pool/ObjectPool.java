/*
 * Maps a Class to the one OneClassPool registered for it. Callers register a pool once per class,
 * look it up with getPool, then use that pool's get and free; clearAll empties every registered
 * pool's cached objects but keeps the registrations.
 */
package com.fennelin.plugin.theme.graphic.engine.utils.pool;

import java.util.HashMap;

/**
 * 一个对象池，这里面的对象被分门别类放在不同的列表中
 * 提供出来让开发者直接使用，避免频繁进行对象的初始化操作
 */
public class ObjectPool {
    /**
     * 对象池列表
     */
    private HashMap<Class<?>, OneClassPool<?>> lists = new HashMap<Class<?>, OneClassPool<?>>();

    public ObjectPool() {
    }

    /**
     * 清楚所有的对象池
     */
    public void clearAll() {
        for (OneClassPool<?> pool : lists.values()) {
            pool.clear();
        }
    }

    /**
     * 获取特定类型的一个对象池
     *
     * @param _class
     * @return
     */
    public <T> OneClassPool<T> getPool(Class<T> _class) {
        // Returns null for a class that was never registered; the unchecked cast holds because
        // registerPool's signature pairs a Class<T> with a OneClassPool<T>.
        return (OneClassPool<T>) lists.get(_class);
    }

    /**
     * 向对象池中注册信息
     *
     * @param _class
     * @param _pool
     * @return
     */
    public <T> OneClassPool<T> registerPool(Class<T> _class,
                                            OneClassPool<T> _pool) {
        // Registration is first-come: if a pool already exists for the class it is returned and
        // _pool is discarded, while a null return means _pool was stored.
        OneClassPool<T> temp = (OneClassPool<T>) lists.get(_class);
        if (temp == null) {
            lists.put(_class, _pool);
        }

        return temp;
    }

}
