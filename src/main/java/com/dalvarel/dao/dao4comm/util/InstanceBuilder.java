/*
 * Copies the current row of a JDBC ResultSet into an existing object by reflection, the reverse of
 * ClassAnalysis.buildFieldsMap. The MyId field is filled from the given id column. Each MyColumn
 * field is filled from the column named by its annotation, or by the field name when that name is
 * blank, using a getter chosen from the type that ClassAnalysis.DETECTOR reports. The caller must
 * move the result set onto a row first.
 */
package com.dalvarel.dao.dao4comm.util;

import com.dalvarel.dao.dao4comm.annotation.dialect.JavaDataTypes;
import com.dalvarel.dao.dao4comm.annotation.MyColumn;
import com.dalvarel.dao.dao4comm.annotation.MyId;

import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InstanceBuilder {

    private static final Logger log = LoggerFactory.getLogger(InstanceBuilder.class);


    /**
     * A SQLException on one field is logged and only that field is skipped. An
     * IllegalAccessException is caught outside the loop and ends the copy, leaving the later
     * fields untouched. Fields whose type matches none of the branches below keep their current
     * value.
     */
    public static void buildInstance(ResultSet rs, Object instance, Field[] fs, String tableIdColumName) {
        try {
            for (Field f : fs) {
                f.setAccessible(true);
                if (f.isAnnotationPresent(MyId.class)) {
                    try {
                        log.info("tableIdColumName:" + tableIdColumName + ",class:" + instance.getClass());
                        // The id is read with getLong from the id column passed in, not from any
                        // MyColumn name, so the field must accept a boxed Long.
                        f.set(instance, rs.getLong(tableIdColumName));
                    } catch (SQLException e) {
                        log.error(e.getMessage());
                        continue;
                    }
                }
                // The type is detected for every field but used only by MyColumn fields; a field
                // with both MyId and MyColumn is written twice, and the column value is written
                // last.
                JavaDataTypes jDataType = ClassAnalysis.DETECTOR.getJavaDataType(f);
                if (f.isAnnotationPresent(MyColumn.class)) {
                    MyColumn myColumn = f.getAnnotation(MyColumn.class);
                    String columName = myColumn.ColumnName();
                    if ("".equals(columName) || columName == null) {
                        columName = f.getName();
                    }


                    // For numeric and boolean columns, JDBC getters return 0 or false on SQL NULL,
                    // so a NULL overwrites the field with that default.
                    if (JavaDataTypes.JByte.equals(jDataType)) {
                        try {
                            f.setByte(instance, rs.getByte(columName));
                        } catch (SQLException e) {
                            log.error(e.getMessage());
                            continue;
                        }
                    }
                    if (JavaDataTypes.JShort.equals(jDataType)) {
                        try {
                            f.setShort(instance, rs.getShort(columName));
                        } catch (SQLException e) {
                            log.error(e.getMessage());
                            continue;
                        }
                    }
                    if (JavaDataTypes.JFloat.equals(jDataType)) {
                        try {
                            f.setFloat(instance, rs.getFloat(columName));
                        } catch (SQLException e) {
                            log.error(e.getMessage());
                            continue;
                        }
                    }
                    if (JavaDataTypes.JDouble.equals(jDataType)) {
                        try {
                            f.setDouble(instance, rs.getDouble(columName));
                        } catch (SQLException e) {
                            log.error(e.getMessage());
                            continue;
                        }
                    }
                    if (JavaDataTypes.JInt.equals(jDataType)) {
                        try {

                            f.setInt(instance, rs.getInt(columName));
                        } catch (SQLException e) {
                            log.error(e.getMessage());
                            continue;
                        }
                    }
                    if (JavaDataTypes.JLong.equals(jDataType)) {
                        try {

                            f.setLong(instance, rs.getLong(columName));
                        } catch (SQLException e) {
                            log.error(e.getMessage());
                            continue;
                        }
                    }
                    if (JavaDataTypes.JBoolen.equals(jDataType)) {
                        try {
                            f.setBoolean(instance, rs.getBoolean(columName));
                        } catch (SQLException e) {
                            log.error(e.getMessage());
                            continue;
                        }
                    }
                    if (JavaDataTypes.JString.equals(jDataType)) {
                        try {
                            f.set(instance, rs.getString(columName));
                        } catch (SQLException e) {
                            log.error(e.getMessage());
                            continue;
                        }
                    }
                    // A char field takes the first character of the column text; on SQL NULL the
                    // field keeps its old value.
                    if (JavaDataTypes.JChar.equals(jDataType)) {
                        try {
                            if (rs.getString(columName) != null) {
                                f.setChar(instance, rs.getString(columName).charAt(0));
                            }
                        } catch (SQLException e) {
                            log.error(e.getMessage());
                            continue;
                        }
                    }
                    // The Timestamp's milliseconds are copied into a java.util.Date, so the field
                    // must be declared as Date or a supertype of it; SQL NULL leaves the field
                    // unchanged. This is the last branch, so it needs no continue.
                    if (JavaDataTypes.JDate.equals(jDataType)) {
                        try {
                            if (rs.getTimestamp(columName) != null) {
                                f.set(instance, new Date(rs.getTimestamp(columName).getTime()));
                            }
                        } catch (SQLException e) {
                            log.error(e.getMessage());
                        }
                    }
                }
            }

        } catch (IllegalAccessException ex) {
            log.error(ex.getMessage());
        }
    }
}
