/*
 * Maps a stored-value recharge record to the column values of its table for the inherited
 * BaseWrite writes. The record covers the amounts, payment, salesman, audit and sync fields of one
 * recharge.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustRechargeLedger;

/**
 * 储值记录
 */
public class POS_CustRechargeLedgerWrite extends BaseWrite<POS_CustRechargeLedger> {
    @Override
    protected ContentValues getContentValues(POS_CustRechargeLedger entity) {
        // Each key must name an existing column; SQLite matches names regardless of case but not
        // spelling, so keys such as AprrovedBy must stay as the table has them.
        ContentValues values = new ContentValues();
        values.put("Id", entity.getId());
        values.put("StoreId", entity.getStoreId());
        values.put("POSId", entity.getPOSId());
        values.put("CustId", entity.getCustId());
        values.put("RechargeDate", entity.getRechargeDate());
        values.put("RechargeNo", entity.getRechargeNo());
        values.put("RechargeType", entity.getRechargeType());
        values.put("RechargeName", entity.getRechargeName());
        // RechargeAmt, FreeAmt, PreBalanceAmt, PayAmt and PayChangeAmt are written as the entity
        // holds them; no balance or change is computed here.
        values.put("RechargeAmt", entity.getRechargeAmt());
        values.put("FreeAmt", entity.getFreeAmt());
        values.put("PreBalanceAmt", entity.getPreBalanceAmt());
        values.put("Remark", entity.getRemark());
        values.put("PayId", entity.getPayId());
        values.put("PayAmt", entity.getPayAmt());
        values.put("PayChangeAmt", entity.getPayChangeAmt());
        values.put("SalesId", entity.getSalesId());
        values.put("IsDelete", entity.getIsDelete());
        values.put("IsUpload", entity.getIsUpload());
        values.put("SalesmanId", entity.getSalesmanId());
        values.put("CreatedTime", entity.getCreatedTime());
        values.put("CreatedBy", entity.getCreatedBy());
        values.put("LastUpdateTime", entity.getLastUpdateTime());
        values.put("LastUpdateBy", entity.getLastUpdateBy());
        values.put("Define1", entity.getDefine1());
        values.put("Define2", entity.getDefine2());
        values.put("IsSyn", entity.getIsSyn());
        values.put("SalesmanName", entity.getSalesmanName());
        values.put("AprrovedBy", entity.getAprrovedBy());

        return values;
    }
}
