package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;

import java.util.Date;

/**
 * Stock out/in header row. Its amount, status and type fields are all stored without any
 * derivation or validation.
 */
public class POS_STKOutInH extends BaseBean {

    /**
     * 店铺ID
     */

    private String StoreId;

    /**
     * 店铺用户
     */

    private String StoreUserCode;

    /**
     * 出/入库编号
     */

    private String OutInCode;

    /**
     * 出/入库类型
     */

    private String OutInType;

    /**
     * 出入库日期
     */

    private Date OutInDate;

    /**
     * 出/入库总金额
     */

    private double OutInTTLAmt;

    /**
     * 经手人
     */

    private String handlerBy;

    /**
     * 备注
     */

    private String Remark;

    /**
     * 状态
     */

    private int Status;

    /**
     * 是否删除
     */

    private int IsDelete;

    /**
     * 创建时间
     */

    private Date CreatedTime;

    /**
     * 创建人ID
     */

    private String CreatedBy;

    /**
     * 更新时间
     */

    private Date LastUpdateTime;

    /**
     * 更新人ID
     */

    private String LastUpdateBy;

    /**
     * 审核时间
     */

    private Date AprrovedTime;

    /**
     * 审核人ID
     */

    private String AprrovedBy;

    /**
     * 自定义1
     */

    private String Define1;

    /**
     * 自定义2
     */

    private String Define2;

    /**
     * 自定义3
     */

    private String Define3;

    /**
     * 自定义4
     */

    private String Define4;


    /**
     * setStoreId
     *
     * @param StoreId String
     */
    public void setStoreId(String StoreId) {
        this.StoreId = StoreId;
    }

    /**
     * getStoreId
     *
     * @return String
     */
    public String getStoreId() {
        return StoreId;
    }

    /**
     * setStoreUserCode
     *
     * @param StoreUserCode String
     */
    public void setStoreUserCode(String StoreUserCode) {
        this.StoreUserCode = StoreUserCode;
    }

    /**
     * getStoreUserCode
     *
     * @return String
     */
    public String getStoreUserCode() {
        return StoreUserCode;
    }

    /**
     * setOutInCode
     *
     * @param OutInCode String
     */
    public void setOutInCode(String OutInCode) {
        this.OutInCode = OutInCode;
    }

    /**
     * getOutInCode
     *
     * @return String
     */
    public String getOutInCode() {
        return OutInCode;
    }

    /**
     * setOutInType
     *
     * @param OutInType String
     */
    public void setOutInType(String OutInType) {
        // OutInType is a free string. No value is checked against a fixed set here.
        this.OutInType = OutInType;
    }

    /**
     * getOutInType
     *
     * @return String
     */
    public String getOutInType() {
        return OutInType;
    }

    /**
     * setOutInDate
     *
     * @param OutInDate Date
     */
    public void setOutInDate(Date OutInDate) {
        // The Date is kept as passed, not copied, so changing it afterwards also changes this
        // header. The same applies to CreatedTime, LastUpdateTime and AprrovedTime.
        this.OutInDate = OutInDate;
    }

    /**
     * getOutInDate
     *
     * @return Date
     */
    public Date getOutInDate() {
        return OutInDate;
    }

    /**
     * setOutInTTLAmt
     *
     * @param OutInTTLAmt double
     */
    public void setOutInTTLAmt(double OutInTTLAmt) {
        // The header total is stored as given. It is not summed from any detail rows, so it stays
        // unchanged when detail amounts change.
        this.OutInTTLAmt = OutInTTLAmt;
    }

    /**
     * getOutInTTLAmt
     *
     * @return double
     */
    public double getOutInTTLAmt() {
        return OutInTTLAmt;
    }

    /**
     * sethandlerBy
     *
     * @param handlerBy String
     */
    public void sethandlerBy(String handlerBy) {
        // The field and its accessors keep the lower-case handlerBy spelling, so the accessor
        // names are sethandlerBy and gethandlerBy. Renaming the field or the accessors changes the
        // names that callers use.
        this.handlerBy = handlerBy;
    }

    /**
     * gethandlerBy
     *
     * @return String
     */
    public String gethandlerBy() {
        return handlerBy;
    }

    /**
     * setRemark
     *
     * @param Remark String
     */
    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    /**
     * getRemark
     *
     * @return String
     */
    public String getRemark() {
        return Remark;
    }

    /**
     * setStatus
     *
     * @param Status int
     */
    public void setStatus(int Status) {
        // Status is a raw int that is stored and returned without any enum mapping or range check.
        // This is unlike POS_PromH, which maps its status through PromStatus ordinals.
        this.Status = Status;
    }

    /**
     * getStatus
     *
     * @return int
     */
    public int getStatus() {
        return Status;
    }

    /**
     * setIsDelete
     *
     * @param IsDelete int
     */
    public void setIsDelete(int IsDelete) {
        // IsDelete is a raw int with no conversion or range check.
        this.IsDelete = IsDelete;
    }

    /**
     * getIsDelete
     *
     * @return int
     */
    public int getIsDelete() {
        return IsDelete;
    }

    /**
     * setCreatedTime
     *
     * @param CreatedTime Date
     */
    public void setCreatedTime(Date CreatedTime) {
        this.CreatedTime = CreatedTime;
    }

    /**
     * getCreatedTime
     *
     * @return Date
     */
    public Date getCreatedTime() {
        return CreatedTime;
    }

    /**
     * setCreatedBy
     *
     * @param CreatedBy String
     */
    public void setCreatedBy(String CreatedBy) {
        this.CreatedBy = CreatedBy;
    }

    /**
     * getCreatedBy
     *
     * @return String
     */
    public String getCreatedBy() {
        return CreatedBy;
    }

    /**
     * setLastUpdateTime
     *
     * @param LastUpdateTime Date
     */
    public void setLastUpdateTime(Date LastUpdateTime) {
        this.LastUpdateTime = LastUpdateTime;
    }

    /**
     * getLastUpdateTime
     *
     * @return Date
     */
    public Date getLastUpdateTime() {
        return LastUpdateTime;
    }

    /**
     * setLastUpdateBy
     *
     * @param LastUpdateBy String
     */
    public void setLastUpdateBy(String LastUpdateBy) {
        this.LastUpdateBy = LastUpdateBy;
    }

    /**
     * getLastUpdateBy
     *
     * @return String
     */
    public String getLastUpdateBy() {
        return LastUpdateBy;
    }

    /**
     * setAprrovedTime
     *
     * @param AprrovedTime Date
     */
    public void setAprrovedTime(Date AprrovedTime) {
        // AprrovedTime is a Date here, while POS_PromH keeps its approval time as a string.
        this.AprrovedTime = AprrovedTime;
    }

    /**
     * getAprrovedTime
     *
     * @return Date
     */
    public Date getAprrovedTime() {
        return AprrovedTime;
    }

    /**
     * setAprrovedBy
     *
     * @param AprrovedBy String
     */
    public void setAprrovedBy(String AprrovedBy) {
        this.AprrovedBy = AprrovedBy;
    }

    /**
     * getAprrovedBy
     *
     * @return String
     */
    public String getAprrovedBy() {
        return AprrovedBy;
    }

    /**
     * setDefine1
     *
     * @param Define1 String
     */
    public void setDefine1(String Define1) {
        this.Define1 = Define1;
    }

    /**
     * getDefine1
     *
     * @return String
     */
    public String getDefine1() {
        return Define1;
    }

    /**
     * setDefine2
     *
     * @param Define2 String
     */
    public void setDefine2(String Define2) {
        this.Define2 = Define2;
    }

    /**
     * getDefine2
     *
     * @return String
     */
    public String getDefine2() {
        return Define2;
    }

    /**
     * setDefine3
     *
     * @param Define3 String
     */
    public void setDefine3(String Define3) {
        this.Define3 = Define3;
    }

    /**
     * getDefine3
     *
     * @return String
     */
    public String getDefine3() {
        return Define3;
    }

    /**
     * setDefine4
     *
     * @param Define4 String
     */
    public void setDefine4(String Define4) {
        this.Define4 = Define4;
    }

    /**
     * getDefine4
     *
     * @return String
     */
    public String getDefine4() {
        return Define4;
    }
}
