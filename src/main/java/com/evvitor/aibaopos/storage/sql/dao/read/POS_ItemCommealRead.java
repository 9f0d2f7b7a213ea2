/*
 * Reads the POS_ItemCommeal table, turning each row into a POS_ItemCommeal bean through
 * cursorToObj. It answers two lookups, one by PItemId and one by ItemId, and both return only rows
 * whose IsDelete is 0. Queries go through the inherited rawQuery. Results come either from
 * cursorToObj, which closes the cursor, or from the inherited getItem.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import android.support.annotation.NonNull;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemCommeal;

import java.util.ArrayList;
import java.util.List;

public class POS_ItemCommealRead extends BaseRead<POS_ItemCommeal> {

    @Override
    public String tableName() {
        return POS_ItemCommeal.class.getSimpleName();
    }

    @NonNull
    @Override
    public List<POS_ItemCommeal> cursorToObj(Cursor cursor, Listener listener) {
        List<POS_ItemCommeal> lists = null;
        // The list is created before any row is read, so a null or failing cursor still yields a
        // non-null, possibly partial, list.
        try {
            lists = new ArrayList<>();
            while (cursor.moveToNext()) {
                POS_ItemCommeal object = new POS_ItemCommeal();
                //获取列名
                int columnIndex = -1;

                // A column missing from the result has index -1 and is skipped, leaving that bean
                // field at its default.
                columnIndex = cursor.getColumnIndex("Id");
                if (columnIndex != -1) {
                    object.setId(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("StoreId");
                if (columnIndex != -1) {
                    object.setStoreId(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("PItemId");
                if (columnIndex != -1) {
                    object.setPItemId(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("ItemId");
                if (columnIndex != -1) {
                    object.setItemId(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("ItemCode");
                if (columnIndex != -1) {
                    object.setItemCode(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("ItemQty");
                if (columnIndex != -1) {
                    // ItemQty is read as a float, so fractional quantities survive, but only to
                    // float precision.
                    object.setItemQty(cursor.getFloat(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("IsDelete");
                if (columnIndex != -1) {
                    object.setIsDelete(cursor.getInt(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("IsUpload");
                if (columnIndex != -1) {
                    object.setIsUpload(cursor.getInt(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("CreatedTime");
                if (columnIndex != -1) {
                    object.setCreatedTime(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("CreatedBy");
                if (columnIndex != -1) {
                    object.setCreatedBy(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("LastUpdateTime");
                if (columnIndex != -1) {
                    object.setLastUpdateTime(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("LastUpdateBy");
                if (columnIndex != -1) {
                    object.setLastUpdateBy(cursor.getString(columnIndex));
                }
                lists.add(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is always closed here, so it cannot be reused after mapping.
            if (cursor != null) {
                cursor.close();
            }
        }

        return lists;
    }

    /**
     * Returns every non-deleted row for this PItemId, or an empty list when none exist.
     */
    public List<POS_ItemCommeal> PItemId(String PItemId) {
        String sql = "SELECT * FROM POS_ItemCommeal WHERE IsDelete=0 AND PItemId=?;";
        return cursorToObj(rawQuery(sql, new String[]{PItemId}));
    }

    public POS_ItemCommeal ItemId(String ItemId) {
        // When several non-deleted rows share this ItemId, which one is returned depends on
        // getItem, since the query has no ORDER BY.
        String sql = "SELECT * FROM POS_ItemCommeal WHERE IsDelete=0 AND ItemId=?;";
        return getItem(rawQuery(sql, new String[]{ItemId}));
    }
}
