/*
 * Turns a sale header entity into ContentValues for the inherited write methods and bulk-inserts
 * downloaded headers flagged as uploaded. Besides totals and payment figures, the header stores
 * its own copy of customer, grade, cashier and two salesperson fields. It also stores references
 * to the voided and returned sales, so these columns reflect whatever the entity held when it was
 * written.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;

import java.util.List;

/* SQL DAO ：销售单头 sql写*/
public class POS_SalesHWrite extends BaseWrite<POS_SalesH> {

    @Override
    protected ContentValues getContentValues(POS_SalesH h) {
        ContentValues values = new ContentValues();
        values.put("Id", h.getId());
        values.put("StoreId", h.getStoreId());
        values.put("SalesNo", h.getSalesNo());
        values.put("SerialNum", h.getSerialNum());
        values.put("SalesType", h.getSalesType().name());
        values.put("SalesYear", h.getSalesYear());
        values.put("SalesMonth", h.getSalesMonth());
        values.put("SalesDate", h.getSalesDate());
        values.put("SalesTime", h.getSalesTime());
        // The amount columns are copied without recomputation: retail, sales, VIP discount, cost,
        // discount, total discount, full markdown, payment, change and rounding. The entity must
        // therefore already hold consistent totals.
        values.put("RetailAmt", h.getRetailAmt());
        values.put("SalesQty", h.getSalesQty());
        values.put("SalesAmt", h.getSalesAmt());
        values.put("VIPDiscAmt", h.getVIPDiscAmt());
        values.put("CostAmt", h.getCostAmt());
        values.put("DiscountAmt", h.getDiscountAmt());
        values.put("TTLDiscAmt", h.getTTLDiscAmt());
        values.put("FullMarkdownAmt", h.getFullMarkdownAmt());
        values.put("FullMarkdownName", h.getFullMarkdownName());
        values.put("FullMarkdownNo", h.getFullMarkdownNo());
        values.put("TTLDiscById", h.getTTLDiscById());
        values.put("TTLDiscByCode", h.getTTLDiscByCode());
        values.put("TTLDiscByName", h.getTTLDiscByName());
        values.put("PayAmt", h.getPayAmt());
        values.put("ChangeAmt", h.getChangeAmt());
        values.put("RoundAmt", h.getRoundAmt());
        values.put("TTLPointValue", h.getTTLPointValue());
        values.put("CustId", h.getCustId());
        values.put("CustCode", h.getCustCode());
        values.put("CustName", h.getCustName());
        values.put("CustPhone", h.getCustPhone());
        values.put("BirthDay", h.getBirthDay());
        values.put("CustBalance", h.getCustBalance());
        values.put("CustGradeId", h.getCustGradeId());
        values.put("CustGradeCode", h.getCustGradeCode());
        values.put("CustGradeName", h.getCustGradeName());
        values.put("POSId", h.getPOSId());
        values.put("Remark", h.getRemark());
        values.put("CashierId", h.getCashierId());
        values.put("CashierCode", h.getCashierCode());
        values.put("CashierName", h.getCashierName());
        values.put("SalesmanId1", h.getSalesmanId1());
        values.put("SalesmanCode1", h.getSalesmanCode1());
        values.put("SalesmanName1", h.getSalesmanName1());
        values.put("SalesmanId2", h.getSalesmanId2());
        values.put("SalesmanCode2", h.getSalesmanCode2());
        values.put("SalesmanName2", h.getSalesmanName2());
        values.put("CreatedTime", h.getCreatedTime());
        values.put("CreatedBy", h.getCreatedBy());
        values.put("Status", h.getStatus());
        values.put("POSType", h.getPOSType());
        // Both the void and the return reference groups are always put, so for an ordinary sale
        // they carry whatever the entity holds, such as null.
        values.put("VoidSalesId", h.getVoidSalesId());
        values.put("VoidSalesNo", h.getVoidSalesNo());
        values.put("VoidSalesTime", h.getVoidSalesTime());
        values.put("VoidSalesBy", h.getVoidSalesBy());
        values.put("ReturnSalesId", h.getReturnSalesId());
        values.put("ReturnSalesNo", h.getReturnSalesNo());
        values.put("IsUpload", h.getIsUpload());
        values.put("IsDelete", h.getIsDelete());
        return values;
    }

    /**
     * 下载数据：标记已上传并在一个事务内插入
     */
    public void insertIsUpload(List<POS_SalesH> list) {
        // Items in the caller's list are set to IsUpload 1 before insertion. A throw from any
        // insert skips setTransactionSuccessful, while finally still ends the transaction.
        beginTransaction();
        try {
            for (POS_SalesH item : list) {
                item.setIsUpload(1);
                insert(item);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }
}
