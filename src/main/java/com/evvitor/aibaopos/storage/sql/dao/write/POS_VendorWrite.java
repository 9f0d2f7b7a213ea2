/*
 * Maps vendor beans to column values for the POS_Vendor table through BaseWrite. The table name
 * comes from the bean's simple class name. getContentValues writes the creation and last-update
 * dates as "yyyy-MM-dd HH:mm:ss" text through DateUtil, while the other fields are stored as the
 * bean holds them.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_Vendor;
import com.evvitor.baselibrary.util.DateUtil;

public class POS_VendorWrite extends BaseWrite<POS_Vendor> {

    @Override
    public String tableName() {
        // Renaming the POS_Vendor class changes the table this writer targets, because the name is
        // read from the class.
        return POS_Vendor.class.getSimpleName();
    }

    @Override
    protected ContentValues getContentValues(POS_Vendor vendor) {
        ContentValues values = new ContentValues();
        values.put("Id", vendor.getId());
        values.put("StoreId", vendor.getStoreId());
        values.put("VendorCode", vendor.getVendorCode());
        values.put("VendorName", vendor.getVendorName());
        values.put("PYCode", vendor.getPYCode());
        values.put("ContactMan", vendor.getContactMan());
        values.put("ContactTel", vendor.getContactTel());
        values.put("ContactAddr", vendor.getContactAddr());
        values.put("Disabled", vendor.getDisabled());
        values.put("Remark", vendor.getRemark());
        values.put("IsDelete", vendor.getIsDelete());
        values.put("IsUpload", vendor.getIsUpload());
        values.put("IsSys", vendor.getIsSys());
        // Both date fields are converted to text in the same fixed format, so reads must parse
        // "yyyy-MM-dd HH:mm:ss" to get Dates back.
        values.put("CreatedTime", DateUtil.parseDateToStr(vendor.getCreatedTime(),"yyyy-MM-dd HH:mm:ss"));
        values.put("CreatedBy", vendor.getCreatedBy());
        values.put("LastUpdateTime", DateUtil.parseDateToStr(vendor.getLastUpdateTime(),"yyyy-MM-dd HH:mm:ss"));
        values.put("LastUpdateBy", vendor.getLastUpdateBy());
        return values;
    }


    @Override
    public long insert(POS_Vendor mPOS_Vendor) {

        return 0;
    }
}
