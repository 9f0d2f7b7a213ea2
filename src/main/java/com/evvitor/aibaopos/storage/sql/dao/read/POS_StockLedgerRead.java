/*
 * Maps POS_StockLedger rows into beans and serves paged listings bounded by date, one of which
 * joins the item table for a keyword search. The query methods bind their parameters, run
 * rawQuery, and pass the cursor to cursorToObj along with an optional Listener. The listener runs
 * first on each row and copies columns the base mapping does not know, such as ItemName from the
 * join. Paging uses fixed pages of 100 rows, with the page index turned into an OFFSET, and both
 * date methods widen day strings into bounds that cover whole days.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import android.support.annotation.NonNull;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_StockLedger;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;

import java.util.ArrayList;
import java.util.List;

public class POS_StockLedgerRead extends BaseRead<POS_StockLedger> {

    @Override
    public String tableName() {
        return POS_StockLedger.class.getSimpleName();
    }

    @NonNull
    @Override
    public List<POS_StockLedger> cursorToObj(Cursor cursor, Listener<POS_StockLedger> listener) {
        List<POS_StockLedger> items = null;
        POS_StockLedger entry = null;
        try {
            items = new ArrayList<>();
            while (cursor.moveToNext()) {
                entry = new POS_StockLedger();
                //存在则赋值扩展字段
                if (listener != null) {
                    // The listener runs before the standard columns are set, so if it sets a field
                    // the mapping below also sets, the mapping's value overwrites it.
                    listener.on(cursor, entry);
                }

                int columnIndex = -1;
                columnIndex = cursor.getColumnIndex("Id");
                if (columnIndex != -1) {
                    entry.setId(cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("StoreId");
                if (columnIndex != -1) {
                    entry.setStoreId(cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("TransId");
                if (columnIndex != -1) {
                    entry.setTransId(cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("TransNo");
                if (columnIndex != -1) {
                    entry.setTransNo(cursor.getString(columnIndex));
                }


                columnIndex = cursor.getColumnIndex("TransDate");
                if (columnIndex != -1) {
                    entry.setTransDate(cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("TransTime");
                if (columnIndex != -1) {
                    entry.setTransTime(cursor.getString(columnIndex));
                }


                columnIndex = cursor.getColumnIndex("TransItemId");
                if (columnIndex != -1) {
                    entry.setTransItemId(cursor.getString(columnIndex));
                }


                columnIndex = cursor.getColumnIndex("TransType");
                if (columnIndex != -1) {
                    try {
                        // valueOf needs the stored text to equal a SalesType constant name
                        // exactly, including case.
                        entry.setTransType(SalesType.valueOf(cursor.getString(columnIndex)));
                    } catch (IllegalArgumentException | NullPointerException e) {
                        // An unknown or NULL TransType skips the row: continue jumps past
                        // items.add, dropping the fields already set.
                        continue;
                    }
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
                    entry.setQty(cursor.getFloat(columnIndex));
                }


                columnIndex = cursor.getColumnIndex("GitQty");
                if (columnIndex != -1) {
                    entry.setGitQty(cursor.getFloat(columnIndex));
                }


                columnIndex = cursor.getColumnIndex("IsDelete");
                if (columnIndex != -1) {
                    // IsDelete becomes true only for 1; a 0, a NULL (read as 0) or any other
                    // number gives false, while IsUpload stays an int.
                    entry.setIsDelete(cursor.getInt(columnIndex) == 1);
                }


                columnIndex = cursor.getColumnIndex("IsUpload");
                if (columnIndex != -1) {
                    entry.setIsUpload(cursor.getInt(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("CreatedTime");
                if (columnIndex != -1) {
                    entry.setCreatedTime(cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("CreatedBy");
                if (columnIndex != -1) {
                    entry.setCreatedBy(cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("Remark");
                if (columnIndex != -1) {
                    entry.setRemark(cursor.getString(columnIndex));
                }

                columnIndex = cursor.getColumnIndex("ItemCostPrice");
                if (columnIndex != -1) {
                    entry.setItemCostPrice(cursor.getFloat(columnIndex));
                }


                columnIndex = cursor.getColumnIndex("ItemSalesPrice");
                if (columnIndex != -1) {
                    entry.setItemSalesPrice(cursor.getFloat(columnIndex));
                }
                // Rows that were skipped by the continue above never reach this add.
                items.add(entry);
            }
        } catch (Exception e) {
            // Any other exception ends the whole loop, and the return in finally hands back the
            // rows mapped so far without rethrowing.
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
    public List<POS_StockLedger> getAll() {
        // Maps every row the inherited getAllCursor yields, and no listener is supplied.
        return cursorToObj(getAllCursor());
    }

    public List<POS_StockLedger> transDate(int pageIndex, String startDate, String endDate) {
        // A day string D becomes "D 00:00:00" and "D 23:59:59", so the inclusive BETWEEN covers
        // both end days in full, provided CreatedTime is stored as text in the same format. A null
        // date throws here, outside the mapping's try, before any query runs.
        startDate = startDate.concat(" 00:00:00");
        endDate = endDate.concat(" 23:59:59");
        return cursorToObj(
                rawQuery("SELECT * FROM \"POS_StockLedger\" WHERE CreatedTime BETWEEN ? AND ? ORDER BY CreatedTime DESC LIMIT ? OFFSET ?;",
                        new String[]{startDate, endDate, "100", (pageIndex * 100) + ""}));
    }

    public List<POS_StockLedger> fuzzy(int pageIndex, String keyWord, String startDate, String endDate) {
        // The keyword is wrapped for substring matching, so "ab" becomes "%ab%" and matches any
        // name or TransNo that contains ab.
        String likeKeyWord = "%" + keyWord + "%";
        startDate = startDate.concat(" 00:00:00");
        endDate = endDate.concat(" 23:59:59");
        // The INNER JOIN keeps only ledger rows whose ItemId matches a POS_Item Id. The keyword
        // matches an exact ItemCode, a name substring, an exact PYCode ignoring case, or a TransNo
        // substring. The eight bound values follow the order of the ? marks, and A.* keeps the
        // ledger columns under their own names, so the shared mapping still finds them.
        return cursorToObj(rawQuery("SELECT\n" +
                        "\tA.*,B.ItemName\n" +
                        "FROM\n" +
                        "\t\"POS_StockLedger\" A\n" +
                        "INNER JOIN POS_Item B ON B.Id = A.ItemId\n" +
                        "WHERE\n" +
                        " A.CreatedTime BETWEEN ? AND ? \t\t" +
                        "AND (B.ItemCode = ?\n" +
                        "\t\tOR B.ItemName LIKE ?\n" +
                        "\t\tOR B.PYCode =? COLLATE NOCASE\n" +
                        "OR TransNo LIKE ?)\n" +
                        "ORDER BY\n" +
                        "\tA.CreatedTime DESC LIMIT ? OFFSET ?;",
                new String[]{startDate, endDate, keyWord, likeKeyWord, keyWord, likeKeyWord, "100", (pageIndex * 100) + ""})
                , new Listener<POS_StockLedger>() {
                    @Override
                    public void on(Cursor cursor, POS_StockLedger entry) {
                        int columnIndex = -1;
                        // ItemName appears only in this join's result, so it is copied through the
                        // listener rather than through the shared mapping.
                        columnIndex = cursor.getColumnIndex("ItemName");
                        if (columnIndex != -1) {
                            entry.setItemName(cursor.getString(columnIndex));
                        }
                    }
                });
    }
}
