/*
 * Holds the JdbcTemplate and table cache that session implementations share. Both are filled
 * either by @Resource injection or through the constructor and setter. Subclasses reach the
 * template only through getJdbcTemplate, which fails fast when none was supplied.
 */
package com.dalvarel.dao.dao4comm.orm;

import com.dalvarel.dao.dao4comm.cache.TableCacheService;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Base class holding the JdbcTemplate and the table cache service.
 *
 */
public  abstract  class OrmBaseSupport {
  
   /**
    * May stay null; MyOrmSession checks it before every cache call.
    */
   @Resource  
   protected  TableCacheService myTableCacheService;
   /**
    * The logger is named after this base class, so subclass messages appear under it.
    */
   protected static final Logger log = LoggerFactory.getLogger(OrmBaseSupport.class);
   
   public OrmBaseSupport() {    
   }
   
   public OrmBaseSupport(JdbcTemplate jdbcTemplate) {
      this.jdbcTemplate=jdbcTemplate;
   }
   
   @Resource
   private  JdbcTemplate jdbcTemplate;
   
   public JdbcTemplate getJdbcTemplate() {
       if(this.jdbcTemplate==null)throw new RuntimeException("The jdbcTemplate is null ,all game over !");
       return jdbcTemplate;
   }
   
   @PostConstruct
   public  void initSesson(){}
   
   public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
       this.jdbcTemplate=jdbcTemplate;
   }
   
  
   
}
