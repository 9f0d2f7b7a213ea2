/*
 * Converts sale payment lines to ContentValues for the inherited write methods and bulk-inserts
 * downloaded payment lines flagged as uploaded. Unlike the sale header and detail writers, this
 * one puts SalesType exactly as the entity returns it, with no enum conversion.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesPay;

import java.util.List;

/* SQL DAO ：销售付款 sql写*/
public class POS_SalesPayWrite extends BaseWrite<POS_SalesPay> {

    @Override
    protected ContentValues getContentValues(POS_SalesPay p) {
        ContentValues values = new ContentValues();
        values.put("Id", p.getId());
        values.put("StoreId", p.getStoreId());
        values.put("SalesId", p.getSalesId());
        values.put("SalesNo", p.getSalesNo());
        values.put("LineNo", p.getLineNo());
        // ChangeFlag is stored exactly as the entity holds it, and its value is not checked here.
        values.put("ChangeFlag", p.getChangeFlag());
        values.put("PayId", p.getPayId());
        values.put("PayCode", p.getPayCode());
        values.put("PayName", p.getPayName());
        values.put("PayAmt", p.getPayAmt());
        values.put("POSId", p.getPOSId());
        values.put("PayYear", p.getPayYear());
        values.put("PayMonth", p.getPayMonth());
        values.put("PayDate", p.getPayDate());
        values.put("IsUpload", p.getIsUpload());
        values.put("IsDelete", p.getIsDelete());
        values.put("CreatedTime", p.getCreatedTime());
        values.put("CreatedBy", p.getCreatedBy());
        values.put("SalesType", p.getSalesType());
        return values;
    }

    /**
     * 下载数据：标记已上传并在一个事务内插入
     */
    public void insertIsUpload(List<POS_SalesPay> list) {
        // The entities in the list are changed to IsUpload 1 in place. A failing insert skips
        // setTransactionSuccessful, and endTransaction still runs in finally.
        beginTransaction();
        try {
            for (POS_SalesPay item : list) {
                item.setIsUpload(1);
                insert(item);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }
}
