/*
 * Reads member grades and keeps a process-wide cache keyed by grade id. cursorToObj maps rows,
 * turning DiscountType from its stored ordinal into the enum and IsPoint from 1 into true. id
 * checks the shared map, falls back to the inherited lookup on a miss and caches a grade it finds.
 * getNoDelete and gradeName read the table directly, without using or refreshing the cache.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import android.support.annotation.NonNull;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustGrade;
import com.evvitor.aibaopos.storage.sql.enums.DiscountType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 会员等级，按 Id 缓存
 */
public class POS_CustGradeRead extends BaseRead<POS_CustGrade> {

    /**
     * Static and public, so all instances and any other class share one map. Nothing here removes
     * entries, so a grade changed in the table keeps its cached copy until something overwrites or
     * clears this map. ConcurrentHashMap rejects null keys and values.
     */
    public static Map<String, POS_CustGrade> map = new ConcurrentHashMap<>();

    @NonNull
    @Override
    public List<POS_CustGrade> cursorToObj(Cursor cursor, Listener<POS_CustGrade> listener) {
        List<POS_CustGrade> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                POS_CustGrade obj = new POS_CustGrade();
                int index;
                index = cursor.getColumnIndex("Id");
                if (index != -1)
                    obj.setId(cursor.getString(index));
                index = cursor.getColumnIndex("StoreId");
                if (index != -1)
                    obj.setStoreId(cursor.getString(index));
                index = cursor.getColumnIndex("GradeCode");
                if (index != -1)
                    obj.setGradeCode(cursor.getString(index));
                index = cursor.getColumnIndex("GradeName");
                if (index != -1)
                    obj.setGradeName(cursor.getString(index));
                index = cursor.getColumnIndex("DiscountType");
                // The stored int indexes DiscountType.values(), so the enum's declaration order
                // must match the stored codes; a stored 1 maps to the second constant. An
                // out-of-range number throws, and the catch below prints the trace and returns
                // only the rows read before it.
                if (index != -1)
                    obj.setDiscountType(DiscountType.values()[cursor.getInt(index)]);
                index = cursor.getColumnIndex("DiscountTypeName");
                if (index != -1)
                    obj.setDiscountTypeName(cursor.getString(index));
                index = cursor.getColumnIndex("IsPoint");
                // Only a stored 1 becomes true; any other value, such as 0 or 2, gives false.
                if (index != -1)
                    obj.setIsPoint(cursor.getInt(index) == 1);
                index = cursor.getColumnIndex("DiscountRate");
                if (index != -1)
                    obj.setDiscountRate(cursor.getInt(index));
                index = cursor.getColumnIndex("IsDelete");
                if (index != -1)
                    obj.setIsDelete(cursor.getInt(index));
                index = cursor.getColumnIndex("IsUpload");
                if (index != -1)
                    obj.setIsUpload(cursor.getInt(index));
                index = cursor.getColumnIndex("SortNo");
                if (index != -1)
                    obj.setSortNo(cursor.getInt(index));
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
                list.add(obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * 先查缓存，未命中再读表并缓存
     */
    @Override
    public POS_CustGrade id(String id) {
        // A null id skips the map, because ConcurrentHashMap.get(null) would throw, and goes
        // straight to super.id.
        POS_CustGrade grade = id == null ? null : map.get(id);
        // A miss means either that the id was never cached or that an earlier lookup found
        // nothing. Null results are not stored, so a missing id is queried again on every call.
        // Two threads that miss at the same time both query, and the later put replaces the
        // earlier one.
        if (grade == null) {
            grade = super.id(id);
            if (grade != null)
                map.put(id, grade);
        }
        return grade;
    }

    public List<POS_CustGrade> getNoDelete() {
        // Lists the undeleted grades in SortNo order, read straight from the table without the
        // cache.
        return cursorToObj(rawQuery("SELECT * FROM POS_CustGrade WHERE IsDelete=0 ORDER BY SortNo;"));
    }

    /**
     * 未删除等级中同名的一条，用于重名检查
     */
    public POS_CustGrade gradeName(String gradeName) {
        // Deleted grades are excluded, so a name used only by a deleted grade does not count as
        // taken.
        return getItem(rawQuery("SELECT * FROM POS_CustGrade WHERE IsDelete=0 AND GradeName=?;", new String[]{gradeName}));
    }
}
