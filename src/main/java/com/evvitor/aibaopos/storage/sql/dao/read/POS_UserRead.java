/*
 * Maps user rows from a SQLite cursor into POS_User beans and fetches a single user record.
 * cursorToObj copies UserName, Password and StoreId for every row; getItem runs a raw query capped
 * at one row and hands the cursor to the inherited single-item reader.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import android.support.annotation.NonNull;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_User;

import java.util.ArrayList;
import java.util.List;

public class POS_UserRead extends BaseRead<POS_User> {
    @Override
    @NonNull
    public List<POS_User> cursorToObj(Cursor cursor, Listener listener){
        List<POS_User> list = null;
        int columnIndex;
        try {
            list = new ArrayList<>();
            // Each column is looked up by name, and a column missing from the result set is
            // skipped rather than failing. Any exception is printed and the rows built so far are
            // returned. The cursor is always closed in finally.
            while (cursor.moveToNext()) {
                POS_User p = new POS_User();
                columnIndex = cursor.getColumnIndex("UserName");
                if (columnIndex != -1) {
                    p.setUserName(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("Password");
                if (columnIndex != -1) {
                    p.setPassword(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("StoreId");
                if (columnIndex != -1) {
                    p.setStoreId(cursor.getString(columnIndex));
                }
                list.add(p);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    //查询一条用户记录
    public POS_User getItem(){
        // LIMIT 1 restricts the result to a single row before it is turned into one POS_User.
        String hql = "SELECT * FROM \"POS_User\" DESC LIMIT 1" ;
        Cursor cursor = rawQuery(hql);
        return getItem(cursor);
    }
}
