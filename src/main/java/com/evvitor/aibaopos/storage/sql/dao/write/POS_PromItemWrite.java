/*
 * Maps promotion detail entities to ContentValues for the inherited write methods and inserts
 * downloaded detail rows in one batch flagged as uploaded. ItemType is written by its enum name,
 * so a null ItemType throws NullPointerException inside getContentValues.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_PromItem;

import java.util.List;

/**
 * 促销明细
 */
public class POS_PromItemWrite extends BaseWrite<POS_PromItem> {

    @Override
    protected ContentValues getContentValues(POS_PromItem entity) {
        ContentValues values = new ContentValues();
        values.put("Id", entity.getId());
        values.put("StoreId", entity.getStoreId());
        values.put("PromId", entity.getPromId());
        values.put("PromCode", entity.getPromCode());
        values.put("ItemType", entity.getItemType().name());
        values.put("ItemId", entity.getItemId());
        values.put("ItemCode", entity.getItemCode());
        values.put("ItemValue", entity.getItemValue());
        values.put("IsDelete", entity.getIsDelete());
        values.put("IsUpload", entity.getIsUpload());
        values.put("CreatedTime", entity.getCreatedTime());
        values.put("CreatedBy", entity.getCreatedBy());
        values.put("LastUpdateTime", entity.getLastUpdateTime());
        values.put("LastUpdateBy", entity.getLastUpdateBy());
        values.put("GroupId", entity.getGroupId());
        values.put("GroupName", entity.getGroupName());
        values.put("Define1", entity.getDefine1());
        values.put("Define2", entity.getDefine2());
        values.put("Define3", entity.getDefine3());
        values.put("Define4", entity.getDefine4());
        return values;
    }

    /**
     * Flags each row IsUpload 1 and inserts the whole list in one transaction.
     */
    public void insertIsUpload(List<POS_PromItem> list) {
        // The list's own entities are set to IsUpload 1 before insertion. An exception from any
        // insert skips setTransactionSuccessful, and endTransaction in finally still closes the
        // transaction. An empty list opens a transaction and marks it successful with no rows
        // written.
        beginTransaction();
        try {
            for (POS_PromItem entity : list) {
                entity.setIsUpload(1);
                insert(entity);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }
}
