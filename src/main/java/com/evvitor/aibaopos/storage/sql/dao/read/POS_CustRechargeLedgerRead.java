/*
 * Maps member recharge ledger rows from a cursor into entities and supplies the recharge totals
 * used at shift handover. cursorToObj uses the same column-by-name copy as the other readers,
 * reading money columns as double and flags as int, and it closes the cursor it is given.
 * getHandoverRechargeSum, by contrast, returns its cursor open, so its caller owns that cursor and
 * must close it.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import android.support.annotation.NonNull;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustRechargeLedger;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员充值流水
 */
public class POS_CustRechargeLedgerRead extends BaseRead<POS_CustRechargeLedger> {

    @NonNull
    @Override
    public List<POS_CustRechargeLedger> cursorToObj(Cursor cursor, Listener<POS_CustRechargeLedger> listener) {
        List<POS_CustRechargeLedger> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                POS_CustRechargeLedger obj = new POS_CustRechargeLedger();
                int index;
                index = cursor.getColumnIndex("Id");
                if (index != -1)
                    obj.setId(cursor.getString(index));
                index = cursor.getColumnIndex("StoreId");
                if (index != -1)
                    obj.setStoreId(cursor.getString(index));
                index = cursor.getColumnIndex("POSId");
                if (index != -1)
                    obj.setPOSId(cursor.getString(index));
                index = cursor.getColumnIndex("CustId");
                if (index != -1)
                    obj.setCustId(cursor.getString(index));
                index = cursor.getColumnIndex("RechargeDate");
                if (index != -1)
                    obj.setRechargeDate(cursor.getString(index));
                index = cursor.getColumnIndex("RechargeNo");
                if (index != -1)
                    obj.setRechargeNo(cursor.getString(index));
                index = cursor.getColumnIndex("RechargeType");
                if (index != -1)
                    obj.setRechargeType(cursor.getString(index));
                index = cursor.getColumnIndex("RechargeName");
                if (index != -1)
                    obj.setRechargeName(cursor.getString(index));
                index = cursor.getColumnIndex("RechargeAmt");
                // RechargeAmt, FreeAmt, PreBalanceAmt, PayAmt and PayChangeAmt are the columns
                // read as double, and IsDelete and IsUpload are read as int. Everything else,
                // IsSyn included, is read as text.
                if (index != -1)
                    obj.setRechargeAmt(cursor.getDouble(index));
                index = cursor.getColumnIndex("FreeAmt");
                if (index != -1)
                    obj.setFreeAmt(cursor.getDouble(index));
                index = cursor.getColumnIndex("PreBalanceAmt");
                if (index != -1)
                    obj.setPreBalanceAmt(cursor.getDouble(index));
                index = cursor.getColumnIndex("Remark");
                if (index != -1)
                    obj.setRemark(cursor.getString(index));
                index = cursor.getColumnIndex("PayId");
                if (index != -1)
                    obj.setPayId(cursor.getString(index));
                index = cursor.getColumnIndex("PayAmt");
                if (index != -1)
                    obj.setPayAmt(cursor.getDouble(index));
                index = cursor.getColumnIndex("PayChangeAmt");
                if (index != -1)
                    obj.setPayChangeAmt(cursor.getDouble(index));
                index = cursor.getColumnIndex("SalesId");
                if (index != -1)
                    obj.setSalesId(cursor.getString(index));
                index = cursor.getColumnIndex("IsDelete");
                if (index != -1)
                    obj.setIsDelete(cursor.getInt(index));
                index = cursor.getColumnIndex("IsUpload");
                if (index != -1)
                    obj.setIsUpload(cursor.getInt(index));
                index = cursor.getColumnIndex("SalesmanId");
                if (index != -1)
                    obj.setSalesmanId(cursor.getString(index));
                index = cursor.getColumnIndex("SalesmanName");
                if (index != -1)
                    obj.setSalesmanName(cursor.getString(index));
                index = cursor.getColumnIndex("CreatedTime");
                if (index != -1)
                    obj.setCreatedTime(cursor.getString(index));
                index = cursor.getColumnIndex("CreatedBy");
                if (index != -1)
                    obj.setCreatedBy(cursor.getString(index));
                index = cursor.getColumnIndex("LastUpdateTime");
                if (index != -1)
                    obj.setLastUpdateTime(cursor.getString(index));
                index = cursor.getColumnIndex("LastUpdateBy");
                if (index != -1)
                    obj.setLastUpdateBy(cursor.getString(index));
                index = cursor.getColumnIndex("Define1");
                if (index != -1)
                    obj.setDefine1(cursor.getString(index));
                index = cursor.getColumnIndex("Define2");
                if (index != -1)
                    obj.setDefine2(cursor.getString(index));
                index = cursor.getColumnIndex("IsSyn");
                if (index != -1)
                    obj.setIsSyn(cursor.getString(index));
                index = cursor.getColumnIndex("AprrovedBy");
                if (index != -1)
                    obj.setAprrovedBy(cursor.getString(index));
                list.add(obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs after success and failure alike, so the caller's cursor is closed by the
            // time the list is returned.
            cursor.close();
        }
        return list;
    }

    /**
     * 交班充值汇总：第0列充值金额，第1列赠送金额，无记录时为0
     */
    public Cursor getHandoverRechargeSum(String startTime) {
        // ifnull turns the NULL that SUM gives over zero matching rows into 0. Because the
        // aggregate has no GROUP BY, there is exactly one result row. CreatedTime is compared with
        // startTime as stored values, so startTime must use the same format as CreatedTime for the
        // range to hold. Example: rows after startTime with RechargeAmt 100 and 50 and FreeAmt 10
        // and 0 give 150 and 10; with no such rows the result is 0 and 0.
        return rawQuery("SELECT ifnull(SUM(RechargeAmt),0) RechargeAmt,ifnull(SUM(FreeAmt),0) FreeAmt FROM POS_CustRechargeLedger WHERE CreatedTime>=?;",
                new String[]{startTime});
    }
}
