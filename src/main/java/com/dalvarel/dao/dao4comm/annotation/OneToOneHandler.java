/*
 * Defines how a one-to-one field on a parent object is loaded from the database by the mapped id.
 */
package com.dalvarel.dao.dao4comm.annotation;

import java.lang.reflect.Field;

import org.springframework.jdbc.core.JdbcTemplate;

public interface OneToOneHandler {
    void handleOneToOne(JdbcTemplate jdbcTemplate,Field field, Object instance, long mappingId);
}
