/*
 * Runtime field annotation describing one table column: its name, database type, default value,
 * nullability and uniqueness. MysqlSqlBuilder reads it to build column definitions, INSERT lists
 * and UPDATE SET clauses.
 */
package com.dalvarel.dao.dao4comm.annotation;

import com.dalvarel.dao.dao4comm.annotation.dialect.UniversalDBColumType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface MyColumn {

    String ColumnName() default "";

    UniversalDBColumType ColumnType() default UniversalDBColumType.DBColumNull;

    String ColumnDefaultValue() default "";

    boolean isColumnNullable() default true;

    boolean isColumnUnique() default false;
}
