/*
 * Holds the process-wide, mutable defaults for the dialect and for SQL printing.
 */
package com.dalvarel.dao.dao4comm.annotation.dialect;

/**
 * DEFAULT Dialect Configuration
 */
public class DialectConfiguration {
     public static DataBaseType dbType=DataBaseType.MYSQL;
     public static boolean printSQL=true;
}
