/*
 * Reads POS_Brand rows into objects, turning the two timestamp columns from text into dates on the
 * way. cursorToObj maps each present column by name and always closes the cursor. validate lists
 * brands whose IsDelete is 0. tableName is overridden to the bean's simple class name, which
 * matches the table name written literally in validate's SQL.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import android.support.annotation.NonNull;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_Brand;
import com.evvitor.baselibrary.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class POS_BrandRead extends BaseRead<POS_Brand> {

    @NonNull
    @Override
    public List<POS_Brand> cursorToObj(Cursor res, BaseRead.Listener listener) {
        POS_Brand item = null;
        List<POS_Brand> POS_BRANDS = null;
        try {
            POS_BRANDS = new ArrayList<>();
            while (res.moveToNext()) {
                item = new POS_Brand();
                int index = res.getColumnIndex("Id");
                // Each column is optional: getColumnIndex returns -1 for columns the query did not
                // select, and that field is skipped.
                if (index != -1) {
                    String Id = res.getString(index);
                    item.setId(Id);
                }
                index = res.getColumnIndex("StoreId");
                if (index != -1) {
                    String StoreId = res.getString(index);
                    item.setStoreId(StoreId);
                }
                index = res.getColumnIndex("BrandCode");
                if (index != -1) {
                    String BrandCode = res.getString(index);
                    item.setBrandCode(BrandCode);
                }
                index = res.getColumnIndex("BrandName");
                if (index != -1) {
                    String BrandName = res.getString(index);
                    item.setBrandName(BrandName);
                }
                index = res.getColumnIndex("PYCode");
                if (index != -1) {
                    String PYCode = res.getString(index);
                    item.setPYCode(PYCode);
                }
                index = res.getColumnIndex("IsUpload");
                if (index != -1) {
                    int IsUpload = res.getInt(index);
                    item.setIsUpload(IsUpload);
                }
                index = res.getColumnIndex("IsDelete");
                if (index != -1) {
                    int IsDelete = res.getInt(index);
                    item.setIsDelete(IsDelete);
                }
                index = res.getColumnIndex("IsSys");
                if (index != -1) {
                    int IsSys = res.getInt(index);
                    item.setIsSys(IsSys);
                }
                index = res.getColumnIndex("CreatedTime");
                if (index != -1) {
                    String CreatedTime = res.getString(index);
                    // CreatedTime is stored as text and parsed with the pattern yyyy-MM-dd
                    // HH:mm:ss; what the setter receives for text in another shape or for a NULL
                    // column depends on DateUtil.parseStrToDate.
                    item.setCreatedTime(DateUtil.parseStrToDate(CreatedTime, "yyyy-MM-dd HH:mm:ss"));
                }
                index = res.getColumnIndex("CreatedBy");
                if (index != -1) {
                    String CreatedBy = res.getString(index);
                    item.setCreatedBy(CreatedBy);
                }
                index = res.getColumnIndex("LastUpdateTime");
                if (index != -1) {
                    String LastUpdateTime = res.getString(index);
                    // Same parsing as CreatedTime, applied to LastUpdateTime.
                    item.setLastUpdateTime(DateUtil.parseStrToDate(LastUpdateTime, "yyyy-MM-dd HH:mm:ss"));
                }
                index = res.getColumnIndex("LastUpdateBy");
                if (index != -1) {
                    String LastUpdateBy = res.getString(index);
                    item.setLastUpdateBy(LastUpdateBy);
                }
                POS_BRANDS.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (res != null) {
                res.close();
            }
        }
        return POS_BRANDS;
    }

	/**
	 * Only rows with IsDelete=0 are returned; rows marked with any other value are filtered out in
	 * SQL.
	 */
	public List<POS_Brand> validate() {
		Cursor rawQuery = rawQuery("SELECT * FROM \"POS_Brand\" WHERE IsDelete=0;");
		return cursorToObj(rawQuery);
	}

    @Override
    public String tableName() {
        // Yields "POS_Brand", so base class queries that use tableName() hit the same table as
        // validate.
        return POS_Brand.class.getSimpleName();
    }
}
