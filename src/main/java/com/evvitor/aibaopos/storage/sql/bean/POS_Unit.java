/*
 * Describes one goods unit as a BaseBean: store id, unit code and name, a sort number, delete and
 * system flags, and creation and update stamps kept as strings. Fields are plain getter/setter
 * pairs, except the system flag, which is stored as an int but set and read as a boolean.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;

/**
 * 商品单位
 */
public class POS_Unit extends BaseBean {

    private String StoreId;

    public void setStoreId(String StoreId) {
        this.StoreId = StoreId;
    }

    public String getStoreId() {
        return StoreId;
    }

    /**
     * Starts as "000" rather than null, so a unit never given a code still returns that string
     * from getUnitCode.
     */
    private String UnitCode = "000";

    public void setUnitCode(String UnitCode) {
        this.UnitCode = UnitCode;
    }

    public String getUnitCode() {
        return UnitCode;
    }

    private String UnitName;

    public void setUnitName(String UnitName) {
        this.UnitName = UnitName;
    }

    public String getUnitName() {
        return UnitName;
    }


    private int IsDelete;

    public void setIsDelete(int IsDelete) {
        this.IsDelete = IsDelete;
    }

    public int getIsDelete() {
        return IsDelete;
    }


    /**
     * SortNo and IsDelete are raw ints starting at 0; no range is enforced.
     */
    private int SortNo;

    public void setSortNo(int SortNo) {
        this.SortNo = SortNo;
    }

    public int getSortNo() {
        return SortNo;
    }


    private int IsSys;

    public void setIsSys(boolean IsSys) {
        // Stores true as 1 and false as 0. isSys reports true only when the stored int is exactly
        // 1, so the pair round-trips a boolean.
        this.IsSys = IsSys? 1:0;
    }

    public boolean isSys() {
        return IsSys==1;
    }


    private String CreatedTime;

    public void setCreatedTime(String CreatedTime) {
        this.CreatedTime = CreatedTime;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }


    private String CreatedBy;

    public void setCreatedBy(String CreatedBy) {
        this.CreatedBy = CreatedBy;
    }

    public String getCreatedBy() {
        return CreatedBy;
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
