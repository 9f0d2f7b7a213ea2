/*
 * Holds the header of a cashier's shift handover: the store, terminal and staff on duty, the staff
 * who posted it, the start, end and posting times, and separate totals for sales, returns, voids,
 * top-ups and bonus amounts. Fields are plain values whose getters and setters store what they are
 * given. The totals are not computed here, so callers must fill each one. setPOS_Staff fills the
 * staff and store fields from a staff record and returns this object so the call can be chained.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;

/**
 * 交接班单据表
 */
public class POS_HandoverH extends BaseBean {
    /**
     * 门店id
     */
    private String StoreId;
    /**
     * 交接班编号
     */
    private String HandoverCode;
    /**
     * POS机编号
     */
    private String POSId;
    /**
     * 员工编号
     */
    private String StaffId;
    /**
     * 员工编码
     */
    private String StaffCode;
    /**
     * 员工名称
     */
    private String StaffName;
    /**
     * 记账员工编码
     */
    private String PostingStaffId;
    /**
     * 记账员工名称
     */
    private String PostingStaffName;
    /**
     * 起始时间
     */
    private String StartTime;
    /**
     * 结束时间
     */
    private String EndTime;
    /**
     * 记账时间
     */
    private String PostingTime;
    /**
     * 交接班日期
     */
    private String HandoverDate;
    /**
     * 单据总金额
     */
    private double TTLAmt;
    /**
     * 备用金
     */
    private double PettyCash;
    /**
     * 销售总金额
     */
    private double TTLSalesAmt;
    /**
     * 退货总金额
     */
    private double TTLReturntAmt;
    /**
     * 作废总金额
     */
    private double TTLVoidAmt;
    /**
     * 会员充值总金额
     */
    private double TTLRechargeAmt;
    /**
     * 赠送总金额
     */
    private double TTLFreeAmt;
    /**
     * 状态(0-未交班,1-已交班)
     */
    private int Status;
    /**
     * 是否删除
     */
    private int IsDelete;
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

    public void setStoreId(String storeId) {
        this.StoreId = storeId;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setHandoverCode(String handoverCode) {
        this.HandoverCode = handoverCode;
    }

    public String getHandoverCode() {
        return HandoverCode;
    }

    /**
     * POSId has no default here, unlike the handover detail lines, so it stays null until set.
     */
    public void setPOSId(String POSId) {
        this.POSId = POSId;
    }

    public String getPOSId() {
        return POSId;
    }

    public void setStaffId(String staffId) {
        this.StaffId = staffId;
    }

    public String getStaffId() {
        return StaffId;
    }

    public void setStaffCode(String staffCode) {
        this.StaffCode = staffCode;
    }

    public String getStaffCode() {
        return StaffCode;
    }

    public void setStaffName(String staffName) {
        this.StaffName = staffName;
    }

    public String getStaffName() {
        return StaffName;
    }

    /**
     * The posting staff are separate from the on-duty staff set by setPOS_Staff, and that method
     * never fills them.
     */
    public void setPostingStaffId(String postingStaffId) {
        this.PostingStaffId = postingStaffId;
    }

    public String getPostingStaffId() {
        return PostingStaffId;
    }

    public void setPostingStaffName(String postingStaffName) {
        this.PostingStaffName = postingStaffName;
    }

    public String getPostingStaffName() {
        return PostingStaffName;
    }

    /**
     * Start, end, posting and handover times are Strings stored as given, with no parsing and no
     * check that StartTime comes before EndTime.
     */
    public void setStartTime(String startTime) {
        this.StartTime = startTime;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setEndTime(String endTime) {
        this.EndTime = endTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setPostingTime(String postingTime) {
        this.PostingTime = postingTime;
    }

    public String getPostingTime() {
        return PostingTime;
    }

    public void setHandoverDate(String handoverDate) {
        this.HandoverDate = handoverDate;
    }

    public String getHandoverDate() {
        return HandoverDate;
    }

    /**
     * TTLAmt is stored on its own and is not derived from the sales, return, void or top-up
     * totals; for example, setting TTLSalesAmt to 100 leaves TTLAmt unchanged.
     */
    public void setTTLAmt(double TTLAmt) {
        this.TTLAmt = TTLAmt;
    }

    public double getTTLAmt() {
        return TTLAmt;
    }

    /**
     * Petty cash is kept apart from the totals, and no total here includes it.
     */
    public void setPettyCash(double pettyCash) {
        this.PettyCash = pettyCash;
    }

    public double getPettyCash() {
        return PettyCash;
    }

    public void setTTLSalesAmt(double TTLSalesAmt) {
        this.TTLSalesAmt = TTLSalesAmt;
    }

    public double getTTLSalesAmt() {
        return TTLSalesAmt;
    }

    public void setTTLReturntAmt(double TTLReturntAmt) {
        this.TTLReturntAmt = TTLReturntAmt;
    }

    public double getTTLReturntAmt() {
        return TTLReturntAmt;
    }

    public void setTTLRechargeAmt(double TTLRechargeAmt) {
        this.TTLRechargeAmt = TTLRechargeAmt;
    }

    public double getTTLRechargeAmt() {
        return TTLRechargeAmt;
    }

    public void setTTLFreeAmt(double TTLFreeAmt) {
        this.TTLFreeAmt = TTLFreeAmt;
    }

    public double getTTLFreeAmt() {
        return TTLFreeAmt;
    }

    /**
     * Status is a raw int; the setter accepts any value, not only the 0 and 1 states noted on the
     * field.
     */
    public void setStatus(int status) {
        this.Status = status;
    }

    public int getStatus() {
        return Status;
    }

    public void setIsDelete(int isDelete) {
        this.IsDelete = isDelete;
    }

    public int getIsDelete() {
        return IsDelete;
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

    public void setTTLVoidAmt(double TTLVoidAmt) {
        this.TTLVoidAmt = TTLVoidAmt;
    }

    public double getTTLVoidAmt() {
        return TTLVoidAmt;
    }

    /**
     * Reads four values from the staff record: its code, its name, its store id, and its own id,
     * which becomes StaffId. A null argument throws NullPointerException at the first getter call.
     * Fields it does not touch, such as POSId and the posting staff, keep their current values.
     */
    public POS_HandoverH setPOS_Staff(POS_Staff pos_staff) {
        setStaffCode(pos_staff.getStaffCode());
        setStaffName(pos_staff.getStaffName());
        //门店代码
        setStoreId(pos_staff.getStoreId());
        //人员ID
        setStaffId(pos_staff.getId());
        // Returning this lets a caller create the header, fill it from a staff record and keep the
        // result in one expression.
        return this;
    }
}
