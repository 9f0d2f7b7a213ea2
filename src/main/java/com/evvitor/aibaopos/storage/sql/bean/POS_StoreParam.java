/*
 * Holds one store parameter row as a BaseBean: a parameter key with its value and type as strings,
 * plus the time and author of the last change. StoreId starts from C.StoreId when the object is
 * built, while every other field starts null; accessors neither validate nor convert.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;
import com.evvitor.aibaopos.utils.C;

/**
 * 门店参数
 */
public class POS_StoreParam extends BaseBean {
    // 默认为当前门店
    private String StoreId = C.StoreId;

    /**
     * Overwrites the id taken from C.StoreId at construction; null is accepted and returned as is.
     */
    public void setStoreId(String StoreId) {
        this.StoreId = StoreId;
    }

    public String getStoreId() {
        return StoreId;
    }


    private String ParamKey;

    public void setParamKey(String ParamKey) {
        this.ParamKey = ParamKey;
    }

    public String getParamKey() {
        return ParamKey;
    }


    private String ParamValue;

    public void setParamValue(String ParamValue) {
        this.ParamValue = ParamValue;
    }

    public String getParamValue() {
        return ParamValue;
    }


    private String ParamType;

    public void setParamType(String ParamType) {
        this.ParamType = ParamType;
    }

    public String getParamType() {
        return ParamType;
    }


    private String LastUpdateTime;

    public void setLastUpdateTime(String LastUpdateTime) {
        this.LastUpdateTime = LastUpdateTime;
    }

    public String getLastUpdateTime() {
        return LastUpdateTime;
    }


    private String LastUpdateBy;

    public void setLastUpdateBy(String LastUpdateBy) {
        this.LastUpdateBy = LastUpdateBy;
    }

    public String getLastUpdateBy() {
        return LastUpdateBy;
    }

}
