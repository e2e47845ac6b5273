/*
 * Turns a MySqlCharSet into the charset name that a table uses.
 */
package com.dalvarel.dao.dao4comm.annotation.dialect;

import com.dalvarel.IProtocol.beans.MySqlCharSet;

public interface TableCharSetSelector {
    public String selectCharSet(MySqlCharSet universalCharSet);
}
