package com.dalvarel.dao.dao4comm.annotation.dialect;

/**
 * Column types that a MyColumn can declare. DBColumNull declares none, so the builders detect the
 * column type from the Java type of the field.
 */
public enum UniversalDBColumType {

    DBColumNull("");

    private String value;

    private UniversalDBColumType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * The empty text gives DBColumNull; text that matches no value throws.
     */
    public static UniversalDBColumType fromValue(String v) {
        for (UniversalDBColumType c : UniversalDBColumType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
