package com.dalvarel.dao.dao4comm.base;

import com.dalvarel.dao.dao4comm.ResultHelp;
import com.dalvarel.dao.dao4comm.util.MyQueryCondition;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface DAO<T> {

    public long getCount();

    public int[] saveList(List<T> entitys);

    public long save(T entity);

    public int update(T entity);

    public int[] updateList(List<T> entitys);

    public void delete(long... id);

    public void deleteList(long[] ids);

    public T find(long id);
    public T[] findByIds(T entity,long[] ids);

    public long[] findIDs(T entity,MyQueryCondition myQueryCondition);

    /**
     * 分页查询数据
     *
     * @param firstindex     起始记录位置
     * @param maxresult      需要获取的记录数
     * @param fields         需要获取的字段均返回的字段名称必须和实体对象中的属性名称一致
     * @param whereSql      查询条件
     * @param queryParams    查询参数值 为了防止sql注入,强烈建议使用该参数
     * @param queryParamsTypes    查询参数值 为了防止sql注入,强烈建议使用该参数
     * @param orderby        排序方式
     * @return 查询结果
     */
    public ResultHelp<T> getScrollData(long firstindex, int maxresult, String[] fields, String whereSql, Object[] queryParams,int[] queryParamsTypes,
            Map<String, String> orderby);


    /**
     * 分页查询数据
     *
     * @param firstindex     起始记录位置
     * @param maxresult      需要获取的记录数
     * @param whereSql      查询条件
     * @param queryParams    查询参数值 为了防止sql注入,强烈建议使用该参数
     * @return 查询结果
     */
    public ResultHelp<T> getScrollData(long firstindex, int maxresult, String whereSql, Object[] queryParams);

    public ResultHelp<T> getScrollData(long firstindex, int maxresult, LinkedHashMap<String, String> orderby);

    public ResultHelp<T> getScrollData(long firstindex, int maxresult);

    public ResultHelp<T> getScrollData(MyQueryCondition myQueryCondition);
    public ResultHelp<T> getScrollData();
}
