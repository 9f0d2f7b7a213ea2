/*
 * Reads payment methods from POS_Payment into POS_Payment objects and keeps the enabled ones in a
 * static cache. The first getAll call queries rows with Disabled=0 ordered by SortNo, and later
 * calls return that same list. rb() scans this cached list for a payment whose code is "RB".
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import android.support.annotation.NonNull;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_Payment;

import java.util.ArrayList;
import java.util.List;

public class POS_PaymentRead extends BaseRead<POS_Payment> {
    /**
     * Shared by every instance and filled at most once; nothing in this class clears it, so later
     * changes to POS_Payment are not seen through getAll.
     */
    private static List<POS_Payment> mPayTypes;

    @NonNull
    @Override
    public List<POS_Payment> cursorToObj(Cursor cursor, BaseRead.Listener listener) {
        // Same mapping pattern as the item reader: columns missing from the select are left unset.
        // The list is created before any cursor access, so an exception still yields a non-null,
        // possibly partial list.
        List<POS_Payment> list = null;
        try {
            list = new ArrayList<>();
            while (cursor.moveToNext()) {
                POS_Payment obj = new POS_Payment();
                int index;
                index = cursor.getColumnIndex("Id");
                if (index != -1) obj.setId(cursor.getString(index));
                index = cursor.getColumnIndex("StoreId");
                if (index != -1) obj.setStoreId(cursor.getString(index));
                index = cursor.getColumnIndex("PayCode");
                if (index != -1) obj.setPayCode(cursor.getString(index));
                index = cursor.getColumnIndex("PayName");
                if (index != -1) obj.setPayName(cursor.getString(index));
                index = cursor.getColumnIndex("PayIcon");
                if (index != -1) obj.setPayIcon(cursor.getString(index));
                index = cursor.getColumnIndex("Disabled");
                // Only 1 counts as disabled; any other value, including NULL read as 0, means
                // enabled.
                if (index != -1) obj.setDisabled(cursor.getInt(index) == 1);
                index = cursor.getColumnIndex("AllowChange");
                if (index != -1) obj.setAllowChange(cursor.getInt(index));
                index = cursor.getColumnIndex("AllowOverPay");
                if (index != -1) obj.setAllowOverPay(cursor.getInt(index));
                index = cursor.getColumnIndex("SortNo");
                if (index != -1) obj.setSortNo(cursor.getInt(index));
                index = cursor.getColumnIndex("IsDelete");
                if (index != -1) obj.setIsDelete(cursor.getInt(index));
                index = cursor.getColumnIndex("IsSys");
                if (index != -1) obj.setIsSys(cursor.getInt(index));
                index = cursor.getColumnIndex("IsUpload");
                if (index != -1) obj.setIsUpload(cursor.getInt(index));
                index = cursor.getColumnIndex("CreatedTime");
                if (index != -1) obj.setCreatedTime(cursor.getString(index));
                index = cursor.getColumnIndex("CreatedBy");
                if (index != -1) obj.setCreatedBy(cursor.getString(index));
                index = cursor.getColumnIndex("LastUpdateTime");
                if (index != -1) obj.setLastUpdateTime(cursor.getString(index));
                index = cursor.getColumnIndex("LastUpdateBy");
                if (index != -1) obj.setLastUpdateBy(cursor.getString(index));

                list.add(obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

    @NonNull
    @Override
    public synchronized List<POS_Payment> getAll() {
        // Every later call returns the same list object, so changes a caller makes to it are seen
        // by all callers.
        if (mPayTypes == null)
            mPayTypes = cursorToObj(rawQuery("SELECT * FROM \"POS_Payment\" WHERE Disabled=0 ORDER BY SortNo ;"));
        return mPayTypes;
    }

    public POS_Payment rb() {
        // Searches only the enabled, cached methods and returns the first with code "RB" in SortNo
        // order, or null when none exists.
        for (POS_Payment payment : getAll())
            if ("RB".equals(payment.getPayCode()))
                return payment;
        return null;
    }
}
