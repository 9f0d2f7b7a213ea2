/*
 * Read side of a table DAO. It runs queries through the shared PosHelper's readable database, and
 * subclasses turn cursors into beans through cursorToObj. tableName comes from BaseDao. The small
 * helpers close the cursors they consume, so callers must not use those cursors afterwards.
 */
package com.evvitor.aibaopos.storage.sql.base;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.support.annotation.NonNull;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 基础读取
 */
public abstract class BaseRead<T extends BaseBean> extends BaseDao<T> {
    private final PosHelper mHelper;
    protected Context mContext;


    public BaseRead() {
        // Every reader uses the same PosHelper instance, so all DAOs open the same database.
        mHelper = PosHelper.instance();
    }

    //属性读取监听
    public interface Listener<T extends BaseBean> {
        void on(Cursor cursor, T info);
    }

    @NonNull
    public List<T> cursorToObj(Cursor cursor) {
        // Passes no listener, so no per-row callback is available.
        return cursorToObj(cursor, null);
    }

    /**
     * Cursor 转 Obj
     *
     * @param cursor 游标
     * @return Obj
     */
    @NonNull
    public abstract List<T> cursorToObj(Cursor cursor, Listener<T> listener);

    protected T getItem(Cursor cursor) {
        // Returns the first bean, or null when the cursor has no rows.
        List<T> list = cursorToObj(cursor);
        return list.size() > 0 ? list.get(0) : null;
    }

    protected boolean isExist(Cursor cursor) {
        // Closes the cursor after reading the row count.
        boolean isExist = cursor.getCount() > 0;
        cursor.close();
        return isExist;
    }

    protected int count(Cursor cursor) {
        int out = 0;
        // Reads column 0 of the first row, as with SELECT COUNT(*). If the cursor has no rows, the
        // result is 0.
        if (cursor.moveToFirst()) {
            out = cursor.getInt(0);
        }
        cursor.close();
        return out;
    }

    @NonNull
    public List<T> getAll() {
        return cursorToObj(getAllCursor());
    }

    protected Cursor getAllCursor() {
        // Null columns, selection and sort return every column of every row in the table.
        return mHelper.getRead().query(tableName(), null, null, null, null, null, null);
    }

    protected Cursor getAllCursor(String sort) {
        return mHelper.getRead().query(tableName(), null, null, null, null, null, sort);
    }


    public SQLiteStatement compileStatement(String sql) {
        return mHelper.getRead().compileStatement(sql);
    }

    protected Cursor rawQuery(String sql, String[] selectionArgs) {
        String[] args;
        if (selectionArgs == null) {
            // Null selection arguments become an empty array before rawQuery is called.
            args = new String[0];
        } else {
            args = selectionArgs;
        }
        return mHelper.getRead().rawQuery(sql, args);
    }

    protected Cursor rawQuery(String sql) {
        return rawQuery(sql, null);
    }

    protected Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                           String groupBy, String having, String orderBy) {
        return mHelper.getRead().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    protected Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs,
                           String groupBy, String having, String orderBy, String limit) {
        return mHelper.getRead().query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    /**
     * 将Cursor转换为实体类
     */
    protected static <T> ArrayList<T> getBean(Cursor cursor, Class<T> cls) {
        //创建容器
        ArrayList<T> ts = new ArrayList<>();
        //获得所有字段
        Field[] fields = cls.getDeclaredFields();
        try {
            //循环遍历cursor对象
            while (cursor.moveToNext()) {
                T t = cls.newInstance();//每次创建一个接受对象
                for (Field field : fields) {//遍历所有字段，并给对象赋值
                    // A column is matched by the field's exact name. Fields with no such column
                    // are skipped.
                    int index = cursor.getColumnIndex(field.getName().toString());
                    if (index == -1) { //若索引为-1，说明没有该字段
                        continue;
                    }
                    // Every value is read with getString. Mapped fields are therefore written as
                    // Strings whatever their column type.
                    field.set(t, cursor.getString(index));//给对象设置值
                }
                ts.add(t); //添加到容器中
            }
        } catch (InstantiationException e) {
            // An instantiation or access failure stops the loop. The rows built so far are still
            // returned.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed in every outcome, including after a caught exception.
            cursor.close();
        }
        return ts;
    }

    /**
     * 查询200条未上传数据
     */
    public List<T> getUploadLimit() {
        return cursorToObj(getAllUploadCursor());
    }

    protected Cursor getAllUploadCursor() {
        String LIMIT = " LIMIT 200";
        // Selects at most 200 rows with IsUpload = 0. There is no ORDER BY, so which rows come
        // back when more are pending is not fixed.
        return rawQuery("SELECT * FROM " + tableName() + " WHERE IsUpload = 0" + LIMIT);
    }

    /**
     * Id查询
     */
    public T id(String id) {
        String sql = "SELECT * FROM " + tableName() + " WHERE Id = ? ;";
        // Binds the id as a ? parameter. getItem returns null when no row matches.
        return getItem(rawQuery(sql, new String[]{id}));
    }

}
