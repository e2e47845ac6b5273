package com.dalvarel.dao.dao4comm;

import java.util.List;

/**
 * One page of query results and the total record count of the whole query.
 */
public class ResultHelp<T> {

    private List<T> resultlist;
    private long totalrecord;

    public List<T> getResultlist() {
        return resultlist;
    }

    public void setResultlist(List<T> resultlist) {
        this.resultlist = resultlist;
    }

    public long getTotalrecord() {
        return totalrecord;
    }

    public void setTotalrecord(long totalrecord) {
        this.totalrecord = totalrecord;
    }
}
