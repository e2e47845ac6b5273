/*
 * Runtime marker for a field holding a one-to-one relation, with an optional mappedBy name.
 */
package com.dalvarel.dao.dao4comm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface MyOneToOne {
    String mappedBy() default "";
}
