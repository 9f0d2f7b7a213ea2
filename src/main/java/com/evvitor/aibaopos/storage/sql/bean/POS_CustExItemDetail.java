/*
 * Describes one points-exchange entry: the store and POS where it happened, the exchange date,
 * type and transaction code, the points spent, the customer's id, code, name and mobile, the item
 * id and code with the quantity taken, and the point rule applied. Every field is held as given
 * and returned unchanged by its getter, with no validation, defaulting or conversion, so date and
 * time fields are plain strings whose format is set by whoever fills them.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;

//积分兑换详情
public class POS_CustExItemDetail extends BaseBean{

    private String StoreId;
    private String POSId;
    private String ExchangeDate;
    /**
     * Exchange type is an arbitrary string here, not an enum, so any value is accepted.
     */
    private String ExchangeType;
    private String TransCode;
    /**
     * Points are a double here, while the exchange rule bean keeps its point value as an int, so
     * copying between them needs an explicit cast.
     */
    private double PointValue;
    /**
     * Customer code, name and mobile are separate copies held beside CustId; nothing in this class
     * keeps them in step with CustId.
     */
    private String CustId;
    private String CustCode;
    private String CustName;
    private String CustMobile;
    private String ItemId;
    /**
     * Quantity is a double, so fractional quantities can be stored.
     */
    private double ExChangeQty;
    private String PointRuleId;
    private String Remark;
    /**
     * Stored as an int and returned as is; this class gives no meaning to particular values.
     */
    private int IsDelete;
    private String CreatedTime;
    private String CreatedBy;
    private String LastUpdateTime;
    private String LastUpdateBy;
    /**
     * Free string fields with no logic attached in this class.
     */
    private String Define1;
    private String Define2;
    /**
     * ItemCode is stored independently of ItemId; setting one does not update the other.
     */
    private String ItemCode;
    public void setStoreId(String storeId){
        this.StoreId=storeId;
    }
    public String getStoreId(){
        return this.StoreId;
    }
    public void setPOSId(String POSId){
        this.POSId=POSId;
    }
    public String getPOSId(){
        return this.POSId;
    }
    public void setExchangeDate(String exchangeDate){
        this.ExchangeDate=exchangeDate;
    }
    public String getExchangeDate(){
        return this.ExchangeDate;
    }
    public void setExchangeType(String exchangeType){
        this.ExchangeType=exchangeType;
    }
    public String getExchangeType(){
        return this.ExchangeType;
    }
    public void setTransCode(String transCode){
        this.TransCode=transCode;
    }
    public String getTransCode(){
        return this.TransCode;
    }
    public void setPointValue(double pointValue){
        this.PointValue=pointValue;
    }
    public double getPointValue(){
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
    public void setCustMobile(String custMobile){
        this.CustMobile=custMobile;
    }
    public String getCustMobile(){
        return this.CustMobile;
    }
    public void setItemId(String itemId){
        this.ItemId=itemId;
    }
    public String getItemId(){
        return this.ItemId;
    }
    public void setPointRuleId(String pointRuleId){
        this.PointRuleId=pointRuleId;
    }
    public String getPointRuleId(){
        return this.PointRuleId;
    }
    public void setRemark(String remark){
        this.Remark=remark;
    }
    public String getRemark(){
        return this.Remark;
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
    public void setLastUpdateTime(String lastUpdateTime){
        this.LastUpdateTime=lastUpdateTime;
    }
    public String getLastUpdateTime(){
        return this.LastUpdateTime;
    }
    public void setLastUpdateBy(String lastUpdateBy){
        this.LastUpdateBy=lastUpdateBy;
    }
    public String getLastUpdateBy(){
        return this.LastUpdateBy;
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
    public void setExChangeQty(double exChangeQty){
        this.ExChangeQty=exChangeQty;
    }
    public double getExChangeQty(){
        return this.ExChangeQty;
    }
    public void setItemCode(String itemCode){
        this.ItemCode=itemCode;
    }
    public String getItemCode(){
        return this.ItemCode;
    }
}
