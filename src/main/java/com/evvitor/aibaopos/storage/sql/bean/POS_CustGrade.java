/*
 * Holds a customer grade: code, name, a discount type, a points flag, a discount rate, sort order,
 * delete flag and audit strings. The discount type is kept twice, as the enum's ordinal and as its
 * name; setDiscountType writes both, and getDiscountType rebuilds the enum from the ordinal alone.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;
import com.evvitor.aibaopos.storage.sql.enums.DiscountType;

/**
 * 会员等级
 */
public class POS_CustGrade extends BaseBean{

    private String StoreId;
    private String GradeCode;
    private String GradeName;
    /**
     * Index into DiscountType.values(); it defaults to 0, so a new grade reports the first
     * declared constant, and reordering or inserting enum constants changes what stored values
     * mean.
     */
    private int DiscountTypeOrdinal;
    private String DiscountTypeName;
    private int IsPoint;
    private int DiscountRate;
    private int IsDelete;
    private int SortNo;
    private String CreatedTime;
    private String CreatedBy;
    private String LastUpdateTime;
    private String LastUpdateBy;
    public void setStoreId(String storeId){
        this.StoreId=storeId;
    }
    public String getStoreId(){
        return this.StoreId;
    }
    public void setGradeCode(String gradeCode){
        this.GradeCode=gradeCode;
    }
    public String getGradeCode(){
        return this.GradeCode;
    }
    public void setGradeName(String gradeName){
        this.GradeName=gradeName;
    }
    public String getGradeName(){
        return this.GradeName;
    }

    public void setDiscountType(DiscountType discountType){
        // A null argument throws NullPointerException here before anything is written.
        this.DiscountTypeOrdinal=discountType.ordinal();
        setDiscountTypeName(discountType.name());
    }

    public DiscountType getDiscountType(){
        // An ordinal outside 0 to values().length-1 throws ArrayIndexOutOfBoundsException;
        // DiscountTypeName is not consulted.
        return DiscountType.values()[this.DiscountTypeOrdinal];
    }
    
    /**
     * Setting the name alone leaves the ordinal unchanged, so the two fields can then describe
     * different constants.
     */
    public void setDiscountTypeName(String discountType){
        this.DiscountTypeName=discountType;
    }
    
    public String getDiscountTypeName(){
        return this.DiscountTypeName;
    }
    
    /**
     * Stored as 1 for true and 0 for false; getIsPoint is true only for exactly 1.
     */
    public void setIsPoint(boolean isPoint){
        this.IsPoint=isPoint?1:0;
    }
    public boolean getIsPoint(){
        return (this.IsPoint==1);
    }
    public void setDiscountRate(int discountRate){
        this.DiscountRate=discountRate;
    }
    public int getDiscountRate(){
        return this.DiscountRate;
    }
    public void setIsDelete(int isDelete){
        this.IsDelete=isDelete;
    }
    public int getIsDelete(){
        return this.IsDelete;
    }
    public void setSortNo(int sortNo){
        this.SortNo=sortNo;
    }
    public int getSortNo(){
        return this.SortNo;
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
}
