/*
 * Loads the single row that a one-to-one field points to and stores it on the parent as a new
 * object. It takes the field's declared type, asks AnnotationParser for that type's table and id
 * column, and runs a SELECT by id through JdbcTemplate. The row mapper then builds, fills and
 * assigns the object. The list the query returns is ignored; the only effect is the reflective
 * write into the parent's field.
 */
package com.dalvarel.dao.dao4comm.annotation.dialect.mysql;

import com.dalvarel.dao.dao4comm.framework.AnnotationParser;
import com.dalvarel.dao.dao4comm.annotation.MyOneToOne;
import com.dalvarel.dao.dao4comm.annotation.OneToOneHandler;
import com.dalvarel.dao.dao4comm.util.InstanceBuilder;

import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

public class MySqlOneToOneHandler implements OneToOneHandler{

    private static final Logger log = LoggerFactory.getLogger(MySqlOneToOneHandler.class);
    /**
     * Loads the one-to-one mapped sub-object by its id and sets it on the parent instance.
     * @param jdbcTemplate
     * @param field subField of Class
     * @param instance parent instance
     * @param mappingId parent TableStructure cascadeLoadOneToOneMappingId
     */
    @Override
    public void  handleOneToOne(JdbcTemplate jdbcTemplate, final Field field, final Object instance, final long mappingId) {
      // Null arguments or a negative id return without touching the parent; an id of 0 still runs
      // the query.
      if(jdbcTemplate ==null||field==null||instance==null||mappingId<0){
          return ;
      }
       // The field must carry MyOneToOne, because mappedBy() is read from it with no null check;
       // the value is only logged.
       final MyOneToOne onetoone = field.getAnnotation(MyOneToOne.class);
        log.info("here ,i get one to one mapping ,it was mappedBy:" + onetoone.mappedBy());
        final Class subFieldClassType = field.getType();
        log.info("here ,field type:" + field.getType());
        // The parser is called twice, once for the table name and once for the id column; a null
        // or empty result stops the load with a RuntimeException.
        final String subFieldTableName = AnnotationParser.LoadAnnotationStructureStrategy(subFieldClassType).getTableName();
        if ("".equals(subFieldTableName) || subFieldTableName == null) {
            throw new RuntimeException("the table name in SQL is null!");
        }
        final String subFieldTableIdColumName = AnnotationParser.LoadAnnotationStructureStrategy(subFieldClassType).getIdColumName();
        if ("".equals(subFieldTableIdColumName) || subFieldTableIdColumName == null) {
            throw new RuntimeException("the table subFieldTableIdColumName in SQL is null!");
        }
        log.info("here TableName is:" + subFieldTableName+",TableIdColumName:"+subFieldTableIdColumName);
        final String sqlFindOne = "SELECT * FROM " + subFieldTableName + " WHERE " + subFieldTableIdColumName + "=?";
         
         // The id is bound as BIGINT. mapRow runs once per matching row and writes the parent
         // field each time, so with several rows the last one stays, and with no rows the field is
         // left as it was.
         jdbcTemplate.query(sqlFindOne, new Object[]{mappingId},new int[]{ java.sql.Types.BIGINT},new RowMapper() {

                @Override
                public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
                    Object subFieldInstance=null;
                    try {
                        // Needs an accessible no-arg constructor; when instantiation fails, the
                        // error is logged and the row maps to null.
                        subFieldInstance = subFieldClassType.newInstance();
                        Field[] fs = subFieldInstance.getClass().getDeclaredFields();
                        // After filling, field.set writes into the parent; it throws
                        // IllegalAccessException unless the field is accessible, which is logged
                        // and leaves the parent unchanged.
                        InstanceBuilder.buildInstance( rs, subFieldInstance, fs, subFieldTableIdColumName);
                        //set at parent
                        field.set(instance,subFieldInstance);
                        return subFieldInstance;
                    } catch (InstantiationException ex) {
                        log.error(ex.getMessage());
                   } catch (IllegalAccessException ex) {
                        log.error(ex.getMessage());
                    }
                    return null;
                
                }
         });
        
    }

}
