/*
 * Reads the payment lines of a sale from the POS_SalesPay table and turns each cursor row into a
 * POS_SalesPay bean. salesNo builds a parameterised SELECT, runs it through the inherited rawQuery
 * and passes the cursor to cursorToObj. The mapping override walks the cursor once, reads each
 * known column by name, and closes the cursor before it returns the list.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesPay;

import java.util.ArrayList;
import java.util.List;

public class POS_SalesPayRead extends BaseRead<POS_SalesPay> {

    @Override
    public String tableName() {
        // The table name is the bean's simple class name, so the table must be named exactly like
        // the POS_SalesPay class.
        return POS_SalesPay.class.getSimpleName();
    }

    @NonNull
    @Override
    public List<POS_SalesPay> cursorToObj(Cursor cursor, Listener<POS_SalesPay> listener) {
        // items is created as the first step inside try, so a null cursor, which throws at
        // moveToNext, still yields an empty list from finally.
        List<POS_SalesPay> items = null;
        POS_SalesPay entry = null;
        try {
            items = new ArrayList<>();
            while (cursor.moveToNext()) {
                entry = new POS_SalesPay();
                int columnIndex = -1;
                // Each column is looked up by name and skipped when absent, so a query that
                // selects only some columns leaves the other fields unset instead of failing.
                columnIndex = cursor.getColumnIndex("Id");
                if (columnIndex != -1) {
                    entry.setId(cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("StoreId");
                if (columnIndex != -1) {
                    entry.setStoreId(cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("SalesId");
                if (columnIndex != -1) {
                    entry.setSalesId(cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("SalesNo");
                if (columnIndex != -1) {
                    entry.setSalesNo(cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("LineNo");
                if (columnIndex != -1) {
                    // On Android's SQLite cursor, getInt and getFloat read SQL NULL as 0, so a
                    // NULL LineNo, ChangeFlag, PayAmt or flag column becomes 0 rather than null.
                    entry.setLineNo(cursor.getInt(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("ChangeFlag");
                if (columnIndex != -1) {
                    entry.setChangeFlag(cursor.getInt(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("PayId");
                if (columnIndex != -1) {
                    entry.setPayId(cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("PayCode");
                if (columnIndex != -1) {
                    entry.setPayCode(cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("PayName");
                if (columnIndex != -1) {
                    entry.setPayName(cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("PayAmt");
                if (columnIndex != -1) {
                    entry.setPayAmt(cursor.getFloat(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("POSId");
                if (columnIndex != -1) {
                    entry.setPOSId(cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("PayYear");
                if (columnIndex != -1) {
                    // PayYear, PayMonth, PayDate and SalesType turn both NULL and empty into "",
                    // while the other text columns keep null; for example, a NULL PayYear makes
                    // isEmpty(null) true, so the setter receives "".
                    entry.setPayYear(TextUtils.isEmpty(cursor.getString(columnIndex)) ? "" : cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("PayMonth");
                if (columnIndex != -1) {
                    entry.setPayMonth(TextUtils.isEmpty(cursor.getString(columnIndex)) ? "" : cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("PayDate");
                if (columnIndex != -1) {
                    entry.setPayDate(TextUtils.isEmpty(cursor.getString(columnIndex)) ? "" : cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("IsUpload");
                if (columnIndex != -1) {
                    entry.setIsUpload(cursor.getInt(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("IsDelete");
                if (columnIndex != -1) {
                    entry.setIsDelete(cursor.getInt(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("CreatedTime");
                if (columnIndex != -1) {
                    entry.setCreatedTime(cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("CreatedBy");
                if (columnIndex != -1) {
                    entry.setCreatedBy(cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("SalesType");
                if (columnIndex != -1) {
                    entry.setSalesType(TextUtils.isEmpty(cursor.getString(columnIndex)) ? "" : cursor.getString(columnIndex));
                }
                // Each row gets a fresh bean and is added only after every column is set.
                items.add(entry);
            }
        } catch (Exception e) {
            // Any exception ends the loop, and because finally returns, the caller gets the rows
            // mapped before the failure while the exception is not rethrown.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                // The cursor is always closed here, so a caller must not use it again after
                // passing it in.
                cursor.close();
            }
            return items;
        }
    }

    public List<POS_SalesPay> salesNo(String salesNo) {
        // SalesNo is bound as a parameter and matched exactly; there is no ORDER BY, so rows come
        // back in whatever order SQLite yields them, not sorted by LineNo.
        String querySql = "SELECT * FROM POS_SalesPay WHERE SalesNo=?";
        return cursorToObj(rawQuery(querySql, new String[]{salesNo}));
    }
}
