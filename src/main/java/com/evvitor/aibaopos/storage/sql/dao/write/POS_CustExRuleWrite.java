/*
 * Writes the main exchange-rule rows: it maps each rule to its columns and bulk-inserts a list
 * inside one transaction. Rows loaded this way are marked IsUpload 1 before they are written.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustExRule;

import java.util.List;

/**
 * 积分规则主表
 */
public class POS_CustExRuleWrite extends BaseWrite<POS_CustExRule> {
    @Override
    protected ContentValues getContentValues(POS_CustExRule entity) {
        // Every listed column, Id included, is put on each call, and null values become SQL NULL,
        // so updates through BaseWrite rewrite all of them.
        ContentValues values = new ContentValues();
        values.put("Id", entity.getId());
        values.put("StoreId", entity.getStoreId());
        values.put("PointValue", entity.getPointValue());
        values.put("Remark", entity.getRemark());
        values.put("IsUpload", entity.getIsUpload());
        values.put("IsDelete", entity.getIsDelete());
        values.put("CreatedTime", entity.getCreatedTime());
        values.put("CreatedBy", entity.getCreatedBy());
        values.put("LastUpdateTime", entity.getLastUpdateTime());
        values.put("LastUpdateBy", entity.getLastUpdateBy());
        values.put("Define1", entity.getDefine1());
        values.put("Define2", entity.getDefine2());

        return values;
    }
    /**
     * Success is marked only after the last insert, so a thrown insert commits none of the list.
     */
    public void insertIsUpload(List<POS_CustExRule> list){
        beginTransaction();
        try {
            for (POS_CustExRule entity:list) {
                entity.setIsUpload(1);
                insert(entity);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }
}
