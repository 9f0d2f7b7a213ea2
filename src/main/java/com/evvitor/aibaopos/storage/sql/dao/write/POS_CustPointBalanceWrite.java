/*
 * Writes customer balance rows that hold total points and total recharge. A balance can be built
 * from a customer record and written through the inherited insert or straight into a database the
 * caller supplies. insertNo adds a zero balance only when the customer has no row yet.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustPointBalance;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.baselibrary.util.DateUtil;

import java.util.Date;
import java.util.List;

/**
 * 会员余额表
 */
public class POS_CustPointBalanceWrite extends BaseWrite<POS_CustPointBalance> {
    @Override
    protected ContentValues getContentValues(POS_CustPointBalance entity) {
        ContentValues values = new ContentValues();
        values.put("Id", entity.getId());
        values.put("CustId", entity.getCustId());
        values.put("TTLPoints", entity.getTTLPoints());
        values.put("TTLRecharge", entity.getTTLRecharge());
        values.put("StoreId", entity.getStoreId());
        values.put("CreatedTime", entity.getCreatedTime());
        values.put("CreatedBy", entity.getCreatedBy());
        values.put("LastUpdateTime", entity.getLastUpdateTime());
        values.put("LastUpdateBy", entity.getLastUpdateBy());
        values.put("IsSyn", entity.getIsSyn());

        return values;
    }

    public long insert(POS_Customer customer){
        return insert(customer, null);
    }

    /**
     * Passing a database lets the row go into a connection or transaction the caller already
     * holds; with null, the inherited insert is used. The row gets a new UUID as its Id and the
     * customer's Id as CustId, and no existing balance is checked.
     */
    public long insert(POS_Customer customer,SQLiteDatabase db){
        POS_CustPointBalance posCustPointBalance = new POS_CustPointBalance();

        posCustPointBalance.setId(SqlUtils.getUUID());
        posCustPointBalance.setStoreId(customer.getStoreId());
        posCustPointBalance.setCreatedTime(customer.getCreatedTime());
        posCustPointBalance.setLastUpdateTime(customer.getLastUpdateTime());
        posCustPointBalance.setCreatedBy(customer.getCreatedBy());
        posCustPointBalance.setLastUpdateBy(customer.getLastUpdateBy());

        posCustPointBalance.setCustId(customer.getId());
        posCustPointBalance.setTTLPoints(customer.getTTLPoints());
        posCustPointBalance.setTTLRecharge(customer.getTTLRecharge());
        if(db == null)
            return insert(posCustPointBalance);
        else
            return db.insert(tableName(),null,getContentValues(posCustPointBalance));
    }

    /**
     * No upload flag is set here; entities are inserted as given, and the batch commits only if
     * every insert returns without throwing.
     */
    public void insertIsUpload(List<POS_CustPointBalance> list){
        beginTransaction();
        try {
            for (POS_CustPointBalance entity:list) {
                insert(entity);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    /**
     * Inserts a zero balance row only if the customer has none yet.
     */
    public long insertNo(POS_CustPointBalance posCustPointBalance){

        // The SELECT yields a row only when NOT EXISTS finds no balance for this CustId, so an
        // existing balance is left unchanged. TTLPoints and TTLRecharge are always 0 here,
        // whatever the entity holds.
        String sql="INSERT INTO POS_CustPointBalance(Id,CustId,StoreId,CreatedTime, TTLPoints,TTLRecharge) " +
                "select ?,?,?,?,0,0  " +
                "WHERE NOT EXISTS(SELECT 1 FROM POS_CustPointBalance where CustId=?); ";
        SQLiteStatement stmt = this.compileStatement(sql);
        stmt.bindString(1,posCustPointBalance.getId());
        stmt.bindString(2,posCustPointBalance.getCustId());
        stmt.bindString(3,posCustPointBalance.getStoreId());
        // CreatedTime is the current time, not the entity's; parameter 5 repeats CustId for the
        // NOT EXISTS check.
        stmt.bindString(4, DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
        stmt.bindString(5,posCustPointBalance.getCustId());
        // executeInsert gives -1 when the condition skipped the insert, otherwise the new row id.
        long id = stmt.executeInsert();
        stmt.close();
        return id;
    }

}
