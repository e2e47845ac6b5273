/*
 * Mutable holder for an entity's table mapping: the table name, the id column and id field, the
 * plain fields with their names, and the one-to-one and one-to-many relation fields. It only
 * stores values through getters and setters; nothing here checks that the fields and names agree.
 */
package com.dalvarel.dao.dao4comm.framework;

import java.lang.reflect.Field;

public class AnnotationStructureStrategy {

    private String tableName;
    private String IdColumName;
    private Field idField;
    private Field[] simpleFields;
    private String[] simpleFieldsNames;
    private Field[] fieldOneToOne;
    private Field[] fieldOneToMany;

    public AnnotationStructureStrategy() {
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getIdColumName() {
        return IdColumName;
    }

    public void setIdColumName(String IdColumName) {
        this.IdColumName = IdColumName;
    }

    public Field[] getFieldOneToOne() {
        return fieldOneToOne;
    }

    public void setFieldOneToOne(Field[] fieldOneToOne) {
        this.fieldOneToOne = fieldOneToOne;
    }

    public Field[] getFieldOneToMany() {
        return fieldOneToMany;
    }

    public void setFieldOneToMany(Field[] fieldOneToMany) {
        this.fieldOneToMany = fieldOneToMany;
    }

    public String[] getSimpleFieldsNames() {
        return simpleFieldsNames;
    }

    public void setSimpleFieldsNames(String[] simpleFieldsNames) {
        this.simpleFieldsNames = simpleFieldsNames;
    }

    public Field[] getSimpleFields() {
        return simpleFields;
    }

    /**
     * Stores the array reference as given and the getter hands it back, so later changes to that
     * array show through in both directions.
     */
    public void setSimpleFields(Field[] simpleFields) {
        this.simpleFields = simpleFields;
    }

    public Field getIdField() {
        return idField;
    }

    public void setIdField(Field idField) {
        this.idField = idField;
    }

    @Override
    public String toString() {
        // Arrays are concatenated with their default toString, so they print as type and hash
        // rather than their elements; idField and simpleFields are not included.
        return "AnnotationStructureStrategy{" + "tableName=" + tableName + ", IdColumName=" + IdColumName + ", simpleFieldsNames=" + simpleFieldsNames + ", fieldOneToOne=" + fieldOneToOne + ", fieldOneToMany=" + fieldOneToMany + '}';
    }
}
