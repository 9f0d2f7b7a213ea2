/*
 * Represents one scale PLU entry linked to an item through ItemId. The linked POS_Item is read
 * from the database on first request and then cached in the object, and setPosItem can fill that
 * cache ahead of time. compareTo orders entries by hot key, so sorting a list puts them in hot-key
 * order.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.dorbenor.netlibrary.okhttp.request.Ignore;
import com.evvitor.aibaopos.storage.sql.base.BaseBean;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemRead;

/**
 * table: POS_Barcode
 * 条码秤商品(PLU)
 */
public class POS_Barcode extends BaseBean implements Comparable<POS_Barcode> {
    private String ItemId;
    private String Code;//商品代码(5位)
    private int PLU;
    private int HotKey;//热键
    private double Tare;//皮重
    private String LastUpdateTime;
    private String LastUpdateBy;

    @Ignore
    private POS_Item pos_item;

    public String getItemId() {
        return ItemId;
    }

    public void setItemId(String itemId) {
        ItemId = itemId;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public int getPLU() {
        return PLU;
    }

    public void setPLU(int PLU) {
        this.PLU = PLU;
    }

    public int getHotKey() {
        return HotKey;
    }

    public void setHotKey(int hotKey) {
        HotKey = hotKey;
    }

    public double getTare() {
        return Tare;
    }

    public void setTare(double tare) {
        Tare = tare;
    }

    public String getLastUpdateTime() {
        return LastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        LastUpdateTime = lastUpdateTime;
    }

    public String getLastUpdateBy() {
        return LastUpdateBy;
    }

    public void setLastUpdateBy(String lastUpdateBy) {
        LastUpdateBy = lastUpdateBy;
    }

    /**
     * 首次调用按 ItemId 读取商品并缓存
     */
    public POS_Item getPosItem() {
        // If the lookup returns null, the cache stays null and the next call reads again. Changing
        // ItemId later with setItemId does not clear an item that is already cached.
        if (pos_item == null)
            pos_item = new POS_ItemRead().getId(ItemId);
        return pos_item;
    }

    public void setPosItem(POS_Item posItem) {
        pos_item = posItem;
    }

    /**
     * 按热键升序
     */
    @Override
    public int compareTo(POS_Barcode o) {
        // Integer.compare gives a negative result for hot keys 3 and 7, so 3 sorts first. Equal
        // hot keys compare as 0.
        return Integer.compare(HotKey, o.HotKey);
    }
}
