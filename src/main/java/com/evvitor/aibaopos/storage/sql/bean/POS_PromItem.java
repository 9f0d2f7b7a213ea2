/*
 * Holds one promotion item row, the child of a POS_PromH header. The header finds its items by
 * passing its own Id to POS_PromItemRead.getPromId, and this row points back through PromId.
 * Unlike the header, this class holds the item type directly as a ReductItemType enum rather than
 * as a name string. getPOS_PromH reaches the header with a new lookup on each call, and
 * setPos_item fills the item fields from a POS_Item.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PromHRead;
import com.evvitor.aibaopos.storage.sql.enums.ReductItemType;

public class POS_PromItem extends BaseBean {

    /**
     * The constructor sets nothing. Unlike the header, StoreId starts as null rather than a
     * default, and ItemType stays null until set, so getItemType can return null.
     */
    public POS_PromItem() {
    }


    /**
     * StoreId
     */
    private String StoreId;

    /**
     * PromId
     */
    private String PromId;

    /**
     * PromCode
     */
    private String PromCode;

    /**
     * ItemType
     */
    private ReductItemType ItemType;

    /**
     * ItemId
     */
    private String ItemId;

    /**
     * ItemCode
     */
    private String ItemCode;

    /**
     * ItemValue
     */
    private double ItemValue;


    /**
     * IsDelete
     */
    private int IsDelete;


    /**
     * CreatedTime
     */
    private String CreatedTime;

    /**
     * CreatedBy
     */
    private String CreatedBy;

    /**
     * LastUpdateTime
     */
    private String LastUpdateTime;

    /**
     * LastUpdateBy
     */
    private String LastUpdateBy;

    /**
     * GroupId
     */
    private String GroupId;

    /**
     * GroupName
     */
    private String GroupName;

    /**
     * Define1
     */
    private String Define1;

    /**
     * Define2
     */
    private String Define2;

    /**
     * Define3
     */
    private String Define3;

    /**
     * Define4
     */
    private String Define4;

    @Override
    public String toString() {
        // Prints Id and IsUpload from BaseBean along with this row's fields. It does not load the
        // parent header.
        return "POS_PromItem{" +
                "Id='" + Id + '\'' +
                ", StoreId='" + StoreId + '\'' +
                ", PromId='" + PromId + '\'' +
                ", PromCode='" + PromCode + '\'' +
                ", ItemType=" + ItemType +
                ", ItemId='" + ItemId + '\'' +
                ", ItemCode='" + ItemCode + '\'' +
                ", ItemValue=" + ItemValue +
                ", IsDelete=" + IsDelete +
                ", IsUpload=" + IsUpload +
                ", CreatedTime=" + CreatedTime +
                ", CreatedBy='" + CreatedBy + '\'' +
                ", LastUpdateTime=" + LastUpdateTime +
                ", LastUpdateBy='" + LastUpdateBy + '\'' +
                ", GroupId='" + GroupId + '\'' +
                ", GroupName='" + GroupName + '\'' +
                ", Define1='" + Define1 + '\'' +
                ", Define2='" + Define2 + '\'' +
                ", Define3='" + Define3 + '\'' +
                ", Define4='" + Define4 + '\'' +
                '}';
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
     * setPromId
     *
     * @param PromId String
     */
    public void setPromId(String PromId) {
        // PromId is what ties this row to its header, and getPOS_PromH reads it on every call.
        this.PromId = PromId;
    }

    /**
     * getPromId
     *
     * @return String
     */
    public String getPromId() {
        return PromId;
    }

    /**
     * Nothing is cached: each call builds a new POS_PromHRead and looks up the header by the
     * current PromId. A changed PromId therefore takes effect on the next call.
     */
    public POS_PromH getPOS_PromH() {
        return new POS_PromHRead().getId(getPromId());
    }


    /**
     * setPromCode
     *
     * @param PromCode String
     */
    public void setPromCode(String PromCode) {
        this.PromCode = PromCode;
    }

    /**
     * getPromCode
     *
     * @return String
     */
    public String getPromCode() {
        return PromCode;
    }

    /**
     * setItemType
     *
     * @param ItemType ReductItemType
     */
    public void setItemType(com.evvitor.aibaopos.storage.sql.enums.ReductItemType ItemType) {
        // Holds the enum as given, with no name conversion and no default. A null stays null and
        // prints as "null" in toString.
        this.ItemType = ItemType;
    }

    /**
     * getItemType
     *
     * @return ReductItemType
     */
    public com.evvitor.aibaopos.storage.sql.enums.ReductItemType getItemType() {
        return ItemType;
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
     * setItemValue
     *
     * @param ItemValue double
     */
    public void setItemValue(double ItemValue) {
        this.ItemValue = ItemValue;
    }

    /**
     * getItemValue
     *
     * @return double
     */
    public double getItemValue() {
        return ItemValue;
    }


    /**
     * setIsDelete
     *
     * @param IsDelete int
     */
    public void setIsDelete(int IsDelete) {
        // A plain int with no boolean conversion, unlike the header's weekday flags.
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
     * @param CreatedTime String
     */
    public void setCreatedTime(String CreatedTime) {
        this.CreatedTime = CreatedTime;
    }

    /**
     * getCreatedTime
     *
     * @return String
     */
    public String getCreatedTime() {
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
     * @param LastUpdateTime String
     */
    public void setLastUpdateTime(String LastUpdateTime) {
        this.LastUpdateTime = LastUpdateTime;
    }

    /**
     * getLastUpdateTime
     *
     * @return String
     */
    public String getLastUpdateTime() {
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
     * setGroupId
     *
     * @param GroupId String
     */
    public void setGroupId(String GroupId) {
        this.GroupId = GroupId;
    }

    /**
     * getGroupId
     *
     * @return String
     */
    public String getGroupId() {
        return GroupId;
    }

    /**
     * setGroupName
     *
     * @param GroupName String
     */
    public void setGroupName(String GroupName) {
        this.GroupName = GroupName;
    }

    /**
     * getGroupName
     *
     * @return String
     */
    public String getGroupName() {
        return GroupName;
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

    /**
     * Copies the item's code, id and VipPrice1 into ItemCode, ItemId and ItemValue. ItemType,
     * PromId, StoreId and the group fields are left untouched and must be set separately. A null
     * pos_item throws NullPointerException on the first getter call.
     */
    public void setPos_item(POS_Item pos_item) {
        setItemCode(pos_item.getItemCode());
        setItemId(pos_item.getId());
        // ItemValue takes VipPrice1, replacing any earlier value; for example, an item whose
        // VipPrice1 is 8.5 leaves ItemValue at 8.5. The values are copied at call time, so later
        // changes to pos_item are not reflected here.
        setItemValue(pos_item.getVipPrice1());
    }
}
