/*
 * Turns query cursors over POS_CustPointLedger into ledger entities and offers a lookup of the
 * ledger row for one sale. cursorToObj walks every row and copies each known column into a fresh
 * entity, while transId builds a parameterized query and hands its cursor to the inherited getItem
 * helper. cursorToObj closes whatever cursor it receives, so callers must not use that cursor
 * afterwards.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import android.support.annotation.NonNull;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustPointLedger;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员积分流水
 */
public class POS_CustPointLedgerRead extends BaseRead<POS_CustPointLedger> {

    @NonNull
    @Override
    public List<POS_CustPointLedger> cursorToObj(Cursor cursor, Listener<POS_CustPointLedger> listener) {
        List<POS_CustPointLedger> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                POS_CustPointLedger obj = new POS_CustPointLedger();
                int index;
                index = cursor.getColumnIndex("Id");
                if (index != -1)
                    obj.setId(cursor.getString(index));
                index = cursor.getColumnIndex("StoreId");
                if (index != -1)
                    obj.setStoreId(cursor.getString(index));
                index = cursor.getColumnIndex("TransId");
                if (index != -1)
                    obj.setTransId(cursor.getString(index));
                index = cursor.getColumnIndex("TransCode");
                if (index != -1)
                    obj.setTransCode(cursor.getString(index));
                index = cursor.getColumnIndex("TransDate");
                if (index != -1)
                    obj.setTransDate(cursor.getString(index));
                index = cursor.getColumnIndex("PointValue");
                // PointValue, IsUpload and IsDelete are the only columns read as int; every other
                // mapped column is read as text.
                if (index != -1)
                    obj.setPointValue(cursor.getInt(index));
                index = cursor.getColumnIndex("CustId");
                if (index != -1)
                    obj.setCustId(cursor.getString(index));
                index = cursor.getColumnIndex("CustCode");
                if (index != -1)
                    obj.setCustCode(cursor.getString(index));
                index = cursor.getColumnIndex("CustName");
                if (index != -1)
                    obj.setCustName(cursor.getString(index));
                index = cursor.getColumnIndex("PointType");
                if (index != -1)
                    obj.setPointType(cursor.getString(index));
                index = cursor.getColumnIndex("IsUpload");
                if (index != -1)
                    obj.setIsUpload(cursor.getInt(index));
                index = cursor.getColumnIndex("IsDelete");
                if (index != -1)
                    obj.setIsDelete(cursor.getInt(index));
                index = cursor.getColumnIndex("CreatedTime");
                if (index != -1)
                    obj.setCreatedTime(cursor.getString(index));
                index = cursor.getColumnIndex("CreatedBy");
                if (index != -1)
                    obj.setCreatedBy(cursor.getString(index));
                index = cursor.getColumnIndex("Define1");
                if (index != -1)
                    obj.setDefine1(cursor.getString(index));
                index = cursor.getColumnIndex("Define2");
                if (index != -1)
                    obj.setDefine2(cursor.getString(index));
                list.add(obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * 销售单(POS_SalesH.Id)对应的积分流水
     */
    public POS_CustPointLedger transId(String transId) {
        // TransId is bound as a query argument rather than joined into the SQL text, and the
        // resulting cursor goes to getItem, which yields the single entity returned here.
        return getItem(rawQuery("SELECT * FROM POS_CustPointLedger WHERE TransId=?;", new String[]{transId}));
    }
}
