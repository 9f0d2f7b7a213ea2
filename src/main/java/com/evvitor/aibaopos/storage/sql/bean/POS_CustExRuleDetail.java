/*
 * Holds one line of a points-exchange rule: the store, an ExRuleId, the item id, a remark, a
 * delete flag, audit strings and two spare fields. As in the rule header, Gson SerializedName
 * annotations bind each field to a lower-case JSON key, and the class declares its own Id bound to
 * id, with getId and setId overridden to use it. toString prints every field for logging.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.google.gson.annotations.SerializedName;
import com.evvitor.aibaopos.storage.sql.base.BaseBean;

public class POS_CustExRuleDetail extends BaseBean{
    @SerializedName("storeid")
    private String StoreId;
    /**
     * Bound to the JSON key exruleid, all lower case, so JSON that spells the key differently
     * leaves this field null.
     */
    @SerializedName("exruleid")
    private String ExRuleId;
    @SerializedName("itemid")
    private String ItemId;
    @SerializedName("remark")
    private String Remark;
    @SerializedName("isdelete")
    private int IsDelete;
    @SerializedName("createdtime")
    private String CreatedTime;
    @SerializedName("createdby")
    private String CreatedBy;
    @SerializedName("lastupdatetime")
    private String LastUpdateTime;
    @SerializedName("lastupdateby")
    private String LastUpdateBy;
    @SerializedName("define1")
    private String Define1;
    @SerializedName("define2")
    private String Define2;
    /**
     * Hides any inherited Id field, so the base class's own Id is not written by setId here.
     */
    @SerializedName("id")
    protected String Id;

    /**
     * Returns this class's own Id field, the one Gson fills from the id key.
     */
    @Override
    public String getId() {
        return Id;
    }

    @Override
    public void setId(String Id) {
        this.Id = Id;
    }

    public void setStoreId(String storeId){
        this.StoreId=storeId;
    }
    public String getStoreId(){
        return this.StoreId;
    }
    public void setItemId(String itemId){
        this.ItemId=itemId;
    }
    public String getItemId(){
        return this.ItemId;
    }
    public void setRemark(String remark){
        this.Remark=remark;
    }
    public String getRemark(){
        return this.Remark;
    }
    /**
     * Takes the raw int while getIsDelete returns a boolean that is true only for exactly 1, so a
     * stored value such as 2 reads back as false.
     */
    public void setIsDelete(int isDelete){
        this.IsDelete=isDelete;
    }
    public boolean getIsDelete(){
        return this.IsDelete==1;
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
    public void setExRuleId(String exRuleId) {
        ExRuleId = exRuleId;
    }

    public String getExRuleId() {
        return ExRuleId;
    }

    /**
     * Lists ExRuleId last, after the spare fields, rather than in declaration order.
     */
    @Override
    public String toString() {
        return "POS_CustExRuleDetail{" +
                "Id='" + Id + '\'' +
                ", StoreId='" + StoreId + '\'' +
                ", ItemId='" + ItemId + '\'' +
                ", Remark='" + Remark + '\'' +
                ", IsDelete=" + IsDelete +
                ", CreatedTime='" + CreatedTime + '\'' +
                ", CreatedBy='" + CreatedBy + '\'' +
                ", LastUpdateTime='" + LastUpdateTime + '\'' +
                ", LastUpdateBy='" + LastUpdateBy + '\'' +
                ", Define1='" + Define1 + '\'' +
                ", Define2='" + Define2 + '\'' +
                ", ExRuleId='" + ExRuleId + '\'' +
                '}';
    }
}
