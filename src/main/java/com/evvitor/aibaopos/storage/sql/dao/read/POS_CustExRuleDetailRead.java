/*
 * Reads points-exchange rule details from the local database. cursorToObj turns each row into a
 * POS_CustExRuleDetail, filling only fields whose columns appear in the result, and closes the
 * cursor when it is done. get joins each detail to its rule in POS_CustExRule, reads every detail
 * row in the table, and keeps those whose ItemId belongs to the given items.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import android.support.annotation.NonNull;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustExRuleDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 积分兑换规则明细
 */
public class POS_CustExRuleDetailRead extends BaseRead<POS_CustExRuleDetail> {

    /**
     * Columns are looked up by name on every row. A column absent from the result gives -1, and
     * the field keeps its default, so the same mapper serves SELECT * and narrower queries. Any
     * exception stops the loop and is only printed; the caller gets the rows completed before it,
     * and the row being built at the time is dropped.
     */
    @NonNull
    @Override
    public List<POS_CustExRuleDetail> cursorToObj(Cursor cursor, Listener<POS_CustExRuleDetail> listener) {
        List<POS_CustExRuleDetail> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                POS_CustExRuleDetail obj = new POS_CustExRuleDetail();
                int index;
                index = cursor.getColumnIndex("Id");
                if (index != -1)
                    obj.setId(cursor.getString(index));
                index = cursor.getColumnIndex("StoreId");
                if (index != -1)
                    obj.setStoreId(cursor.getString(index));
                index = cursor.getColumnIndex("ItemId");
                if (index != -1)
                    obj.setItemId(cursor.getString(index));
                index = cursor.getColumnIndex("ExRuleId");
                if (index != -1)
                    obj.setExRuleId(cursor.getString(index));
                index = cursor.getColumnIndex("Remark");
                if (index != -1)
                    obj.setRemark(cursor.getString(index));
                index = cursor.getColumnIndex("IsDelete");
                if (index != -1)
                    obj.setIsDelete(cursor.getInt(index));
                index = cursor.getColumnIndex("IsUpload");
                if (index != -1)
                    obj.setIsUpload(cursor.getInt(index));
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
            // Closed in finally whether or not reading failed, so the cursor cannot be used again
            // after this call.
            cursor.close();
        }
        return list;
    }

    /**
     * 这些商品的全部明细(含已删除)，Define2 为所属规则的兑换积分值
     */
    public List<POS_CustExRuleDetail> get(List<POS_Item> items) {
        // A HashSet gives constant-time membership tests, and items that repeat collapse to one
        // id. An empty items list yields an empty result, though the query below still runs.
        Set<String> itemIds = new HashSet<>();
        for (POS_Item item : items)
            itemIds.add(item.getId());
        List<POS_CustExRuleDetail> list = new ArrayList<>();
        // The query has no WHERE clause, so every detail row in the table is read and then
        // filtered in Java; cost grows with the table, not with items. The LEFT JOIN keeps details
        // whose rule row is missing, and their Define2 then comes from a NULL column. For example,
        // with items whose ids are a and b, a detail for item c is read and discarded.
        for (POS_CustExRuleDetail detail : cursorToObj(rawQuery("SELECT A.Id,A.StoreId,A.ItemId,A.ExRuleId,A.Remark,A.IsDelete,A.IsUpload," +
                "A.CreatedTime,A.CreatedBy,A.LastUpdateTime,A.LastUpdateBy,A.Define1,B.PointValue Define2 " +
                "FROM POS_CustExRuleDetail A LEFT JOIN POS_CustExRule B ON B.Id=A.ExRuleId;")))
            if (itemIds.contains(detail.getItemId()))
                list.add(detail);
        return list;
    }
}
