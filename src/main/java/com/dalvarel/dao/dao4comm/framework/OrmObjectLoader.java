/*
 * Contract for loading one page of entities of a class through a JdbcTemplate, given table
 * metadata, an optional column list, a filter with bound parameters, ordering, paging bounds and
 * an optional cache.
 */
package com.dalvarel.dao.dao4comm.framework;

import com.dalvarel.dao.dao4comm.cache.TableCacheService;
import com.dalvarel.dao.dao4comm.ResultHelp;

import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;

public interface OrmObjectLoader {

    ResultHelp<Object> getScrollData(AnnotationStructureStrategy annotationStructureStrategy,JdbcTemplate jdbcTemplate, Class clz, long firstindex, int maxresult, String[] fields, String whereSql, Object[] queryParams,int[] queryParamsTypes,
            Map<String, String> orderby, TableCacheService myTableCacheService);

}
