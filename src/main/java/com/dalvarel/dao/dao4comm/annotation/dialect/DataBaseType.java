/*
 * Lists the supported database types, each tied to a dialect name string.
 */
package com.dalvarel.dao.dao4comm.annotation.dialect;

public enum DataBaseType {
   
    Default("MYSQL"),Oracl("ORACLE"), MYSQL("MYSQL");
 
    private String value;
 
    private DataBaseType(String v) {
        value = v;
    }
 
    public String getValue() {
        return value;
    }
 
    /**
     * fromValue("MYSQL") returns MYSQL, the type the handler maps are keyed by; Default, which shares
     * its value, is never returned. Null or empty input throws.
     */
    public static DataBaseType fromValue(String v) {
        if ("".equals(v) || v == null) {
            throw new IllegalArgumentException(v);
        }
        for (DataBaseType c : DataBaseType.values()) {
            if (c.value.equals(v) && c != Default) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
