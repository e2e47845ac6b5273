package com.dalvarel.dao.dao4comm.annotation.dialect;

/**
 * Table charsets, each tied to the charset name written after DEFAULT CHARSET=.
 */
public enum UniversalCharSet {

    TableCharSetDEFAULT("utf8");

    private String value;

    private UniversalCharSet(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
