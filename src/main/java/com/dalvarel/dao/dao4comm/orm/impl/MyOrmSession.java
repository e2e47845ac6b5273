/*
 * Maps annotated entity classes to table rows through a JdbcTemplate. Each write asks the
 * SqlBuilder chosen for DialectConfiguration.dbType for its SQL. It then builds one parameter map
 * per object with ClassAnalysis and binds it through PreparedStatementBuilder, in a batch where
 * several objects are given. Every query runs through getScrollData, which picks a loader by the
 * class's relation fields and adds a total count. The table cache from the base class is consulted
 * on single finds and refreshed after full updates and deletes.
 */
package com.dalvarel.dao.dao4comm.orm.impl;

import com.dalvarel.dao.dao4comm.framework.AnnotationParser;
import com.dalvarel.dao.dao4comm.framework.AnnotationStructureStrategy;
import com.dalvarel.dao.dao4comm.annotation.dialect.SqlBuilder;
import com.dalvarel.dao.dao4comm.ResultHelp;
import com.dalvarel.dao.dao4comm.annotation.dialect.DialectConfiguration;
import com.dalvarel.dao.dao4comm.annotation.dialect.DialectHandlerSelector;
import com.dalvarel.dao.dao4comm.annotation.dialect.FieldMetaData;
import com.dalvarel.dao.dao4comm.framework.OrmObjectLoader;
import com.dalvarel.dao.dao4comm.framework.impl.OneToManyOnlyOrmObjectLoader;
import com.dalvarel.dao.dao4comm.framework.impl.OneToOneOnlyOrmObjectLoader;
import com.dalvarel.dao.dao4comm.framework.impl.SimpleOrmObjectLoader;
import com.dalvarel.dao.dao4comm.orm.MySession;
import com.dalvarel.dao.dao4comm.orm.OrmBaseSupport;
import com.dalvarel.dao.dao4comm.util.ClassAnalysis;
import com.dalvarel.dao.dao4comm.util.MyQueryCondition;
import com.dalvarel.dao.dao4comm.util.PreparedStatementBuilder;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementCreator;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;

public class MyOrmSession extends OrmBaseSupport implements MySession{
    
    /**
     * An object built here is not created by the container, so myTableCacheService is filled only
     * if something else injects it; while it is null, every cache step in this class is skipped.
     */
    public static MySession getMySession(JdbcTemplate jdbcTemplate){
    return  new MyOrmSession(jdbcTemplate);
    }
    private MyOrmSession(JdbcTemplate jdbcTemplate){
        super(jdbcTemplate);
    }
    public MyOrmSession() {
        super();
    }
    
    /**
     * A class with no declared fields returns 0 without a count query, though the table check has
     * already run by then.
     */
    @Override
    public long getCount(Class clz){
           if(clz==null){
                log.info("entityClass is null!");
                return 0;
            }  
            // Creates the table when it does not exist yet.
            checkTableExist(clz);
        // Table and id column names come from the class annotations and are concatenated into the
        // SQL text, not bound.
        String tableName=AnnotationParser.LoadAnnotationStructureStrategy(clz).getTableName();          
        String idColumName=AnnotationParser.LoadAnnotationStructureStrategy(clz).getIdColumName();
        
        Field[] fields = clz.getDeclaredFields(); 
            if(fields!=null&&fields.length>0){     
                // count(id) counts only rows whose id column is not NULL.
                String getCountSql = "select count("+idColumName+") from " + tableName ;          
                return getJdbcTemplate().queryForObject(getCountSql, Long.class);
            }else{
                log.info("myTable DeclaredFields Annotation is null!");
                return 0;
            }
    }
   
    /**
     * Inserts every non-null object in one JDBC batch, with the first object's class supplying the
     * SQL and the field list, so all elements must share that class. Returns the per-row update
     * counts, or null for a null or empty list; generated keys are not read back.
     */
    @Override
    public int[] saveList(List<Object> objects) {
        //remove null sutff 
        if(  objects==null||objects.isEmpty()) return null;
        // Nulls are dropped before indexing, so metas[i] and batch row i refer to the same
        // surviving object.
        List targets = new ArrayList();
        for(Object o:objects){          
            if(o!=null)targets.add(o);         
        }
        objects=targets;
        
        // The first surviving object decides the table, the insert SQL and the declared fields
        // read from every element.
        checkTableExist(objects.get(0).getClass());
        Field[] fields = objects.get(0).getClass().getDeclaredFields();   
        SqlBuilder tableCreator = DialectHandlerSelector.selectTableCreator(DialectConfiguration.dbType);        

        final String sqlInsert = tableCreator.doInsertInToTable(objects.get(0).getClass());        
        // One parameter map per object, in list order, so batch row i binds metas[i].
        final Map<Integer, FieldMetaData>[] metas = new Map[objects.size()];
        int fieldIndex = 0;
        for (Object entity : objects) {
            metas[fieldIndex++] = ClassAnalysis.buildFieldsMap(fields, entity);
        }

        // batchUpdate calls setValues once for each index from 0 to getBatchSize()-1; with three
        // objects it binds metas[0], metas[1] and metas[2] in turn.
        final int[] updateCounts = getJdbcTemplate().batchUpdate(sqlInsert, new BatchPreparedStatementSetter() {
            @Override
            public void setValues(PreparedStatement ps, int i) throws SQLException {
                PreparedStatementBuilder.initPreparedStatement(metas[i], ps);
            }

            @Override
            public int getBatchSize() {
                return metas.length;
            }
        });  
        return updateCounts;
    }
    
   
    /**
     * Inserts one object and returns the key the driver reports back, or -1 for null input; the
     * statement is prepared with RETURN_GENERATED_KEYS so that the KeyHolder receives that key.
     */
    @Override
    public long save(Object object) {       
        if(object==null) return -1;
        checkTableExist(object.getClass());
        Field[] fields = object.getClass().getDeclaredFields();   
        SqlBuilder tableCreator = DialectHandlerSelector.selectTableCreator(DialectConfiguration.dbType);        

        final String sqlInsert = tableCreator.doInsertInToTable(object.getClass());  
        // This map is what PreparedStatementBuilder binds into the statement inside the creator
        // below.
        final Map<Integer, FieldMetaData> metas = ClassAnalysis.buildFieldsMap(fields, object,false);
        KeyHolder holder = new GeneratedKeyHolder();

        getJdbcTemplate().update(new PreparedStatementCreator() {
            @Override
            public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
                PreparedStatement ps = con.prepareStatement(sqlInsert, Statement.RETURN_GENERATED_KEYS);
                PreparedStatementBuilder.initPreparedStatement(metas,ps);
                return ps;
            }
        }, holder);        
        // getKey gives the generated key as a Number, and longValue turns it into the returned id.
        return holder.getKey().longValue();
    }      
    
    @Override
    public void delete(Class clz, long theId) {
        // The batch delete already evicts this id from the cache, so the removeObject that follows
        // repeats that eviction.
        deleteList(clz,new long[]{theId});
        if(myTableCacheService!=null )myTableCacheService.removeObject(clz,theId);
    }
    
    @Override
    public void deleteList(Class clz,long[]theIds){
        // A null or empty id array, or a null class, makes this a no-op with no SQL issued.
        if(theIds==null||theIds.length<=0||clz==null) return;
        String idName=AnnotationParser.LoadAnnotationStructureStrategy(clz).getIdColumName();          
        StringBuilder sql_delete = new StringBuilder(); 
                sql_delete.append("delete from ").append(AnnotationParser.LoadAnnotationStructureStrategy(clz).getTableName()).
                          append(" where ").append(idName).append(" in(");     
               // Ids are written straight into the IN list as numbers, and each id's cache entry
               // is removed before the statement runs. For ids 5 and 7 the builder holds "in(5 ,7
               // ,"; the next two steps drop the last comma and close it as "in(5 ,7 )".
               for(long myid:theIds){
                       sql_delete.append(myid).append(" ,");
                       if(myTableCacheService!=null )myTableCacheService.removeObject(clz,myid);//batch delete.  
               }    
               sql_delete.deleteCharAt(sql_delete.length() - 1);  
               sql_delete.append(")");
               log.info("the sql is :"+sql_delete);
               // execute runs the statement without parameters, so no row count reaches the
               // caller.
               getJdbcTemplate().execute(sql_delete.toString()); 
    }
    
    /**
     * Unless forceReload is set, a cache hit is returned without touching the database. Otherwise
     * one row is queried by id through the condition path, cached under that id and returned, or
     * null is returned when nothing matches.
     */
    @Override
    public Object find(Class clz, long theid, boolean forceReload) {       
        if(!forceReload&&myTableCacheService!=null){
            Object object=myTableCacheService.get(clz,theid);             
            if(object!=null) return  object;          
        }       
        String idColumName=AnnotationParser.LoadAnnotationStructureStrategy(clz).getIdColumName();
        // First index 0 and max result 1 ask for a single row, and the id is bound as one BIGINT
        // parameter to the placeholder.
        ResultHelp<Object> result= find(clz, new MyQueryCondition(0,1,null,idColumName+" = ? ", new Object[]{theid}, new int[]{ Types.BIGINT}, null));           
        if(result==null)return null;
        List list=result.getResultlist();
        if(list==null||list.size()<=0) return null;
        if(myTableCacheService!=null )myTableCacheService.put(clz,list.get(0),theid);
        return list.get(0);
    }
    
    /**
     * Delegates with forceReload false, so the cache is consulted first.
     */
    @Override    
    public Object find(Class clz, long theid) {
            return find(clz,theid,false);
    }
   
    
    /**
     * A null id array is not handled; an empty one gives an empty array without a query.
     */
    public Object[] findByIds(Class clz, long[] theId)  {
            if(theId.length==0) return (Object[]) Array.newInstance(clz, 0);
            AnnotationStructureStrategy annotationStructureStrategy=AnnotationParser.LoadAnnotationStructureStrategy(clz);
            StringBuilder where=new StringBuilder();
            where.append(" ").append(annotationStructureStrategy.getTableName()).append(".").append(annotationStructureStrategy.getIdColumName()).append(" IN(");
            for(long Id:theId)where.append(Id).append(",");
            where.deleteCharAt(where.length()-1);
            where.append(")");
            // Results come back in ascending id order, not in the order of the input array; ids
            // with no row are simply absent, so the array can be shorter than the input.
            Map<String,String> orderby=new LinkedHashMap<String,String> ();
            orderby.put(annotationStructureStrategy.getTableName()+"."+annotationStructureStrategy.getIdColumName(), "asc");
            // -1 for both first index and max result is the value the other paths use for no
            // paging.
            MyQueryCondition condition=new MyQueryCondition(-1,-1,null,where.toString(),null,null,orderby);
           ResultHelp rs=getScrollData(clz, condition.getFirstindex(),condition.getMaxresult(), condition.getColums(),condition.getWheresql(), 
                   condition.getQueryParamsNames(),condition.getQueryParamsTypes(), condition.getOrderby());
            if(rs==null) return null;
            // toArray with a zero-length array of clz gives an array whose runtime component type
            // is clz, so callers can cast it to that entity array type.
            return rs.getResultlist().toArray((Object[]) Array.newInstance(clz, 0));
        }

    @Override
    public ResultHelp<Object> find(Class clz, MyQueryCondition condition) {
        // A null class returns null; a null condition means all rows, with no paging, no filter
        // and no ordering.
        if(clz==null) return null;
        if(condition==null){            
            return   getScrollData(clz, -1,-1, null, null,null, null, null);            
        }else{            
          return getScrollData(clz, condition.getFirstindex(),condition.getMaxresult(), condition.getColums(), condition.getWheresql(), 
                  condition.getQueryParamsNames(),condition.getQueryParamsTypes(), condition.getOrderby());
        }    
    }
    
    @Override
    public int update(Object obj) {
        // Wraps the object in a one-element batch and returns its row count, or -1 for null input
        // or a null batch result. The cache refresh below repeats what updates already did for the
        // same object.
        if(obj==null) return -1;        
            List l=new ArrayList();l.add(obj);
           int[]rs= updates(l);
        //re update the cacheMyMap 
          if(myTableCacheService!=null){               
            // Only ids above zero are cached, so an object with no assigned id is not stored.
            long id_flag = AnnotationParser.getIdValue(obj);
            if (id_flag > 0) {
                myTableCacheService.put(obj.getClass(),obj,id_flag);
            }
          }
        return rs == null ? -1 : rs[0];
    }
    
    /**
     * Runs one batch UPDATE built from the class of the first non-null element. It then refreshes
     * the cache for each updated object whose id is positive.
     */
    @Override    
    public int[] updates(List entities) {        
        if(entities==null||entities.isEmpty()){
            log.info("the entityClass is null or entity is null in save!");
            return null;
        }      
        //remove null stuff
        List targets = new ArrayList();
        for(Object o:entities){          
            if(o!=null){
                targets.add(o);         
            }
        }
        entities=targets;
        Field[] fields = entities.get(0).getClass().getDeclaredFields();   
        SqlBuilder tableCreator = DialectHandlerSelector.selectTableCreator(DialectConfiguration.dbType);            
        // The null column list is what separates this full update from halfUpdates, which passes
        // the chosen column names here.
        String sql_update = tableCreator.doUpdateTable(entities.get(0).getClass(),null);
        final Map<Integer, FieldMetaData>[] metas = new Map[entities.size()];
        int fieldIndex = 0;
        for (Object entity : entities) {
            metas[fieldIndex++] = ClassAnalysis.buildFieldsMap(fields, entity,true);
        }

        final int[] updateCounts = getJdbcTemplate().batchUpdate(sql_update, new BatchPreparedStatementSetter() {
            @Override
            public void setValues(PreparedStatement ps, int i) throws SQLException {
                PreparedStatementBuilder.initPreparedStatement(metas[i], ps);
            }

            @Override
            public int getBatchSize() {
                return metas.length;
            }
        });  
        // Cache entries are replaced only after the batch has run, so a failed update leaves the
        // cache as it was.
        for(Object o:entities){
            if(myTableCacheService!=null ){
                long id_flag = AnnotationParser.getIdValue(o);
                if (id_flag >0) {
                    myTableCacheService.put(o.getClass(), o, id_flag);
                }
            }
        }
        return updateCounts;
    }   
    /**
     * Single-object form; a null or empty column array falls through to a full update by way of
     * halfUpdates.
     */
    @Override
    public int halfUpdate(Object obj, String[] colums) {
        List l=new ArrayList();l.add(obj);
        int[]updates= halfUpdates(l, colums);
        return updates==null?-1:updates[0];
    }    
    @Override
    public int[] halfUpdates(List objs,String[] colums){
        // Unlike updates, a null or empty list throws here instead of returning null.
        if(objs==null||objs.isEmpty())throw new RuntimeException("invalide update ,no data to apply!");
     
       List targets = new ArrayList();
        for(Object o:objs){          
            if(o!=null)targets.add(o);         
        }
        objs=targets;
        // With no columns given this becomes a full update, including its cache refresh; the
        // partial path below never touches the cache.
        if(colums==null||colums.length<=0) return updates(objs);   
        SqlBuilder tableCreator = DialectHandlerSelector.selectTableCreator(DialectConfiguration.dbType);       
        // The same column names go both to the SQL builder and to buildFieldsMap, so the statement
        // and the bound values describe the same subset of fields.
        String sql_halfUpdate = tableCreator.doUpdateTable(objs.get(0).getClass(),Arrays.asList(colums));
       Field[] fields = objs.get(0).getClass().getDeclaredFields(); 
       final Map<Integer, FieldMetaData>[] metas = new Map[objs.size()];
       int fieldIndex = 0;
        for (Object entity : objs) {
            metas[fieldIndex++] = ClassAnalysis.buildFieldsMap(fields, entity,true,colums);
        }
        log.info("the FieldMetaData:"+metas[0]);
        // Each batch row logs its index before binding, so a batch of n objects writes n log
        // lines.
        final int[] updateCounts = getJdbcTemplate().batchUpdate(sql_halfUpdate, new BatchPreparedStatementSetter() {
            @Override
            public void setValues(PreparedStatement ps, int i) throws SQLException {
                log.info("the rowIndex:"+i);
                PreparedStatementBuilder.initPreparedStatement(metas[i], ps);
            }

            @Override
            public int getBatchSize() {
                return metas.length;
            }
        });  
        return updateCounts;
    }
    
   
    /**
     * Runs the dialect's create statement for clz on every call. getCount, saveList and save call
     * this before their own SQL, while the update and delete paths do not.
     */
    @Override
    public void checkTableExist(Class clz) {
        getJdbcTemplate().execute(DialectHandlerSelector.selectTableCreator(DialectConfiguration.dbType).doCreateTable(clz));
    }
    
  
  /**
   * Loads a page of entities through a loader chosen by the relation fields. It then sets the
   * total record count with a separate COUNT query that uses the same WHERE text and parameters
   * but ignores paging and ordering.
   */
  private   ResultHelp<Object> getScrollData(Class clz, long firstindex, int maxresult,
            String[] colums,
            String whereSql,
            Object[] queryParams,
            int[] queryParamsTypes,
            Map<String, String> orderby) {
        
        final AnnotationStructureStrategy annotationStructureStrategy = AnnotationParser.LoadAnnotationStructureStrategy(clz);
            log.info("AnnotationStructureStrategy:" + annotationStructureStrategy);
        //load obj
      OrmObjectLoader  objectLoader = null;
        // Three exclusive cases: no relation, one-to-one only, or one-to-many only. A class with
        // both relation fields set gets no loader and throws below.
        if (annotationStructureStrategy.getFieldOneToOne() == null && annotationStructureStrategy.getFieldOneToMany() == null) {
            objectLoader = new SimpleOrmObjectLoader();
        }
        if (annotationStructureStrategy.getFieldOneToOne() != null && annotationStructureStrategy.getFieldOneToMany() == null) {
            objectLoader = new OneToOneOnlyOrmObjectLoader();
        }
        if (annotationStructureStrategy.getFieldOneToMany() != null && annotationStructureStrategy.getFieldOneToOne() == null) {
            objectLoader = new OneToManyOnlyOrmObjectLoader();
        }
        if(objectLoader==null)throw new UnsupportedOperationException("Not supported yet. Because objectLoader is null");
        ResultHelp<Object> rs = objectLoader.getScrollData(annotationStructureStrategy, getJdbcTemplate(), clz, firstindex, maxresult, colums, whereSql,
                queryParams, queryParamsTypes, orderby,myTableCacheService);
        
        // A null page from the loader skips the count query.
        if (rs == null) {
            return null;
        }
        // Blank or null whereSql leaves just the table and a trailing space; otherwise " WHERE "
        // is added before the text. For example, whereSql "age > ?" yields SELECT COUNT(<id>) FROM
        // <table> WHERE age > ?.
        final String sqlCounter = "SELECT COUNT(" + annotationStructureStrategy.getIdColumName() + ") FROM "
                + annotationStructureStrategy.getTableName()
                + (whereSql == null || "".equals(whereSql.trim()) ? " " : " WHERE " + whereSql);

             // The args and argTypes form binds queryParams with the given SQL types; both are
             // null when no condition is given, and the statement then has no placeholders.
             rs.setTotalrecord(getJdbcTemplate().queryForObject(
                        sqlCounter,queryParams,queryParamsTypes,Long.class));
        return rs;

    }
    
    /**
     * A null object, or a null or empty column string, returns -1 without running any SQL;
     * otherwise halfUpdates splits the string into names.
     */
    @Override
    public int halfUpdate(Object obj, String colums) {
        if(obj==null||colums==null||"".equals(colums)) return -1;
        List l=new ArrayList();l.add(obj);
        int[]rs= halfUpdates(l,colums);
        return rs==null?-1:rs[0];
    }

    @Override
    public int[] halfUpdates(List objs, String colums) {
        if(objs==null||colums==null||"".equals(colums)) return null;       
      // Splits on commas without trimming, so "name, age" yields "name" and " age" with a leading
      // space.
      return  halfUpdates(objs,colums.split(","));
    }

    /**
     * Returns just the id column values that match the condition, in the order the database
     * returns them, with LIMIT offset, count paging. Returns null for a null class or condition,
     * and also when the parameter arrays fail the checks below.
     */
    @Override
    public long[] findIDs(Class clz, MyQueryCondition condition) {
         if(clz==null||condition==null) return null;       
        final  AnnotationStructureStrategy annotationStructureStrategy = AnnotationParser.LoadAnnotationStructureStrategy(clz);       
        final String sqlQueryIDs = "SELECT " + annotationStructureStrategy.getIdColumName() + " FROM "
                + annotationStructureStrategy.getTableName()
                + (condition.getWheresql() == null || "".equals(condition.getWheresql().trim()) ? " " : " WHERE " + condition.getWheresql().trim())
                 + (condition.getFirstindex()> -1&&condition.getMaxresult()>-1 ? " LIMIT " + condition.getFirstindex()+", "+condition.getMaxresult() :"");
        log.info(sqlQueryIDs);
        // Together the nested checks go on only when the names and types arrays are both null or
        // both non-empty. One null with the other set, or an empty array, returns null.
        if((condition.getQueryParamsNames()!=null&&condition.getQueryParamsNames().length>0)||condition.getQueryParamsTypes()==null){
                if((condition.getQueryParamsTypes()!=null&&condition.getQueryParamsTypes().length>0)||condition.getQueryParamsNames()==null){
        List<Long> ids = getJdbcTemplate().query(sqlQueryIDs, 
                condition.getQueryParamsNames(),
                condition.getQueryParamsTypes(),
                new RowMapper<Long>() {
            @Override
            public Long mapRow(ResultSet rs, int rowNum) throws SQLException {
               // Reads each id by column label; the loop below unboxes them into the long array in
               // row order.
               return  rs.getLong(annotationStructureStrategy.getIdColumName());
            }
        });
        long []myids=new long[ids.size()];
        int counter=0;
        for(Long thid:ids)myids[counter++]=thid;
         return  myids;                  
                }
        }             
        return null;
        }

  
}
