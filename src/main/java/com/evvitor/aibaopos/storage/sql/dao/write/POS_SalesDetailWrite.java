/*
 * Converts sale detail line entities to ContentValues for the inherited write methods and
 * bulk-inserts downloaded lines flagged as uploaded. SalesType and ItemType are written by enum
 * name. The stock and delete flags come from boolean accessors and are stored as 1 or 0, while
 * IsUpload is copied as the entity's int.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;

import java.util.List;

/* SQL DAO ：销售明细 sql写*/
public class POS_SalesDetailWrite extends BaseWrite<POS_SalesDetail> {

    @Override
    protected ContentValues getContentValues(POS_SalesDetail d) {
        ContentValues values = new ContentValues();
        values.put("id", d.getId());
        values.put("StoreId", d.getStoreId());
        values.put("SalesId", d.getSalesId());
        values.put("SalesNo", d.getSalesNo());
        values.put("LineNo", d.getLineNo());
        values.put("SalesYear", d.getSalesYear());
        values.put("SalesMonth", d.getSalesMonth());
        values.put("SalesDate", d.getSalesDate());
        values.put("SalesType", d.getSalesType().name());
        values.put("ReturnSalesId", d.getReturnSalesId());
        values.put("ReturnSalesNo", d.getReturnSalesNo());
        values.put("ReturnSalesItemId", d.getReturnSalesItemId());
        values.put("ItemId", d.getItemId());
        values.put("ItemCode", d.getItemCode());
        values.put("ItemName", d.getItemName());
        values.put("ItemType", d.getItemType().name());
        values.put("RetailPrice", d.getRetailPrice());
        values.put("SalesPrice", d.getSalesPrice());
        values.put("SalesQty", d.getSalesQty());
        values.put("SalesAmt", d.getSalesAmt());
        values.put("VIPDiscAmt", d.getVIPDiscAmt());
        values.put("VIPPrice", d.getVIPPrice());
        values.put("MarkdownAmt", d.getMarkdownAmt());
        values.put("FullMarkdownAmt", d.getFullMarkdownAmt());
        values.put("DiscountAmt", d.getDiscountAmt());
        values.put("TTLDiscAmt", d.getTTLDiscAmt());
        values.put("CostPrice", d.getCostPrice());
        values.put("SingleDiscAmt", d.getSingleDiscAmt());
        values.put("SingleDiscById", d.getSingleDiscById());
        values.put("SingleDiscByCode", d.getSingleDiscByCode());
        values.put("SingleDiscByName", d.getSingleDiscByName());
        values.put("DiscuntType", d.getDiscuntType());
        values.put("DeductType", d.getDeductType());
        values.put("DeductValue", d.getDeductValue());
        values.put("SalespersonId", d.getSalespersonId());
        values.put("SalespersonCode", d.getSalespersonCode());
        values.put("SalespersonName", d.getSalespersonName());
        values.put("MinPrice", d.getMinPrice());
        values.put("UnitName", d.getUnitName());
        // IsStock and IsDelete are converted from boolean to 1 or 0 here, whereas IsUpload is
        // stored exactly as the entity holds it.
        values.put("IsStock", d.isStock() ? 1 : 0);
        values.put("IsDelete", d.isDelete() ? 1 : 0);
        values.put("IsUpload", d.getIsUpload());
        values.put("CreatedTime", d.getCreatedTime());
        values.put("CreatedBy", d.getCreatedBy());
        return values;
    }

    /**
     * 下载数据：标记已上传并在一个事务内插入
     */
    public void insertIsUpload(List<POS_SalesDetail> list) {
        // The caller's list items are changed in place to IsUpload 1. If an insert throws,
        // setTransactionSuccessful is never reached and endTransaction still runs from finally, so
        // the whole batch is left unsuccessful.
        beginTransaction();
        try {
            for (POS_SalesDetail item : list) {
                item.setIsUpload(1);
                insert(item);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }
}
