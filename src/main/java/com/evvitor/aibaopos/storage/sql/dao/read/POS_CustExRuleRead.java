/*
 * Reads points-exchange rule headers from the local database. cursorToObj maps each row to a
 * POS_CustExRule by column name and closes the cursor. getAll, search and getItem all query only
 * rows whose IsDelete is 0, and only getAll orders its result, by point value.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustExRule;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分兑换规则主表
 */
public class POS_CustExRuleRead extends BaseRead<POS_CustExRule> {

    /**
     * Works like the other readers: a missing column leaves its field at the default, an exception
     * ends reading with the rows built so far, and finally closes the cursor. PointValue is read
     * with getInt here, while PosCustExItemDetailBean holds points as a double.
     */
    @NonNull
    @Override
    public List<POS_CustExRule> cursorToObj(Cursor cursor, Listener<POS_CustExRule> listener) {
        List<POS_CustExRule> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                POS_CustExRule obj = new POS_CustExRule();
                int index;
                index = cursor.getColumnIndex("Id");
                if (index != -1)
                    obj.setId(cursor.getString(index));
                index = cursor.getColumnIndex("StoreId");
                if (index != -1)
                    obj.setStoreId(cursor.getString(index));
                index = cursor.getColumnIndex("PointValue");
                if (index != -1)
                    obj.setPointValue(cursor.getInt(index));
                index = cursor.getColumnIndex("Remark");
                if (index != -1)
                    obj.setRemark(cursor.getString(index));
                index = cursor.getColumnIndex("IsUpload");
                if (index != -1)
                    obj.setIsUpload(cursor.getInt(index));
                index = cursor.getColumnIndex("IsDelete");
                if (index != -1)
                    obj.setIsDelete(cursor.getInt(index));
                index = cursor.getColumnIndex("CreatedTime");
                if (index != -1)
                    obj.setCreatedTime(cursor.getString(index));
                index = cursor.getColumnIndex("CreatedBy");
                if (index != -1)
                    obj.setCreatedBy(cursor.getString(index));
                index = cursor.getColumnIndex("LastUpdateTime");
                if (index != -1)
                    obj.setLastUpdateTime(cursor.getString(index));
                index = cursor.getColumnIndex("LastUpdateBy");
                if (index != -1)
                    obj.setLastUpdateBy(cursor.getString(index));
                index = cursor.getColumnIndex("Define1");
                if (index != -1)
                    obj.setDefine1(cursor.getString(index));
                index = cursor.getColumnIndex("Define2");
                if (index != -1)
                    obj.setDefine2(cursor.getString(index));
                list.add(obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return list;
    }

    @NonNull
    @Override
    public List<POS_CustExRule> getAll() {
        // Sorted ascending by PointValue; SQL fixes no order among rules with equal values.
        return cursorToObj(rawQuery("SELECT * FROM POS_CustExRule WHERE IsDelete=0 ORDER BY PointValue;"));
    }

    /**
     * 按积分值查询，为空时返回全部
     */
    public List<POS_CustExRule> search(String pointValue) {
        // TextUtils.isEmpty is true for both null and a zero-length string, so either one falls
        // back to getAll and returns all undeleted rules in point-value order.
        if (TextUtils.isEmpty(pointValue))
            return getAll();
        // The value is bound through ? instead of being built into the SQL text, and this result
        // has no ORDER BY, unlike getAll.
        return cursorToObj(rawQuery("SELECT * FROM POS_CustExRule WHERE IsDelete=0 AND PointValue=?;", new String[]{pointValue}));
    }

    /**
     * 同积分值的未删除规则
     */
    public POS_CustExRule getItem(String pointValue) {
        // The cursor goes to the inherited getItem. This query has no ORDER BY, so when several
        // undeleted rules share a point value, nothing here fixes which row that method picks.
        return getItem(rawQuery("SELECT * FROM POS_CustExRule WHERE IsDelete=0 AND PointValue=?;", new String[]{pointValue}));
    }
}
