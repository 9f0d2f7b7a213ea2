/*
 * Turns a promotion header entity into ContentValues for the inherited write methods, marks edited
 * promotions as not uploaded, and bulk-inserts downloaded promotions flagged as uploaded. The
 * PromType and ReductItemType columns are written by enum name, while Status is written by
 * ordinal. Renaming or reordering those constants therefore changes what lands in the table.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_PromH;

import java.util.List;

/**
 * 促销主表
 */
public class POS_PromHWrite extends BaseWrite<POS_PromH> {

    @Override
    protected ContentValues getContentValues(POS_PromH entity) {
        ContentValues values = new ContentValues();
        values.put("Id", entity.getId());
        values.put("StoreId", entity.getStoreId());
        values.put("PromCode", entity.getPromCode());
        values.put("PromName", entity.getPromName());
        values.put("PromType", entity.getPromType().name());
        values.put("PromStartDate", entity.getPromStartDate());
        values.put("PromEndDate", entity.getPromEndDate());
        values.put("PromStartTime", entity.getPromStartTime());
        values.put("PromEndTime", entity.getPromEndTime());
        values.put("PromRemark", entity.getPromRemark());
        // Each weekday flag column gets 1 for true and 0 for false.
        values.put("EFMon", entity.getEFMon() ? 1 : 0);
        values.put("EFTue", entity.getEFTue() ? 1 : 0);
        values.put("EFWed", entity.getEFWed() ? 1 : 0);
        values.put("EFThu", entity.getEFThu() ? 1 : 0);
        values.put("EFFri", entity.getEFFri() ? 1 : 0);
        values.put("EFSat", entity.getEFSat() ? 1 : 0);
        values.put("EFSun", entity.getEFSun() ? 1 : 0);
        values.put("Status", entity.getStatus().ordinal());
        values.put("IsDelete", entity.getIsDelete());
        values.put("IsUpload", entity.getIsUpload());
        values.put("AprrovedBy", entity.getAprrovedBy());
        values.put("AprrovedTime", entity.getAprrovedTime());
        values.put("CreatedTime", entity.getCreatedTime());
        values.put("CreatedBy", entity.getCreatedBy());
        values.put("LastUpdateTime", entity.getLastUpdateTime());
        values.put("LastUpdateBy", entity.getLastUpdateBy());
        values.put("FullAmount", entity.getFullAmount());
        values.put("ReduceAmount", entity.getReduceAmount());
        values.put("ReduceMultiple", entity.getReduceMultiple());
        values.put("ReductItemType", entity.getReductItemType().name());
        values.put("Define1", entity.getDefine1());
        values.put("Define2", entity.getDefine2());
        values.put("Define3", entity.getDefine3());
        values.put("Define4", entity.getDefine4());
        values.put("PromGradeId", entity.getPromGradeId());
        values.put("CreatedByAccount", entity.getCreatedByAccount());
        values.put("AprrovedByAccount", entity.getAprrovedByAccount());
        return values;
    }

    @Override
    public long update(POS_PromH entity) {
        // IsUpload is reset to 0 on the caller's entity before the row is written, so every update
        // leaves the plan marked as not uploaded.
        entity.setIsUpload(0);
        return super.update(entity);
    }

    /**
     * Flags each plan IsUpload 1 and inserts the whole list in one transaction.
     */
    public void insertIsUpload(List<POS_PromH> list) {
        // If any insert throws, setTransactionSuccessful is skipped while endTransaction still
        // runs in finally, so the batch is not marked successful. Entities already processed still
        // keep IsUpload 1 in memory.
        beginTransaction();
        try {
            for (POS_PromH entity : list) {
                entity.setIsUpload(1);
                insert(entity);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }
}
