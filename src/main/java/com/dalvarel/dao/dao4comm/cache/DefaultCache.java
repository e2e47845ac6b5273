/*
 * Process-wide object cache keyed first by entity class and then by numeric id, with one
 * LruMapCache table per class. All tables live in one static map, so every DefaultCache instance
 * shares the same contents, and one static lock serializes access to that map. Tables are created
 * lazily by put. The other methods return null or do nothing for a class that has no table.
 */
package com.dalvarel.dao.dao4comm.cache;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultCache implements TableCacheService {

    private static final Logger logger = LoggerFactory.getLogger(DefaultCache.class);
    private static final Map<Class, LruMapCache<Long, Object>> cacheContainer = new HashMap(100);
    private static final Object lock = new Object();

    public Object get(Class clz, long id) {
        // A null class or a negative id yields null without taking the lock; id 0 is still looked
        // up.
        if (clz != null && id >= 0) {
            synchronized (lock) {
                LruMapCache<Long, Object> table = cacheContainer.get(clz);
                if (table == null) {
                    return null;
                } else {
                    if (table.containsKey(id)) {
                        Object o = table.get(id);
                        logger.info("the cached item:" + o + " ***************");
                        return o;
                    } else {
                        return null;
                    }
                }
            }

        } else {
            return null;
        }

    }

    public void put(Class clz, Object obj, long id) {
        synchronized (lock) {
            LruMapCache<Long, Object> table = cacheContainer.get(clz);
            if (table == null) {
                // The first put for a class creates its table with the argument 10000 and stores
                // the object in it before registering the table.
                table = new LruMapCache<Long, Object>(10000);
                table.put(id, obj);
                cacheContainer.put(clz, table);
            } else {
                table.put(id, obj);
            }
        }

    }

    public void removeObject(Class clz, long id) {
        synchronized (lock) {
            if (!cacheContainer.containsKey(clz)) {
                return;
            }
            LruMapCache<Long, Object> table = cacheContainer.get(clz);
            if (table == null) {
                return;
            }
            if (table.containsKey(id)) {
                table.remove(id);
            }
        }
    }

    public Map<Long, Object> getCachedTable(Class clz) {
        if (clz == null) {
            return null;
        }
        synchronized (lock) {
            // Returns the stored table object itself, or null before any put for that class.
            return cacheContainer.get(clz);
        }
    }
}
