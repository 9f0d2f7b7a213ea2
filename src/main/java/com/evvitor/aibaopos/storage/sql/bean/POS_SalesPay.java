/*
 * Holds one payment line of a sales document: which payment method was used (id, code and name),
 * the amount, and the document, store, terminal and date it belongs to. setPOS_Payment fills the
 * three payment-method fields from a POS_Payment record, and the remaining fields are set one by
 * one by the caller. The amount passes through Decimal.formatDb both when it is stored and when it
 * is read. clone gives a field-by-field copy from super.clone, or null if cloning is refused.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;
import com.evvitor.baselibrary.util.Decimal;
import com.orhanobut.logger.Logger;

/**
 * 单据付款明细实体表
 */
public class POS_SalesPay extends BaseBean {
    private String StoreId;
    private String SalesId; //单据明细ID
    private String SalesNo;//单据号码
    private int LineNo;//明细流水号
    private int ChangeFlag; //退货标识
    private String PayId; //付款ID
    private String PayCode; //付款代码
    private String PayName; //付款类型名称
    private double PayAmt; //付款金额
    /**
     * Every new record starts with terminal id "01". Only setPOSId replaces it.
     */
    private String POSId="01";
    /**
     * PayYear, PayMonth and PayDate are separate strings. No setter here derives one from another,
     * so the caller must keep the three consistent.
     */
    private String PayYear; //付款年份
    private String PayMonth; //付款月份
    private String PayDate; //付款日期
    private int IsDelete;
    private String CreatedTime;
    private String CreatedBy;
    private String SalesType;//单据类型

    public POS_SalesPay() {
    }

    /**
     * Copies only the payment method's identity. The payment's own Id goes into PayId, not into
     * this record's Id. PayAmt, SalesId, SalesNo and the date fields stay as they were and must be
     * set separately.
     */
    public void setPOS_Payment(POS_Payment posPayment) {
        setPayId(posPayment.getId());
        setPayCode(posPayment.getPayCode());
        setPayName(posPayment.getPayName());
    }

    @Override
    public String toString() {
        // Includes the inherited IsUpload flag. PayYear, PayMonth and SalesType are not printed.
        return "POS_SalesPay{" +
                "Id='" + Id + '\'' +
                ", StoreId='" + StoreId + '\'' +
                ", SalesId='" + SalesId + '\'' +
                ", SalesNo='" + SalesNo + '\'' +
                ", LineNo=" + LineNo +
                ", ChangeFlag=" + ChangeFlag +
                ", PayId='" + PayId + '\'' +
                ", PayCode='" + PayCode + '\'' +
                ", PayName='" + PayName + '\'' +
                ", PayAmt=" + PayAmt +
                ", POSId='" + POSId + '\'' +
                ", PayDate=" + PayDate +
                ", IsUpload=" + IsUpload +
                ", IsDelete=" + IsDelete +
                ", CreatedTime=" + CreatedTime +
                ", CreatedBy='" + CreatedBy + '\'' +
                '}';
    }

    @Override
    public POS_SalesPay clone() {
        // Relies on super.clone for a shallow copy, so String fields are shared between the
        // original and the copy. If CloneNotSupportedException is thrown, it is logged and the
        // method returns null, so callers must handle a null result.
        try {
            return (POS_SalesPay) super.clone();
        } catch (CloneNotSupportedException e) {
            Logger.e(e,"");
        }
        return null;
    }


    @Override
    public void setId(String id) {
        // Assigns the Id field inherited from BaseBean directly.
        Id = id;
    }



    public void setStoreId(String storeId) {
        StoreId = storeId;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setSalesId(String salesId) {
        SalesId = salesId;
    }

    public String getSalesId() {
        return SalesId;
    }

    public void setSalesNo(String salesNo) {
        SalesNo = salesNo;
    }

    public String getSalesNo() {
        return SalesNo;
    }


    public void setLineNo(int lineNo) {
        LineNo = lineNo;
    }

    public int getLineNo() {
        return LineNo;
    }

    public void setChangeFlag(int changeFlag) {
        ChangeFlag = changeFlag;
    }

    public int getChangeFlag() {
        return ChangeFlag;
    }

    public void setPayId(String payId) {
        PayId = payId;
    }

    public String getPayId() {
        return PayId;
    }

    public void setPayCode(String payCode) {
        PayCode = payCode;
    }

    public String getPayCode() {
        return PayCode;
    }

    public void setPayName(String payName) {
        PayName = payName;
    }

    public String getPayName() {
        return PayName;
    }

    public void setPayAmt(double payAmt) {
        // Formats the amount on the way in, so the stored PayAmt is already in Decimal.formatDb
        // form.
        PayAmt = Decimal.formatDb(payAmt);
    }

    public double getPayAmt() {
        // Formats again on read, so a value placed in PayAmt without going through setPayAmt still
        // comes out in the same form.
        return Decimal.formatDb(PayAmt);
    }

    public void setPOSId(String POSId) {
        this.POSId = POSId;
    }

    public String getPOSId() {
        return POSId;
    }

    public String getPayYear() {
        return PayYear;
    }

    public void setPayYear(String payYear) {
        PayYear = payYear;
    }

    public String getPayMonth() {
        return PayMonth;
    }

    public void setPayMonth(String payMonth) {
        PayMonth = payMonth;
    }

    public void setPayDate(String payDate) {
        PayDate = payDate;
    }

    public String getPayDate() {
        return PayDate;
    }

    public void setIsDelete(int isDelete) {
        IsDelete = isDelete;
    }

    public int getIsDelete() {
        return IsDelete;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }
    public String getSalesType() {
        return SalesType;
    }

    public void setSalesType(String salesType) {
        SalesType = salesType;
    }
}
