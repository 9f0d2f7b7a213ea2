/*
 * Maps stock ledger beans to column values for the POS_StockLedger table and writes them through
 * the BaseWrite helpers. getContentValues supplies the column map that the base insert and update
 * work from. A plain update marks the row as not yet uploaded by setting IsUpload to 0. A batch
 * insert stores rows with IsUpload set to 1, all inside one transaction.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_StockLedger;

import java.util.List;

/* SQL DAO ：商品交易记录 sql写*/
public class POS_StockLedgerWrite extends BaseWrite<POS_StockLedger> {
    @Override
    public String tableName() {
        // The table name is the bean's simple class name, so renaming the bean class changes the
        // table this writer targets.
        return POS_StockLedger.class.getSimpleName();
    }

    @Override
    protected ContentValues getContentValues(POS_StockLedger mPOS_StockLedger) {
        ContentValues values = new ContentValues();
        values.put("Id", mPOS_StockLedger.getId());
        values.put("StoreId", mPOS_StockLedger.getStoreId());
        values.put("TransId", mPOS_StockLedger.getTransId());
        values.put("TransNo", mPOS_StockLedger.getTransNo());
        values.put("TransDate", mPOS_StockLedger.getTransDate());
        values.put("TransTime", mPOS_StockLedger.getTransTime());
        values.put("TransItemId", mPOS_StockLedger.getTransItemId());
        // TransType is stored as the enum constant's name text, so renaming a constant changes
        // what is written, and a null type throws NullPointerException here.
        values.put("TransType", mPOS_StockLedger.getTransType().name());
        values.put("ItemId", mPOS_StockLedger.getItemId());
        values.put("ItemCode", mPOS_StockLedger.getItemCode());
        values.put("Qty", mPOS_StockLedger.getQty());
        values.put("GitQty", mPOS_StockLedger.getGitQty());
        values.put("IsDelete", mPOS_StockLedger.getIsDelete());
        values.put("IsUpload", mPOS_StockLedger.getIsUpload());
        values.put("CreatedTime", mPOS_StockLedger.getCreatedTime());
        values.put("CreatedBy", mPOS_StockLedger.getCreatedBy());
        values.put("Remark", mPOS_StockLedger.getRemark());
        values.put("ItemCostPrice", mPOS_StockLedger.getItemCostPrice());
        values.put("ItemSalesPrice", mPOS_StockLedger.getItemSalesPrice());

        return values;
    }


    @Override
    public long update(POS_StockLedger mPOS_StockLedger) {
        // IsUpload is forced to 0 on the bean before the base update runs, so any edit flags the
        // row for another upload.
        mPOS_StockLedger.setIsUpload(0);
        return super.update(mPOS_StockLedger);
    }

    /**
     * 更新上传标识
     * @param list
     */
    public void insertIsUpload(List<POS_StockLedger> list){
        beginTransaction();
        try {
            // Each item gets IsUpload 1 on the bean itself, so the caller's objects are changed
            // too; an empty list begins and ends a transaction with no inserts.
            for (POS_StockLedger item :list) {
                item.setIsUpload(1);
                insert(item);
            }
            // This line runs only if every insert returned without throwing; the finally block
            // ends the transaction in both cases.
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

}
