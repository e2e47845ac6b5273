package com.dalvarel.dao.dao4comm.cache;

import java.util.Map;

/**
 * Caches loaded rows per entity class, keyed by id.
 */
public interface TableCacheService {

    Object get(Class clz, long id);

    void put(Class clz, Object obj, long id);

    void removeObject(Class clz, long id);

    Map<Long, Object> getCachedTable(Class clz);
}
