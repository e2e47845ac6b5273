/*
 * Turns a UniversalCharSet into the charset name that a table uses.
 */
package com.dalvarel.dao.dao4comm.annotation.dialect;

public interface TableCharSetSelector {
    public String selectCharSet(UniversalCharSet universalCharSet);
}
