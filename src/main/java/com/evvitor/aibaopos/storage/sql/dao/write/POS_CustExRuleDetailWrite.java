/*
 * Writes the detail rows of an exchange rule: it maps them to columns, bulk-inserts a list in one
 * transaction and soft-deletes rows by item or by parent rule. Soft deletion sets isDelete to 1
 * and IsUpload back to 0 and leaves the rows in place.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustExRuleDetail;

import java.util.List;

public class POS_CustExRuleDetailWrite extends BaseWrite<POS_CustExRuleDetail> {

    @Override
    protected ContentValues getContentValues(POS_CustExRuleDetail posCustExRuleDetail) {
        ContentValues values = new ContentValues();
        values.put("Id", posCustExRuleDetail.getId());
        values.put("StoreId", posCustExRuleDetail.getStoreId());
        values.put("ItemId", posCustExRuleDetail.getItemId());
        values.put("Remark", posCustExRuleDetail.getRemark());
        values.put("IsDelete", posCustExRuleDetail.getIsDelete());
        values.put("IsUpload", posCustExRuleDetail.getIsUpload());
        values.put("CreatedTime", posCustExRuleDetail.getCreatedTime());
        values.put("CreatedBy", posCustExRuleDetail.getCreatedBy());
        values.put("LastUpdateTime", posCustExRuleDetail.getLastUpdateTime());
        values.put("LastUpdateBy", posCustExRuleDetail.getLastUpdateBy());
        values.put("ExRuleId", posCustExRuleDetail.getExRuleId());
        return values;
    }

    /**
     * Each entity is flagged IsUpload 1 before insert. The finally block ends the transaction, and
     * success is marked only after the last insert, so a thrown insert leaves the batch
     * uncommitted.
     */
    public void insertIsUpload(List<POS_CustExRuleDetail> list) {
        beginTransaction();
        try {
            for (POS_CustExRuleDetail entity : list) {
                entity.setIsUpload(1);
                insert(entity);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    /**
     * Changes only isDelete and IsUpload, on every row that has this ItemId; the inherited
     * update's result is passed back widened to a long.
     */
    public long logically_deleteByItemId(String itemId) {
        ContentValues values = new ContentValues();
        values.put("isDelete", 1);
        values.put("IsUpload", 0);
        long result = update(values, "ItemId=?", new String[]{itemId});
        return result;
    }

    /**
     * Same soft delete as above, applied to every detail row under one rule id.
     */
    public int logically_deleteExRuleId(String Id) {
        ContentValues values = new ContentValues();
        values.put("isDelete", 1);
        values.put("IsUpload", 0);
        int result = update(values, "ExRuleId=?", new String[]{Id});
        return result;
    }
}
