/*
 * Turns rows of the POS_Vendor table into POS_Vendor beans and provides a query for vendors not
 * marked deleted. validate builds its SQL from tableName(), runs it through the inherited
 * rawQuery, and passes the cursor to the inherited single-argument cursorToObj. The
 * vendor-specific mapping is done by the cursorToObj override here, which reads each known column
 * by name, converts flag columns to ints and timestamp text to Date, and always closes the cursor
 * it was given.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import android.support.annotation.NonNull;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_Vendor;
import com.evvitor.baselibrary.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class POS_VendorRead extends BaseRead<POS_Vendor> {

    @Override
    @NonNull
    public List<POS_Vendor> cursorToObj(Cursor cursor, Listener listener) {
        List<POS_Vendor> categories = null;
        int columnIndex;
        try {
            categories = new ArrayList<>();
            // One bean is built per row. If an exception is thrown partway through, it is caught
            // and printed, and the vendors already added are still returned. A null cursor throws
            // inside the try, so the caller gets an empty list.
            while (cursor.moveToNext()) {
                POS_Vendor category = new POS_Vendor();
                // getColumnIndex returns -1 for a column not in the result set, so a query that
                // selects only some columns still maps the columns it has and leaves the rest
                // unset.
                columnIndex = cursor.getColumnIndex("Id");
                if (columnIndex != -1 ) {
                    category.setId(cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("StoreId");
                if (columnIndex != -1 ) {
                    category.setStoreId(cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("VendorCode");
                if (columnIndex != -1 ) {
                    category.setVendorCode(cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("VendorName");
                if (columnIndex != -1 ) {
                    category.setVendorName(cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("PYCode");
                if (columnIndex != -1 ) {
                    category.setPYCode(cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("ContactMan");
                if (columnIndex != -1 ) {
                    category.setContactMan(cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("ContactTel");
                if (columnIndex != -1 ) {
                    category.setContactTel(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("ContactAddr");
                if (columnIndex != -1 ) {
                    category.setContactAddr(cursor.getString(columnIndex));
                }
                // Disabled, IsDelete, IsUpload and IsSys are read with getInt, unlike the text
                // columns around them, so they are set as integers.
                columnIndex = cursor.getColumnIndex("Disabled");
                if (columnIndex != -1 ) {
                    category.setDisabled(cursor.getInt(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("Remark");
                if (columnIndex != -1 ) {
                    category.setRemark(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("IsDelete");
                if (columnIndex != -1 ) {
                    category.setIsDelete(cursor.getInt(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("IsUpload");
                if (columnIndex != -1 ) {
                    category.setIsUpload(cursor.getInt(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("IsSys");
                if (columnIndex != -1 ) {
                    category.setIsSys(cursor.getInt(columnIndex));
                }
                // CreatedTime and LastUpdateTime are stored as text and parsed with the pattern
                // yyyy-MM-dd HH:mm:ss, so text in any other layout goes through DateUtil's own
                // handling for that case.
                columnIndex = cursor.getColumnIndex("CreatedTime");
                if (columnIndex != -1 ) {
                    category.setCreatedTime(DateUtil.parseStrToDate(cursor.getString(columnIndex), "yyyy-MM-dd HH:mm:ss"));
                }
                columnIndex = cursor.getColumnIndex("CreatedBy");
                if (columnIndex != -1 ) {
                    category.setCreatedBy(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("LastUpdateTime");
                if (columnIndex != -1 ) {
                    category.setLastUpdateTime(DateUtil.parseStrToDate(cursor.getString(columnIndex), "yyyy-MM-dd HH:mm:ss"));
                }
                columnIndex = cursor.getColumnIndex("LastUpdateBy");
                if (columnIndex != -1 ) {
                    category.setLastUpdateBy(cursor.getString(columnIndex));
                }

                categories.add(category);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing here releases the cursor on both the normal and the exception path, so
            // callers must not read the cursor after this method returns.
            if (cursor != null) {
                cursor.close();
            }
        }
        return categories;
    }

    @Override
    public String tableName() {
        return POS_Vendor.class.getSimpleName();
    }

    public List<POS_Vendor> validate() {
        // Only rows whose IsDelete is 0 are returned. Rows with any other value, including NULL,
        // are filtered out by the equality test.
        String hql = "SELECT * FROM "+tableName()+" WHERE IsDelete=0;";
        Cursor cursor = rawQuery(hql);
        return cursorToObj(cursor);
    }
}
