/*
 * Holds a download reply as a list of DataBean entries, each pairing one table name with that
 * table's rows, which are kept as untyped Objects.
 */
package com.evvitor.aibaopos.http;

import com.evvitor.aibaopos.http.bean.Base.BaseBean;

import java.util.List;

/**
 * 下载应答：每张表一组数据行
 */
public class SelectBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String tableName;
        private List<Object> list;

        public String getTableName() {
            return tableName;
        }

        public List<Object> getList() {
            return list;
        }
    }
}
