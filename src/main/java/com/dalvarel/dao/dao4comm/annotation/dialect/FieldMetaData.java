/*
 * A mutable holder that pairs one column name with a value and that value's JavaDataTypes type. No
 * constructor or setter checks its fields, so any of them may be null.
 */
package com.dalvarel.dao.dao4comm.annotation.dialect;

public class FieldMetaData {
     private  JavaDataTypes jDataType;
       /**
        * Held as a plain Object, with no check that it matches jDataType.
        */
       private  Object dataValue;
        private String columName;

    public FieldMetaData() {
    }

    public FieldMetaData(JavaDataTypes jDataType, Object dataValue, String columName) {
        this.jDataType = jDataType;
        this.dataValue = dataValue;
        this.columName = columName;
    }

    public JavaDataTypes getjDataType() {
        return jDataType;
    }

    public void setjDataType(JavaDataTypes jDataType) {
        this.jDataType = jDataType;
    }

    public Object getDataValue() {
        return dataValue;
    }

    public void setDataValue(Object dataValue) {
        this.dataValue = dataValue;
    }

    public String getColumName() {
        return columName;
    }

    public void setColumName(String columName) {
        this.columName = columName;
    }

    @Override
    public String toString() {
        // Appends dataValue through string concatenation, so a null value prints as "null".
        return "FieldMetaData{" + "jDataType=" + jDataType + ", dataValue=" + dataValue + ", columName=" + columName + '}';
    }
       
}
