/*
 * Maps a brand entity to column values for the POS_Brand table, formatting its created and
 * last-update Date fields as fixed-width 'yyyy-MM-dd HH:mm:ss' text so that string order matches
 * time order.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_Brand;
import com.evvitor.baselibrary.util.DateUtil;

public class POS_BrandWrite extends BaseWrite<POS_Brand> {

    @Override
    protected ContentValues getContentValues(POS_Brand entity) {
        ContentValues values = new ContentValues();
        values.put("Id", entity.getId());
        values.put("StoreId", entity.getStoreId());
        values.put("BrandCode", entity.getBrandCode());
        values.put("BrandName", entity.getBrandName());
        values.put("PYCode", entity.getPYCode());
        values.put("IsUpload", entity.getIsUpload());
        values.put("IsDelete", entity.getIsDelete());
        values.put("IsSys", entity.getIsSys());

        values.put("CreatedTime", DateUtil.parseDateToStr(entity.getCreatedTime(),"yyyy-MM-dd HH:mm:ss"));
        values.put("CreatedBy", entity.getCreatedBy());
        values.put("LastUpdateTime", DateUtil.parseDateToStr(entity.getLastUpdateTime(),"yyyy-MM-dd HH:mm:ss"));
        values.put("LastUpdateBy", entity.getLastUpdateBy());
        return values;
    }

    @Override
    public String tableName() {
        // The table name is the bean's simple class name, so renaming POS_Brand also changes the
        // table this class writes to.
        return POS_Brand.class.getSimpleName();
    }

    @Override
    public long insert(POS_Brand posBrand) {
        return 0;
    }
}
