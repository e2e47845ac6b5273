/*
 * Reads the annotated fields of an entity object by reflection and builds a map from 1-based
 * statement parameter index to FieldMetaData (type, value and column name), which
 * PreparedStatementBuilder.initPreparedStatement then binds. Columns come from MyColumn fields.
 * Each is named by the annotation or, when that name is blank, by the field name, and its type
 * comes from the shared DETECTOR. With a column list the map follows that list's order; without
 * one it follows the order of the fields array. When a record id is requested, the MyId field's
 * long value is added after all column entries under the table's id column name.
 */
package com.dalvarel.dao.dao4comm.util;

import com.dalvarel.dao.dao4comm.annotation.dialect.JavaDataTypes;
import com.dalvarel.dao.dao4comm.framework.AnnotationParser;
import com.dalvarel.dao.dao4comm.annotation.dialect.ColumTypeDetector;
import com.dalvarel.dao.dao4comm.annotation.dialect.mysql.MySqlColumTypeDetector;
import com.dalvarel.dao.dao4comm.annotation.MyColumn;
import com.dalvarel.dao.dao4comm.annotation.MyId;
import com.dalvarel.dao.dao4comm.annotation.dialect.FieldMetaData;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClassAnalysis {

    private static final Logger log = LoggerFactory.getLogger(ClassAnalysis.class);

    /**
     * Shared MySQL type detector. InstanceBuilder uses this same instance when it maps result rows
     * back into fields.
     */
    public static final ColumTypeDetector DETECTOR = new MySqlColumTypeDetector();

    /**
     * Precondition: fields is non-empty and entity is non-null, otherwise a RuntimeException is
     * thrown. A non-empty colums array selects and orders the columns: only MyColumn fields whose
     * name appears in it are included, each at its array position plus one, so {"name","age"} puts
     * age at key 2. A null or empty colums falls through to numbering every MyColumn field from 1
     * in fields order.
     */
    public static Map<Integer, FieldMetaData> buildFieldsMap(
            Field[] fields, Object entity, boolean needRecordId,String[] colums) {
        if (fields != null && fields.length > 0 && entity != null) {
            Map<Integer, FieldMetaData> metas = new HashMap<Integer, FieldMetaData>();
            // Stays -1 when no MyId field is found or reading it fails, and that -1 is then the
            // value added as the id.
            long recordId = -1;
            if(colums !=null&&colums.length>0) {
                for (Field field : fields) {
                    // Needed so that private entity fields can be read.
                    field.setAccessible(true);
                    // In this branch a field may carry both MyId and MyColumn, and then it
                    // contributes both the id and a column entry.
                    if (field.isAnnotationPresent(MyId.class)) {
                        if (needRecordId) {
                            try {
                                // The id field may be a primitive or a boxed number; a null id
                                // leaves -1.
                                if (field.get(entity) != null) recordId = ((Number) field.get(entity)).longValue();
                            } catch (IllegalArgumentException ex) {
                                log.error(ex.getMessage());
                            } catch (IllegalAccessException ex) {
                                log.error(ex.getMessage());
                            }
                        }
                    }
                    if (field.isAnnotationPresent(MyColumn.class)) {
                        MyColumn myColumn = field.getAnnotation(MyColumn.class);
                        Object columValue=null;
                        String columName = myColumn.ColumnName();
                        JavaDataTypes myType = DETECTOR.getJavaDataType(field);
                        // A blank ColumnName in the annotation means the Java field name is used,
                        // and the resulting name must match an entry of colums exactly, case
                        // included.
                        if ("".equals(columName) || columName == null) {
                            columName = field.getName();
                        }
                        // Fields whose column is not listed are skipped entirely, so a key is
                        // missing only where colums names a column that no field provides.
                        int position = checkExist(colums, columName);
                        if(position>=0) {
                            try {
                                // A null value in a column marked non-nullable raises
                                // IllegalArgumentException, which the catch below logs and passes
                                // on to the caller, so no statement runs.
                                if (field.get(entity) == null && !myColumn.isColumnNullable()) {
                                    throw new IllegalArgumentException("the field is null!the theColum:" + columName + "  should not be null!");
                                }
                                // Each matching typed getter fills columValue, but the final
                                // string/else block assigns it again for every type, so the stored
                                // value is the field's boxed value, or an empty string when the
                                // field holds null.
                                if (JavaDataTypes.JBoolen.equals(myType)) {
                                    columValue = field.getBoolean(entity);
                                }
                                if (JavaDataTypes.JByte.equals(myType)) {
                                    columValue = field.getByte(entity);
                                }
                                if (JavaDataTypes.JChar.equals(myType)) {
                                    columValue = field.getChar(entity);
                                }
                                if (JavaDataTypes.JDate.equals(myType)) {
                                    if (field.get(entity) == null) {
                                        columValue = "";
                                    } else {
                                        columValue = field.get(entity);
                                    }

                                }
                                if (JavaDataTypes.JDouble.equals(myType)) {
                                    columValue = field.getDouble(entity);
                                }
                                if (JavaDataTypes.JFloat.equals(myType)) {

                                    columValue = field.getFloat(entity);
                                }
                                if (JavaDataTypes.JInt.equals(myType)) {

                                    columValue = field.getInt(entity);
                                }
                                if (JavaDataTypes.JLong.equals(myType)) {

                                    columValue = field.getLong(entity);
                                }
                                if (JavaDataTypes.JShort.equals(myType)) {

                                    columValue = field.getShort(entity);
                                }
                                if (JavaDataTypes.JString.equals(myType)) {
                                    if (field.get(entity) == null) {
                                        columValue = "";
                                    } else {
                                        columValue = field.get(entity);
                                    }

                                } else if (field.get(entity) == null) {
                                    columValue = "";
                                }else{
                                    columValue = field.get(entity);
                                }
                            } catch (IllegalArgumentException ex) {
                                log.error(ex.getMessage());
                                throw ex;
                            } catch (IllegalAccessException ex) {
                                log.error(ex.getMessage());
                            }
                            // The key is shifted by one because statement parameter indexes start
                            // at 1, while checkExist returns a 0-based array position.
                            metas.put(position + 1, new FieldMetaData(myType, columValue, columName));
                            log.info("the position===11>" + position + ",metas size:" + metas.size());
                        }

                    }
                }
                // The id goes after every listed column: with three columns it is bound at index
                // 4. Its column name comes from the entity class's annotation structure, not from
                // the MyId field.
                if (needRecordId) {
                    String tableIdColumName = AnnotationParser.LoadAnnotationStructureStrategy(entity.getClass()).getIdColumName();
                    metas.put(colums.length + 1, new FieldMetaData(JavaDataTypes.JLong, Long.valueOf(recordId), tableIdColumName));
                }
                log.info("metas before returing:" + metas.size());
                return metas;
            }
            // Sequential 1-based counter used when no column list is given; it advances only when
            // a column is stored.
            int firstIndex = 1;
            for (Field field : fields) {
                field.setAccessible(true);
                if (field.isAnnotationPresent(MyId.class)) {
                    if (needRecordId) {
                        try {
                            if (field.get(entity) != null) recordId = ((Number) field.get(entity)).longValue();
                        } catch (IllegalArgumentException ex) {
                            log.error(ex.getMessage());
                        } catch (IllegalAccessException ex) {
                            log.error(ex.getMessage());
                        }
                    }
                }
                else if (field.isAnnotationPresent(MyColumn.class)) {
                    MyColumn myColumn = field.getAnnotation(MyColumn.class);
                    String columName = myColumn.ColumnName();
                    Object columValue=null;

                    if ("".equals(columName) || columName == null) {
                        columName = field.getName();
                    }
                    try {
                        // When this throws, the catch logs it and passes it on to the caller, so
                        // no statement runs.
                        if (field.get(entity) == null && !myColumn.isColumnNullable()) {
                            throw new IllegalArgumentException("the field is null!the theColum:" + columName + "  should not be null!");
                        }
                        JavaDataTypes myType = DETECTOR.getJavaDataType(field);
                        log.info("the dataType is:" + myType);
                        if (JavaDataTypes.JBoolen.equals(myType)) {
                            columValue = field.getBoolean(entity);
                        }
                        if (JavaDataTypes.JByte.equals(myType)) {
                            columValue = field.getByte(entity);
                        }
                        if (JavaDataTypes.JChar.equals(myType)) {
                            columValue = field.getChar(entity);
                        }
                        if (JavaDataTypes.JDate.equals(myType)) {
                            if (field.get(entity) == null) {
                                columValue = "";
                            } else {
                                columValue = field.get(entity);
                            }

                        }
                        if (JavaDataTypes.JDouble.equals(myType)) {
                            columValue = field.getDouble(entity);
                        }
                        if (JavaDataTypes.JFloat.equals(myType)) {
                            columValue = field.getFloat(entity);
                        }
                        if (JavaDataTypes.JInt.equals(myType)) {
                            columValue = field.getInt(entity);
                        }
                        if (JavaDataTypes.JLong.equals(myType)) {
                            columValue = field.getLong(entity);
                        }
                        if (JavaDataTypes.JShort.equals(myType)) {
                            columValue = field.getShort(entity);
                        }
                        // Same reassignment as above: non-string types end up with the boxed field
                        // value, which here may be null because this branch has no empty-string
                        // fallback.
                        if (JavaDataTypes.JString.equals(myType)) {
                            if (field.get(entity) == null) {
                                columValue = "";
                            } else {
                                columValue = field.get(entity);
                            }
                        } else {
                            columValue = field.get(entity);
                        }
                        metas.put(firstIndex++, new FieldMetaData(myType, columValue, columName));

                    } catch (IllegalArgumentException ex) {
                        log.error(ex.getMessage());
                        throw ex;
                    } catch (IllegalAccessException ex) {
                        log.error(ex.getMessage());
                    }
                }
            }
            // With no column list, the id key is simply the next counter value, for example 3
            // after two stored columns.
            if (needRecordId) {
                String tableIdColumName = AnnotationParser.LoadAnnotationStructureStrategy(entity.getClass()).getIdColumName();
                metas.put(firstIndex++, new FieldMetaData(JavaDataTypes.JLong, Long.valueOf(recordId), tableIdColumName));
            }
            return metas;
        } else {
            throw new RuntimeException("Can not build the FieldMetaData,nullpointer exception!");
        }
    }

    /**
     * Convenience overload that includes all MyColumn fields and adds no id entry.
     */
    public static Map<Integer, FieldMetaData> buildFieldsMap(
            Field[] fields, Object entity) {
        return buildFieldsMap(fields, entity, false);
    }


    /**
     * Checks the same preconditions, then passes a null column list, so the ordering follows the
     * fields array.
     */
    public static Map<Integer, FieldMetaData> buildFieldsMap(
            Field[] fields, Object entity, boolean needRecordId) {
        log.info("in buildFieldsMap ================>" + entity);
        if (fields != null && fields.length > 0 && entity != null) {
            return buildFieldsMap(fields, entity, needRecordId,null);
        } else {
            throw new RuntimeException("Can not build the FieldMetaData,nullpointer exception!");
        }
    }

    /**
     * Returns the 0-based index of the first exact, case-sensitive match of it in colums, or -1
     * when it is null, empty or absent; colums must be non-null.
     */
    private static int checkExist(String[] colums, String it) {
        int position = -1;
        if (it == null || "".equals(it)) {
            return position;
        }
        for (int x = 0; x < colums.length; x++) {
            if (it.equals(colums[x])) {
                return x;
            }
        }
        return position;
    }
}
