/*
 * Setter-only pair; the caller fills both strings before the object is sent.
 */
package com.evvitor.aibaopos.http.bean;

/**
 * 下载请求：key为表名，value为查询SQL
 */
public class SelectRequestBean {
    private String key;
    private String value;

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
