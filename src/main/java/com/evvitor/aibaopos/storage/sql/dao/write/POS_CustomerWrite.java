/*
 * Turns a customer bean into column values and writes it through BaseWrite, whose update and
 * insert helpers do the SQL work. IsUpload is set by the write path and not by the caller: update
 * forces it to 0 before building values, and insertIsUpload forces it to 1 on each entity. Both
 * change the objects passed in.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;

import java.util.List;

public class POS_CustomerWrite extends BaseWrite<POS_Customer> {

    @Override
    public String tableName() {
        return POS_Customer.class.getSimpleName();
    }

    @Override
    protected ContentValues getContentValues(POS_Customer value) {
        ContentValues cv = new ContentValues();
        cv.put("Id", value.getId());
        cv.put("StoreId", value.getStoreId());
        cv.put("IssueStoreId", value.getIssueStoreId());
        cv.put("CustCode", value.getCustCode());
        cv.put("CustName", value.getCustName());
        cv.put("CustMobile", value.getCustMobile());
        cv.put("GradeId", value.getGradeId());
        cv.put("Password", value.getPassword());
        // Sex is stored as its enum ordinal and Status below as its enum name, so reordering the
        // Sex constants or renaming Status constants changes what existing rows mean. A null Sex
        // or Status throws NullPointerException here.
        cv.put("Sex", value.getSex().ordinal());
        cv.put("JoinDate", value.getJoinDate());
        cv.put("BirthDay", value.getBirthDay());
        cv.put("Email", value.getEmail());
        cv.put("Addr", value.getAddr());
        cv.put("Remark", value.getRemark());
        cv.put("MemberStartDate", value.getMemberStartDate());
        cv.put("MemberEndDate", value.getMemberEndDate());
        cv.put("Status", value.getStatus().name());
        cv.put("IsDelete", value.getIsDelete());
        cv.put("IsUpload", value.getIsUpload());
        cv.put("CreatedTime", value.getCreatedTime());
        cv.put("CreatedBy", value.getCreatedBy());
        cv.put("LastUpdateTime", value.getLastUpdateTime());
        cv.put("LastUpdateBy", value.getLastUpdateBy());
        return cv;
    }

    @Override
    public long update(POS_Customer entity) {
        // The flag is set before getContentValues so the written row carries 0, and the row is
        // matched on Id alone.
        entity.setIsUpload(0);
        return update(getContentValues(entity), " Id=?", new String[]{entity.getId()});
    }

    public void insertIsUpload(List<POS_Customer> list) {

        // If any insert throws, setTransactionSuccessful is skipped before endTransaction runs, so
        // the batch is not marked successful. An empty list just opens and ends a transaction.
        beginTransaction();
        try {
            for (POS_Customer entity : list) {
                entity.setIsUpload(1);
                insert(entity);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }

    }

}
