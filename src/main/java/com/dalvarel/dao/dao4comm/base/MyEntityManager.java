/*
 * Generic DAO base that binds one entity type when the object is built. It forwards create, read,
 * update, delete, count and paged queries to the inherited myOrmSession, passing that entity class
 * along. The type comes from the subclass's generic superclass, so each concrete manager must
 * directly extend MyEntityManager with a concrete type argument. After injection, init checks the
 * table once. The getScrollData overloads fill absent arguments with null and all funnel into the
 * seven-argument form, which packs them into a MyQueryCondition.
 */
package com.dalvarel.dao.dao4comm.base;

import com.dalvarel.dao.dao4comm.ResultHelp;
import com.dalvarel.dao.dao4comm.orm.MySession;
import com.dalvarel.dao.dao4comm.util.MyQueryCondition;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.SqlTypeValue;

public abstract class MyEntityManager<T> extends BaseDaoSupport<T> {

    private static final Logger log = LoggerFactory.getLogger(MyEntityManager.class);
    /**
     * Set only in the constructor; every session call passes it so the session knows which entity
     * to work on.
     */
    private Class<T> entityClass;
    /**
     * Guards initTable so the table check runs at most once per instance.
     */
    private boolean tableExistCheck;

    public MyEntityManager() {
        // Works only when the runtime class directly extends MyEntityManager with a concrete type,
        // e.g. UserManager extends MyEntityManager<User> yields User; a raw or deeper subclass
        // makes one of the casts throw ClassCastException.
        final ParameterizedType pt = (ParameterizedType) getClass().getGenericSuperclass();
        this.entityClass = (Class<T>) pt.getActualTypeArguments()[0];
        System.out.println("clazz ---> " + this.entityClass);
    }

    /**
     * Runs once after dependency injection, so the table check happens before the manager serves
     * calls.
     */
    @PostConstruct
    public void init() {
        initTable();
    }

    /**
     * 得到实体数量
     *
     * @return
     */
    public long getCount() {
        if (entityClass == null) {
            log.info("entityClass is null!");
            return 0;
        }

        return myOrmSession.getCount(entityClass);
    }

    /**
     * Returns 0 for a null entity without touching the session; otherwise returns whatever the
     * session reports.
     */
    public long save(T entity) {
        if (entity == null) {
            return 0;
        }

        return myOrmSession.save(entity);
    }

    /**
     * 保存多个单一对象
     *
     * @param entitys
     */
    public int[] saveList(List<T> entitys) {
        // A null or empty list yields null rather than an empty array, so callers must null-check
        // the result.
        if (entitys != null && entitys.size() > 0) {
            return myOrmSession.saveList((List<Object>) entitys);
        }

        return null;
    }

    /**
     * 删除多个单一对象
     *
     * @param ids
     */
    public void deleteList(long[] ids) {
        if (ids != null && ids.length > 0) {
            myOrmSession.deleteList(entityClass, ids);
        }
    }

    /**
     * 删除多个单一对象
     *
     * @param entityids
     */
    public void delete(long... entityids) {
        if (entityids != null && entityids.length > 0) {
            // Copies the varargs into a fresh array and delegates, e.g. delete(3, 7) reaches
            // deleteList with {3, 7}; a call with no ids does nothing.
            long[] deletes = new long[entityids.length];
            int x = 0;
            for (long myid : entityids) {
                deletes[x++] = myid;
            }
            deleteList(deletes);
        }
    }

    public int[] updateList(List<T> entities) {

        // An empty list is not rejected here and still goes to the session.
        if (this.entityClass == null || entities == null) {
            log.info("the entityClass is null or entity is null in save!");
            return null;
        }

        return myOrmSession.updates(entities);
    }

    /**
     * Returns -1 for a null entity, the first update count otherwise, and 0 when updateList gives
     * null or an empty array.
     */
    public int update(T entity) {
        if (entity == null) {
            return -1;
        }

        // Wraps the single entity in a one-element list so it reuses the batch update path.
        List<T> ls = new ArrayList<T>();
        ls.add(entity);
        int[] rs = updateList(ls);
        ls.clear();
        if (rs != null && rs.length > 0) {
            return rs[0];
        }
        return 0;
    }

    public T find(long entityId) {
        return (T) myOrmSession.find(this.entityClass, entityId);
    }

    public ResultHelp<T> getScrollData(long firstindex, int maxresult, String[] fields, final String whereSql, final Object[] queryParams, final int[] queryParamsTypes, final Map<String, String> orderby) {
        // Every getScrollData overload ends here; a new condition is built per call and handed to
        // the session together with this manager's entity class.
        return (ResultHelp<T>) myOrmSession.find(entityClass, new MyQueryCondition(firstindex, maxresult, fields, whereSql, queryParams, queryParamsTypes, orderby));
    }

    /**
     * 得到结果集
     *
     * @param condition
     * @return
     */
    public ResultHelp<T> getScrollData(MyQueryCondition condition) {
        // A null condition returns null; otherwise its parts are unpacked, with
        // getQueryParamsNames supplying the parameter values, and rebuilt into a new condition by
        // the overload above.
        if (condition == null) {
            return null;
        }

        return getScrollData(condition.getFirstindex(), condition.getMaxresult(), condition.getColums(), condition.getWheresql(), condition.getQueryParamsNames(), condition.getQueryParamsTypes(), condition.getOrderby());
    }

    public ResultHelp<T> getScrollData(long firstindex, int maxresult, String whereSql, final Object[] queryParams) {
        // The loaders run a query with parameters only when their types come too; unknown types
        // let the JDBC driver bind each value by its Java type.
        int[] queryParamsTypes = null;
        // Null queryParams leave the types null too; two params give {TYPE_UNKNOWN, TYPE_UNKNOWN}.
        if (queryParams != null) {
            queryParamsTypes = new int[queryParams.length];
            Arrays.fill(queryParamsTypes, SqlTypeValue.TYPE_UNKNOWN);
        }
        return getScrollData(firstindex, maxresult, null, whereSql, queryParams, queryParamsTypes, null);
    }

    public ResultHelp<T> getScrollData(long firstindex, int maxresult, LinkedHashMap<String, String> orderby) {
        return getScrollData(firstindex, maxresult, null, null, null, null, orderby);
    }

    public ResultHelp<T> getScrollData(long firstindex, int maxresult) {
        return getScrollData(firstindex, maxresult, null, null, null, null, null);
    }

    /**
     * Passes -1 for both the start index and the page size, with no columns, filter or ordering.
     */
    public ResultHelp<T> getScrollData() {
        return getScrollData(-1, -1);
    }

    private void initTable() {

        if (this.tableExistCheck) {
            return;
        }

        myOrmSession.checkTableExist(entityClass);

        //初始化表
        this.tableExistCheck = true;
    }

    public long[] findIDs(T clz, MyQueryCondition condition) {
        // Queries by this manager's entityClass; the condition decides which ids come back.
        return myOrmSession.findIDs(this.entityClass, condition);
    }

    public T[] findByIds(T clz, final long[] theId) {
        // Looks up by this manager's entityClass and casts the session's array result to T[].
        return (T[]) myOrmSession.findByIds(this.entityClass, theId);
    }

    /**
     * Exposes the inherited session so callers can run operations this class does not wrap.
     */
    public MySession getMyOrmSession() {
        return this.myOrmSession;
    }
}
