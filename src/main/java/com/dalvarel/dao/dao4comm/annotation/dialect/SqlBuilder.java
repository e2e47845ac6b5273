package com.dalvarel.dao.dao4comm.annotation.dialect;

import com.dalvarel.dao.dao4comm.annotation.MyTable;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Builds dialect SQL strings from a table name and reflected fields. The MySQL version returns
 * null for empty input.
 */
public interface SqlBuilder {

    String doCreateTable(String tableName, MyTable myTable, Field[] fields);

    String doInsertInToTable(String tableName, Field[] fields);

    String doUpdateTable(String tableName, Field[] fields, String IdFieldName);

    String doCreateTable(Class beanClz);

    String doInsertInToTable(Class beanClz);

    /**
     * A null or empty projection sets every column; otherwise exactly the listed ones, in order.
     */
    String doUpdateTable(Class beanClz, List<String> projection);
}
