/*
 * Holds a customer's running totals for one store: an integer points total, a double recharge
 * total, audit strings and an IsSyn marker, all read and written through plain accessors. getId
 * and setId are overridden but only pass through to the inherited Id field.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;

public class POS_CustPointBalance extends BaseBean {
    private String CustId;
    /**
     * Points are whole numbers while the recharge total is a double, so only TTLRecharge can hold
     * fractional values.
     */
    private int TTLPoints;
    private double TTLRecharge;
    private String StoreId;
    private String CreatedTime;
    private String CreatedBy;
    private String LastUpdateTime;
    private String LastUpdateBy;
    /**
     * Kept as a String, not an int flag, so comparisons must use string values rather than 0 or 1.
     */
    private String IsSyn;

    /**
     * Reads the inherited Id field directly, so it returns exactly what setId last stored there.
     */
    @Override
    public String getId() {
        return Id;
    }

    @Override
    public void setId(String id) {
        Id = id;
    }

    public String getCustId() {
        return CustId;
    }

    public void setCustId(String custId) {
        CustId = custId;
    }

    public int getTTLPoints() {
        return TTLPoints;
    }

    public void setTTLPoints(int TTLPoints) {
        this.TTLPoints = TTLPoints;
    }

    public double getTTLRecharge() {
        return TTLRecharge;
    }

    public void setTTLRecharge(double TTLRecharge) {
        this.TTLRecharge = TTLRecharge;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getLastUpdateTime() {
        return LastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        LastUpdateTime = lastUpdateTime;
    }

    public String getLastUpdateBy() {
        return LastUpdateBy;
    }

    public void setLastUpdateBy(String lastUpdateBy) {
        LastUpdateBy = lastUpdateBy;
    }

    public String getIsSyn() {
        return IsSyn;
    }

    public void setIsSyn(String IsSyn) {
        this.IsSyn = IsSyn;
    }
}
