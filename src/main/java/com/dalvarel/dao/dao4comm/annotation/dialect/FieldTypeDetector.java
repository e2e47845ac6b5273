package com.dalvarel.dao.dao4comm.annotation.dialect;

import com.dalvarel.dao.dao4comm.annotation.MyOneToOne;

import java.lang.reflect.Field;

/**
 * Detects the JavaDataTypes of a field from the simple name of its type.
 */
public class FieldTypeDetector {

    /**
     * A MyOneToOne field gives JOneToOne; a type name that JavaDataTypes does not know gives JNull.
     */
    public static JavaDataTypes getDataType(Field field) {
        if (field.isAnnotationPresent(MyOneToOne.class)) {
            return JavaDataTypes.JOneToOne;
        }
        try {
            return JavaDataTypes.fromValue(field.getType().getSimpleName());
        } catch (IllegalArgumentException ex) {
            return JavaDataTypes.JNull;
        }
    }
}
