/*
 * Reads member point balances: cursorToObj maps each row by column name and closes the cursor, and
 * custId passes the balance query for one member to the inherited getItem.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import android.support.annotation.NonNull;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustPointBalance;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员积分余额
 */
public class POS_CustPointBalanceRead extends BaseRead<POS_CustPointBalance> {

    @NonNull
    @Override
    public List<POS_CustPointBalance> cursorToObj(Cursor cursor, Listener<POS_CustPointBalance> listener) {
        List<POS_CustPointBalance> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                POS_CustPointBalance obj = new POS_CustPointBalance();
                int index;
                index = cursor.getColumnIndex("Id");
                if (index != -1)
                    obj.setId(cursor.getString(index));
                index = cursor.getColumnIndex("CustId");
                if (index != -1)
                    obj.setCustId(cursor.getString(index));
                index = cursor.getColumnIndex("TTLPoints");
                if (index != -1)
                    obj.setTTLPoints(cursor.getInt(index));
                index = cursor.getColumnIndex("TTLRecharge");
                if (index != -1)
                    obj.setTTLRecharge(cursor.getDouble(index));
                index = cursor.getColumnIndex("StoreId");
                if (index != -1)
                    obj.setStoreId(cursor.getString(index));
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
                index = cursor.getColumnIndex("IsSyn");
                if (index != -1)
                    obj.setIsSyn(cursor.getString(index));
                list.add(obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally even after an exception, so the cursor is never left open past
            // this call.
            cursor.close();
        }
        return list;
    }

    public POS_CustPointBalance custId(String custId) {
        // The query does not limit the result to one row; if a member has several balance rows,
        // the inherited getItem decides which one is returned. custId is bound as a parameter, not
        // concatenated into the SQL.
        return getItem(rawQuery("SELECT * FROM POS_CustPointBalance WHERE CustId=?;", new String[]{custId}));
    }
}
