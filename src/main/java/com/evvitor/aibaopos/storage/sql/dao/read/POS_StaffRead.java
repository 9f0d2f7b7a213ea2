/*
 * Maps rows of the POS_Staff table into POS_Staff beans and offers lookups by id, by staff code,
 * for login, and a listing of the staff that are not deleted. Each query method builds a
 * selection, runs it through the inherited query or rawQuery, and hands the cursor to getItem or
 * cursorToObj. The row mapping reads each known column by name and closes the cursor when it is
 * done. The lookups differ only in their filters: login alone requires the row to be both
 * undeleted and enabled.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.aibaopos.storage.sql.enums.Disabled;

import java.util.ArrayList;
import java.util.List;

public class POS_StaffRead extends BaseRead<POS_Staff> {
    public POS_StaffRead() {
    }

    public POS_StaffRead(Context mContext) {
        // Stores the context in the inherited mContext field; the no-argument constructor leaves
        // that field unset.
        this.mContext = mContext;
    }

    @Override
    public String tableName() {
        return POS_Staff.class.getSimpleName();
    }

    @NonNull
    @Override
    public List<POS_Staff> cursorToObj(Cursor cursor, Listener<POS_Staff> listener) {
        List<POS_Staff> items = null;
        POS_Staff entry = null;
        try {
            items = new ArrayList<>();
            // A null cursor throws here, and the catch and finally then return the empty list
            // created just above.
            while (cursor.moveToNext()) {
                entry = new POS_Staff();
                int columnIndex = -1;
                columnIndex = cursor.getColumnIndex("Id");
                if (columnIndex != -1) {
                    entry.setId(cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("IsSys");
                if (columnIndex != -1) {
                    entry.setIsSys(cursor.getInt(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("IsMangePerm");
                if (columnIndex != -1) {
                    entry.setIsMangePerm(cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("StoreId");
                if (columnIndex != -1) {
                    entry.setStoreId(cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("StaffCode");
                if (columnIndex != -1) {
                    entry.setStaffCode(cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("StaffName");
                if (columnIndex != -1) {
                    entry.setStaffName(cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("Password");
                if (columnIndex != -1) {
                    entry.setPassword(cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("TelNo");
                if (columnIndex != -1) {
                    entry.setTelNo(cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("CashierCommission");
                if (columnIndex != -1) {
                    entry.setCashierCommission(cursor.getString(columnIndex));
                }


                columnIndex = cursor.getColumnIndex("Disabled");
                if (columnIndex != -1) {
                    // The stored integer is used as an ordinal into Disabled.values(), so the
                    // order in which the enum constants are declared must match the stored
                    // numbers; 0 picks the first constant. A value outside that range throws, and
                    // the outer catch then ends the loop, which drops this row and every row after
                    // it.
                    entry.setDisabled(Disabled.values()[cursor.getInt(columnIndex)]);
                }


                columnIndex = cursor.getColumnIndex("MinDiscount");
                if (columnIndex != -1) {
                    // MinDiscount is read as a float, and a NULL value reads as 0.
                    entry.setMinDiscount(cursor.getFloat(columnIndex));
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

                columnIndex = cursor.getColumnIndex("LastUpdateTime");
                if (columnIndex != -1) {
                    entry.setLastUpdateTime(cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("LastUpdateBy");
                if (columnIndex != -1) {
                    entry.setLastUpdateBy(cursor.getString(columnIndex));
                }
                // A row is added only once all of its columns are mapped, so a row that fails
                // partway through is never added.
                items.add(entry);
            }
        } catch (Exception e) {
            // The return inside finally swallows the exception, so the caller receives only the
            // staff mapped before the failure.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            return items;
        }
    }


    @Override
    public POS_Staff id(String id) {
        // The selection has no isDelete or Disabled filter, so deleted or disabled staff are still
        // found by id; passing null for the columns returns every column.
        String querySql = "Id=? ";
        return getItem(
                query(tableName(), null, querySql, new String[]{id}, null, null, null)
        );
    }


    @NonNull
    @Override
    public List<POS_Staff> getAll() {
        // Lists only undeleted staff, ordered by Disabled ascending, so rows with Disabled=0 come
        // first; the double-quoted table name is read by SQLite as an identifier.
        String querySql = "SELECT * FROM \"POS_Staff\" WHERE isDelete=0 ORDER BY  Disabled  ;";
        return cursorToObj(
                rawQuery(querySql)
        );
    }

    public POS_Staff staffCode(String staffCode) {
        // Unlike login, this lookup ignores isDelete and Disabled, so it also returns deleted or
        // disabled staff with this code.
        String querySql = "StaffCode=? ";
        return getItem(
                query(tableName(), null, querySql, new String[]{staffCode}, null, null, null)
        );
    }

    public POS_Staff login(String staffCode) {
        // Both isDelete=0 and Disabled=0 must hold, so a deleted or disabled code reaches getItem
        // as an empty cursor.
        String querySql = "StaffCode=? AND isDelete=0 AND Disabled=0";
        return getItem(
                query(tableName(), null, querySql, new String[]{staffCode}, null, null, null)
        );
    }
}
