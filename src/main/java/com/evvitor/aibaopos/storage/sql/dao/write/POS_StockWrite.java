/*
 * Writes the POS_Stock table, which holds one quantity row per item. insertNo creates a zeroed row
 * for an item only if none exists, and updateQty adds a signed delta to an existing row's Qty.
 * Callers that adjust stock for an item that may be new call insertNo before updateQty, because
 * updateQty changes nothing when no row matches. A batch insert writes many rows in one
 * transaction.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;
import android.database.sqlite.SQLiteStatement;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_Stock;

import java.util.List;

/* SQL操作类：POS_Stock POS_Stock库存表 */
public class POS_StockWrite extends BaseWrite<POS_Stock> {
    @Override
    public String tableName() {
        return POS_Stock.class.getSimpleName();
    }

    @Override
    protected ContentValues getContentValues(POS_Stock stock) {
        ContentValues values = new ContentValues();
        // The key column is written as lowercase "id" here, while the other writers in this
        // package use "Id".
        values.put("id", stock.getId());
        values.put("StoreId", stock.getStoreId());
        values.put("ItemId", stock.getItemId());
        values.put("ItemCode", stock.getItemCode());
        values.put("Qty", stock.getQty());
        values.put("GitQty", stock.getGitQty());

        return values;
    }

    public long insertNo(POS_Stock stock) {
        // Qty and GitQty are fixed at 0 in the SQL and not taken from the bean, and the NOT EXISTS
        // check on ItemId turns a second call for the same item into a no-op.
        String sql = "INSERT INTO POS_Stock(id,StoreId,ItemId,ItemCode,Qty,GitQty) select ?,?,?,?,0,0 " +
                " WHERE NOT EXISTS(SELECT 1 FROM POS_Stock where ItemId=?); ";
        SQLiteStatement statement = compileStatement(sql);
        // bindString rejects null, so id, StoreId, ItemId and ItemCode must all be set before
        // calling.
        statement.bindString(1, stock.getId());
        statement.bindString(2, stock.getStoreId());
        statement.bindString(3, stock.getItemId());
        statement.bindString(4, stock.getItemCode());
        statement.bindString(5, stock.getItemId());
        // executeInsert gives the new rowid, or -1 when the NOT EXISTS guard stopped the insert.
        long result = statement.executeInsert();
        statement.close();
        return result;
    }

    public long updateQty(double Qty, String itemId) {
        // Qty is treated as a delta and not a new total: a row with Qty 5 and a call with -2
        // leaves 3.
        String sql = "UPDATE POS_Stock SET Qty=Qty+? " +
                " WHERE ItemId=?;";
        SQLiteStatement statement = compileStatement(sql);
        statement.bindDouble(1, Qty);
        statement.bindString(2, itemId);
        // Returns the number of rows changed, which is 0 when no row exists for itemId.
        int result = statement.executeUpdateDelete();
        statement.close();
        return result;
    }


    /**
     * 批量插入
     * @param list
     */
    public void insertIsUpload(List<POS_Stock> list){
        beginTransaction();
        try {
            // Unlike the other insertIsUpload methods, this one does not touch an upload flag, and
            // POS_Stock has no IsUpload column in its column map.
            for (POS_Stock item :list) {
                insert(item);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }
}
