/*
 * Records one customer points movement: store, transaction id, code and date, point value,
 * customer details, point type, delete flag and audit data. Its store id and creator are filled
 * from the static C.StoreId and C.posStaff when the object is built. setPOS_SalesH copies
 * transaction and customer fields from a sale header, leaving point value, transaction date and
 * the spare fields to be set separately.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;
import com.evvitor.aibaopos.utils.C;

/**
 *会员积分
 */
public class POS_CustPointLedger extends BaseBean{

    /**
     * Read once at construction, so a later change to C.StoreId does not affect existing ledger
     * entries.
     */
    private String StoreId=C.StoreId;
    private String TransId;
    private String TransCode;
    private String TransDate;
    private int PointValue;
    private String CustId;
    private String CustCode;
    private String CustName;
    private String PointType;
    private int IsDelete;
    private String CreatedTime;
    /**
     * Evaluated at construction, so C.posStaff must be non-null before any ledger entry is
     * created, or construction throws NullPointerException.
     */
    private String CreatedBy=C.posStaff.getId();
    private String Define1;
    private String Define2;
    public void setStoreId(String storeId){
        this.StoreId=storeId;
    }
    public String getStoreId(){
        return this.StoreId;
    }
    public void setTransId(String transId){
        this.TransId=transId;
    }
    public String getTransId(){
        return this.TransId;
    }
    public void setTransCode(String transCode){
        this.TransCode=transCode;
    }
    public String getTransCode(){
        return this.TransCode;
    }
    public void setTransDate(String transDate){
        this.TransDate=transDate;
    }
    public String getTransDate(){
        return this.TransDate;
    }
    public void setPointValue(int pointValue){
        this.PointValue=pointValue;
    }
    public int getPointValue(){
        return this.PointValue;
    }
    public void setCustId(String custId){
        this.CustId=custId;
    }
    public String getCustId(){
        return this.CustId;
    }
    public void setCustCode(String custCode){
        this.CustCode=custCode;
    }
    public String getCustCode(){
        return this.CustCode;
    }
    public void setCustName(String custName){
        this.CustName=custName;
    }
    public String getCustName(){
        return this.CustName;
    }
    public void setPointType(String pointType){
        this.PointType=pointType;
    }
    public String getPointType(){
        return this.PointType;
    }
    public void setIsDelete(int isDelete){
        this.IsDelete=isDelete;
    }
    public int getIsDelete(){
        return this.IsDelete;
    }
    public void setCreatedTime(String createdTime){
        this.CreatedTime=createdTime;
    }
    public String getCreatedTime(){
        return this.CreatedTime;
    }
    public void setCreatedBy(String createdBy){
        this.CreatedBy=createdBy;
    }
    public String getCreatedBy(){
        return this.CreatedBy;
    }
    public void setDefine1(String define1){
        this.Define1=define1;
    }
    public String getDefine1(){
        return this.Define1;
    }
    public void setDefine2(String define2){
        this.Define2=define2;
    }
    public String getDefine2(){
        return this.Define2;
    }

    /**
     * Copies fields from a sale header; salesH and its sales type must be non-null, since
     * getSalesType().name() is called.
     */
    public void setPOS_SalesH(POS_SalesH salesH){
        setTransId(salesH.getId());
        // TransCode is the sales type's string form followed directly by the sales number, with no
        // separator.
        setTransCode(salesH.getSalesType()+salesH.getSalesNo());
        setTransId(salesH.getId());
        setCustId(salesH.getCustId());
        setCustName(salesH.getCustName());
        setCustCode(salesH.getCustCode());
        // PointType holds the enum constant's name, which may differ from the string form used in
        // TransCode if the enum overrides toString.
        setPointType(salesH.getSalesType().name());
        setCreatedTime(salesH.getCreatedTime());
        // Replaces the creator set from C.posStaff at construction with the sale's creator.
        setCreatedBy(salesH.getCreatedBy());

    }

    /**
     * Also prints IsUpload, an inherited field, between PointType and IsDelete.
     */
    @Override
    public String toString() {
        return "POS_CustPointLedger{" +
                "Id='" + Id + '\'' +
                ", StoreId='" + StoreId + '\'' +
                ", TransId='" + TransId + '\'' +
                ", TransCode='" + TransCode + '\'' +
                ", TransDate=" + TransDate +
                ", PointValue=" + PointValue +
                ", CustId='" + CustId + '\'' +
                ", CustCode='" + CustCode + '\'' +
                ", CustName='" + CustName + '\'' +
                ", PointType='" + PointType + '\'' +
                ", IsUpload=" + IsUpload +
                ", IsDelete=" + IsDelete +
                ", CreatedTime=" + CreatedTime +
                ", CreatedBy='" + CreatedBy + '\'' +
                ", Define1='" + Define1 + '\'' +
                ", Define2='" + Define2 + '\'' +
                '}';
    }
}
