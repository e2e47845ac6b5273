/*
 * Holds the backtick that Utils wraps around quoted column names.
 */
package com.dalvarel.dao.dao4comm.util;

public class ConstantsKeeper {
    public static final String quotation_mark = "`";
}
