/*
 * Collects one points-exchange record for upload. It offers setters and no getters, so the caller
 * fills each field and the values are read back only through direct field access. The fields keep
 * capitalized names, so a mapper that works from field names produces keys spelled exactly as
 * declared.
 */
package com.evvitor.aibaopos.http.bean;

/**
 * 积分兑换上传明细，字段同POS_CustExItemDetail
 */
public class PosCustExItemDetailBean {
    /**
     * Renaming any field here changes the key that a field-name-based mapper would write for it.
     */
    private String Id;
    private String StoreId;
    private String POSId;
    private String ExchangeDate;
    private String ExchangeType;
    /**
     * Points for this exchange, held as a double, while CustexruledetailInfoBean.ItemRule holds
     * its point value as text.
     */
    private double PointValue;
    private String CustId;
    private String ItemId;
    private String PointRuleId;
    private String CreatedTime;
    private String CreatedBy;
    /**
     * The exchanged quantity is also a double, so it can hold fractional amounts.
     */
    private double ExChangeQty;
    private String ItemCode;
    private String Remark;

    public void setId(String id) {
        Id = id;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }

    /**
     * The parameter has the same name as the field, so this. is needed here, unlike in the other
     * setters.
     */
    public void setPOSId(String POSId) {
        this.POSId = POSId;
    }

    public void setExchangeDate(String exchangeDate) {
        ExchangeDate = exchangeDate;
    }

    public void setExchangeType(String exchangeType) {
        ExchangeType = exchangeType;
    }

    public void setPointValue(double pointValue) {
        PointValue = pointValue;
    }

    public void setCustId(String custId) {
        CustId = custId;
    }

    public void setItemId(String itemId) {
        ItemId = itemId;
    }

    public void setPointRuleId(String pointRuleId) {
        PointRuleId = pointRuleId;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public void setExChangeQty(double exChangeQty) {
        ExChangeQty = exChangeQty;
    }

    public void setItemCode(String itemCode) {
        ItemCode = itemCode;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }
}
