/*
 * Maps a points ledger entry to the column values of its table for the inherited BaseWrite writes;
 * an entry carries only creation fields and has no last-update columns.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustPointLedger;

/**
 * 积分使用记录
 */
public class POS_CustPointLedgerWrite extends BaseWrite<POS_CustPointLedger> {
    @Override
    protected ContentValues getContentValues(POS_CustPointLedger entity) {
        // Each put takes the getter's value as it is, so a null becomes SQL NULL, and an update
        // built from these values rewrites every listed column, Id included.
        ContentValues values = new ContentValues();
        values.put("Id", entity.getId());
        values.put("StoreId", entity.getStoreId());
        values.put("TransId", entity.getTransId());
        values.put("TransCode", entity.getTransCode());
        values.put("TransDate", entity.getTransDate());
        values.put("PointValue", entity.getPointValue());
        values.put("CustId", entity.getCustId());
        values.put("CustCode", entity.getCustCode());
        values.put("CustName", entity.getCustName());
        values.put("PointType", entity.getPointType());
        values.put("IsUpload", entity.getIsUpload());
        values.put("IsDelete", entity.getIsDelete());
        values.put("CreatedTime", entity.getCreatedTime());
        values.put("CreatedBy", entity.getCreatedBy());
        values.put("Define1", entity.getDefine1());
        values.put("Define2", entity.getDefine2());

        return values;
    }
}
