/*
 * Carries the settings of one query: paging start and size, the columns to select, a WHERE
 * fragment with its parameters and their types, an ORDER BY map and a reload flag. Most setters
 * return this so that calls can be chained; setWheresql and setForceReload return void and end a
 * chain.
 */
package com.dalvarel.dao.dao4comm.util;

import java.util.Map;

public class MyQueryCondition {
    private long firstindex;
    private int maxresult;
    private String[] colums;
    private String wheresql;
    private Object[] queryParamsNames;
    private int[] queryParamsTypes;
    /**
     * Keys are column names and values are directions, the shape Utils.buildOrderby turns into an
     * ORDER BY clause; null means no ordering.
     */
    private Map<String, String> orderby;
    /**
     * No constructor sets this, so it starts false.
     */
    private boolean forceReload;

    public MyQueryCondition() {
    }

    /**
     * Paging only; every other setting is left null.
     */
    public MyQueryCondition(long firstindex, int maxresult) {
        this(firstindex, maxresult, null, null, null, null, null);
    }

    public MyQueryCondition(long firstindex, int maxresult, String[] colums, String wheresql,
                            Object[] queryParamsNames, int[] queryParamsTypes, Map<String, String> orderby) {
        this.firstindex = firstindex;
        this.maxresult = maxresult;
        this.colums = colums;
        this.wheresql = wheresql;
        this.queryParamsNames = queryParamsNames;
        this.queryParamsTypes = queryParamsTypes;
        this.orderby = orderby;
    }

    public long getFirstindex() {
        return firstindex;
    }

    /**
     * Takes an int although the field is a long, so a start above Integer.MAX_VALUE can be given
     * only through a constructor.
     */
    public MyQueryCondition setFirstindex(int firstindex) {
        this.firstindex = firstindex;
        return this;
    }

    public int getMaxresult() {
        return maxresult;
    }

    public MyQueryCondition setMaxresult(int maxresult) {
        this.maxresult = maxresult;
        return this;
    }

    public String[] getColums() {
        return colums;
    }

    public MyQueryCondition setColums(String[] colums) {
        this.colums = colums;
        return this;
    }

    public Object[] getQueryParamsNames() {
        return queryParamsNames;
    }

    public MyQueryCondition setQueryParamsNames(Object[] queryParamsNames) {
        this.queryParamsNames = queryParamsNames;
        return this;
    }

    public int[] getQueryParamsTypes() {
        return queryParamsTypes;
    }

    public MyQueryCondition setQueryParamsTypes(int[] queryParamsTypes) {
        this.queryParamsTypes = queryParamsTypes;
        return this;
    }

    public Map<String, String> getOrderby() {
        return orderby;
    }

    public MyQueryCondition setOrderby(Map<String, String> orderby) {
        this.orderby = orderby;
        return this;
    }

    public String getWheresql() {
        return wheresql;
    }

    public void setWheresql(String wheresql) {
        this.wheresql = wheresql;
    }

    @Override
    public String toString() {
        // Arrays print as their type and identity hash, not their contents.
        return "MyQueryCondition{" +
                "firstindex=" + firstindex +
                ", maxresult=" + maxresult +
                ", colums=" + colums +
                ", wheresql=" + wheresql +
                ", queryParamsNames=" + queryParamsNames +
                ", queryParamsTypes=" + queryParamsTypes +
                ", orderby=" + orderby +
                '}';
    }

    public boolean isForceReload() {
        return forceReload;
    }

    public void setForceReload(boolean forceReload) {
        this.forceReload = forceReload;
    }

    public void testSample() {
    }
}
