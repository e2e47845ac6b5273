package com.dalvarel.dao.dao4comm.framework;

import com.dalvarel.dao.dao4comm.annotation.MyId;
import com.dalvarel.dao.dao4comm.annotation.MyOneToMany;
import com.dalvarel.dao.dao4comm.annotation.MyOneToOne;
import com.dalvarel.dao.dao4comm.annotation.MyTable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the table structure of an entity class from its annotations.
 */
public class AnnotationParser {

    /**
     * The table name is MyTable's, or the class's simple name when that is blank, and null without
     * MyTable. The id column is MyId's IdColumName, or the id field's name when that is blank. The
     * one-to-one and one-to-many arrays stay null when the class has no such field. Every field
     * handed on is made accessible.
     */
    public static AnnotationStructureStrategy LoadAnnotationStructureStrategy(Class clz) {
        AnnotationStructureStrategy structure = new AnnotationStructureStrategy();
        MyTable myTable = (MyTable) clz.getAnnotation(MyTable.class);
        if (myTable != null) {
            structure.setTableName("".equals(myTable.tableName()) ? clz.getSimpleName() : myTable.tableName());
        }
        List<Field> oneToOne = new ArrayList<Field>();
        List<Field> oneToMany = new ArrayList<Field>();
        for (Field field : clz.getDeclaredFields()) {
            field.setAccessible(true);
            if (field.isAnnotationPresent(MyId.class) && structure.getIdField() == null) {
                String idColumName = field.getAnnotation(MyId.class).IdColumName();
                structure.setIdField(field);
                structure.setIdColumName("".equals(idColumName) ? field.getName() : idColumName);
            }
            if (field.isAnnotationPresent(MyOneToOne.class)) {
                oneToOne.add(field);
            }
            if (field.isAnnotationPresent(MyOneToMany.class)) {
                oneToMany.add(field);
            }
        }
        if (!oneToOne.isEmpty()) {
            structure.setFieldOneToOne(oneToOne.toArray(new Field[0]));
        }
        if (!oneToMany.isEmpty()) {
            structure.setFieldOneToMany(oneToMany.toArray(new Field[0]));
        }
        return structure;
    }

    /**
     * The MyId field's value, primitive or boxed, as a long, or -1 when there is no such field, it
     * is null or it can't be read.
     */
    public static long getIdValue(Object obj) {
        Field idField = LoadAnnotationStructureStrategy(obj.getClass()).getIdField();
        if (idField == null) {
            return -1;
        }
        try {
            return idField.get(obj) == null ? -1 : ((Number) idField.get(obj)).longValue();
        } catch (IllegalArgumentException ex) {
            return -1;
        } catch (IllegalAccessException ex) {
            return -1;
        }
    }
}
