/*
 * Builds MySQL CREATE TABLE, INSERT and UPDATE statements from annotated bean fields read by
 * reflection. The Class overloads resolve the table name through AnnotationParser and pass the
 * class's declared fields to the name-and-fields overloads, which return null when a required
 * argument is null or empty. Only MyColumn fields become ordinary columns, and MyId fields are
 * skipped by CREATE TABLE's column loop and by INSERT. Column types come from handlers chosen by
 * DialectHandlerSelector, and DialectConfiguration.printSQL controls whether finished statements
 * are logged.
 */
package com.dalvarel.dao.dao4comm.annotation.dialect.mysql;

import com.dalvarel.dao.dao4comm.annotation.MyColumn;
import com.dalvarel.dao.dao4comm.annotation.MyId;
import com.dalvarel.dao.dao4comm.annotation.MyTable;
import com.dalvarel.dao.dao4comm.annotation.dialect.ColumTypeDetector;
import com.dalvarel.dao.dao4comm.annotation.dialect.DataBaseType;
import com.dalvarel.dao.dao4comm.annotation.dialect.DialectConfiguration;
import com.dalvarel.dao.dao4comm.annotation.dialect.DialectHandlerSelector;
import com.dalvarel.dao.dao4comm.annotation.dialect.FieldTypeDetector;
import com.dalvarel.dao.dao4comm.annotation.dialect.JavaDataTypes;
import com.dalvarel.dao.dao4comm.annotation.dialect.SqlBuilder;
import com.dalvarel.dao.dao4comm.annotation.dialect.UniversalCharSet;
import com.dalvarel.dao.dao4comm.annotation.dialect.UniversalDBColumType;
import com.dalvarel.dao.dao4comm.framework.AnnotationParser;
import com.dalvarel.dao.dao4comm.framework.AnnotationStructureStrategy;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MysqlSqlBuilder implements SqlBuilder {

    private static final Logger log = LoggerFactory.getLogger(MysqlSqlBuilder.class);

    /**
     * Each MyColumn field's definition ends with a comma, so the PRIMARY KEY clause closes the
     * column list. That clause is followed by any UNIQUE KEY clauses, then ENGINE and CHARSET. The
     * id column is always a bigint NOT NULL AUTO_INCREMENT.
     */
    @Override
    public String doCreateTable(String tableName, MyTable myTable, Field[] fields) {
        if ("".equals(tableName) || tableName == null) {
            return null;
        }
        if (myTable == null) {
            return null;
        }
        if (fields == null || fields.length <= 0) {
            return null;
        }

        log.info("theTableName is:" + tableName);
        String tableIdColumName = "";
        // Only the first MyId field counts. Its IdColumName names the primary key column, or its
        // field name does when IdColumName is empty.
        for (Field f : fields) {
            MyId myId = f.getAnnotation(MyId.class);
            if (myId == null) {
                continue;
            }
            tableIdColumName = myId.IdColumName();
            if ("".equals(tableIdColumName) || tableIdColumName == null) {
                tableIdColumName = f.getName();
            }
            break;
        }

        // 创建表
        String sqlCreateTable = "CREATE TABLE IF NOT EXISTS `" + tableName + "`" + " ( "
                + "`" + tableIdColumName + "`" + " bigint  NOT NULL AUTO_INCREMENT,";
        // The charset goes through the configured dialect's selector, whereas the engine below is
        // the enum constant's toString, used verbatim.
        UniversalCharSet universalCharSet = myTable.tableCharset();

        // 选择字符集 
        String tableCharset = DialectHandlerSelector.selectTableCharSetSelector(DialectConfiguration.dbType).selectCharSet(universalCharSet);

        // 选择引擎
        String tableEngine = myTable.tableEngine().toString();

        String uniqueColum = "";

        for (Field field : fields) {
            if (field.isAnnotationPresent(MyId.class)) {
                // 如果是id属性就不管了，因为前面已经处理了
                continue;
            }
            field.setAccessible(true);
            if (!field.isAnnotationPresent(MyColumn.class)) {
                // 如果无MyColumn属性，不管
                continue;
            }
            MyColumn myColumn = field.getAnnotation(MyColumn.class);
            String colName = myColumn.ColumnName();
            if ("".equals(colName) || colName == null) {
                colName = field.getName();
            }

            // For field email with no ColumnName this gives "`email` ", and the unique clause
            // later becomes " , UNIQUE KEY `email`  (`email` )".
            colName = "`" + colName + "`" + " ";

            UniversalDBColumType cType = myColumn.ColumnType();

            // The annotated universal type is always translated by the MySQL handler, whereas the
            // Java-type fallback below uses the configured DialectConfiguration.dbType.
            String colType = DialectHandlerSelector.selectColumDialectHandler(DataBaseType.MYSQL).getColumType(cType);

            // Falls back to the field's Java type when colType is null, empty, or maps back to
            // DBColumNull.
            if (UniversalDBColumType.DBColumNull.equals(UniversalDBColumType.fromValue(colType)) || "".equals(colType) || colType == null) {
                // 上一步未转成功的只能靠自己了
                JavaDataTypes jDataType = FieldTypeDetector.getDataType(field);
                // A field FieldTypeDetector cannot classify is dropped from the table entirely,
                // including any unique key it would have had.
                if (JavaDataTypes.JNull.equals(jDataType)) {
                    continue;
                }
                ColumTypeDetector detector = DialectHandlerSelector.selectColumDialectHandler(DialectConfiguration.dbType);
                colType = detector.getColumType(jDataType);
            }

            sqlCreateTable += colName + " " + colType + " ";
            // 是否为空属性和默认值属性
            if (myColumn.isColumnNullable()) {
                // Nullable columns end here with a comma and get no DEFAULT, even when
                // ColumnDefaultValue is set.
                sqlCreateTable += ",";
            }
            // Non-nullable columns always get a DEFAULT, quoted when the field type's name
            // contains String or char. An int field with default 0 yields " NOT NULL DEFAULT 0,",
            // and a String field with default abc yields " NOT NULL DEFAULT 'abc',".
            if (!myColumn.isColumnNullable()) {
                // 字符串类型添加引号
                if (field.getType().toString().contains("String") || field.getType().toString().contains("char")) {
                    sqlCreateTable += " NOT NULL DEFAULT " + "'" + myColumn.ColumnDefaultValue() + "'" + ",";
                } else {
                    sqlCreateTable += " NOT NULL DEFAULT " + myColumn.ColumnDefaultValue() + ",";
                }
            }
            // 找到unique字段
            if (myColumn.isColumnUnique()) {
                // Each unique column gets its own key. colName still carries its backticks and
                // trailing space here.
                uniqueColum += " , UNIQUE KEY " + colName + " (" + colName + ")";
            }
        }// endfor

        // 加主键
        sqlCreateTable += " PRIMARY KEY ( " + "`" + tableIdColumName + "`" + ") "
                + uniqueColum
                + ")ENGINE=" + tableEngine
                + " DEFAULT CHARSET=" + tableCharset;
        if (DialectConfiguration.printSQL) {
            log.info(sqlCreateTable);
        }
        return sqlCreateTable;
    }

    /**
     * Writes one backticked column per non-id MyColumn field, in field order, and one ? per
     * column, so parameters must be bound in that order. Fields name and age give "INSERT INTO
     * user(`name`,`age`)  VALUES( ? , ? )".
     */
    @Override
    public String doInsertInToTable(String tableName, Field[] fields) {
        if ("".equals(tableName) || tableName == null) {
            return null;
        }
        if (fields == null || fields.length <= 0) {
            return null;
        }

        log.info("theTableName is:" + tableName);
        StringBuffer sql_saveList = new StringBuffer("INSERT INTO " + tableName + "(");
        int fieldCounter = 0;
        for (Field field : fields) {
            field.setAccessible(true);
            if (field.isAnnotationPresent(MyId.class)) {
                continue; // 如果是id字段，本身就不用赋值了，数据库自增
            }
            if (field.isAnnotationPresent(MyColumn.class)) {
                MyColumn myColumn = field.getAnnotation(MyColumn.class);
                String columName = myColumn.ColumnName();
                if ("".equals(columName) || columName == null) {
                    columName = field.getName();
                }
                sql_saveList.append("`").append(columName).append("`").append(",");
                fieldCounter++;
            }
        }
        // Drops the comma after the last column name.
        sql_saveList.deleteCharAt(sql_saveList.length() - 1);
        sql_saveList.append(")  VALUES(");
        // Every placeholder except the last ends with a comma; the last one closes the VALUES
        // list.
        for (int i = 0; i < fieldCounter; i++) {
            if (i != fieldCounter - 1) {
                sql_saveList.append(" ? ,");
            } else {
                sql_saveList.append(" ? )");
            }
        }
        log.info("the doInsertInToTable sql===:" + sql_saveList);

        if (DialectConfiguration.printSQL) {
            log.info(sql_saveList.toString());
        }

        if (sql_saveList == null) {
            throw new RuntimeException("sql_save insert is null");
        }

        return sql_saveList.toString();
    }

    /**
     * Collects the column name of every MyColumn field in field order, then delegates to
     * buildUpdate, which writes IdFieldName unquoted into the WHERE clause.
     */
    @Override
    public String doUpdateTable(String tableName, Field[] fields, String IdFieldName) {
        if ("".equals(tableName) || tableName == null) {
            return null;
        }

        if (fields == null || fields.length <= 0) {
            return null;
        }
        if (IdFieldName == null || IdFieldName.length() <= 0) {
            return null;
        }

        List<String> columNames = new ArrayList<String>();
        // Unlike insert, MyId fields that also carry MyColumn are included in SET.
        for (Field field : fields) {
            field.setAccessible(true);
            if (!field.isAnnotationPresent(MyColumn.class)) {
                continue;
            }

            MyColumn myColumn = field.getAnnotation(MyColumn.class);
            String columName = myColumn.ColumnName();
            if ("".equals(columName) || columName == null) {
                columName = field.getName();
            }
            columNames.add(columName);
        }
        return buildUpdate(tableName, columNames, IdFieldName);
    }

    /**
     * Sets the given columns in their order; the final "?" is for the id, bound last.
     */
    private String buildUpdate(String tableName, List<String> columNames, String idColumName) {
        // Columns name and age with id column id give "UPDATE user SET `name` = ? ,`age` = ?
        // WHERE id=?".
        StringBuilder sql_update = new StringBuilder("UPDATE " + tableName + " SET ");
        for (String columName : columNames) {
            sql_update.append("`").append(columName).append("`").append(" = ? ,");
        }
        // Removes the comma left by the last SET item, keeping the space before it.
        sql_update.deleteCharAt(sql_update.length() - 1);
        sql_update.append(" WHERE ").append(idColumName).append("=?");

        if (DialectConfiguration.printSQL) {
            log.info(sql_update.toString());
        }

        return sql_update.toString();
    }

    /**
     * Class.getDeclaredFields returns only the class's own fields, in no guaranteed order, so
     * column order follows what the JVM returns. A class without MyTable passes null and gets null
     * back.
     */
    @Override
    public String doCreateTable(Class beanClz) {
        return doCreateTable(AnnotationParser.LoadAnnotationStructureStrategy(beanClz).getTableName(),
                (MyTable) beanClz.getAnnotation(MyTable.class), beanClz.getDeclaredFields());
    }

    @Override
    public String doInsertInToTable(Class beanClz) {
        return doInsertInToTable(AnnotationParser.LoadAnnotationStructureStrategy(beanClz).getTableName(), beanClz.getDeclaredFields());
    }

    /**
     * With a projection the SET clause names exactly its columns in its order, and the id is the
     * last parameter, as ClassAnalysis.buildFieldsMap binds them.
     */
    @Override
    public String doUpdateTable(Class beanClz, List<String> projection) {
        // Projection entries are written as column names exactly as given; they are not checked
        // against the bean's fields or mapped through ColumnName.
        AnnotationStructureStrategy structure = AnnotationParser.LoadAnnotationStructureStrategy(beanClz);
        if (projection == null || projection.isEmpty()) {
            return doUpdateTable(structure.getTableName(), beanClz.getDeclaredFields(), structure.getIdColumName());
        }
        return buildUpdate(structure.getTableName(), projection, structure.getIdColumName());
    }
}
