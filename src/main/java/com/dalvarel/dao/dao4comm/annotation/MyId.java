/*
 * Runtime field annotation marking the id field; an empty IdColumName makes doCreateTable use the
 * field name.
 */
package com.dalvarel.dao.dao4comm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface MyId {

    String IdColumName() default "";
}
