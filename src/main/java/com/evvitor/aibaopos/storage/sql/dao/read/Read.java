/*
 * Runs hand-written report queries across the sales, payment, item and category tables. The shift
 * queries payInfo and handoverSummarize return the raw Cursor to the caller. The three report
 * queries build their SQL and bind arguments in matching order, append paging where needed, and
 * map the cursor to a bean list through the inherited getBean. The overridden tableName and
 * cursorToObj hold no table or mapping of their own, since every query here spans several tables.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.CategoryReport;
import com.evvitor.aibaopos.storage.sql.bean.GrossProfit;
import com.evvitor.aibaopos.storage.sql.bean.ReportSalesDetail;
import com.evvitor.baselibrary.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//复杂sql查询
public class Read extends BaseRead {
    @Override
    public String tableName() {
        return null;
    }

    @Override
    @NonNull
    public List cursorToObj(Cursor cursor, Listener listener) {
        return null;
    }

    //付款信息
    public Cursor payInfo(String dteBegin,String dteEnd) {
        // Combines sales payments and customer recharge entries with UNION ALL, filters both by
        // CreatedTime in the outer query, and sums amounts per PayCode. Rows whose PayId has no
        // matching POS_Payment get a NULL PayCode and are grouped together. Multiplying by 1.0
        // makes SQLite return the sum as a real number.
        String hql = "SELECT\n" +
                "\tPayCode,\n" +
                "\tPayName,\n" +
                "\tSUM(PayAmt * 1.0) PayAmt\n" +
                "FROM\n" +
                "\t(\n" +
                "\t\tSELECT\n" +
                "\t\t\tA.CreatedTime,\n" +
                "\t\t\tC.PayCode,\n" +
                "\t\t\tC.PayName,\n" +
                "\t\t\tA.PayAmt\n" +
                "\t\tFROM\n" +
                "\t\t\tPOS_SalesPay A\n" +
                "\t\tLEFT JOIN POS_Payment C ON A.PayId = C.Id\n" +
                "union all \n" +
                "SELECT\n" +
                "\tA.CreatedTime,\n" +
                "\tC.PayCode,\n" +
                "\tC.PayName,\n" +
                "\tA.RechargeAmt PayAmt\n" +
                "FROM\n" +
                "\tpos_custrechargeledger A\n" +
                "\tLEFT JOIN POS_Payment C ON A.PayId = C.Id\t) K\n" +
                "WHERE\n" +
                "\tCreatedTime BETWEEN ?\n" +
                "AND ?\n" +
                "GROUP BY\n" +
                "\tPayCode;";
        return rawQuery(hql,new String[]{dteBegin,dteEnd});
    }

    public Cursor payInfo(String dteBegin) {
        // The end of the range is the current time, formatted in the same yyyy-MM-dd HH:mm:ss text
        // layout, so BETWEEN compares strings of equal shape.
        return payInfo(dteBegin,DateUtil.parseDateToStr(new Date(),"yyyy-MM-dd HH:mm:ss"));
    }

    //当班汇总
    public Cursor handoverSummarize(String dteBegin) {
        // The inner join with POS_SalesH keeps only payments that have a sales header and takes
        // SalesType from it. Totals are grouped per SalesType from dteBegin onward, and only the
        // lower bound is bound.
        String hql = "SELECT\n" +
                "\tSalesType,\n" +
                "\tSUM(PayAmt * 1.0) PayAmt\n" +
                "FROM\n" +
                "\t(\n" +
                "\t\tSELECT\n" +
                "\t\t\tA.CreatedTime,\n" +
                "\t\t\tB.SalesType,\n" +
                "\t\t\tA.PayAmt\n" +
                "\t\tFROM\n" +
                "\t\t\tPOS_SalesPay A\n" +
                "\t\tINNER JOIN POS_SalesH B ON A.SalesId = B.ID\n" +
                " \tLEFT JOIN POS_Payment C ON A.PayId = C.Id \t) K\n" +
                "WHERE\n" +
                "\tCreatedTime >= ?\n" +
                "GROUP BY\n" +
                "\tSalesType;";
        return rawQuery(hql,new String[]{dteBegin});
    }

    //销售明细
    public ArrayList<ReportSalesDetail> reportSalesDetails(int nowpage, String begin,String end,String orderSn,String itemKeyWord){
        // Placeholders and their values are appended in the same order: the two date bounds, then
        // the optional order number, then three keyword values, and finally limit and offset.
        // Reordering either the SQL or the list breaks that pairing.
        ArrayList<String> arrayList = new ArrayList<>();
        StringBuilder strSQL = new StringBuilder();
        strSQL.append(" A.CreatedTime BETWEEN ? AND ? ");
        // A day string d becomes the range from d plus " 00:00:00" to d plus " 23:59:59", so one
        // day passed as both begin and end covers that whole day.
        arrayList.add(begin.concat(" 00:00:00"));
        arrayList.add(end.concat(" 23:59:59"));
        String hql = "";
        if (!TextUtils.isEmpty(orderSn)) {
            strSQL.append("\tAND A.SalesNo LIKE ? ");
            arrayList.add("%" + orderSn + "%");
        }

        if (!TextUtils.isEmpty(itemKeyWord)) {
            // ItemCode and PYCode must match the keyword exactly, while ItemName only needs to
            // start with it. COLLATE NOCASE applies only to the PYCode comparison, so PYCode
            // matching ignores case.
            strSQL.append(" AND( A.ItemCode=? OR A.ItemName LIKE ? OR B.PYCode=? COLLATE NOCASE)");
            arrayList.add(itemKeyWord);
            arrayList.add(itemKeyWord + "%");
            arrayList.add(itemKeyWord);
        }
        // TTLVIPDiscAmt is the per-unit VIP discount times the quantity, with a NULL discount
        // counted as 0. For example, a discount of 2 on 3 units gives 6. IsStock 1 is shown as 是
        // and anything else as 否.
        hql="SELECT\n" +
                "\tifnull(A.VIPDiscAmt, 0) * A.SalesQty * 1.0 TTLVIPDiscAmt,\n" +
                "\tA.id,\n" +
                "\tA.SalesNo,\n" +
                "\tA.SalesDate,\n" +
                "\ttime(A.CreatedTime) SalesTime,\n" +
                "\tA.ItemCode,\n" +
                "\tA.ItemName,\n" +
                "\tA.RetailPrice,\n" +
                "\tA.SalesPrice,\n" +
                "\tA.SalesQty,\n" +
                "\tA.SalesAmt,\n" +
                "\tA.VIPDiscAmt * 1.0 VIPDiscAmt,\n" +
                "\tA.VIPPrice,\n" +
                "\tA.FullMarkdownAmt,\n" +
                "\tA.DiscountAmt,\n" +
                "\tA.TTLDiscAmt,\n" +
                "\tA.SingleDiscAmt,\n" +
                "\tA.DiscuntType,\n" +
                "\tA.DeductValue,\n" +
                "\tA.Specificateion,\n" +
                "\tA.UnitName,\n" +
                "\tCASE A.IsStock\n" +
                "WHEN 1 THEN\n" +
                "\t'是'\n" +
                "ELSE\n" +
                "\t'否'\n" +
                "END IsStock\n" +
                "FROM\n" +
                "\tPOS_SalesDetail A\n" +
                " LEFT JOIN POS_Item B ON A.ItemId = B.Id WHERE\n" +
                strSQL +
                "ORDER BY\n" +
                "\tA.CreatedTime DESC\n" +
                "LIMIT ? OFFSET ?";

        // Pages hold 100 rows and nowpage counts from 0. Page 2 binds LIMIT 100 OFFSET 200, and
        // both numbers are bound as strings.
        arrayList.add("100");
        arrayList.add(nowpage*100+"");
        Cursor cursor = rawQuery(hql, arrayList.toArray(new String[arrayList.size()]));
        return getBean(cursor, ReportSalesDetail.class);
    }

    //计算毛利
    public ArrayList<GrossProfit> grossProfit(int nowpage, String begin,String end,String itemKeyWord,String className){
        // Uses the same day-bound and keyword binding as the sales detail report, except that
        // ItemName matches the keyword anywhere in the name.
        ArrayList<String> arrayList = new ArrayList<>();
        StringBuilder strSQL = new StringBuilder();
        strSQL.append("\t\t\tA.CreatedTime BETWEEN ? AND ?\n");
        arrayList.add(begin.concat(" 00:00:00"));
        arrayList.add(end.concat(" 23:59:59"));
        if (!TextUtils.isEmpty(itemKeyWord)) {
            strSQL.append(" AND( B.ItemCode=? OR A.ItemName LIKE ? OR B.PYCode=? COLLATE NOCASE)");
            arrayList.add(itemKeyWord);
            arrayList.add("%" + itemKeyWord + "%");
            arrayList.add(itemKeyWord);
        }
        // The category filter is skipped for an empty name and for the label 全部分类. Both conditions
        // are identical, so the placeholder and its value are always added together.
        if (!TextUtils.isEmpty(className)&&!className.equals("全部分类")){
            strSQL.append(" AND C.CateName = ?");
        }
        if (!TextUtils.isEmpty(className)&&!className.equals("全部分类")){
            arrayList.add(className);
        }

        // The inner query groups sales lines by item, sales price and cost price. The outer query
        // derives cost and profit and drops groups whose quantity nets to 0. With price 10, cost
        // 7, quantity 5 and amount 50, costAmt is 35, profitAmt is 15 and profitRate is
        // (10-7)/10*100 = 30. A sales price of 0 makes SQLite's division yield NULL, which ifnull
        // turns into a rate of 0.
        String hql = "" +
                "SELECT\n" +
                "\t*, ifnull(costPrice * salesQty, 0) * 1.0 AS costAmt,\n" +
                "\tifnull(\n" +
                "\t\tSalesAmt - (SalesQty * costPrice),\n" +
                "\t\t0\n" +
                "\t) * 1.0 AS profitAmt,\n" +
                "\tifnull(\n" +
                "\t\t(salesPrice - CostPrice) * 1.0 / salesPrice * 100,\n" +
                "\t\t0\n" +
                "\t) AS profitRate,\n" +
                "\t'' none\n" +
                "FROM\n" +
                "\t(\n" +
                "\t\tSELECT\n" +
                "\t\t\tA.ItemCode,\n" +
                "\t\t\tC.CateName,\n" +
                "\t\t\tA.ItemName,\n" +
                "\t\t\tA.UnitName,\n" +
                "\t\t\tifnull(A.SalesPrice, 0) * 1.0 SalesPrice,\n" +
                "\t\t\tsum(ifnull(A.SalesAmt, 0)) * 1.0 SalesAmt,\n" +
                "\t\t\tsum(ifnull(A.SalesQty, 0)) * 1.0 SalesQty,\n" +
                "\t\t\tifnull(A.CostPrice, 0) * 1.0 CostPrice\n" +
                "\t\tFROM\n" +
                "\t\t\tPOS_SalesDetail A\n" +
                "\t\tLEFT JOIN POS_Item B ON A.ItemId = B.Id\n" +
                "\t\tLEFT JOIN pos_category C ON B.CategoryId = C.Id\n" +
                "\t\tWHERE\n" +
                strSQL+
                "\t\tGROUP BY\n" +
                "\t\t\tA.ItemId,\n" +
                "\t\t\tA.SalesPrice,\n" +
                "\t\t\tA.CostPrice\n" +
                "\t) K\n" +
                "WHERE\n" +
                "\tSalesQty <> 0\n" +
                "LIMIT ? OFFSET ?;";

        // Paging here follows the same 100-row pages with a 0-based page number.
        arrayList.add("100");
        arrayList.add(nowpage*100+"");
        Cursor cursor = rawQuery(hql+"", arrayList.toArray(new String[arrayList.size()]));
        return getBean(cursor, GrossProfit.class);
    }

    //分类报表
    public ArrayList<CategoryReport> categoryReport(String begin,String end,String cateName){
        // This report has no paging. cateName filters by exact match only when it is non-empty.
        ArrayList<String> arrayList = new ArrayList<>();
        StringBuilder strSQL = new StringBuilder();
        strSQL.append("A.CreatedTime BETWEEN ? AND ? ");
        String begin_first=begin+" 00:00:00";
        String end_last=end+" 23:59:59";
        arrayList.add(begin_first);
        arrayList.add(end_last);
        if (!TextUtils.isEmpty(cateName)){
            strSQL.append(" AND B.cateName=? ");
            arrayList.add(cateName);
        }
        // Sums per category code are split by SalesType: S feeds the sales columns, R the return
        // columns and V the void columns. QtyCount and totalAmt add every row whose SalesType is
        // neither NULL nor '0'. Items with no category join to NULL and are grouped into one row,
        // and the result is ordered by the category's SortNo.
        String hql = "SELECT\n" +
                "\tB.CateName,\n" +
                "\tB.CateCode,\n" +
                "\tsum(\n" +
                "\t\tCASE\n" +
                "\t\tWHEN ifnull(A.SalesType, '0') <> '0' THEN\n" +
                "\t\t\tA.SalesQty\n" +
                "\t\tELSE\n" +
                "\t\t\t0\n" +
                "\t\tEND\n" +
                "\t) * 1.0 QtyCount,\n" +
                "\tsum(\n" +
                "\t\tCASE\n" +
                "\t\tWHEN A.SalesType = 'S' THEN\n" +
                "\t\t\tA.SalesQty\n" +
                "\t\tELSE\n" +
                "\t\t\t0\n" +
                "\t\tEND\n" +
                "\t) * 1.0 'SalesQty',\n" +
                "\tsum(\n" +
                "\t\tCASE\n" +
                "\t\tWHEN A.SalesType = 'R' THEN\n" +
                "\t\t\tA.SalesQty\n" +
                "\t\tELSE\n" +
                "\t\t\t0\n" +
                "\t\tEND\n" +
                "\t) * 1.0 'ReturnQty',\n" +
                "\tsum(\n" +
                "\t\tCASE\n" +
                "\t\tWHEN A.SalesType = 'V' THEN\n" +
                "\t\t\tA.SalesQty\n" +
                "\t\tELSE\n" +
                "\t\t\t0\n" +
                "\t\tEND\n" +
                "\t) * 1.0 'VoidQty',\n" +
                "\tsum(\n" +
                "\t\tCASE\n" +
                "\t\tWHEN A.SalesType = 'S' THEN\n" +
                "\t\t\tA.SalesAmt\n" +
                "\t\tELSE\n" +
                "\t\t\t0\n" +
                "\t\tEND\n" +
                "\t) * 1.0 'SalesAmt',\n" +
                "\tsum(\n" +
                "\t\tCASE\n" +
                "\t\tWHEN A.SalesType = 'R' THEN\n" +
                "\t\t\tA.SalesAmt\n" +
                "\t\tELSE\n" +
                "\t\t\t0\n" +
                "\t\tEND\n" +
                "\t) * 1.0 'ReturnAmt',\n" +
                "\tsum(\n" +
                "\t\tCASE\n" +
                "\t\tWHEN A.SalesType = 'V' THEN\n" +
                "\t\t\tA.SalesAmt\n" +
                "\t\tELSE\n" +
                "\t\t\t0\n" +
                "\t\tEND\n" +
                "\t) * 1.0 'VoidAmt',\n" +
                "\tsum(\n" +
                "\t\tCASE\n" +
                "\t\tWHEN ifnull(A.SalesType, '0') <> '0' THEN\n" +
                "\t\t\tA.SalesAmt\n" +
                "\t\tELSE\n" +
                "\t\t\t0\n" +
                "\t\tEND\n" +
                "\t) * 1.0 'totalAmt'\n" +
                "FROM\n" +
                "\tPOS_SalesDetail A\n" +
                "LEFT JOIN POS_Item C ON C.Id = A.ItemId\n" +
                "LEFT JOIN POS_Category B ON C.CategoryId = B.id\n" +
                " WHERE " +
                strSQL.toString()
                +
                "GROUP BY\n" +
                "\tB.CateCode\n" +
                "ORDER BY\n" +
                "\tB.SortNo;\n\n";
        // Binds the date bounds and the optional category name in placeholder order, then maps the
        // rows to CategoryReport beans.
        Cursor cursor = rawQuery(hql,arrayList.toArray(new String[arrayList.size()]));
        return getBean(cursor, CategoryReport.class);
    }
}
