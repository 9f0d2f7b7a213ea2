/*
 * Carries one brand row for a store: code, name, a PY code, delete and system flags, and creator
 * and last-updater audit data, all stored and returned unchanged by paired getters and setters.
 * Unlike most beans here, its created and last-update times are java.util.Date objects rather than
 * strings, so callers must pass and expect Date values.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;

import java.util.Date;

public class POS_Brand extends BaseBean{

    private String StoreId;
    private String BrandCode;
    private String BrandName;
    private String PYCode;
    /**
     * Integer flags returned as stored; no 0/1-to-boolean conversion happens here, unlike the
     * boolean accessors on other beans.
     */
    private int IsDelete;
    private int IsSys;
    /**
     * The Date references are stored and returned as given, so a caller that mutates a returned
     * Date changes this bean's value too.
     */
    private Date CreatedTime;
    private String CreatedBy;
    private Date LastUpdateTime;
    private String LastUpdateBy;
    public void setStoreId(String StoreId){
        this.StoreId=StoreId;
    }
    public String getStoreId(){
        return this.StoreId;
    }
    public void setBrandCode(String BrandCode){
        this.BrandCode=BrandCode;
    }
    public String getBrandCode(){
        return this.BrandCode;
    }
    public void setBrandName(String BrandName){
        this.BrandName=BrandName;
    }
    public String getBrandName(){
        return this.BrandName;
    }
    public void setPYCode(String PYCode){
        this.PYCode=PYCode;
    }
    public String getPYCode(){
        return this.PYCode;
    }
    public void setIsDelete(int IsDelete){
        this.IsDelete=IsDelete;
    }
    public int getIsDelete(){
        return this.IsDelete;
    }
    public void setIsSys(int IsSys){
        this.IsSys=IsSys;
    }
    public int getIsSys(){
        return this.IsSys;
    }
    public void setCreatedTime(Date CreatedTime){
        this.CreatedTime=CreatedTime;
    }
    public Date getCreatedTime(){
        return this.CreatedTime;
    }
    public void setCreatedBy(String CreatedBy){
        this.CreatedBy=CreatedBy;
    }
    public String getCreatedBy(){
        return this.CreatedBy;
    }
    public void setLastUpdateTime(Date LastUpdateTime){
        this.LastUpdateTime=LastUpdateTime;
    }
    public Date getLastUpdateTime(){
        return this.LastUpdateTime;
    }
    public void setLastUpdateBy(String LastUpdateBy){
        this.LastUpdateBy=LastUpdateBy;
    }
    public String getLastUpdateBy(){
        return this.LastUpdateBy;
    }
}
