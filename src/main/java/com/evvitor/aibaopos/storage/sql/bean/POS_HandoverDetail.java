/*
 * Holds one line of a shift handover: a document, identified by id, number and type, counted under
 * a handover, with its business date and time, the document amount and one payment method with its
 * paid amount. Each field has a plain getter and setter with no checks. Dates here are
 * java.util.Date objects, unlike the String timestamps used by the handover header.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;

import java.util.Date;

/**
 * 交班明细表
 */
public class POS_HandoverDetail extends BaseBean {
    /**
     * 门店id
     */
    private String StoreId;
    /**
     * POS机编号
     */
    private String POSId = "01";
    /**
     * 交接班单编号
     */
    private String HandoverId;
    /**
     * 交接班单号
     */
    private String HandoverCode;
    /**
     * 单据id
     */
    private String DocId;
    /**
     * 票据编号
     */
    private String DocNo;
    /**
     * 票据类型(RT=退货,SA=销售,RC=会员充值,LS=刷会员卡,LE=退会员卡,BG=备用金开收银箱,LG=收银箱上缴,ST=盘点)
     */
    private String DocType;
    /**
     * 业务日期
     */
    private Date PayDate;
    /**
     * 业务时间
     */
    private Date PayTime;
    /**
     * 单据金额(缺省为0)
     */
    private double DocAmt;
    /**
     * 支付方式编码
     */
    private String PayCode;
    /**
     * 支付方式名称
     */
    private String PayName;
    /**
     * 支付金额
     */
    private double PayAmt;
    /**
     * 是否删除
     */
    private int IsDelete;
    /**
     * 创建时间
     */
    private Date CreatedTime;
    /**
     * 创建人员
     */
    private String CreatedBy;

    public void setStoreId(String storeId) {
        this.StoreId = storeId;
    }

    public String getStoreId() {
        return StoreId;
    }

    /**
     * A new object starts with POSId "01"; this setter replaces that default, and passing null
     * clears it.
     */
    public void setPOSId(String POSId) {
        this.POSId = POSId;
    }

    public String getPOSId() {
        return POSId;
    }

    public void setHandoverId(String handoverId) {
        this.HandoverId = handoverId;
    }

    public String getHandoverId() {
        return HandoverId;
    }

    public void setHandoverCode(String handoverCode) {
        this.HandoverCode = handoverCode;
    }

    public String getHandoverCode() {
        return HandoverCode;
    }

    public void setDocId(String docId) {
        this.DocId = docId;
    }

    public String getDocId() {
        return DocId;
    }

    public void setDocNo(String docNo) {
        this.DocNo = docNo;
    }

    public String getDocNo() {
        return DocNo;
    }

    public void setDocType(String docType) {
        this.DocType = docType;
    }

    public String getDocType() {
        return DocType;
    }

    /**
     * The setter keeps the caller's Date object itself, so changing that Date afterwards also
     * changes this record's value; the same holds for PayTime and CreatedTime.
     */
    public void setPayDate(Date payDate) {
        this.PayDate = payDate;
    }

    public Date getPayDate() {
        return PayDate;
    }

    public void setPayTime(Date payTime) {
        this.PayTime = payTime;
    }

    public Date getPayTime() {
        return PayTime;
    }

    /**
     * DocAmt holds the document's amount while PayAmt below holds the amount for this payment
     * method; nothing in this class relates the two or checks that they agree.
     */
    public void setDocAmt(double docAmt) {
        this.DocAmt = docAmt;
    }

    public double getDocAmt() {
        return DocAmt;
    }

    public void setPayCode(String payCode) {
        this.PayCode = payCode;
    }

    public String getPayCode() {
        return PayCode;
    }

    public void setPayName(String payName) {
        this.PayName = payName;
    }

    public String getPayName() {
        return PayName;
    }

    public void setPayAmt(double payAmt) {
        this.PayAmt = payAmt;
    }

    public double getPayAmt() {
        return PayAmt;
    }

    /**
     * The delete flag is a raw int stored and returned without conversion.
     */
    public void setIsDelete(int isDelete) {
        this.IsDelete = isDelete;
    }

    public int getIsDelete() {
        return IsDelete;
    }

    public void setCreatedTime(Date createdTime) {
        this.CreatedTime = createdTime;
    }

    public Date getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedBy(String createdBy) {
        this.CreatedBy = createdBy;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

}
