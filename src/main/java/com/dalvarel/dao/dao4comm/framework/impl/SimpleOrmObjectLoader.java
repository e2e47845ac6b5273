/*
 * Loads one page of a single table's rows as entity instances. The SELECT is built from the
 * optional column list, filter, ordering and paging bounds. It runs with typed bound parameters
 * when both parameter arrays are non-empty and with no arguments when both are null, and each row
 * is mapped into a new instance of clz. When a cache service is passed, each mapped item with a
 * positive id is stored in it under clz before the list is returned.
 */
package com.dalvarel.dao.dao4comm.framework.impl;

import com.dalvarel.dao.dao4comm.cache.TableCacheService;
import com.dalvarel.dao.dao4comm.framework.AnnotationParser;
import com.dalvarel.dao.dao4comm.framework.AnnotationStructureStrategy;
import com.dalvarel.dao.dao4comm.ResultHelp;
import com.dalvarel.dao.dao4comm.framework.OrmObjectLoader;
import com.dalvarel.dao.dao4comm.util.InstanceBuilder;
import com.dalvarel.dao.dao4comm.util.Utils;

import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

public class SimpleOrmObjectLoader implements OrmObjectLoader {

    private static final Logger log = LoggerFactory.getLogger(SimpleOrmObjectLoader.class);

    public ResultHelp<Object> getScrollData(AnnotationStructureStrategy annotationStructureStrategy,final JdbcTemplate jdbcTemplate, final Class clz, long firstindex, int maxresult, String[] fields, String whereSql, final Object[] queryParams,final int[] queryParamsTypes,
            Map<String, String> orderby, TableCacheService myTableCacheService) {

        if (jdbcTemplate == null) {
            throw new RuntimeException("JdbcTemplate is null ,game over!");
        }

        // For example, no fields, table user, whereSql age > ?, firstindex 0 and maxresult 10 give
        // SELECT * FROM user WHERE age > ?, followed by the ordering and LIMIT 0, 10; a negative
        // value for either bound drops the LIMIT.
        String sqlQuery = "SELECT "
                + ((fields != null && fields.length > 0) ? Utils.buildProjection(fields) : " * ")
                + " FROM " +annotationStructureStrategy.getTableName()
                + ((whereSql != null && !"".equals(whereSql.trim())) ? " WHERE " + whereSql : " ")
                + Utils.buildOrderby(orderby)
                + ((firstindex > -1 && maxresult > -1) ? " LIMIT " + firstindex + ", " + maxresult : "");

        log.info(sqlQuery);
        List list = null;
        // Any other combination, such as one array null and the other set or an empty array,
        // returns null without querying.
        if (((queryParams != null && queryParams.length > 0) || queryParamsTypes == null) && ((queryParamsTypes != null && queryParamsTypes.length > 0) || queryParams == null)) {

            // Read once and shared by every row mapping of this call.
            final Field[] fs = clz.getDeclaredFields();
            if(queryParams!=null&&queryParams.length>0&&queryParamsTypes!=null&&queryParamsTypes.length>0){
            list = jdbcTemplate.query(sqlQuery, queryParams,queryParamsTypes,new RowMapper() {

                @Override
                public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
                    try {
                        Object instance = clz.newInstance();
                        InstanceBuilder.buildInstance(rs, instance, fs,annotationStructureStrategy.getIdColumName());
                        return instance;
                    } catch (InstantiationException ex) {
                        log.error(ex.getMessage());
                        return null;
                    } catch (IllegalAccessException ex) {
                        log.error(ex.getMessage());
                        return null;
                    }

                }
            });}else{
                // Reached only when both arrays are null, so the statement runs with no bound
                // arguments.
                list = jdbcTemplate.query(sqlQuery, new RowMapper<Object>() {

                @Override
                public Object mapRow(ResultSet rs, int i) throws SQLException {
                    try {
                        Object instance = clz.newInstance();
                        InstanceBuilder.buildInstance(rs, instance, fs,annotationStructureStrategy.getIdColumName());
                        return instance;
                    } catch (InstantiationException ex) {
                        log.error(ex.getMessage());
                        return null;
                    } catch (IllegalAccessException ex) {
                        log.error(ex.getMessage());
                        return null;
                    }

                }
            });
            }

            if (myTableCacheService != null && list != null && list.size() > 0) {
                for (Object dataItem : list) {
                    // Rows whose mapping failed are null and are skipped.
                    if (dataItem == null) {
                        continue;
                    }
                    long id_flag = AnnotationParser.getIdValue(dataItem);
                    // Items whose id is 0 or negative are not cached.
                    if (id_flag > 0) {
                        myTableCacheService.put(clz, dataItem, id_flag);
                    }
                }
            }

            // Only the row list is set; no total count is computed.
            ResultHelp qr = new ResultHelp();
            qr.setResultlist(list);

            return qr;
        } else {
            return null;
        }
    }
}
