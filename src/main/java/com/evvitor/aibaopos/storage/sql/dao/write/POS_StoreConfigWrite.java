/*
 * Writes store configuration rows for the POS_StoreConfig table. getContentValues maps the bean,
 * including the payment service fields, for the base insert and update. initStoreConfig runs on a
 * SQLiteDatabase the caller passes in and seeds a single row with a new id, the store id, the
 * creation time and both flags set to 0. A plain update clears IsUpload, and the batch insert sets
 * IsUpload to 1 on each row inside one transaction.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_StoreConfig;
import com.evvitor.baselibrary.util.DateUtil;

import java.util.Date;
import java.util.List;

/* SQL操作类：商店配置 */
public class POS_StoreConfigWrite extends BaseWrite<POS_StoreConfig> {

    @Override
    protected ContentValues getContentValues(POS_StoreConfig mPOS_StoreConfig) {
        ContentValues values = new ContentValues();
        values.put("Id", mPOS_StoreConfig.getId());
        values.put("StoreId", mPOS_StoreConfig.getStoreId());
        values.put("CommServerURL", mPOS_StoreConfig.getCommServerURL());
        values.put("CommServerAccocunt1", mPOS_StoreConfig.getCommServerAccocunt1());
        values.put("CurrentVersion", mPOS_StoreConfig.getCurrentVersion());
        values.put("CreatedTime", mPOS_StoreConfig.getCreatedTime());
        values.put("Define1", mPOS_StoreConfig.getDefine1());
        values.put("Define2", mPOS_StoreConfig.getDefine2());
        values.put("Define3", mPOS_StoreConfig.getDefine3());
        values.put("Define4", mPOS_StoreConfig.getDefine4());
        values.put("PayStoreName", mPOS_StoreConfig.getPayStoreName());
        values.put("PayMobile", mPOS_StoreConfig.getPayMobile());
        values.put("PayPassword", mPOS_StoreConfig.getPayPassword());
        values.put("PayServiceProxyID", mPOS_StoreConfig.getPayServiceProxyID());
        values.put("PaySoftwareServiceID", mPOS_StoreConfig.getPaySoftwareServiceID());
        values.put("PayServiceNo", mPOS_StoreConfig.getPayServiceNo());
        values.put("PayserviceToken", mPOS_StoreConfig.getPayserviceToken());
        values.put("IsDelete", mPOS_StoreConfig.getIsDelete());
        values.put("IsUpload", mPOS_StoreConfig.getIsUpload());

        return values;
    }
    //region 初始化程序自动生成(init script)
    /**
     * 初始化基础数据
     *
     * @param db
     */
    public void initStoreConfig(SQLiteDatabase db, String storeId) {
        // Only Id, StoreId, CreatedTime and the two flags are filled in; every other column is
        // left to its table default.
        String sql = "INSERT INTO POS_StoreConfig(Id,StoreId,CreatedTime,IsDelete,IsUpload)VALUES(@Id2,@StoreId,@CreatedTime,0,0);";
        // The creation time has minute precision, for example "2020-01-31 09:05", with no seconds.
        String time = DateUtil.parseDateToStr(new Date(),"yyyy-MM-dd HH:mm");
        sql = sql.replaceFirst("@Id\\b", String.format("'%s'", SqlUtils.getUUID()))
                .replace("@StoreId", String.format("'%s'", storeId))// 门店ID
                .replace("@Id2", String.format("'%s'", SqlUtils.getUUID()))// 配置ID
                .replace("@CreatedTime", String.format("'%s'", time));// 创建时间
        // The template ends with ';', and split drops the empty piece that follows it, so this
        // loop compiles exactly one INSERT.
        String[] sqls = sql.split(";");
        for (String s : sqls) {
            SQLiteStatement statement = db.compileStatement(s);
            try {
                statement.executeInsert();
            } finally {
                statement.close();
            }
        }
    }
    //endregion

    @Override
    public long update(POS_StoreConfig mPOS_StoreConfig) {
        // IsUpload is cleared to 0 on the bean before the base update, so the edited config is
        // flagged for upload again.
        mPOS_StoreConfig.setIsUpload(0);
        return super.update(mPOS_StoreConfig);

    }

    /**
     * 更新上传标识
     *
     * @param list
     */
    public void insertIsUpload(List<POS_StoreConfig> list) {
        beginTransaction();
        try {
            // Each bean's IsUpload is set to 1 before insert; if any insert throws,
            // setTransactionSuccessful is skipped and the finally block still ends the
            // transaction.
            for (POS_StoreConfig item : list) {
                item.setIsUpload(1);
                insert(item);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }
}
