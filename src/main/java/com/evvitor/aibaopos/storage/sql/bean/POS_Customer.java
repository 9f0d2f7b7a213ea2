/*
 * Represents a member customer record and, besides plain fields, fetches related data from the
 * local database on request: the grade through POS_CustGradeRead keyed by GradeId, and the point
 * balance through POS_CustPointBalanceRead keyed by this object's id. Each lookup runs a new read
 * on every call and stores the result in a field, so repeated calls repeat the query. Sex and the
 * delete flag are stored as ints and converted to an enum or a boolean at the accessors. The
 * issuing store defaults to C.StoreId when the object is built.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import android.text.TextUtils;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustGradeRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustPointBalanceRead;
import com.evvitor.aibaopos.storage.sql.enums.Sex;
import com.evvitor.aibaopos.storage.sql.enums.Status;
import com.evvitor.aibaopos.utils.C;

/**
 * 客户信息表
 */
public class POS_Customer extends BaseBean {
    /**
     * 门店id
     */
    private String StoreId;
    /**
     * 会员编号
     */
    private String CustCode;
    /**
     * 会员姓名
     */
    private String CustName;
    /**
     * 手机号码
     */
    private String CustMobile;
    /**
     * 会员等级编码
     */
    private String GradeId;
    /**
     * Holds the last grade loaded by getPOS_CustGrade; setGradeId does not clear it, so after
     * GradeId is emptied it still returns the earlier grade.
     */
    POS_CustGrade pos_custGrade;
    /**
     * 卡号密码
     */
    private String Password;
    /**
     * 性别(0-未知,1-男,2-女)
     */
    private int sexOrdinal;
    /**
     * 入会时间
     */
    private String JoinDate;
    /**
     * 生日日期
     */
    private String BirthDay;
    /**
     * 客户邮箱
     */
    private String Email;
    /**
     * 客户地址
     */
    private String Addr;
    /**
     * 会员备注
     */
    private String Remark;
    /**
     * 开始日期
     */
    private String MemberStartDate;
    /**
     * 到期日期(开始日期值为空,到期日期值为空的情况下不限制会员有效期,都有值的情况下判断当前时间处在开始和到期日期之间才为有效会员)
     */
    private String MemberEndDate;
    /**
     * 状态（0=禁用;1=正常）
     */
    private Status Status;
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

    /**
     * 积分
     */
    private int TTLPoints;
    /**
     * Holds the last result of getPos_custPointBalance; every call of that getter replaces it.
     */
    private POS_CustPointBalance pos_custPointBalance;

    public POS_CustPointBalance getPos_custPointBalance() {
        // Queries the point-balance record by this customer's id on each call, so the result
        // reflects the database at call time rather than a cached value.
        pos_custPointBalance = new POS_CustPointBalanceRead().custId(this.getId());
        return pos_custPointBalance;
    }

    /**
     * 账户历史累计充值金额
     */
    private double TTLRecharge;
    /**
     * 发卡门店
     */
    private String IssueStoreId = C.StoreId;

    @Override
    public String toString() {
        // Includes Password and the inherited Id and IsUpload, but not the loaded grade, the
        // point-balance record or IssueStoreId.
        return "POS_Customer{" +
                "Id='" + Id + '\'' +
                ", StoreId='" + StoreId + '\'' +
                ", CustCode='" + CustCode + '\'' +
                ", CustName='" + CustName + '\'' +
                ", CustMobile='" + CustMobile + '\'' +
                ", GradeId='" + GradeId + '\'' +
                ", Password='" + Password + '\'' +
                ", Sex=" + sexOrdinal +
                ", JoinDate=" + JoinDate +
                ", BirthDay='" + BirthDay + '\'' +
                ", Email='" + Email + '\'' +
                ", Addr='" + Addr + '\'' +
                ", Remark='" + Remark + '\'' +
                ", MemberStartDate=" + MemberStartDate +
                ", MemberEndDate=" + MemberEndDate +
                ", Status=" + Status +
                ", IsDelete=" + IsDelete +
                ", IsUpload=" + IsUpload +
                ", CreatedTime=" + CreatedTime +
                ", CreatedBy='" + CreatedBy + '\'' +
                ", LastUpdateTime=" + LastUpdateTime +
                ", LastUpdateBy='" + LastUpdateBy + '\'' +
                ", TTLPoints=" + TTLPoints +
                ", TTLRecharge=" + TTLRecharge +
                '}';
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String storeId) {
        this.StoreId = storeId;
    }

    public String getCustCode() {
        return CustCode;
    }

    public void setCustCode(String custCode) {
        this.CustCode = custCode;
    }

    public String getCustName() {
        return CustName;
    }

    public void setCustName(String custName) {
        this.CustName = custName;
    }

    public String getCustMobile() {
        return CustMobile;
    }

    public void setCustMobile(String custMobile) {
        this.CustMobile = custMobile;
    }

    public String getGradeId() {
        return GradeId;
    }

    public void setGradeId(String gradeId) {
        this.GradeId = gradeId;
    }

    public POS_CustGrade getPOS_CustGrade() {
        // TextUtils.isEmpty treats both null and "" as empty; in that case no query runs and the
        // previously loaded grade, or null if none was loaded, is returned.
        if (!TextUtils.isEmpty(GradeId)) {
            pos_custGrade = new POS_CustGradeRead().id(GradeId);
        }
        return pos_custGrade;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        this.Password = password;
    }

    public Sex getSex() {
        // Maps the stored int by enum position, so the field comment's 0, 1 and 2 codes hold only
        // while Sex declares its constants in that order; a new object has sexOrdinal 0 and
        // returns the first constant, and a value past the last constant throws
        // ArrayIndexOutOfBoundsException.
        return Sex.values()[sexOrdinal];
    }

    public void setSex(Sex sex) {
        // Stores the enum's position, the inverse of getSex; passing null throws
        // NullPointerException.
        this.sexOrdinal = sex.ordinal();
    }

    public String getJoinDate() {
        return JoinDate;
    }

    public void setJoinDate(String joinDate) {
        this.JoinDate = joinDate;
    }

    public String getBirthDay() {
        return BirthDay;
    }

    public void setBirthDay(String birthDay) {
        this.BirthDay = birthDay;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        this.Email = email;
    }

    public String getAddr() {
        return Addr;
    }

    public void setAddr(String addr) {
        this.Addr = addr;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        this.Remark = remark;
    }

    public String getMemberStartDate() {
        return MemberStartDate;
    }

    public void setMemberStartDate(String memberStartDate) {
        this.MemberStartDate = memberStartDate;
    }

    public String getMemberEndDate() {
        return MemberEndDate;
    }

    public void setMemberEndDate(String memberEndDate) {
        this.MemberEndDate = memberEndDate;
    }

    public Status getStatus() {
        return Status;
    }

    public void setStatus(Status status) {
        this.Status = status;
    }

    public boolean getIsDelete() {
        // Only the stored value 1 counts as deleted; 0 or any other integer reads as false.
        return (IsDelete == 1);
    }

    public void setIsDelete(boolean isDelete) {
        // Writes 1 for true and 0 for false, so a value set here always reads back unchanged
        // through getIsDelete.
        this.IsDelete = (isDelete == true) ? 1 : 0;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedTime(String createdTime) {
        this.CreatedTime = createdTime;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        this.CreatedBy = createdBy;
    }

    public String getLastUpdateTime() {
        return LastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.LastUpdateTime = lastUpdateTime;
    }

    public String getLastUpdateBy() {
        return LastUpdateBy;
    }

    public void setLastUpdateBy(String lastUpdateBy) {
        this.LastUpdateBy = lastUpdateBy;
    }

    public int getTTLPoints() {
        return TTLPoints;
    }

    public void setTTLPoints(int TTLPoints) {
        this.TTLPoints = TTLPoints;
    }

    /**
     * The customer's own TTLPoints unless it is 0. Then the point-balance record's TTLPoints, or 0
     * when there is no record.
     */
    public int getPointBalance() {
        // A non-zero TTLPoints is returned without touching the database, while 0 is treated as
        // unknown: a customer with 50 points gets 50 directly, while one with 0 triggers a lookup
        // that returns, say, 120 from the balance record.
        if (TTLPoints != 0) return TTLPoints;
        POS_CustPointBalance balance = getPos_custPointBalance();
        // getPos_custPointBalance also stores the record in pos_custPointBalance as a side effect,
        // and a missing record yields 0 rather than an exception.
        return balance != null ? balance.getTTLPoints() : 0;
    }

    public double getTTLRecharge() {
        return TTLRecharge;
    }

    public void setTTLRecharge(double TTLRecharge) {
        this.TTLRecharge = TTLRecharge;
    }

    /**
     * Unless setIssueStoreId was called, this returns the value C.StoreId had when this object was
     * constructed; later changes to C.StoreId are not reflected.
     */
    public String getIssueStoreId() {
        return IssueStoreId;
    }

    public void setIssueStoreId(String issueStoreId) {
        IssueStoreId = issueStoreId;
    }
}
