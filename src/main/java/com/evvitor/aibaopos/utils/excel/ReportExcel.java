/*
 * Writes a sales report into a jxl worksheet: one row per ReportSales record starting at row 2,
 * then a single totals row. Columns follow the order of the mTitle header array, and each cell's
 * content is chosen by matching the header text, not by column position. Count, amount and
 * quantity fields are parsed from the record's strings, written formatted, and added to running
 * sums that fill the totals row. setData must supply the list before export runs.
 */
package com.evvitor.aibaopos.utils.excel;

import com.evvitor.aibaopos.storage.sql.bean.ReportSales;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.baselibrary.util.Decimal;

import java.util.ArrayList;

import jxl.write.Label;
import jxl.write.WritableSheet;

public abstract class ReportExcel extends BaseExcel {
    /**
     * Records written by export; it must be non-null when export runs, because its size fixes the
     * row count.
     */
    private ArrayList<ReportSales> mData;

    public void setData(ArrayList<ReportSales> mData) {
        this.mData = mData;
    }

    /**
     * Builds mDesc from the title and the query date range; lines are separated by "\n\r", and a
     * blank line follows the title line.
     */
    public void setDesc(String title, String startTime, String endTime) {
        mDesc = "标题：".concat(title) + "\n\r\n\r查询条件：\n\r1、开始日期：" + startTime + "\n\r2、结束日期：" + endTime + "\n\r";
    }

    @Override
    protected boolean export(WritableSheet sheet) throws Exception {
        // Data fills sheet rows 2 to size+1, so rows is both the loop bound and the index of the
        // totals row; for example, 3 records fill rows 2, 3 and 4, and the totals go in row 5.
        int rows = mData.size() + 2;
        Label label;
        // Running sums, one per column, kept across all records and written only in the totals
        // row; counts are int, amounts and quantities are double.
        double salesQty = 0;
        int sailsNum = 0;
        double salesAmt = 0;
        int retuernNum = 0;
        double returnAmt = 0;
        double returnQty = 0;
        int voidNum = 0;
        double voidAmt = 0;
        double voidQty = 0;
        int totalNums = 0;
        double totalAmount = 0;
        double totalQty = 0;
        // 循环添加数据
        for (int i = 2; i < rows; i++) {
            int num = i - 2;    //添加数据开始 row 需要减 2
            ReportSales beanX = mData.get(num);
            // dx and ix hold the current cell's parsed value so it can be both displayed and added
            // to its column sum.
            double dx = 0;
            int ix = 0;
            for (int r = 0; r < mTitle.length; r++) {
                // The cell content depends on the header text, not the column index; a header not
                // matched here gets an empty cell, in this loop and in the totals loop alike.
                switch (mTitle[r]) {
                    case "序号":
                        // The serial number is 1-based: row 2 shows "1".
                        label = new Label(r, i, i - 1 + "");
                        break;
                    case "销售日期":
                        label = new Label(r, i, beanX.SalesDate);
                        break;
                    case "销售单数":
                        // Counts go through Integer.parseInt, so a null or non-integer string
                        // throws NumberFormatException, which leaves export through its throws
                        // clause and ends the export part-way.
                        ix = Integer.parseInt(beanX.SalesNum);
                        sailsNum += ix;
                        label = new Label(r, i, "" + ix);  //添加数据
                        break;
                    case "销售总额":
                        // Amounts are summed as raw doubles and rounded to two decimals only for
                        // display, so the total is formatted from the unrounded sum.
                        dx = Double.parseDouble(beanX.SalesAmt);
                        salesAmt += dx;
                        label = new Label(r, i, Decimal.getTwoDecimals(dx));  //添加数据
                        break;
                    case "销售数量":
                        // Quantities are formatted with MyDecimal.getQty rather than the
                        // two-decimal formatter used for amounts.
                        dx = Double.parseDouble(beanX.SalesQty);
                        salesQty += dx;
                        label = new Label(r, i, MyDecimal.getQty(dx));  //添加数据
                        break;
                    case "退货单数":
                        ix = Integer.parseInt(beanX.ReturnNum);
                        label = new Label(r, i, "" + ix);
                        retuernNum += ix;
                        break;
                    case "退货金额":
                        double dx1 = Double.parseDouble(beanX.ReturnAmt);
                        label = new Label(r, i, Decimal.getTwoDecimals(dx1));
                        returnAmt += dx1;
                        break;
                    case "退货数量":
                        dx = Double.parseDouble(beanX.ReturnQty);
                        returnQty += dx;
                        label = new Label(r, i, MyDecimal.getQty(dx));  //添加数据
                        break;
                    case "取消单数":
                        ix = Integer.parseInt(beanX.VoidNum);
                        label = new Label(r, i, "" + ix);
                        voidNum += ix;
                        break;
                    case "取消金额":
                        dx = Double.parseDouble(beanX.VoidAmt);
                        voidAmt += dx;
                        label = new Label(r, i, Decimal.getTwoDecimals(dx));  //添加数据
                        break;
                    case "取消数量":
                        dx = Double.parseDouble(beanX.VoidQty);
                        voidQty += dx;
                        label = new Label(r, i, MyDecimal.getQty(dx));  //添加数据
                        break;
                    case "合计数量":
                        dx = Double.parseDouble(beanX.TotalQty);
                        label = new Label(r, i, MyDecimal.getQty(dx));  //添加数据
                        totalQty += dx;
                        break;
                    case "合计金额":
                        dx = Double.parseDouble(beanX.TotalAmt);
                        totalAmount += dx;
                        label = new Label(r, i, Decimal.getTwoDecimals(dx));  //添加数据
                        break;
                    case "合计单数":
                        // The 合计单数 column reads DataCount, not a field named after the column.
                        ix = Integer.parseInt(beanX.DataCount);
                        label = new Label(r, i, "" + ix);  //添加数据
                        totalNums += ix;
                        break;
                    default:
                        label = new Label(r, i, "");
                        break;
                }
                sheet.addCell(label);
            }
        }
        // 最后添加一行合计数据
        for (int k = 0; k < mTitle.length; k++) {
            switch (mTitle[k]) {
                case "序号":
                    // The totals row continues the serial numbering: with 3 records it sits at row
                    // 5 and shows 4.
                    label = new Label(k, rows, (rows - 1) + "");
                    break;
                case "销售日期":
                    // 总计 goes in the date column to mark this as the totals row.
                    label = new Label(k, rows, "总计");
                    break;
                case "销售总额":
                    label = new Label(k, rows, Decimal.getTwoDecimals(salesAmt));
                    break;
                case "销售数量":
                    label = new Label(k, rows, MyDecimal.getQty(salesQty));
                    break;
                case "销售单数":
                    label = new Label(k, rows, "" + sailsNum);  //添加数据
                    break;
                case "退货单数":
                    label = new Label(k, rows, "" + retuernNum);
                    break;
                case "退货金额":
                    label = new Label(k, rows, Decimal.getTwoDecimals(returnAmt));
                    break;
                case "退货数量":
                    label = new Label(k, rows, MyDecimal.getQty(returnQty));  //添加
                    break;
                case "取消单数":
                    label = new Label(k, rows, voidNum + "");
                    break;
                case "取消数量":
                    label = new Label(k, rows, MyDecimal.getQty(voidQty));  //添加
                    break;
                case "取消金额":
                    label = new Label(k, rows, Decimal.getTwoDecimals(voidAmt));  //添加数据
                    break;
                case "合计金额":
                    label = new Label(k, rows, Decimal.getTwoDecimals(totalAmount));  //添加数据
                    break;
                case "合计数量":
                    label = new Label(k, rows, MyDecimal.getQty(totalQty));  //添加数据
                    break;
                case "合计单数":
                    label = new Label(k, rows, totalNums + "");  //添加数据
                    break;
                default:
                    label = new Label(k, rows, "");
                    break;
            }
            sheet.addCell(label);
        }
        // Returns true once every cell is added; failures surface as exceptions, never as false.
        return true;
    }

    @Override
    protected String[] title() {
        // Fourteen header names, each of which has a matching case in both export loops, so none
        // of them produces an empty column.
        String[] mTitle = {"序号", "销售日期", "销售总额", "销售单数", "销售数量", "退货金额", "退货单数", "退货数量", "取消金额", "取消单数", "取消数量", "合计金额", "合计单数", "合计数量"};
        return mTitle;
    }
}
