/*
 * Records one stock movement: the transaction it came from, the movement type, the item, the
 * quantity change and the prices. setPOS_SalesDetail builds an entry from a sales line by first
 * copying the shared BaseItem fields and then overwriting the item id and the quantity. The item
 * record and the item name are loaded lazily through POS_ItemRead and cached on the entry.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;
import com.evvitor.aibaopos.storage.sql.bean.base.BaseItem;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemRead;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.utils.C;

/**
 * 库存流水
 */
public class POS_StockLedger extends BaseBean {
    /**
     * Taken from C.StoreId when the object is created.
     */
    private String StoreId = C.StoreId;
    private String TransId;
    private String TransNo;
    private String TransDate;
    private String TransTime;
    private String TransItemId;

    /**
     * Stored as a SalesType enum rather than a code string, unlike most fields here.
     */
    private SalesType TransType;// 操作类型

    private String ItemId;//商品Id
    private String ItemCode;//条码
    private double Qty;//销售数量
    private double GitQty;//赠品数量
    private int IsDelete;//是否删除
    private String CreatedTime;
    private String CreatedBy;
    private String Remark;
    private double ItemCostPrice;// 成本价
    private double ItemSalesPrice;// 售价
    private String itemName;
    /**
     * Cache for getPOS_Item, filled on first use.
     */
    private POS_Item posItem;

    public POS_StockLedger() {
    }

    public void setStoreId(String storeID) {
        this.StoreId = storeID;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setTransId(String salesId) {
        this.TransId = salesId;
    }

    public String getTransId() {
        return TransId;
    }

    public void setTransNo(String salesNo) {
        this.TransNo = salesNo;
    }

    public String getTransNo() {
        return TransNo;
    }

    public void setTransDate(String transDate) {
        this.TransDate = transDate;
    }

    public String getTransDate() {
        return TransDate;
    }

    public void setTransTime(String transTime) {
        this.TransTime = transTime;
    }

    public String getTransTime() {
        return TransTime;
    }

    public void setTransItemId(String transItemId) {
        TransItemId = transItemId;
    }

    public String getTransItemId() {
        return TransItemId;
    }

    public void setTransType(SalesType transType) {
        this.TransType = transType;
    }

    public SalesType getTransType() {
        return TransType;
    }

    public void setItemId(String itemId) {
        this.ItemId = itemId;
    }

    public String getItemId() {
        return ItemId;
    }

    public POS_Item getPOS_Item() {
        // Looks up the item by ItemId only while nothing is cached. A null result is not cached,
        // so later calls query again.
        if (posItem == null)
            posItem = new POS_ItemRead().getId(getItemId());
        return posItem;
    }

    public String getItemName() {
        // Queries only when itemName is null, so a value set through setItemName, or from an
        // earlier call, is returned without a lookup.
        if (itemName == null)
            itemName = new POS_ItemRead().itemName(getItemId());
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemCode(String itemCode) {
        this.ItemCode = itemCode;
    }

    public String getItemCode() {
        return ItemCode;
    }

    public void setQty(double qty) {
        this.Qty = qty;
    }

    public double getQty() {
        return Qty;
    }

    public void setGitQty(double gitQty) {
        this.GitQty = gitQty;
    }

    public double getGitQty() {
        return GitQty;
    }

    public void setIsDelete(boolean isDelete) {
        // Stored as 1 for true and 0 for false. getIsDelete reads only 1 as true.
        IsDelete = isDelete ? 1 : 0;
    }

    public boolean getIsDelete() {
        return IsDelete == 1;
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

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getRemark() {
        return Remark;
    }

    public void setItemCostPrice(double itemCostPrice) {
        ItemCostPrice = itemCostPrice;
    }

    public double getItemCostPrice() {
        return ItemCostPrice;
    }

    public void setItemSalesPrice(double itemSalesPrice) {
        ItemSalesPrice = itemSalesPrice;
    }

    public double getItemSalesPrice() {
        return ItemSalesPrice;
    }

    /**
     * Builds a sales-line entry. The call order matters: setBaseItem writes the line's own id into
     * ItemId, and setItemId then replaces it with the detail's product id. Reversing the order
     * would leave the line id in ItemId. TransItemId keeps the line id.
     */
    public void setPOS_SalesDetail(POS_SalesDetail posSalesDetail) {
        setBaseItem(posSalesDetail);
        setTransId(posSalesDetail.getSalesId());
        setTransNo(posSalesDetail.getSalesNo());
        setItemId(posSalesDetail.getItemId());
        // A sale takes stock out, so the quantity is negated. A sales quantity of 3 is recorded as
        // Qty -3, and a quantity of -2 becomes +2.
        setQty(-posSalesDetail.getSalesQty());
    }


    /**
     * Copies the fields shared by all BaseItem types: the item's id goes into both ItemId and
     * TransItemId, together with the delete flag, the creation time and the item code. Qty,
     * TransId and TransNo are not touched.
     */
    public void setBaseItem(BaseItem item) {
        setItemId(item.getId());
        setIsDelete(item.isDelete());
        setTransItemId(item.getId());
        setCreatedTime(item.getCreatedTime());
        setItemCode(item.getItemCode());
    }
}
