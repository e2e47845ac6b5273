/*
 * Gives the charset name used for MySQL tables.
 */
package com.dalvarel.dao.dao4comm.annotation.dialect.mysql;

import com.dalvarel.dao.dao4comm.annotation.dialect.UniversalCharSet;
import com.dalvarel.dao.dao4comm.annotation.dialect.TableCharSetSelector;

/**
 * table charset selector for mysql
 */
public class MySqlTableCharSetSelector implements TableCharSetSelector {

    @Override
    public  String selectCharSet(UniversalCharSet universalCharSet) {
         // A null charset falls back to "utf8"; otherwise the enum's own value string is returned
         // unchanged.
         if(universalCharSet==null){
            return "utf8";
        }else{
             return universalCharSet.getValue();
         }
    }

}
