/*
 * Declares the persistence operations an entity session offers over a JdbcTemplate: counting rows,
 * single and batch inserts, deletes by id, lookups by id or by MyQueryCondition, full and
 * column-limited updates, and a table existence check. Entities are passed as plain objects
 * together with their Class, and ids are longs.
 */
package com.dalvarel.dao.dao4comm.orm;

import com.dalvarel.dao.dao4comm.ResultHelp;
import com.dalvarel.dao.dao4comm.util.MyQueryCondition;

import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * just like org.hibernate.Session
 *
 */
public interface MySession {
    public long getCount(Class clz);     
    public long save(Object obj);
    public int[] saveList(List<Object> objects);
    public void delete(Class clz, long theId);   
    public void deleteList(Class clz,long[]theIds);
    public Object find(Class clz, long theId);
    public Object find(Class clz, long theId, boolean forceReload);   
    public Object[] findByIds(Class clz, long[] theId);   
    public long [] findIDs(Class clz, MyQueryCondition condition);   
    public ResultHelp<Object>  find(Class clz, MyQueryCondition condition);
    /**
     * The String form takes comma-separated column names; MyOrmSession splits them and passes them
     * on to the array form.
     */
    public int halfUpdate(Object obj, String colums);
    public int[] halfUpdates(List objs, String colums);
    public int halfUpdate(Object obj, String[] colums);
    public int[] halfUpdates(List objs, String[] colums);
    public int update(Object obj);
    public int[] updates(List entities);   
    public void  checkTableExist(Class clz);
    public JdbcTemplate getJdbcTemplate();
    
}
