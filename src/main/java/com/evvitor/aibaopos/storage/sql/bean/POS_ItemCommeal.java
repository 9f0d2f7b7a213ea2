/*
 * Holds one component line of a combination item: the parent item id, the child item's id and
 * code, and how many of the child go into one parent. Every field has a plain getter and setter.
 * toString prints the fields together with the inherited Id and IsUpload.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;

/**
 * 组合货品明细表
 */
public class POS_ItemCommeal extends BaseBean {
    /**
     * 门店id
     */
    private String StoreId;
    /**
     * 货品ID
     */
    private String PItemId;
    /**
     * 子货品ID
     */
    private String ItemId;
    /**
     * 子货品编码
     */
    private String ItemCode;
    /**
     * 子货品数量(缺省为1)
     */
    private double ItemQty;
    /**
     * 是否删除
     */
    private int IsDelete;
    /**
     * 创建时间
     */
    private String CreatedTime;
    /**
     * 创建人员
     */
    private String CreatedBy;
    /**
     * 最后修改时间
     */
    private String LastUpdateTime;
    /**
     * 最后修改人员
     */
    private String LastUpdateBy;

    public void setStoreId(String storeId) {
        this.StoreId = storeId;
    }

    public String getStoreId() {
        return StoreId;
    }

    /**
     * A row is tied to its parent only through this id; the class holds no reference to the parent
     * item itself.
     */
    public void setPItemId(String PItemId) {
        this.PItemId = PItemId;
    }

    public String getPItemId() {
        return PItemId;
    }

    public void setItemId(String itemId) {
        this.ItemId = itemId;
    }

    public String getItemId() {
        return ItemId;
    }

    public void setItemCode(String itemCode) {
        this.ItemCode = itemCode;
    }

    public String getItemCode() {
        return ItemCode;
    }

    /**
     * The quantity is a double, so fractional amounts are accepted, and no positivity check is
     * made.
     */
    public void setItemQty(double itemQty) {
        this.ItemQty = itemQty;
    }

    public double getItemQty() {
        return ItemQty;
    }

    /**
     * The delete flag is a raw int with no boolean mapping.
     */
    public void setIsDelete(int isDelete) {
        this.IsDelete = isDelete;
    }

    public int getIsDelete() {
        return IsDelete;
    }

    public void setCreatedTime(String createdTime) {
        this.CreatedTime = createdTime;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedBy(String createdBy) {
        this.CreatedBy = createdBy;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.LastUpdateTime = lastUpdateTime;
    }

    public String getLastUpdateTime() {
        return LastUpdateTime;
    }

    public void setLastUpdateBy(String lastUpdateBy) {
        this.LastUpdateBy = lastUpdateBy;
    }

    public String getLastUpdateBy() {
        return LastUpdateBy;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numeric and time fields are printed bare;
        // a null String field prints as 'null' inside the quotes.
        return "POS_ItemCommeal{" +
                "Id='" + Id + '\'' +
                ", StoreId='" + StoreId + '\'' +
                ", PItemId='" + PItemId + '\'' +
                ", ItemId='" + ItemId + '\'' +
                ", ItemCode='" + ItemCode + '\'' +
                ", ItemQty=" + ItemQty +
                ", IsDelete=" + IsDelete +
                ", IsUpload=" + IsUpload +
                ", CreatedTime=" + CreatedTime +
                ", CreatedBy='" + CreatedBy + '\'' +
                ", LastUpdateTime=" + LastUpdateTime +
                ", LastUpdateBy='" + LastUpdateBy + '\'' +
                '}';
    }
}
