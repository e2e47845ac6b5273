/*
 * Loads one page of entities with their one-to-one related objects in a single SQL statement. Each
 * one-to-one field's type supplies a related table, which is joined to the primary table by an
 * id-equals-mappedBy condition; the conditions are ORed and rows are grouped by the primary id.
 * Each row becomes an instance of clz whose one-to-one fields hold new instances filled from that
 * same row.
 */
package com.dalvarel.dao.dao4comm.framework.impl;

import com.dalvarel.dao.dao4comm.cache.TableCacheService;
import com.dalvarel.dao.dao4comm.framework.AnnotationParser;
import com.dalvarel.dao.dao4comm.framework.AnnotationStructureStrategy;
import com.dalvarel.dao.dao4comm.annotation.MyOneToOne;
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

/**
 * 仅仅加载一对一的关系
 */
public class OneToOneOnlyOrmObjectLoader implements OrmObjectLoader {

    private static final Logger log = LoggerFactory.getLogger(OneToOneOnlyOrmObjectLoader.class);

    @Override
    public ResultHelp<Object> getScrollData(AnnotationStructureStrategy annotationStructureStrategy,final JdbcTemplate jdbcTemplate, final Class clz, long firstindex, int maxresult, String[] colums, String whereSql, final Object[] queryParams,final int[] queryParamsTypes, Map<String, String> orderby, TableCacheService myTableCacheService) {

        if (jdbcTemplate == null) {
            throw new RuntimeException("JdbcTemplate is null ,game over!");
        }

        // Column prefixes and the GROUP BY use the table name loaded from clz, while FROM uses the
        // passed strategy's name, so both must name the same table.
        String primaryTableName=AnnotationParser.LoadAnnotationStructureStrategy(clz).getTableName();
        Field[] fields=annotationStructureStrategy.getFieldOneToOne();
        // Parallel arrays with one slot per one-to-one field, indexed by flag, which advances for
        // every field.
        String[] mappedBy = new String[fields.length];
        final AnnotationStructureStrategy[] subTableNames = new AnnotationStructureStrategy[fields.length];
        int flag = 0;

        log.info("the primaryTableName:" + primaryTableName);

        for (Field field : fields) {

            Class fieldClz = field.getType();

            if (field.isAnnotationPresent(MyOneToOne.class)) {
                MyOneToOne oneToOne = field.getAnnotation(MyOneToOne.class);
                String mBy = oneToOne.mappedBy();

                // An empty mappedBy on the annotation falls back to the primary id column name, so
                // the join becomes primary.id = related.id.
                if ("".equals(mBy) || mBy == null) {
                    mBy =annotationStructureStrategy.getIdColumName();
                }
                mappedBy[flag] = mBy;
            }

            AnnotationStructureStrategy subField = AnnotationParser.LoadAnnotationStructureStrategy(fieldClz);

            subTableNames[flag++] = subField;
        }



        StringBuilder sbColums = new StringBuilder();
        for (AnnotationStructureStrategy tName : subTableNames) {
            sbColums.append(tName.getTableName() + ".*,");
        }
        // Drops the trailing comma, for example turning b.*,c.*, into b.*,c.*.
        sbColums.deleteCharAt(sbColums.length() - 1);

        StringBuilder sbFromTables = new StringBuilder();
        for (AnnotationStructureStrategy tName : subTableNames) {
            sbFromTables.append(tName.getTableName() + ",");
        }
        sbFromTables.deleteCharAt(sbFromTables.length() - 1);

        StringBuilder syntaxWhere = new StringBuilder();
        short syntaxWhereFlag = 0;
        for (AnnotationStructureStrategy subT : subTableNames) {

            // Only the last condition omits the separator: tables b and c, primary a, id column id
            // and mappedBy values x and y give a.id=b.x or a.id=c.y.
            if (syntaxWhereFlag == subTableNames.length - 1) {
                syntaxWhere.append(primaryTableName + "." + annotationStructureStrategy.getIdColumName() + "=" + subT.getTableName() + "." + mappedBy[syntaxWhereFlag]);
            } else {
                syntaxWhere.append(primaryTableName + "." + annotationStructureStrategy.getIdColumName() + "=" + subT.getTableName() + "." + mappedBy[syntaxWhereFlag] + " or ");
            }
            syntaxWhereFlag++;
        }

        //最重要的连接语句
        //GROUP BY 语句必须放在LIMIT前面
        String sqlQuery = "SELECT "
                + ((colums != null && colums.length > 0) ? Utils.buildProjectionWithTableName(primaryTableName, colums) + "," + sbColums.toString() : " " + primaryTableName + ".* ," + sbColums.toString())
                + " FROM " + annotationStructureStrategy.getTableName() + " ," + sbFromTables.toString()
                + ((whereSql != null && !"".equals(whereSql.trim())) ? " WHERE " + whereSql + " AND (" + syntaxWhere.toString() + ") " : " WHERE (" + syntaxWhere.toString() + ") ") + " GROUP BY " + primaryTableName + "." + annotationStructureStrategy.getIdColumName() + Utils.buildOrderby(orderby)
                + ((firstindex > -1 && maxresult > -1) ? " LIMIT " + firstindex + ", " + maxresult : "");

        // The statement reads SELECT a.*, b.* FROM a, b WHERE [whereSql AND] (conditions) GROUP BY
        // a.id, then the ordering and, when firstindex and maxresult both exceed -1, LIMIT
        // firstindex, maxresult, for example LIMIT 20, 10.
        log.info(sqlQuery);
        // Runs only when queryParams and queryParamsTypes are both non-empty or both null. One
        // null with the other set, or either array empty, makes the method return null without
        // querying.
        if (((queryParams != null && queryParams.length > 0) || queryParamsTypes == null) && ((queryParamsTypes != null && queryParamsTypes.length > 0) || queryParams == null)) {
            List queryResult = jdbcTemplate.query(sqlQuery, queryParams,queryParamsTypes,new RowMapper() {

                @Override
                public Object mapRow(ResultSet rs, int rowNum) throws SQLException {

                    try {
                        // Class.newInstance needs an accessible no-argument constructor on the
                        // entity and on every one-to-one field type.
                        Object instance = clz.newInstance();
                        InstanceBuilder.buildInstance(rs, instance, clz.getDeclaredFields(),annotationStructureStrategy.getIdColumName());
                        for (Field f : fields) {
                            Class class_f = f.getType();
                            Object instance_f = class_f.newInstance();
                            log.info("instance_f:" + instance_f + ",class_f" + class_f);
                            // Each related object is filled from the same joined row, using the id
                            // column of its own type's strategy.
                            InstanceBuilder.buildInstance(rs, instance_f, instance_f.getClass().getDeclaredFields(),AnnotationParser.LoadAnnotationStructureStrategy(instance_f.getClass()).getIdColumName());
                            f.set(instance, instance_f);
                        }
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

            ResultHelp qr = new ResultHelp();
            qr.setResultlist(queryResult);

            return qr;
        } else {
            return null;
        }

    }
}
