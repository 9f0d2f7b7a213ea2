/*
 * Writes barcode rows, stamping the current time and the logged-in staff name from C.posStaff onto
 * each entity before insert and update. Insert runs directly on the writable database while
 * holding the shared lock() monitor, and returns the new row id. Deleting by item removes every
 * barcode of that item.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_Barcode;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.util.DateUtil;

import java.util.Date;

public class POS_BarcodeWrite extends BaseWrite<POS_Barcode> {

    @Override
    protected ContentValues getContentValues(POS_Barcode posBarcode) {
        ContentValues values = new ContentValues();
        values.put("Id", posBarcode.getId());
        values.put("ItemId", posBarcode.getItemId());
        values.put("Code", posBarcode.getCode());
        values.put("PLU", posBarcode.getPLU());
        values.put("HotKey", posBarcode.getHotKey());
        values.put("Tare", posBarcode.getTare());
        values.put("LastUpdateTime", posBarcode.getLastUpdateTime());
        values.put("LastUpdateBy", posBarcode.getLastUpdateBy());
        values.put("IsUpload", posBarcode.getIsUpload());
        return values;
    }

    @Override
    public long insert(POS_Barcode posMemberCard) {
        // C.posStaff must be set before this call, or getStaffName throws a NullPointerException;
        // the stamp overwrites whatever the caller put in LastUpdateTime and LastUpdateBy.
        posMemberCard.setLastUpdateTime(DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
        posMemberCard.setLastUpdateBy(C.posStaff.getStaffName());
        // A duplicate Code, ItemId or PLU returns -1, as BarcodeItemFragment expects.
        synchronized (lock()) {
            return mHelper.getWrite().insert(tableName(), null, getContentValues(posMemberCard));
        }
    }

    /**
     * Removes every barcode row whose ItemId matches and returns what the inherited delete
     * reports.
     */
    public int deleteItemId(String itemId) {
        return super.delete("ItemId=?", new String[]{itemId});
    }

    @Override
    public long update(POS_Barcode posMemberCard) {
        posMemberCard.setLastUpdateTime(DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
        posMemberCard.setLastUpdateBy(C.posStaff.getStaffName());
        return super.update(posMemberCard);
    }
}
