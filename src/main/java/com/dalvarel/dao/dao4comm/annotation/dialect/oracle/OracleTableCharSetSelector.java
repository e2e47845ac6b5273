package com.dalvarel.dao.dao4comm.annotation.dialect.oracle;

import com.dalvarel.dao.dao4comm.annotation.dialect.mysql.MySqlTableCharSetSelector;

/**
 * table charset selector for oracle, same as mysql
 */
public class OracleTableCharSetSelector extends MySqlTableCharSetSelector {
   
}
