/*
 * Holds one member top-up record as a plain data object covering where and for whom the top-up
 * happened, its type, the cash, bonus and earlier-balance amounts, the payment and change amounts,
 * the operator, audit stamps and several flag fields. Each private field has a matching getter and
 * setter that stores or returns the value unchanged, with no validation, conversion or derived
 * values. Id and IsUpload are declared again in this class, and their accessors override the base
 * class, so those two values live in this class's own fields.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;

/**
 * 会员充值记录表
 */
public class POS_CustRechargeLedger extends BaseBean {
    /**
     * 主键
     */
    private String Id;
    /**
     * 门店id
     */
    private String StoreId;
    /**
     * POS机编号
     */
    private String POSId;
    /**
     * 客户id
     */
    private String CustId;
    /**
     * 充值时间
     */
    private String RechargeDate;
    /**
     * 卡号
     */
    private String RechargeNo;
    /**
     * 充值类型：0=现金充值;1=优惠活动充值;
     */
    private String RechargeType;
    /**
     * 充值活动名称
     */
    private String RechargeName;
    /**
     * 充值金额（现金充值；缺省为0）
     */
    private double RechargeAmt;
    /**
     * 赠送金额（现金充值；缺省为0）
     */
    private double FreeAmt;
    /**
     * 充值前余额
     */
    private double PreBalanceAmt;
    /**
     * 充值说明
     */
    private String Remark;
    /**
     * 支付编码
     */
    private String PayId;
    /**
     * 支付金额
     */
    private double PayAmt;
    /**
     * 找零金额
     */
    private double PayChangeAmt;
    /**
     * 销售订单id
     */
    private String SalesId;
    /**
     * 是否删除
     */
    private int IsDelete;
    /**
     * 是否上传
     */
    private int IsUpload;
    /**
     * 营业员id
     */
    private String SalesmanId;
    /**
     * 营业员名称
     */
    private String SalesmanName;
    /**
     * 创建时间
     */
    private String CreatedTime;
    /**
     * 创建人员
     */
    private String CreatedBy;
    /**
     * 最后修改时间
     */
    private String LastUpdateTime;
    /**
     * 最后修改人员
     */
    private String LastUpdateBy;
    /**
     * 预留字段a
     */
    private String Define1;
    /**
     * 预留字段b
     */
    private String Define2;
    /**
     * 是否同步
     */
    private String IsSyn;
    /**
     * 审核人员
     */
    private String AprrovedBy;

    /**
     * Overrides the base setter so the value goes into the private Id field declared in this
     * class, which hides the inherited field of the same name; reading it back must go through
     * getId below.
     */
    @Override
    public void setId(String id) {
        this.Id = id;
    }

    /**
     * Returns this class's own Id field, the one setId writes, rather than the inherited field.
     */
    @Override
    public String getId() {
        return Id;
    }

    public void setStoreId(String storeId) {
        this.StoreId = storeId;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setPOSId(String POSId) {
        this.POSId = POSId;
    }

    public String getPOSId() {
        return POSId;
    }

    public void setCustId(String custId) {
        this.CustId = custId;
    }

    public String getCustId() {
        return CustId;
    }

    /**
     * The top-up time is kept as a String exactly as given; nothing here parses or checks its
     * format, so callers decide the date layout.
     */
    public void setRechargeDate(String rechargeDate) {
        this.RechargeDate = rechargeDate;
    }

    public String getRechargeDate() {
        return RechargeDate;
    }

    public void setRechargeNo(String rechargeNo) {
        this.RechargeNo = rechargeNo;
    }

    public String getRechargeNo() {
        return RechargeNo;
    }

    /**
     * The type is a String, not a number or enum, so comparisons must use the string codes listed
     * on the field, such as "0" or "1".
     */
    public void setRechargeType(String rechargeType) {
        this.RechargeType = rechargeType;
    }

    public String getRechargeType() {
        return RechargeType;
    }

    public void setRechargeName(String rechargeName) {
        this.RechargeName = rechargeName;
    }

    public String getRechargeName() {
        return RechargeName;
    }

    /**
     * Amounts are doubles stored as passed; no rounding or sign check is done, so a negative or
     * fractional-cent value is kept as is.
     */
    public void setRechargeAmt(double rechargeAmt) {
        this.RechargeAmt = rechargeAmt;
    }

    public double getRechargeAmt() {
        return RechargeAmt;
    }

    public void setFreeAmt(double freeAmt) {
        this.FreeAmt = freeAmt;
    }

    public double getFreeAmt() {
        return FreeAmt;
    }

    /**
     * The balance before the top-up is only stored here; this class never adds RechargeAmt or
     * FreeAmt to it, so any new balance has to be computed by the caller.
     */
    public void setPreBalanceAmt(double preBalanceAmt) {
        this.PreBalanceAmt = preBalanceAmt;
    }

    public double getPreBalanceAmt() {
        return PreBalanceAmt;
    }

    public void setRemark(String remark) {
        this.Remark = remark;
    }

    public String getRemark() {
        return Remark;
    }

    public void setPayId(String payId) {
        this.PayId = payId;
    }

    public String getPayId() {
        return PayId;
    }

    public void setPayAmt(double payAmt) {
        this.PayAmt = payAmt;
    }

    public double getPayAmt() {
        return PayAmt;
    }

    /**
     * The change amount is stored on its own; nothing here derives it from PayAmt, so the two
     * values are only consistent if the caller sets both.
     */
    public void setPayChangeAmt(double payChangeAmt) {
        this.PayChangeAmt = payChangeAmt;
    }

    public double getPayChangeAmt() {
        return PayChangeAmt;
    }

    public void setSalesId(String salesId) {
        this.SalesId = salesId;
    }

    public String getSalesId() {
        return SalesId;
    }

    /**
     * IsDelete is kept as a raw int with no boolean mapping, unlike the customer bean, so any
     * integer is accepted and returned.
     */
    public void setIsDelete(int isDelete) {
        this.IsDelete = isDelete;
    }

    public int getIsDelete() {
        return IsDelete;
    }

    /**
     * Like setId, this override writes the private IsUpload field of this class rather than the
     * inherited one, and getIsUpload below reads the same field.
     */
    @Override
    public void setIsUpload(int isUpload) {
        this.IsUpload = isUpload;
    }

    @Override
    public int getIsUpload() {
        return IsUpload;
    }

    public void setSalesmanId(String salesmanId) {
        this.SalesmanId = salesmanId;
    }

    public String getSalesmanId() {
        return SalesmanId;
    }

    public void setCreatedTime(String createdTime) {
        this.CreatedTime = createdTime;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedBy(String createdBy) {
        this.CreatedBy = createdBy;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.LastUpdateTime = lastUpdateTime;
    }

    public String getLastUpdateTime() {
        return LastUpdateTime;
    }

    public void setLastUpdateBy(String lastUpdateBy) {
        this.LastUpdateBy = lastUpdateBy;
    }

    public String getLastUpdateBy() {
        return LastUpdateBy;
    }

    public void setDefine1(String define1) {
        this.Define1 = define1;
    }

    public String getDefine1() {
        return Define1;
    }

    public void setDefine2(String define2) {
        this.Define2 = define2;
    }

    public String getDefine2() {
        return Define2;
    }

    /**
     * IsSyn is a String while IsUpload and IsDelete are ints, so the sync state has to be compared
     * as text.
     */
    public void setIsSyn(String isSyn) {
        this.IsSyn = isSyn;
    }

    public String getIsSyn() {
        return IsSyn;
    }
    public void setSalesmanName(String salesmanName) {
        this.SalesmanName = salesmanName;
    }
    public String getSalesmanName() {
        return SalesmanName;
    }

    public void setAprrovedBy(String aprrovedBy) {
        this.AprrovedBy = aprrovedBy;
    }

    public String getAprrovedBy() {
        return AprrovedBy;
    }


}
