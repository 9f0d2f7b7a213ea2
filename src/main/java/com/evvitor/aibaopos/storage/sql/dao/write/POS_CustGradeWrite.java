/*
 * Writes customer grades and keeps the in-memory map in POS_CustGradeRead in step with the table.
 * A successful insert or update stores the entity in that map under its Id. Updates reset IsUpload
 * to 0, while bulk loads through insertIsUpload set it to 1 and pass through the overridden
 * insert, so they are cached too.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustGrade;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustGradeRead;

import java.util.List;

public class POS_CustGradeWrite extends BaseWrite<POS_CustGrade> {
    @Override
    protected ContentValues getContentValues(POS_CustGrade posCustGrade) {
        ContentValues values = new ContentValues();
        values.put("Id", posCustGrade.getId());
        values.put("StoreId", posCustGrade.getStoreId());
        values.put("GradeCode", posCustGrade.getGradeCode());
        values.put("GradeName", posCustGrade.getGradeName());
        // DiscountType is stored as its enum ordinal, so reordering or inserting constants in that
        // enum changes what existing rows mean.
        values.put("DiscountType", posCustGrade.getDiscountType().ordinal());
        values.put("DiscountTypeName", posCustGrade.getDiscountTypeName());
        values.put("IsPoint", posCustGrade.getIsPoint());
        values.put("DiscountRate", posCustGrade.getDiscountRate());
        values.put("IsDelete", posCustGrade.getIsDelete());
        values.put("IsUpload", posCustGrade.getIsUpload());
        values.put("SortNo", posCustGrade.getSortNo());
        values.put("CreatedTime", posCustGrade.getCreatedTime());
        values.put("CreatedBy", posCustGrade.getCreatedBy());
        values.put("LastUpdateTime", posCustGrade.getLastUpdateTime());
        values.put("LastUpdateBy", posCustGrade.getLastUpdateBy());
        return values;
    }

    @Override
    public long update(POS_CustGrade posCustGrade) {
        posCustGrade.setIsUpload(0);
        long result = super.update(posCustGrade);
        // A result of 0 is taken as nothing updated and leaves the map untouched; the map holds
        // the caller's object itself, so later changes to it show through the map.
        if (result != 0) {
            POS_CustGradeRead.map.put(posCustGrade.getId(), posCustGrade);
        }
        return result;
    }

    @Override
    public long insert(POS_CustGrade posCustGrade) {
        long result = super.insert(posCustGrade);
        // -1 is taken as a failed insert, which leaves the map unchanged.
        if (result != -1) {
            POS_CustGradeRead.map.put(posCustGrade.getId(), posCustGrade);
        }
        return result;
    }

    public void insertIsUpload(List<POS_CustGrade> list){
        beginTransaction();
        try {
            for (POS_CustGrade entity:list) {
                entity.setIsUpload(1);
                insert(entity);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }
}
