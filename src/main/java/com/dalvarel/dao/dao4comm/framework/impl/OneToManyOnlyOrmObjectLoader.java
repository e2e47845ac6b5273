/*
 * OrmObjectLoader implementation for one-to-many relations whose getScrollData ignores all its
 * arguments and throws UnsupportedOperationException on every call, so no page is ever produced
 * through it.
 */
package com.dalvarel.dao.dao4comm.framework.impl;

import com.dalvarel.dao.dao4comm.cache.TableCacheService;
import com.dalvarel.dao.dao4comm.framework.AnnotationStructureStrategy;
import com.dalvarel.dao.dao4comm.ResultHelp;
import com.dalvarel.dao.dao4comm.framework.OrmObjectLoader;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.JdbcTemplate;

public class OneToManyOnlyOrmObjectLoader implements OrmObjectLoader {

    private static final Logger log = LoggerFactory.getLogger(OneToManyOnlyOrmObjectLoader.class);

    @Override
    public ResultHelp<Object> getScrollData(AnnotationStructureStrategy annotationStructureStrategy,JdbcTemplate jdbcTemplate, Class clz, long firstindex, int maxresult, String[] fields, String whereSql, Object[] queryParams,int[] queryParamsTypes, Map<String, String> orderby, TableCacheService myTableCacheService) {
        // Thrown before any argument is checked, so even a null JdbcTemplate yields this exception
        // rather than the RuntimeException the other loaders raise.
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
