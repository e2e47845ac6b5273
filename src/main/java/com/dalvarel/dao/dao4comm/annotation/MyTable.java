/*
 * Runtime class annotation giving the table name, charset and engine. In doCreateTable, the
 * charset is mapped through the configured dialect's charset selector, while the engine enum's
 * toString is written directly after ENGINE=.
 */
package com.dalvarel.dao.dao4comm.annotation;

import com.dalvarel.dao.dao4comm.annotation.dialect.UniversalCharSet;
import com.dalvarel.dao.dao4comm.annotation.dialect.UniversalEngine;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface MyTable {
    String tableName() default "";

    UniversalCharSet tableCharset() default UniversalCharSet.TableCharSetDEFAULT;

    UniversalEngine tableEngine() default UniversalEngine.EngineDEFAULT;
}
