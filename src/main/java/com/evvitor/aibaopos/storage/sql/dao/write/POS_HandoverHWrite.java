/*
 * Maps a handover header bean to column values for BaseWrite and overrides update, so that each
 * update through this class stores IsUpload as 0 and targets the row with the matching Id. Unlike
 * the detail writer, the time fields here are passed through as the bean's getters return them,
 * with no formatting step.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_HandoverH;

public class POS_HandoverHWrite extends BaseWrite<POS_HandoverH> {

    @Override
    public String tableName() {
        return POS_HandoverH.class.getSimpleName();
    }

    @Override
    protected ContentValues getContentValues(POS_HandoverH value) {
        ContentValues cv = new ContentValues();
        cv.put("Id", value.getId());
        cv.put("StoreId", value.getStoreId());
        cv.put("HandoverCode", value.getHandoverCode());
        cv.put("POSId", value.getPOSId());
        cv.put("StaffId", value.getStaffId());
        cv.put("StaffCode", value.getStaffCode());
        cv.put("StaffName", value.getStaffName());
        // StartTime, EndTime, PostingTime and HandoverDate go in unconverted, so their stored form
        // depends on the types the bean returns.
        cv.put("StartTime", value.getStartTime());
        cv.put("EndTime", value.getEndTime());
        cv.put("PostingTime", value.getPostingTime());
        cv.put("HandoverDate", value.getHandoverDate());
        cv.put("TTLAmt", value.getTTLAmt());
        cv.put("TTLSalesAmt", value.getTTLSalesAmt());
        cv.put("TTLReturntAmt", value.getTTLReturntAmt());
        cv.put("TTLRechargeAmt", value.getTTLRechargeAmt());
        cv.put("TTLFreeAmt", value.getTTLFreeAmt());
        cv.put("Status", value.getStatus());
        cv.put("IsDelete", value.getIsDelete());
        cv.put("IsUpload", value.getIsUpload());
        cv.put("CreatedTime", value.getCreatedTime());
        cv.put("CreatedBy", value.getCreatedBy());
        cv.put("LastUpdateTime", value.getLastUpdateTime());
        cv.put("LastUpdateBy", value.getLastUpdateBy());
        cv.put("TTLVoidAmt", value.getTTLVoidAmt());
        cv.put("PostingStaffId", value.getPostingStaffId());
        cv.put("PostingStaffName", value.getPostingStaffName());
        cv.put("PettyCash", value.getPettyCash());
        return cv;
    }

    @Override
    public long update(POS_HandoverH entity) {
        // The flag is written onto the caller's entity before its values are built, so the object
        // and the row agree after the call.
        entity.setIsUpload(0);
        return update(getContentValues(entity), "Id=?", new String[]{entity.getId()});
    }
}
