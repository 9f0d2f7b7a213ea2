/*
 * Reads rows of the POS_HandoverH table into POS_HandoverH beans and provides the handover queries
 * built on them. Each query writes SQL with ? placeholders and runs it through the inherited
 * rawQuery. The resulting cursor goes either to cursorToObj, which builds one bean per row and
 * closes the cursor, or to the inherited getItem. The table name is the bean's simple class name,
 * so renaming that class changes which table every query here reads.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_HandoverH;

import java.util.ArrayList;
import java.util.List;

public class POS_HandoverHRead extends BaseRead<POS_HandoverH> {

    @Override
    public String tableName() {
        // Yields "POS_HandoverH", which both the upload query and the bean mapping depend on
        // matching the real table name.
        return POS_HandoverH.class.getSimpleName();
    }

    @NonNull
    @Override
    public List<POS_HandoverH> cursorToObj(Cursor cursor, Listener listener) {
        List<POS_HandoverH> lists = null;
        // The list is created first inside the try, so the method returns a non-null list on
        // failure too. A null cursor throws at moveToNext, is caught, and gives an empty list. A
        // failure partway through keeps the rows already read.
        try {
            lists = new ArrayList<>();
            while (cursor.moveToNext()) {
                POS_HandoverH object = new POS_HandoverH();
                //获取列名
                int columnIndex = -1;

                // Each column is looked up by name and copied only when present, because
                // getColumnIndex returns -1 for an absent column. A SELECT of fewer columns
                // therefore leaves those fields at the bean's defaults.
                columnIndex = cursor.getColumnIndex("Id");
                if (columnIndex != -1) {
                    object.setId(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("StoreId");
                if (columnIndex != -1) {
                    object.setStoreId(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("PostingStaffId");
                if (columnIndex != -1) {
                    object.setPostingStaffId(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("PostingStaffName");
                if (columnIndex != -1) {
                    object.setPostingStaffName(cursor.getString(columnIndex));
                }
                // Money columns are read as double. Under SQLite's conversion rules, a NULL in a
                // numeric column reads as 0.
                columnIndex = cursor.getColumnIndex("PettyCash");
                if (columnIndex != -1) {
                    object.setPettyCash(cursor.getDouble(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("HandoverCode");
                if (columnIndex != -1) {
                    object.setHandoverCode(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("POSId");
                if (columnIndex != -1) {
                    object.setPOSId(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("StaffId");
                if (columnIndex != -1) {
                    object.setStaffId(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("StaffCode");
                if (columnIndex != -1) {
                    object.setStaffCode(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("StaffName");
                if (columnIndex != -1) {
                    object.setStaffName(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("StartTime");
                if (columnIndex != -1) {
                    object.setStartTime(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("EndTime");
                if (columnIndex != -1) {
                    object.setEndTime(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("PostingTime");
                if (columnIndex != -1) {
                    object.setPostingTime(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("HandoverDate");
                if (columnIndex != -1) {
                    object.setHandoverDate(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("TTLAmt");
                if (columnIndex != -1) {
                    object.setTTLAmt(cursor.getDouble(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("TTLSalesAmt");
                if (columnIndex != -1) {
                    object.setTTLSalesAmt(cursor.getDouble(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("TTLReturntAmt");
                if (columnIndex != -1) {
                    object.setTTLReturntAmt(cursor.getDouble(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("TTLRechargeAmt");
                if (columnIndex != -1) {
                    object.setTTLRechargeAmt(cursor.getDouble(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("TTLFreeAmt");
                if (columnIndex != -1) {
                    object.setTTLFreeAmt(cursor.getDouble(columnIndex));
                }
                // These integer flags are what the queries below filter on: Status=0 in both
                // status0 methods, and IsUpload=0 with Status=1 in the upload query.
                columnIndex = cursor.getColumnIndex("Status");
                if (columnIndex != -1) {
                    object.setStatus(cursor.getInt(columnIndex));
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
                columnIndex = cursor.getColumnIndex("TTLVoidAmt");
                if (columnIndex != -1) {
                    object.setTTLVoidAmt(cursor.getDouble(columnIndex));
                }
                lists.add(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed here on success and on failure, so callers must not use it
            // afterwards. The null check covers the case where a null cursor reached the catch.
            if (cursor != null) {
                cursor.close();
            }
        }

        return lists;
    }

    public POS_HandoverH status0() {
        // Matches every row whose Status is 0. With several matches and no ORDER BY, which one
        // comes back depends on getItem and on SQLite's row order.
        String sql = "SELECT * FROM \"POS_HandoverH\" WHERE Status=0;";
        return getItem(rawQuery(sql));
    }

    /**
     * page is zero-based with 100 rows per page. For example, page 0 gives OFFSET 0, and page 2
     * gives OFFSET 200, i.e. rows 201 to 300. start and end bound EndTime through BETWEEN, which
     * includes both ends.
     */
    public List<POS_HandoverH> getPOS_HandoverHs(int page, String start, String end, String keyworld) {
        String sql = "SELECT *\n" +
                "FROM\n" +
                "\t\"POS_HandoverH\"\n" +
                "WHERE\n" +
                "EndTime BETWEEN ? AND ? ";
        // Arguments are added in the same order as the placeholders: start, end, the optional
        // keyword pair, then limit and offset.
        List<String> args = new ArrayList<>();
        args.add(start);
        args.add(end);
        // A null or empty keyword adds no filter. Otherwise the keyword matches any part of
        // HandoverCode or the whole of StaffCode. For example, "A12" matches HandoverCode "HA123",
        // or a StaffCode equal to "A12".
        if (!TextUtils.isEmpty(keyworld)) {
            sql += "AND (HandoverCode LIKE ? OR StaffCode=?) ";
            args.add("%" + keyworld + "%");
            args.add(keyworld);
        }
        // page size 100
        sql += " LIMIT ? OFFSET ? ";
        args.add("100");
        // The offset is computed as an int and then turned into a string, because all the bind
        // arguments are strings.
        args.add(100 * page + "");

        return cursorToObj(rawQuery(sql, args.toArray(new String[args.size()])));
    }

    public POS_HandoverH status0(String ID) {
        // Same Status 0 filter as the no-argument overload, narrowed to one StaffId.
        String sql = "SELECT * FROM \"POS_HandoverH\" WHERE Status=0 AND StaffId=?";
        List<POS_HandoverH> items = cursorToObj(rawQuery(sql, new String[]{ID}));
        // Returns the first matching row, or null when none matches, instead of going through
        // getItem.
        if (items.size() > 0) {
            return items.get(0);
        }
        return null;
    }

    @Override
    protected Cursor getAllUploadCursor() {
        // Returns at most 200 rows per call. Rows keep matching until their IsUpload or Status
        // value changes.
        String sql = "SELECT * FROM " + tableName() + " WHERE IsUpload = 0 AND Status = 1 LIMIT 200";
        return rawQuery(sql);
    }

}
