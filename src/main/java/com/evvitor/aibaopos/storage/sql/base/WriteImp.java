package com.evvitor.aibaopos.storage.sql.base;

import android.content.ContentValues;

/**
 * Writes by table name and ContentValues; the bean-based overrides return 0 or null and write
 * nothing.
 */
public class WriteImp extends BaseWrite {

    public long insert(String table,ContentValues cv) {
        // insertOrThrow raises SQLException on a constraint failure instead of returning -1.
        return mHelper.getWrite().insertOrThrow(table, null, cv);
    }

    /**
     * 更新数据
     *
     * @param table    表名
     * @param cv     新数据
     * @param whereClause 查询条件
     * @param whereArgs   参数
     * @return 影响数据库的行数
     */
    public int update(String table, ContentValues cv, String whereClause, String[] whereArgs) {
        return mHelper.getWrite().update(table, cv, whereClause, whereArgs);
    }

    /**
     * 删除数据
     *
     * @param whereClause 删除条件
     * @param whereArgs   参数
     * @return 影响数据库的行数
     */
    public long delete(String table, String whereClause, String[] whereArgs) {
        return mHelper.getWrite().delete(table, whereClause, whereArgs);
    }

    @Override
    protected ContentValues getContentValues(BaseBean t) {
        return null;
    }

    @Override
    public long insert(BaseBean bean) {
        return 0;
    }

    @Override
    public String tableName() {
        return null;
    }
}
