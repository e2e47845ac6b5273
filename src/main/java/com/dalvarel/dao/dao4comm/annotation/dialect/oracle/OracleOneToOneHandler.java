/*
 * Uses the MySQL one-to-one loading, including its SELECT query, unchanged for Oracle.
 */
package com.dalvarel.dao.dao4comm.annotation.dialect.oracle;

import com.dalvarel.dao.dao4comm.annotation.dialect.mysql.MySqlOneToOneHandler;

public class OracleOneToOneHandler extends MySqlOneToOneHandler{

}
