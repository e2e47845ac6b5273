/*
 * The Oracle SQL builder. All six methods throw UnsupportedOperationException, so creating,
 * inserting or updating through the Oracl builder fails at call time.
 */
package com.dalvarel.dao.dao4comm.annotation.dialect.oracle;

import com.dalvarel.dao.dao4comm.annotation.dialect.SqlBuilder;
import com.dalvarel.dao.dao4comm.annotation.MyTable;

import java.lang.reflect.Field;
import java.util.List;

public class OracleSqlBuilder implements SqlBuilder {

    @Override
    public String doCreateTable(String tableName, MyTable myTable, Field[] fields) {
        throw new UnsupportedOperationException("Not supported yet."); 
    }

    @Override
    public String doInsertInToTable(String tableName, Field[] fields) {
       throw new UnsupportedOperationException("Not supported yet.");
    }
    
    /**
     * IdFieldName is accepted but never read, since the method only throws.
     */
    @Override
    public String doUpdateTable(String tableName, Field[] fields,String IdFieldName) {
        throw new UnsupportedOperationException("Not supported yet."); 
    }

    @Override
    public String doCreateTable(Class beanClz) {
         throw new UnsupportedOperationException("Not supported yet."); 
    }

    @Override
    public String doInsertInToTable(Class beanClz) {
         throw new UnsupportedOperationException("Not supported yet."); 
    }

    /**
     * The projection list is never read either; no SQL is produced for any input, including null.
     */
    @Override
    public String doUpdateTable(Class beanClz, List<String> projection) {
         throw new UnsupportedOperationException("Not supported yet."); 
    }

   
}
