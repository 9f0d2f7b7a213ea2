/*
 * Turns result sets into POS_HandoverDetail beans and builds the payment summary for shift
 * handover. cursorToObj is the one mapper: it copies each column present into a new bean and
 * parses the time columns from text. handoverExit does not read the POS_HandoverDetail table. It
 * joins sale payments to sale headers, which drops payments with no header, and to payment
 * methods, where a missing method leaves PayCode and PayName null. It keeps payments whose
 * CreatedTime text compares at or after the argument, which follows time order only when both use
 * the same fixed-width format, and yields one row per sale, pay code, sale type and pay date. Its
 * columns are aliased to the bean's names so the same mapper reads them, and fields it lacks, such
 * as Id, HandoverId and IsUpload, keep the bean defaults.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import android.support.annotation.NonNull;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_HandoverDetail;
import com.evvitor.baselibrary.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class POS_HandoverDetailRead extends BaseRead<POS_HandoverDetail> {
    @Override
    public String tableName() {
        // The table name is the bean's simple class name, so renaming the bean class changes the
        // table this reader targets.
        return POS_HandoverDetail.class.getSimpleName();
    }

    /**
     * Works like the customer mapper: a field is set only when its column exists, an exception is
     * printed and the rows mapped so far are returned, and the cursor is closed on every path.
     */
    @Override
    public
    @NonNull
    List<POS_HandoverDetail> cursorToObj(Cursor cursor, Listener listener) {
        List<POS_HandoverDetail> list = null;
        try {
            list = new ArrayList<>();
            while (cursor.moveToNext()) {
                POS_HandoverDetail bean = new POS_HandoverDetail();
                int index = cursor.getColumnIndex("Id");
                if (index != -1) {
                    bean.setId(cursor.getString(index));
                }
                index = cursor.getColumnIndex("StoreId");
                if (index != -1) {
                    bean.setStoreId(cursor.getString(index));
                }
                index = cursor.getColumnIndex("POSId");
                if (index != -1) {
                    bean.setPOSId(cursor.getString(index));
                }
                index = cursor.getColumnIndex("HandoverId");
                if (index != -1) {
                    bean.setHandoverId(cursor.getString(index));
                }
                index = cursor.getColumnIndex("HandoverCode");
                if (index != -1) {
                    bean.setHandoverCode(cursor.getString(index));
                }
                index = cursor.getColumnIndex("DocId");
                if (index != -1) {
                    bean.setDocId(cursor.getString(index));
                }
                index = cursor.getColumnIndex("DocNo");
                if (index != -1) {
                    bean.setDocNo(cursor.getString(index));
                }
                index = cursor.getColumnIndex("DocType");
                if (index != -1) {
                    bean.setDocType(cursor.getString(index));
                }
                // PayDate, PayTime and CreatedTime are stored as text and are parsed with the
                // pattern yyyy-MM-dd HH:mm:ss.
                index = cursor.getColumnIndex("PayDate");
                if (index != -1) {
                    bean.setPayDate(DateUtil.parseStrToDate(cursor.getString(index), "yyyy-MM-dd HH:mm:ss"));
                }
                index = cursor.getColumnIndex("PayTime");
                if (index != -1) {
                    bean.setPayTime(DateUtil.parseStrToDate(cursor.getString(index),
                            "yyyy-MM-dd HH:mm:ss"));
                }
                index = cursor.getColumnIndex("DocAmt");
                if (index != -1) {
                    bean.setDocAmt(cursor.getDouble(index));
                }
                index = cursor.getColumnIndex("PayCode");
                if (index != -1) {
                    bean.setPayCode(cursor.getString(index));
                }
                index = cursor.getColumnIndex("PayName");
                if (index != -1) {
                    bean.setPayName(cursor.getString(index));
                }
                // In handoverExit results this PayAmt is already the sum over its group, while
                // DocAmt is the sale total taken once.
                index = cursor.getColumnIndex("PayAmt");
                if (index != -1) {
                    bean.setPayAmt(cursor.getDouble(index));
                }
                index = cursor.getColumnIndex("IsUpload");
                if (index != -1) {
                    bean.setIsUpload(cursor.getInt(index));
                }
                // IsDelete stays a raw int here, whereas the customer reader turns it into a
                // boolean.
                index = cursor.getColumnIndex("IsDelete");
                if (index != -1) {
                    bean.setIsDelete(cursor.getInt(index));
                }
                index = cursor.getColumnIndex("CreatedTime");
                if (index != -1) {
                    bean.setCreatedTime(DateUtil.parseStrToDate(cursor.getString(index),
                            "yyyy-MM-dd HH:mm:ss"));
                }
                index = cursor.getColumnIndex("CreatedBy");
                if (index != -1) {
                    bean.setCreatedBy(cursor.getString(index));
                }
                // Rows are added in cursor order, so handoverExit's ordering by SalesNo carries
                // through to the list.
                list.add(bean);
            }
            cursor.close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return list;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 交接班：按单据和支付方式汇总支付金额，取最大的单据金额和最早的创建时间
     */
    public List<POS_HandoverDetail> handoverExit(String createdTime) {
        // The join repeats the sale header's SalesAmt on every payment row, so MAX takes it once
        // per group, as DocAmt, instead of adding it up. SUM(PayAmt * 1.0) forces real arithmetic, so
        // integer-stored amounts still add as decimals. For example, one sale paid 30 and 20 in
        // cash gives one row with PayAmt 50.
        return cursorToObj(rawQuery("SELECT\n" +
                        "\tSalesId AS DocId,\n" +
                        "\tPOSId,\n" +
                        "\tSalesNo AS DocNo,\n" +
                        "\tPayCode,\n" +
                        "\tPayName,\n" +
                        "\tSalesType AS DocType,\n" +
                        "\tPayDate,\n" +
                        "\tMAX(SalesAmt) DocAmt,\n" +
                        "\tSUM(PayAmt * 1.0) PayAmt,\n" +
                        "\tMin(CreatedTime) CreatedTime\n" +
                        "FROM\n" +
                        "\t(\n" +
                        "\t\tSELECT\n" +
                        "\t\t\tA.CreatedTime,\n" +
                        "\t\t\tA.POSId,\n" +
                        "\t\t\tA.SalesId,\n" +
                        "\t\t\tA.SalesNo,\n" +
                        "\t\t\tC.PayCode,\n" +
                        "\t\t\tC.PayName,\n" +
                        "\t\t\tB.SalesType,\n" +
                        "\t\t\tA.PayDate,\n" +
                        "\t\t\tB.SalesAmt,\n" +
                        "\t\t\tA.PayAmt\n" +
                        "\t\tFROM\n" +
                        "\t\t\tPOS_SalesPay A\n" +
                        "\t\tINNER JOIN POS_SalesH B ON A.SalesId = B.ID\n" +
                        "\t\tLEFT JOIN POS_Payment C ON A.PayId = C.Id\n" +
                        "\t\tWHERE\n"  +
                        "\t\t\tA.CreatedTime >= ?\n"  +
                        "\t) K\n"  +
                        "GROUP BY\n" +
                        "\tSalesId,\n" +
                        "\tSalesNo,\n" +
                        "\tPayCode,\n" +
                        "\tSalesType,\n" +
                        "\tPayDate\n" +
                        "ORDER BY\n" +
                        "\tSalesNo;",
                new String[]{createdTime}));
    }

}
