/*
 * Abstract base for typed DAOs: it receives an injected MySession and hands that session's
 * JdbcTemplate to subclasses for SQL access.
 */
package com.dalvarel.dao.dao4comm.base;

import com.dalvarel.dao.dao4comm.orm.MySession;

import javax.annotation.Resource;

import org.springframework.jdbc.core.JdbcTemplate;

abstract public class BaseDaoSupport<T> implements DAO<T> {

    @Resource
    protected MySession myOrmSession;

    protected JdbcTemplate getJdbcTemplate() {
        return myOrmSession.getJdbcTemplate();
    }
}
