/*
 * Enumerates the Java field types the mapper recognises, each paired with its type name as written
 * in source, so that fromValue can look a constant up by that name.
 */
package com.dalvarel.dao.dao4comm.annotation.dialect;

// 定义Java数据类型枚举
public enum JavaDataTypes {

    JNull(""),
    JByte("byte"),
    JShort("short"),
    JFloat("float"),
    JDouble("double"),
    JInt("int"),
    JLong("long"),
    JBoolen("boolean"),
    JString("String"),
    JDate("Date"),
    JChar("char"),
    JOneToOne("OneToOne");

    /**
     * Field的Type属性值
     *
     */
    private String value;

    private JavaDataTypes(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     *
     * @param v 字段的类型名称
     * 如：String i; --即String(JString)
     * boolean i; --即boolean(JBoolen)
     * int i; --即int(JInt)
     */
    public static JavaDataTypes fromValue(String v) {
        // Null or empty input throws before the search. Otherwise the first constant whose value
        // equals v exactly is returned: "int" gives JInt, while "Integer" throws. JNull, whose
        // value is empty, is therefore never returned.
        if ("".equals(v) || v == null) {
            throw new IllegalArgumentException(v);
        }
        for (JavaDataTypes c : JavaDataTypes.values()) {
            System.out.println("DataTypeItem values:" + c);
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
