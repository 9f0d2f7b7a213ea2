/*
 * Writes rows that link a PItemId to an ItemId with an ItemQty, through BaseWrite. Updates and
 * logical deletes both set IsUpload to 0, while insertIsUpload inserts a batch with IsUpload set
 * to 1 inside one transaction.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemCommeal;

import java.util.List;

public class POS_ItemCommealWrite extends BaseWrite<POS_ItemCommeal> {

    @Override
    public String tableName() {
        return POS_ItemCommeal.class.getSimpleName();
    }

    @Override
    protected ContentValues getContentValues(POS_ItemCommeal value) {
        ContentValues cv = new ContentValues();
        cv.put("Id", value.getId());
        cv.put("StoreId", value.getStoreId());
        cv.put("PItemId", value.getPItemId());
        cv.put("ItemId", value.getItemId());
        cv.put("ItemCode", value.getItemCode());
        cv.put("ItemQty", value.getItemQty());
        cv.put("IsDelete", value.getIsDelete());
        cv.put("IsUpload", value.getIsUpload());
        cv.put("CreatedTime", value.getCreatedTime());
        cv.put("CreatedBy", value.getCreatedBy());
        cv.put("LastUpdateTime", value.getLastUpdateTime());
        cv.put("LastUpdateBy", value.getLastUpdateBy());
        return cv;
    }

    @Override
    public long update(POS_ItemCommeal entity) {
        entity.setIsUpload(0);
        return update(getContentValues(entity) , "Id=?" , new String[]{entity.getId()});
    }

    /**
     * Marks every row sharing this PItemId as deleted instead of removing it, so one call can
     * touch several rows or none. Only the two flag columns change, and the base update's result
     * is returned.
     */
    public int logically_deletePItemId(String id) {
        ContentValues values = new ContentValues();
        values.put("isDelete",1);
        values.put("IsUpload",0);
        return update(values ,"PItemId=?" , new String[]{id});
    }

    public void insertIsUpload(List<POS_ItemCommeal> list) {

        beginTransaction();
        try {
            for (POS_ItemCommeal entity : list) {
                // The flag is set on each entity before its insert, so the caller's objects end up
                // marked too. If an insert throws, setTransactionSuccessful is skipped.
                entity.setIsUpload(1);
                insert(entity);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }

    }
}
