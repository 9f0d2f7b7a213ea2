/*
 * Represents a category row, with code, name, parent id PId, sort order, flags and audit strings.
 * Equality and hashing both depend only on the inherited Id, so two instances with the same Id
 * count as one in sets and maps whatever their name or parent. The system flag is kept as an int
 * but read and written as a boolean.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;

public class POS_Category extends BaseBean{

    private String StoreId;
    private String CateCode;
    private String CateName;
    private String PId;
    private int SortNo;
    private int IsSys;
    private int IsDelete;
    private String CreatedTime;
    private String CreatedBy;
    private String LastUpdateTime;
    private String LastUpdateBy;

    @Override
    public boolean equals(Object object){
        boolean flag = false;
        if (object instanceof POS_Category){
            POS_Category category =(POS_Category)object;
            flag = this.getId().equals(category.getId());
        }
        return flag;
    }

    @Override
    public int hashCode(){
        return Id != null ? Id.hashCode() : 0;
    }
    public void setStoreId(String storeId){
        this.StoreId=storeId;
    }

    public String getStoreId(){
        return this.StoreId;
    }

    public void setCateCode(String cateCode){
        this.CateCode=cateCode;
    }

    public String getCateCode(){
        return this.CateCode;
    }

    public void setCateName(String cateName){
        this.CateName=cateName;
    }

    public String getCateName(){
        return this.CateName;
    }

    public void setPId(String pId){
        this.PId=pId;
    }

    public String getPId(){
        return this.PId;
    }

    public void setSortNo(int sortNo){
        this.SortNo=sortNo;
    }

    public int getSortNo(){
        return this.SortNo;
    }


    /**
     * Stores true as 1 and false as 0; getIsSys reports true only for exactly 1.
     */
    public void setIsSys(boolean isSys){
        this.IsSys=isSys?1:0;
    }

    public boolean getIsSys(){
        return (this.IsSys==1);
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
}
