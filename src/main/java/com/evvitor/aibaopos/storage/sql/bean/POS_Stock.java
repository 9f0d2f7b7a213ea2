/*
 * Represents the stock quantity and Qty/GitQty figures for one item in a store. The related
 * POS_Item is loaded lazily through POS_ItemRead the first time it is requested, and then cached
 * on the object.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.dorbenor.netlibrary.okhttp.request.Ignore;
import com.google.gson.annotations.SerializedName;
import com.evvitor.aibaopos.storage.sql.base.BaseBean;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemRead;
import com.evvitor.aibaopos.utils.C;

/**
 * table: POS_Stock
 * 库存
 */
public class POS_Stock extends BaseBean {
    /**
     * Declaring Id again hides BaseBean's field, so the overridden getId and setId here work on
     * this field. Gson maps the JSON key "id" onto it.
     */
    @SerializedName("id")
    protected String Id;
    /**
     * Taken from C.StoreId when the object is created.
     */
    private String StoreId = C.StoreId;
    private String ItemId;
    private String ItemCode;
    private double Qty;
    private double GitQty;

    /**
     * Holds the cached item from getPOS_Item. It is marked with the net library's Ignore
     * annotation.
     */
    @Ignore
    private POS_Item pos_item;

    public POS_Stock() {
    }

    @Override
    public void setId(String id) {
        Id = id;
    }

    @Override
    public String getId() {
        return Id;
    }


    public void setStoreId(String storeID) {
        this.StoreId = storeID;
    }


    public String getStoreId() {
        return StoreId;
    }

    public void setItemId(String itemId) {
        this.ItemId = itemId;
    }

    public String getItemId() {
        return ItemId;
    }

    public POS_Item getPOS_Item() {
        // Runs a lookup only while the cache is null. If the lookup returns null, every call
        // queries again. Once an item is cached, a later setItemId does not replace it.
        if (pos_item == null)
            pos_item = new POS_ItemRead().getId(ItemId);
        return pos_item;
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
}
