/*
 * Dialect contract that turns Java or universal types into database column type strings, and
 * reflected fields into Java types.
 */
package com.dalvarel.dao.dao4comm.annotation.dialect;

import java.lang.reflect.Field;

/**
 * 这个接口负责将不同数据库的数据类型转换为底层数据类型
 *
 */
public interface ColumTypeDetector {
    
    String getColumType(JavaDataTypes jDataType);
    String getColumType(UniversalDBColumType dBType);
    JavaDataTypes getJavaDataType(Field field);
}
