/*
 * Maps each DataBaseType to its column-type detector, table SQL builder, one-to-one loader and
 * charset selector, so DAO code can fetch the matching dialect pieces. The four maps are filled
 * once in the static initializer and only read afterwards, so every caller shares the same handler
 * instances. Each select method treats a null type as MYSQL.
 */
package com.dalvarel.dao.dao4comm.annotation.dialect;

import com.dalvarel.dao.dao4comm.annotation.dialect.mysql.MySqlColumTypeDetector;
import com.dalvarel.dao.dao4comm.annotation.dialect.mysql.MysqlSqlBuilder;
import com.dalvarel.dao.dao4comm.annotation.OneToOneHandler;
import com.dalvarel.dao.dao4comm.annotation.dialect.mysql.MySqlOneToOneHandler;
import com.dalvarel.dao.dao4comm.annotation.dialect.mysql.MySqlTableCharSetSelector;
import com.dalvarel.dao.dao4comm.annotation.dialect.oracle.OracleColumDialectHandler;
import com.dalvarel.dao.dao4comm.annotation.dialect.oracle.OracleOneToOneHandler;
import com.dalvarel.dao.dao4comm.annotation.dialect.oracle.OracleSqlBuilder;
import com.dalvarel.dao.dao4comm.annotation.dialect.oracle.OracleTableCharSetSelector;

import java.util.HashMap;
import java.util.Map;

/**
 * a port selects dialect handler for coupling with DAO class
 */
public class DialectHandlerSelector {

    /**
     * Keyed only by Oracl and MYSQL; a lookup with any other key, including Default, returns null.
     */
    private static Map<DataBaseType, ColumTypeDetector> dialects;
    private static Map<DataBaseType,SqlBuilder> tableCreators;
    private static  Map<DataBaseType,OneToOneHandler> oneToOne;
    private static Map<DataBaseType,TableCharSetSelector> charSetSelectors;

    static {
        /**
         * forNow,implements for oracle and mysql
         */
        dialects = new HashMap< DataBaseType, ColumTypeDetector>();
        // Each map holds one shared instance per type; the Oracle column detector and table
        // builder throw UnsupportedOperationException from every method.
        dialects.put(DataBaseType.Oracl, new OracleColumDialectHandler());
        dialects.put(DataBaseType.MYSQL, new MySqlColumTypeDetector());
        tableCreators = new HashMap<  DataBaseType,SqlBuilder>();
        tableCreators.put(DataBaseType.MYSQL, new MysqlSqlBuilder());
        tableCreators.put(DataBaseType.Oracl, new OracleSqlBuilder());
        oneToOne=new HashMap<  DataBaseType,OneToOneHandler>();
        oneToOne.put(DataBaseType.Oracl, new OracleOneToOneHandler());
        oneToOne.put(DataBaseType.MYSQL, new MySqlOneToOneHandler());
        charSetSelectors=new HashMap<DataBaseType,TableCharSetSelector>();
        charSetSelectors.put(DataBaseType.Oracl, new OracleTableCharSetSelector());
        charSetSelectors.put(DataBaseType.MYSQL, new MySqlTableCharSetSelector());
    }

    /**
     * Example: passing null or MYSQL returns the same MySqlColumTypeDetector instance, while
     * passing Default returns null.
     */
    public static ColumTypeDetector selectColumDialectHandler(DataBaseType dbt) {
        if(dbt==null){
            return dialects.get(DataBaseType.MYSQL);
        }
        return dialects.get(dbt);
    }

    /**
     * Same null-to-MYSQL fallback; the Oracl builder returned here throws on every SQL method.
     */
    public static SqlBuilder selectTableCreator(DataBaseType dbt) {
         if(dbt==null){
            return tableCreators.get(DataBaseType.MYSQL);
        }
        return tableCreators.get(dbt);
    }

    /**
     * The Oracl handler inherits all of its loading logic from the MySQL one, so both types load
     * identically.
     */
    public static OneToOneHandler selectOneToOneHandler(DataBaseType dbt){
         if(dbt==null){
            return oneToOne.get(DataBaseType.MYSQL);
        }
        return oneToOne.get(dbt);
    }
    
    /**
     * Both selectors give the same charset text, since the Oracle one only extends the MySQL one.
     */
    public static TableCharSetSelector selectTableCharSetSelector(DataBaseType dbt){
         if(dbt==null){
            return charSetSelectors.get(DataBaseType.MYSQL);
        }
        return charSetSelectors.get(dbt);
    }
}
