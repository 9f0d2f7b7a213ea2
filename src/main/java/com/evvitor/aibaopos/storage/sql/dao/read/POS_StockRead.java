/*
 * Maps POS_Stock rows, which hold an item's Qty and GitQty, into POS_Stock beans and looks up
 * either all rows or the row for one item id. Both lookups pass a cursor from the inherited query
 * helpers to the row mapping here, which reads the known columns by name and closes the cursor
 * when it finishes.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import android.support.annotation.NonNull;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_Stock;

import java.util.ArrayList;
import java.util.List;

public class POS_StockRead extends BaseRead<POS_Stock> {

    @Override
    public String tableName() {
        return POS_Stock.class.getSimpleName();
    }

    @NonNull
    @Override
    public List<POS_Stock> cursorToObj(Cursor cursor, Listener<POS_Stock> listener) {
        List<POS_Stock> items = null;
        POS_Stock entry = null;
        try {
            items = new ArrayList<>();
            // A null cursor throws here, and finally then returns the empty list created just
            // above.
            while (cursor.moveToNext()) {
                entry = new POS_Stock();
                int columnIndex = -1;
                columnIndex = cursor.getColumnIndex("id");
                if (columnIndex != -1) {  //-1表示没有这个字段
                    entry.setId(cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("StoreId");
                if (columnIndex != -1) {
                    entry.setStoreId(cursor.getString(columnIndex));
                }


                columnIndex = cursor.getColumnIndex("ItemId");
                if (columnIndex != -1) {
                    entry.setItemId(cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("ItemCode");
                if (columnIndex != -1) {
                    entry.setItemCode(cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("Qty");
                if (columnIndex != -1) {
                    // Qty and GitQty are read as floats, and SQL NULL reads as 0.
                    entry.setQty(cursor.getFloat(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("GitQty");
                if (columnIndex != -1) {
                    entry.setGitQty(cursor.getFloat(columnIndex));
                }

                // A row is added only after all of its columns are set.
                items.add(entry);
            }
        } catch (Exception e) {
            // Because finally returns, a failure yields the stock rows mapped so far, and the
            // exception is not rethrown.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            return items;
        }
    }


    @NonNull
    @Override
    public List<POS_Stock> getAll() {
        // Maps every row from the inherited getAllCursor, and no listener is supplied.
        return cursorToObj(getAllCursor());
    }

    public POS_Stock getItemId(String itemId) {
        // The SQL has no ORDER BY, so if several rows share an ItemId, it does not fix which one
        // getItem receives first.
        String querySql = "SELECT * FROM POS_Stock WHERE ItemId=?";
        return getItem(rawQuery(querySql, new String[]{itemId}));
    }
}
