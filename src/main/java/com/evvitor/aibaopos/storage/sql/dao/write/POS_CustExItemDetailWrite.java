/*
 * Maps a points-exchange detail record to the column values of its table for the inherited
 * BaseWrite writes; the class adds no methods of its own.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustExItemDetail;

public class POS_CustExItemDetailWrite extends BaseWrite<POS_CustExItemDetail> {
    @Override
    protected ContentValues getContentValues(POS_CustExItemDetail entity) {
        // All twenty-four columns are put on every call, Id included, and null getter results are
        // stored as SQL NULL. An update therefore replaces each column with the entity's current
        // value, and a half-filled entity clears the rest. A column added to the table needs a
        // matching put here, or this class never writes it.
        ContentValues values = new ContentValues();
        values.put("Id", entity.getId());
        values.put("StoreId", entity.getStoreId());
        values.put("POSId", entity.getPOSId());
        values.put("ExchangeDate", entity.getExchangeDate());
        values.put("ExchangeType", entity.getExchangeType());
        values.put("TransCode", entity.getTransCode());
        values.put("PointValue", entity.getPointValue());
        values.put("CustId", entity.getCustId());
        values.put("CustCode", entity.getCustCode());
        values.put("CustName", entity.getCustName());
        values.put("CustMobile", entity.getCustMobile());
        values.put("ItemId", entity.getItemId());
        values.put("PointRuleId", entity.getPointRuleId());
        values.put("Remark", entity.getRemark());
        values.put("IsDelete", entity.getIsDelete());
        values.put("IsUpload", entity.getIsUpload());
        values.put("CreatedTime", entity.getCreatedTime());
        values.put("CreatedBy", entity.getCreatedBy());
        values.put("LastUpdateTime", entity.getLastUpdateTime());
        values.put("LastUpdateBy", entity.getLastUpdateBy());
        values.put("Define1", entity.getDefine1());
        values.put("Define2", entity.getDefine2());
        values.put("ExChangeQty", entity.getExChangeQty());
        values.put("ItemCode", entity.getItemCode());
        return values;
    }

}
