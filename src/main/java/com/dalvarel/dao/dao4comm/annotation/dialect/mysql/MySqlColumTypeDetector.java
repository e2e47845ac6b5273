/*
 * Maps entity fields to MySQL column type text. FieldTypeDetector gives the JavaDataTypes of a
 * field, the first getColumType turns that value into a fixed MySQL type, and the second returns a
 * declared UniversalDBColumType's own text unchanged.
 */
package com.dalvarel.dao.dao4comm.annotation.dialect.mysql;

import com.dalvarel.dao.dao4comm.annotation.dialect.ColumTypeDetector;
import com.dalvarel.dao.dao4comm.annotation.dialect.FieldTypeDetector;
import com.dalvarel.dao.dao4comm.annotation.dialect.JavaDataTypes;
import com.dalvarel.dao.dao4comm.annotation.dialect.UniversalDBColumType;

import java.lang.reflect.Field;

/**
 * column type detector for mysql
 */
public class MySqlColumTypeDetector implements ColumTypeDetector {

    /**
     * JNull and JOneToOne have no column type and give null.
     */
    @Override
    public String getColumType(JavaDataTypes jDataType) {
        // Each type has one fixed text with no width choice, so every String column is
        // varchar(255) and every boolean is tinyint(1), whatever the field holds.
        switch (jDataType) {
            case JByte:
                return "tinyint";
            case JShort:
                return "smallint";
            case JFloat:
                return "float";
            case JDouble:
                return "double";
            case JInt:
                return "int";
            case JLong:
                return "bigint";
            case JBoolen:
                return "tinyint(1)";
            case JString:
                return "varchar(255)";
            case JDate:
                return "datetime";
            case JChar:
                return "char(1)";
            default:
                return null;
        }
    }

    @Override
    public String getColumType(UniversalDBColumType dBType) {
        // DBColumNull gives the empty string here, not null as the JavaDataTypes overload does for
        // types it cannot map.
        return dBType.getValue();
    }

    @Override
    public JavaDataTypes getJavaDataType(Field field) {
        return FieldTypeDetector.getDataType(field);
    }
}
