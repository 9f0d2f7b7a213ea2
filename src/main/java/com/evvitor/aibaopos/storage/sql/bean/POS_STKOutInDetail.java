package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;

import java.util.Date;

/**
 * 出入库单详细
 *
 */

public class POS_STKOutInDetail extends BaseBean {

    /**
     * Id of the stock out/in header this row belongs to. It is stored as given, and this class
     * offers no lookup of the header from it.
     */
    private String STKOutInId;

    /**
     * 店铺ID
     */

    private String StoreId;

    /**
     * 店铺用户
     */

    private String StoreUserCode;

    /**
     * 商品ID
     */

    private String ItemId;

    /**
     * 商品编码
     */

    private String ItemCode;

    /**
     * 箱数
     */

    private double BoxQty;


    /**
     * 出/入货数量
     */

    private double Qty;

    /**
     * 价格
     */

    private double Price;


    /**
     * 总金额
     */

    private double TTLAmt;

    /**
     * 生产日期
     */

    private Date SCDate;

    /**
     * 备注
     */

    private String Remark;

    /**
     * 是否删除
     */

    private int IsDelete;

    /**
     * 创建日期
     */

    private Date CreatedTime;

    /**
     * 创建人ID
     */

    private String CreatedBy;

    /**
     * 更新日期
     */

    private Date LastUpdateTime;

    /**
     * 更新人ID
     */

    private String LastUpdateBy;

    /**
     * 自定义1
     */

    private String Define1;

    /**
     * 自定义2
     */

    private String Define2;


    /**
     * setSTKOutInId
     *
     * @param STKOutInId String
     */
    public void setSTKOutInId(String STKOutInId) {
        this.STKOutInId = STKOutInId;
    }

    /**
     * getSTKOutInId
     *
     * @return String
     */
    public String getSTKOutInId() {
        return STKOutInId;
    }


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
     * setItemId
     *
     * @param ItemId String
     */
    public void setItemId(String ItemId) {
        this.ItemId = ItemId;
    }

    /**
     * getItemId
     *
     * @return String
     */
    public String getItemId() {
        return ItemId;
    }

    /**
     * setItemCode
     *
     * @param ItemCode String
     */
    public void setItemCode(String ItemCode) {
        this.ItemCode = ItemCode;
    }

    /**
     * getItemCode
     *
     * @return String
     */
    public String getItemCode() {
        return ItemCode;
    }

    /**
     * setBoxQty
     *
     * @param BoxQty double
     */
    public void setBoxQty(double BoxQty) {
        this.BoxQty = BoxQty;
    }

    /**
     * getBoxQty
     *
     * @return double
     */
    public double getBoxQty() {
        return BoxQty;
    }

    /**
     * setQty
     *
     * @param Qty double
     */
    public void setQty(double Qty) {
        // Qty and BoxQty are independent fields. Setting one does not change the other.
        this.Qty = Qty;
    }

    /**
     * getQty
     *
     * @return double
     */
    public double getQty() {
        return Qty;
    }

    /**
     * setPrice
     *
     * @param Price double
     */
    public void setPrice(double Price) {
        this.Price = Price;
    }

    /**
     * getPrice
     *
     * @return double
     */
    public double getPrice() {
        return Price;
    }

    /**
     * setTTLAmt
     *
     * @param TTLAmt double
     */
    public void setTTLAmt(double TTLAmt) {
        // TTLAmt is stored on its own. Setting Qty or Price never recomputes it, so callers keep
        // it consistent themselves.
        this.TTLAmt = TTLAmt;
    }

    /**
     * getTTLAmt
     *
     * @return double
     */
    public double getTTLAmt() {
        return TTLAmt;
    }

    /**
     * setSCDate
     *
     * @param SCDate Date
     */
    public void setSCDate(Date SCDate) {
        // The Date object is kept as passed, not copied, so changing that Date afterwards also
        // changes this row. The same holds for CreatedTime and LastUpdateTime.
        this.SCDate = SCDate;
    }

    /**
     * getSCDate
     *
     * @return Date
     */
    public Date getSCDate() {
        // This returns the same Date reference that is held internally, so changing the result
        // changes this row.
        return SCDate;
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
     * setIsDelete
     *
     * @param IsDelete int
     */
    public void setIsDelete(int IsDelete) {
        // IsDelete is a raw int with no conversion or range check, unlike the 0/1 day flags in
        // POS_PromH.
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
        // The time fields here are Date objects, while the promotion beans keep their times as
        // strings.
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
}
