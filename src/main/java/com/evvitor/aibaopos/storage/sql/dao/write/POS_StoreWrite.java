/*
 * Writes store rows for the POS_Store table and seeds a new store during setup. initStoreInfo
 * builds one SQL script from a template with two statements: the store row and a default
 * POS_POSClient terminal row tied to it through the same StoreId. It substitutes the placeholders
 * as text, splits the script into statements and executes them in order on the database the caller
 * passes in. Caller-supplied strings go through sqlQuote so that embedded quotes stay inside their
 * literals. A plain update clears IsUpload, and the batch insert sets IsUpload to 1 on each row in
 * one transaction.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Store;
import com.evvitor.baselibrary.util.DateUtil;

import java.util.Date;
import java.util.List;

public class POS_StoreWrite extends BaseWrite<POS_Store> {
    @Override
    protected ContentValues getContentValues(POS_Store mPOS_Store) {
        ContentValues values = new ContentValues();
        values.put("Id", mPOS_Store.getId());
        values.put("StoreUserCode", mPOS_Store.getStoreUserCode());
        values.put("StoreSysCode", mPOS_Store.getStoreSysCode());
        values.put("StoreName", mPOS_Store.getStoreName());
        values.put("Contractman", mPOS_Store.getContractman());
        values.put("MobileNo", mPOS_Store.getMobileNo());
        values.put("ProvinceCode", mPOS_Store.getProvinceCode());
        values.put("CityCode", mPOS_Store.getCityCode());
        values.put("RegionCode", mPOS_Store.getRegionCode());
        values.put("Addres", mPOS_Store.getAddres());
        values.put("Remark", mPOS_Store.getRemark());
        values.put("Disabled", mPOS_Store.getDisabled());
        values.put("IsDelete", mPOS_Store.getIsDelete());
        values.put("IsUpload", mPOS_Store.getIsUpload());
        values.put("IsSys", mPOS_Store.getIsSys());
        values.put("CreatedTime", mPOS_Store.getCreatedTime());
        values.put("CreatedBy", mPOS_Store.getCreatedBy());
        values.put("LastUpdateTime", mPOS_Store.getLastUpdateTime());
        values.put("LastUpdateBy", mPOS_Store.getLastUpdateBy());
        values.put("Define1", mPOS_Store.getDefine1());
        values.put("Define2", mPOS_Store.getDefine2());
        values.put("Define3", mPOS_Store.getDefine3());
        values.put("Define4", mPOS_Store.getDefine4());
        values.put("RegDate", mPOS_Store.getRegDate());
        values.put("IsReg", mPOS_Store.getIsReg());
        values.put("StoreCheckFlag", mPOS_Store.getStoreCheckFlag());

        return values;
    }
    //region 初始化程序自动生成(init script)

    /**
     * 初始化基础数据
     *
     * @param db
     */
    public void initStoreInfo(SQLiteDatabase db, String mStoreId, String mStoreName, String mStoreUsercode, String mStoresysCode, String mPosMac, String storeCheckFlag, String mobileNo) {
        String sql = "";
        // The store row is inserted with Disabled 0, IsSys 1 and IsReg 0, and RegDate and
        // CreatedTime share the same minute-precision time.
        sql += "INSERT INTO POS_Store(Id,StoreUserCode,StoreSysCode,StoreName,Disabled,IsDelete,IsUpload,IsSys,CreatedTime,RegDate,IsReg, StoreCheckFlag, MobileNo)" +
                "VALUES(@StoreId,@StoreUserCode,@StoreSysCode,@StoreName,0,0,0,1,@CreatedTime,@RegDate,0, @StoreCheckFlag, @MobileNo); ";
        // The default terminal always gets POSId '01' and POSType 'M', and its IP and name are
        // filled with empty strings below.
        sql = sql + "INSERT INTO POS_POSClient(Id,StoreId,POSId,POSIP,POSName,POSType,IsDelete,IsUpload,POSMAC)" +
                "VALUES(@Id3,@StoreId,'01',@POSIP,@POSName,'M',0,0,@POSMAC);";

        String time = DateUtil.parseDateToStr(new Date(),"yyyy-MM-dd HH:mm");
        // @StoreId occurs in both statements, and String.replace swaps every occurrence, so the
        // store row and the terminal row get the same id.
        sql = sql.replace("@StoreId", sqlQuote(mStoreId))
                .replace("@StoreUserCode", sqlQuote(mStoreUsercode))
                .replace("@StoreSysCode", sqlQuote(mStoresysCode))
                .replace("@StoreName", sqlQuote(mStoreName))
                .replace("@Id2", String.format("'%s'", SqlUtils.getUUID()))// 机号全局唯一ID
                .replace("@RegDate", String.format("'%s'", time))//注册时间(系统初始化时间)
                .replace("@Id3", String.format("'%s'", SqlUtils.getUUID()))// POS_POSClient默认机号ID
                .replace("@RegDate", String.format("'%s'", time))//注册时间(系统初始化时间)
                .replace("@CreatedTime", String.format("'%s'", time))// 创建时间
                .replace("@POSIP", String.format("'%s'", ""))// 默认机号IP地址
                .replace("@POSName", String.format("'%s'", ""))// 默认机号名称
                .replace("@POSMAC", sqlQuote(mPosMac)) // 默认机号MAC
                .replace("@StoreCheckFlag", sqlQuote(storeCheckFlag))
                .replace("@MobileNo", sqlQuote(mobileNo));
        // The split runs after substitution and skips any ';' inside a quoted literal. The empty
        // piece after the last ';' is dropped by split.
        String[] sqls = sql.split(";(?=(?:[^']*'[^']*')*[^']*$)");
        for (String s : sqls) {
            // The store INSERT runs before the terminal INSERT; an exception in the first means
            // the second never runs, and no transaction wraps the two.
            SQLiteStatement statement = db.compileStatement(s);
            try {
                statement.executeInsert();
            } finally {
                statement.close();
            }
        }
    }
    //endregion

    // 包成SQL字符串常量，单引号转义
    private static String sqlQuote(String value) {
        // A name like it's becomes 'it''s'. A null value is formatted by %s as the text null
        // inside quotes, so the column receives that four-letter string rather than SQL NULL.
        return String.format("'%s'", value == null ? null : value.replace("'", "''"));
    }

    @Override
    public long update(POS_Store mPOS_Store) {
        // IsUpload is cleared on the bean before the base update, so the changed store row counts
        // as not yet uploaded.
        mPOS_Store.setIsUpload(0);
        return super.update(mPOS_Store);
    }

    /**
     * 更新上传标识
     *
     * @param list
     */
    public void insertIsUpload(List<POS_Store> list) {
        beginTransaction();
        try {
            // Each item is flagged IsUpload 1 and inserted; the transaction is marked successful
            // only if the whole loop finishes without an exception.
            for (POS_Store item : list) {
                item.setIsUpload(1);
                insert(item);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }


}
