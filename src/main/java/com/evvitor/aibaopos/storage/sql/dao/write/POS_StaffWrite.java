/*
 * Maps staff entities to ContentValues, writes staff rows, and seeds the initial administrator.
 * Its insert bypasses the inherited one and returns the raw database insert result under the
 * shared lock. update marks the staff row as not uploaded, and InitStaff writes straight to a
 * database passed in by the caller through a compiled statement.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.MD5Utils;

import java.util.Date;
import java.util.List;

/* SQL操作类：员工 */
public class POS_StaffWrite extends BaseWrite<POS_Staff> {

    @Override
    protected ContentValues getContentValues(POS_Staff value) {
        ContentValues cv = new ContentValues();
        cv.put("Id", value.getId());
        cv.put("StoreId", value.getStoreId());
        cv.put("StaffCode", value.getStaffCode());
        cv.put("StaffName", value.getStaffName());
        cv.put("Password", value.getPassword());
        cv.put("TelNo", value.getTelNo());
        cv.put("CashierCommission", value.getCashierCommission());
        cv.put("Disabled", value.getDisabled().ordinal());
        cv.put("MinDiscount", value.getMinDiscount());
        cv.put("IsSys", value.getIsSys() ? 1 : 0);
        cv.put("IsMangePerm", value.getIsMangePerm());
        cv.put("IsDelete", value.getIsDelete());
        cv.put("IsUpload", value.getIsUpload());
        cv.put("CreatedTime", value.getCreatedTime());
        cv.put("CreatedBy", value.getCreatedBy());
        cv.put("LastUpdateTime", value.getLastUpdateTime());
        cv.put("LastUpdateBy", value.getLastUpdateBy());
        return cv;
    }

    /**
     * 工号重复时返回 -1，不抛异常
     */
    @Override
    public long insert(POS_Staff value) {
        // Holding lock() serializes this insert with any other writer that synchronizes on the
        // same object.
        synchronized (lock()) {
            return mHelper.getWrite().insert(tableName(), null, getContentValues(value));
        }
    }

    @Override
    public long update(POS_Staff entity) {
        entity.setIsUpload(0);
        return super.update(entity);
    }

    //region 初始化程序自动生成(init script)

    /**
     * 初始化管理员：工号 1001，密码 1001，拥有全部权限
     */
    public void InitStaff(SQLiteDatabase db, String storeId) {
        // The four placeholders are bound in order as Id, StoreId, the encoded password and
        // CreatedTime. Disabled 0, IsSys 1, IsDelete 0 and IsUpload 0 are written as literals.
        SQLiteStatement statement = db.compileStatement("INSERT INTO POS_Staff(Id,StoreId,StaffCode,StaffName,Password,CashierCommission,Disabled,IsSys,IsDelete,IsUpload,CreatedTime)" +
                "VALUES(?,?,'1001','管理员',?,'02,03,04,05,06,07,08,09,10,51,52,53,54,55,56,57',0,1,0,0,?);");
        try {
            statement.bindAllArgsAsStrings(new String[]{SqlUtils.getUUID(), storeId, MD5Utils.encode("1001"),
                    DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss")});
            statement.executeInsert();
        } finally {
            // Closing in finally releases the compiled statement even when executeInsert throws.
            statement.close();
        }
    }
    //endregion

    public void insertIsUpload(List<POS_Staff> list) {
        // The loop ignores insert's return value, so a row whose insert returns -1 is skipped. The
        // rest of the list is still inserted, and the batch is still marked successful.
        beginTransaction();
        try {
            for (POS_Staff entity : list) {
                entity.setIsUpload(1);
                insert(entity);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }
}
