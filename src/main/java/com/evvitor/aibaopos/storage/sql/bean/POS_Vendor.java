/*
 * Holds one supplier record as a BaseBean: store id, vendor code and name, PYCode, contact person,
 * phone and address, a remark, three int flags, and creation and update stamps with their authors.
 * Unlike the other beans here, the two times are java.util.Date objects rather than strings. Every
 * accessor is a plain get or set of one field with no conversion. The flags Disabled, IsDelete and
 * IsSys are kept as raw ints starting at 0, and object fields start null.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;

import java.util.Date;

/**
 * 供货商
 */
public class POS_Vendor extends BaseBean {

    private String StoreId;
    private String VendorCode;
    private String VendorName;
    private String PYCode;
    private String ContactMan;
    private String ContactTel;
    private String ContactAddr;
    private int Disabled;
    private String Remark;
    private int IsDelete;
    private int IsSys;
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
    public void setVendorCode(String VendorCode){
        this.VendorCode=VendorCode;
    }
    public String getVendorCode(){
        return this.VendorCode;
    }
    public void setVendorName(String VendorName){
        this.VendorName=VendorName;
    }
    public String getVendorName(){
        return this.VendorName;
    }
    public void setPYCode(String PYCode){
        this.PYCode=PYCode;
    }
    public String getPYCode(){
        return this.PYCode;
    }
    public void setContactMan(String ContactMan){
        this.ContactMan=ContactMan;
    }
    public String getContactMan(){
        return this.ContactMan;
    }
    public void setContactTel(String ContactTel){
        this.ContactTel=ContactTel;
    }
    public String getContactTel(){
        return this.ContactTel;
    }
    public void setContactAddr(String ContactAddr){
        this.ContactAddr=ContactAddr;
    }
    public String getContactAddr(){
        return this.ContactAddr;
    }
    /**
     * Any int is kept, and the class gives no meaning to particular values, so callers must agree
     * on them; an unset vendor reads 0.
     */
    public void setDisabled(int Disabled){
        this.Disabled=Disabled;
    }
    public int getDisabled(){
        return this.Disabled;
    }
    public void setRemark(String Remark){
        this.Remark=Remark;
    }
    public String getRemark(){
        return this.Remark;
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
    /**
     * Keeps the caller's Date object itself, not a copy, so later changes made to that Date
     * through setTime are seen by getCreatedTime too. The same holds for LastUpdateTime.
     */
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
