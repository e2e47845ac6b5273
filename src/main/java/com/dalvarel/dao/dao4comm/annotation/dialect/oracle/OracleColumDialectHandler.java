/*
 * The Oracle column-type detector: every method throws UnsupportedOperationException. Any column
 * or Java type lookup made through the Oracl entry of DialectHandlerSelector therefore fails when
 * it is called, not when it is selected.
 */
package com.dalvarel.dao.dao4comm.annotation.dialect.oracle;

import com.dalvarel.dao.dao4comm.annotation.dialect.JavaDataTypes;
import com.dalvarel.dao.dao4comm.annotation.dialect.ColumTypeDetector;
import com.dalvarel.dao.dao4comm.annotation.dialect.UniversalDBColumType;

import java.lang.reflect.Field;

/**
 * column type Dialect Handler for oracl
 */
public class OracleColumDialectHandler implements ColumTypeDetector {

    @Override
    public String getColumType(JavaDataTypes jdt) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getColumType(UniversalDBColumType dbType) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public JavaDataTypes getJavaDataType(Field field) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
  
    
}
