/*
 * Describes one table to upload. The setter takes a List<Object>, while the field and the getter
 * use List<?>. primaryKey has a setter but no getter.
 */
package com.evvitor.aibaopos.http.bean;

import java.util.List;

/**
 * 上传的一张表：表名、主键和数据行
 */
public class TableBean {
    private String tableName;
    private String primaryKey;
    private List<?> dataList;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public List<?> getDataList() {
        return dataList;
    }

    public void setDataList(List<Object> dataList) {
        this.dataList = dataList;
    }
}
