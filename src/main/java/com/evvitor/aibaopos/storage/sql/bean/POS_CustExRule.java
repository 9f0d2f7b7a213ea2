/*
 * Represents the header of a points-exchange rule for a store, carrying a point value, remark,
 * delete flag, audit strings and two spare fields. The Gson SerializedName annotations map each
 * field to a lower-case JSON key such as storeid or pointvalue, so JSON read or written by Gson
 * uses those keys rather than the Java field names. toString lists every field for logging.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.google.gson.annotations.SerializedName;
import com.evvitor.aibaopos.storage.sql.base.BaseBean;

//积分兑换规则头
public class POS_CustExRule extends BaseBean{

    @SerializedName("storeid")
    private String StoreId;
    /**
     * Gson cannot read a fractional pointvalue into this int field.
     */
    @SerializedName("pointvalue")
    private int PointValue;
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
     * This declaration hides any Id field inherited from BaseBean; the getId and setId overrides
     * below read and write this field, so the JSON id key and the accessors agree.
     */
    @SerializedName("id")
    protected String Id;


    /**
     * Overridden so the accessors use this class's own Id rather than the inherited one;
     * base-class code that reads its own Id field directly will not see this value.
     */
    @Override
    public void setId(String id){
        this.Id = id;
    }

    @Override
    public String getId(){
        return this.Id;
    }

    public void setStoreId(String storeId){
        this.StoreId=storeId;
    }
    public String getStoreId(){
        return this.StoreId;
    }
    public void setPointValue(int pointValue){
        this.PointValue=pointValue;
    }
    public int getPointValue(){
        return this.PointValue;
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

    /**
     * Prints Id first and then every other field, with string values wrapped in single quotes;
     * null strings appear as 'null'.
     */
    @Override
    public String toString() {
        return "POS_CustExRule{" +
                "Id='" + Id + '\'' +
                ", StoreId='" + StoreId + '\'' +
                ", PointValue=" + PointValue +
                ", Remark='" + Remark + '\'' +
                ", IsDelete=" + IsDelete +
                ", CreatedTime='" + CreatedTime + '\'' +
                ", CreatedBy='" + CreatedBy + '\'' +
                ", LastUpdateTime='" + LastUpdateTime + '\'' +
                ", LastUpdateBy='" + LastUpdateBy + '\'' +
                ", Define1='" + Define1 + '\'' +
                ", Define2='" + Define2 + '\'' +
                '}';
    }
}
