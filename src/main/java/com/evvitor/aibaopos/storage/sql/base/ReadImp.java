/*
 * Concrete BaseRead whose object conversion and table name both return null, while rawQuery only
 * forwards to BaseRead.
 */
package com.evvitor.aibaopos.storage.sql.base;

import android.database.Cursor;
import android.support.annotation.NonNull;

import java.util.List;

public class ReadImp extends BaseRead {

    /**
     * 转object
     *
     */
    @NonNull
    @Override
    public List cursorToObj(Cursor cursor, Listener listener) {
        return null;
    }

    /**
     * 返回数据表名
     */
    @Override
    public String tableName() {
        return null;
    }

    /**
     * sql读取
     *
     */
    @Override
    public Cursor rawQuery(String sql, String[] args) {
        return super.rawQuery(sql, args);
    }
}
