/*
 * Holds one payment method for a store: its code, name, icon, disabled state, whether change and
 * overpayment are allowed, its sort order and a system flag. The disabled state is stored as a
 * String but exposed as a boolean. The other flags are raw ints returned unchanged.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;

/**
 * 支付方式表
 */
public class POS_Payment extends BaseBean {
    /**
     * 门店代码
     */
    private String StoreId;
    /**
     * 支付代码
     */
    private String PayCode;
    /**
     * 支付名称
     */
    private String PayName;
    /**
     * 支付插图
     */
    private String PayIcon;
    /**
     * 是否激活(空 = 活动 1=禁用)
     */
    private String Disabled;
    /**
     * 是否允许找零(0=否;1=是)
     */
    private int AllowChange;
    /**
     * 是否允许超额支付(0=否;1=是)
     */
    private int AllowOverPay;
    /**
     * 排序号
     */
    private int SortNo;
    /**
     * 是否删除
     */
    private int IsDelete;
    /**
     * 系统(0=否;1=是)
     */
    private int IsSys;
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

    /**
     * Overrides the base setter and writes the inherited Id field directly; this class declares no
     * getId override, so reads go through the base class.
     */
    @Override
    public void setId(String id) {
        this.Id = id;
    }

    public void setStoreId(String storeId) {
        this.StoreId = storeId;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setPayCode(String payCode) {
        this.PayCode = payCode;
    }

    public String getPayCode() {
        return PayCode;
    }

    public void setPayName(String payName) {
        this.PayName = payName;
    }

    public String getPayName() {
        return PayName;
    }

    public void setPayIcon(String payIcon) {
        this.PayIcon = payIcon;
    }

    public String getPayIcon() {
        return PayIcon;
    }

    public void setDisabled(boolean disabled) {
        // Writes "1" for true and "0" for false, never the empty value that the field comment uses
        // for active.
        this.Disabled = disabled ? "1" : "0";
    }

    public boolean getDisabled() {
        // Only the exact text "1" counts as disabled; "0", an empty string or a null field all
        // read as false, so such a row shows as active.
        return "1".equals(Disabled);
    }

    /**
     * AllowChange and AllowOverPay are ints returned as stored, so callers test for 1 themselves,
     * and values other than 0 or 1 pass through unchanged.
     */
    public void setAllowChange(int allowChange) {
        this.AllowChange = allowChange;
    }

    public int getAllowChange() {
        return AllowChange;
    }

    public void setAllowOverPay(int allowOverPay) {
        this.AllowOverPay = allowOverPay;
    }

    public int getAllowOverPay() {
        return AllowOverPay;
    }

    public void setSortNo(int sortNo) {
        this.SortNo = sortNo;
    }

    public int getSortNo() {
        return SortNo;
    }

    public void setIsDelete(int isDelete) {
        this.IsDelete = isDelete;
    }

    public int getIsDelete() {
        return IsDelete;
    }

    public void setIsSys(int isSys) {
        this.IsSys = isSys;
    }

    public int getIsSys() {
        return IsSys;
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

}
