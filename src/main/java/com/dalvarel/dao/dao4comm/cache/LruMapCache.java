package com.dalvarel.dao.dao4comm.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that holds at most maxSize entries and drops the least recently used one past that.
 */
public class LruMapCache<K, V> extends LinkedHashMap<K, V> {

    private final int maxSize;

    public LruMapCache(int maxSize) {
        super(16, 0.75f, true);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > maxSize;
    }
}
