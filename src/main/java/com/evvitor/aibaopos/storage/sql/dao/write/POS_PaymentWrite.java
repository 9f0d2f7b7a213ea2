/*
 * Maps payment method beans to column values for BaseWrite and adds three write paths on top:
 * reordering, seeding and batch insert. sortNo renumbers a list and saves each entry through the
 * overridden update, so reordering also clears IsUpload on every row. InitPayment seeds eight
 * fixed payment rows for a store directly on a given database. insertIsUpload inserts a batch
 * flagged IsUpload 1 in one transaction.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Payment;
import com.evvitor.aibaopos.utils.C;

import java.util.List;

public class POS_PaymentWrite extends BaseWrite<POS_Payment> {

    @Override
    protected ContentValues getContentValues(POS_Payment value) {
        ContentValues cv = new ContentValues();
        cv.put("Id", value.getId());
        cv.put("StoreId", value.getStoreId());
        cv.put("PayCode", value.getPayCode());
        cv.put("PayName", value.getPayName());
        cv.put("PayIcon", value.getPayIcon());
        cv.put("Disabled", value.getDisabled());
        cv.put("AllowChange", value.getAllowChange());
        cv.put("AllowOverPay", value.getAllowOverPay());
        cv.put("SortNo", value.getSortNo());
        cv.put("IsDelete", value.getIsDelete());
        cv.put("IsSys", value.getIsSys());
        cv.put("IsUpload", value.getIsUpload());
        cv.put("CreatedTime", value.getCreatedTime());
        cv.put("CreatedBy", value.getCreatedBy());
        cv.put("LastUpdateTime", value.getLastUpdateTime());
        cv.put("LastUpdateBy", value.getLastUpdateBy());
        return cv;
    }


    public void sortNo(List<POS_Payment> value) {


        // The writes run inside a Runnable handed to C.threadPool.execute, so sortNo returns
        // without waiting for them and gives the caller no result. The list is read from inside
        // that Runnable.
        C.threadPool.execute(new Runnable() {
            @Override
            public void run() {
                beginTransaction();
                for (int i = 0; i < value.size(); i++) {
                    POS_Payment payment = value.get(i);
                    // SortNo becomes the list index, so a list of three gets 0, 1 and 2 in that
                    // order. The printed value is update's return value for that row.
                    payment.setSortNo(i);
                    long update = update(payment);
                    System.out.println("update = " + update);
                }
                setTransactionSuccessful();
                endTransaction();
            }
        });


    }


    // 初始化支付方式
    public void InitPayment(SQLiteDatabase context,String StoreId) {
        String sql = "";
        // Each INSERT ends in a semicolon and they are joined into one string, then split apart
        // again below, because compileStatement takes one statement at a time.
        sql = String.format("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,SortNo,IsSys,IsDelete,IsUpload)" +
                " VALUES ('%s', '%s', 'RB', '现金',  0, 1, 0, 10, 1, 0, 0);", SqlUtils.getUUID(), StoreId);
        sql += String.format("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,SortNo,IsSys,IsDelete,IsUpload)" +
                " VALUES ('%s', '%s', 'WX', '微信',  0, 0, 0, 20, 1, 0, 0);", SqlUtils.getUUID(), StoreId);
        sql += String.format("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,SortNo,IsSys,IsDelete,IsUpload)" +
                " VALUES ('%s', '%s', 'ZFB','支付宝',  0, 0, 0, 30, 1, 0, 0);", SqlUtils.getUUID(), StoreId);
        sql += String.format("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,SortNo,IsSys,IsDelete,IsUpload)" +
                " VALUES ('%s', '%s', 'WXO', '微信离线',  0, 0, 0, 40, 1, 0, 0);", SqlUtils.getUUID(), StoreId);
        sql += String.format("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,SortNo,IsSys,IsDelete,IsUpload)" +
                " VALUES ('%s', '%s', 'ZFBO', '支付宝离线',  0, 0, 0, 50, 1, 0, 0);", SqlUtils.getUUID(), StoreId);
        sql += String.format("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,SortNo,IsSys,IsDelete,IsUpload)" +
                " VALUES ('%s', '%s', 'CU', '银行卡',  0, 0, 0, 60, 1, 0, 0);", SqlUtils.getUUID(), StoreId);
        sql += String.format("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,SortNo,IsSys,IsDelete,IsUpload)" +
                " VALUES ('%s', '%s', 'AD', '储值卡',  0, 0, 0, 50, 1, 0, 0);", SqlUtils.getUUID(), StoreId);
        sql += String.format("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,SortNo,IsSys,IsDelete,IsUpload)" +
                " VALUES ('%s', '%s', 'JF', '积分',  1, 0, 0, 60, 1, 0, 0);", SqlUtils.getUUID(), StoreId);
        // Eight statements give eight pieces, because String.split drops the empty text after the
        // last semicolon, so no empty statement is compiled. A semicolon inside StoreId would
        // split a statement in two.
        String[] arr = sql.split(";");
        for (String s : arr) {
            // Each statement is closed in finally, and each row gets its own UUID from getUUID.
            // The inserts run one by one, with no transaction opened here.
            SQLiteStatement statement = context.compileStatement(s);
            try {
                statement.executeInsert();
            } finally {
                statement.close();
            }
        }
    }


    @Override
    public long update(POS_Payment entity) {
        // Clearing IsUpload here is why the saves in sortNo also reset the flag on every reordered
        // row.
        entity.setIsUpload(0);
        return update(getContentValues(entity), "Id=?", new String[]{entity.getId()});
    }

    public void insertIsUpload(List<POS_Payment> list) {

        // If any insert throws, setTransactionSuccessful is skipped before endTransaction runs.
        // Entities handled before the failure keep IsUpload set to 1 on the caller's objects.
        beginTransaction();
        try {
            for (POS_Payment entity : list) {
                entity.setIsUpload(1);
                insert(entity);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }

    }

}
