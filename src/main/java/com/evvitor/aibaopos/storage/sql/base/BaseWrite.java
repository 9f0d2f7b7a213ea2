/*
 * Write side of a table DAO, working on the shared PosHelper's writable database. Single-row
 * insert, update and delete run while holding one shared lock object. Subclasses supply the
 * ContentValues mapping for a bean. updateIsUpload marks a batch of rows as uploaded inside one
 * transaction.
 */
package com.evvitor.aibaopos.storage.sql.base;

import android.content.ContentValues;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

public abstract class BaseWrite<T extends BaseBean> extends BaseDao<T> implements IWrite<T> {
    /**
     * A string literal is interned, so every BaseWrite subclass synchronizes on the same object.
     * Writes to all tables are therefore serialized with each other.
     */
    private final String LOCK = "SQL_LOCK";

    /**
     * Exposes the shared lock, so callers can hold it across several writes.
     */
    public String lock() {
        return LOCK;
    }

    final protected PosHelper mHelper;

    public BaseWrite() {
        mHelper = PosHelper.instance();
    }

    public void beginTransaction() {
        mHelper.getWrite().beginTransaction();
    }

    public void setTransactionSuccessful() {
        mHelper.getWrite().setTransactionSuccessful();
    }

    public void endTransaction() {
        mHelper.getWrite().endTransaction();
    }

    @SuppressWarnings("unused")
    protected SQLiteStatement compileStatement(String sql) {
        return mHelper.getWrite().compileStatement(sql);
    }

    protected void execSQL(String sql, String[] arg) {
        if (arg == null) {
            mHelper.getWrite().execSQL(sql);
        } else {
            mHelper.getWrite().execSQL(sql, arg);
        }
    }

    public long deleteId(String Id) {
        return delete("Id=?", new String[]{Id});
    }


    protected abstract ContentValues getContentValues(T Info);

    public long update(T Info) {
        // Matches the row by the bean's Id and overwrites the columns from getContentValues.
        return update(getContentValues(Info), " Id=?", new String[]{Info.getId()});
    }

    public int logically_delete(String id) {
        ContentValues values = new ContentValues();
        values.put("isDelete", 1);
        // Clearing IsUpload puts the row back in the IsUpload = 0 set that getUploadLimit reads.
        // The deletion flag is then sent on the next upload.
        values.put("IsUpload", 0);//将上传字段清零,下次进行上传方法
        return update(values, "Id=?", new String[]{id});
    }

    @Override
    public long insert(T Info) {
        synchronized (LOCK) {
            // insertOrThrow throws SQLException on a constraint violation, such as a duplicate
            // key, instead of returning -1.
            return mHelper.getWrite().insertOrThrow(tableName(), null, getContentValues(Info));
        }
    }

    public void insert(List<T> infos) {
        // No transaction wraps the loop. If one insert throws, the rows inserted before it stay.
        for (T s : infos) {
            insert(s);
        }
    }

    @Override
    public int delete(String whereClause, String[] whereArgs) {
        synchronized (LOCK) {
            return mHelper.getWrite().delete(tableName(), whereClause, whereArgs);
        }
    }

    @Override
    public int update(ContentValues values, String whereClause, String[] whereArgs) {
        synchronized (LOCK) {
            return mHelper.getWrite().update(tableName(), values, whereClause, whereArgs);
        }
    }

    public void updateIsUpload(List<T> list) {
        // Inside the transaction, either every row is marked uploaded or none is.
        beginTransaction();
        try {
            for (T bean : list) {
                ContentValues values = new ContentValues();
                values.put("IsUpload", 1);
                update(values, "Id=?", new String[]{bean.getId()});
            }
            setTransactionSuccessful();
        } finally {
            // If setTransactionSuccessful was not reached, endTransaction rolls back all the
            // updates.
            endTransaction();
        }
    }

}
