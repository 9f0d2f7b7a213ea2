/*
 * Exports category sales report rows into the sheet that BaseExcel prepares. Callers pass the rows
 * with setData and the query text with setDesc before calling exportExecute. export() then writes
 * one row per report entry from row 2, picking each cell by its column's header text. It parses
 * every amount and quantity string and sums them as it goes, then ends with a totals row. Amounts
 * are written with two decimals and quantities through MyDecimal.getQty, all as text labels.
 */
package com.evvitor.aibaopos.utils.excel;

import android.text.TextUtils;

import com.evvitor.aibaopos.storage.sql.bean.CategoryReport;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.Decimal;

import java.util.ArrayList;
import java.util.Date;

import jxl.write.Label;
import jxl.write.WritableSheet;

/**
 * CategoryReport的excel导出
 */
public class CategoryExcel extends BaseExcel {

    /**
     * Rows to export, set by setData; export() reads its size first, so a null list fails the
     * export through BaseExcel's catch.
     */
    private ArrayList<CategoryReport> mData;

    public CategoryExcel() {
        super();
    }

    public void setData(ArrayList<CategoryReport> data) {
        this.mData = data;
    }

    /**
     * Builds the row 0 text: the report title, a blank line, then the start time, end time and
     * category, each line ended by \n\r. A null or empty keyWord is shown as all categories
     * (全部分类).
     */
    public void setDesc(String startDate, String endDate, String keyWord) {

        mDesc = "标题：商品类别销售报表" +
                "\n\r" +
                "\n\r" +
                "查询条件：" +
                "\n\r" +
                "1、开始时间：" +
                startDate +
                "\n\r" +
                "2、结束时间：" +
                endDate +
                "\n\r" +
                "3、商品类别：" +
                (TextUtils.isEmpty(keyWord) ? "全部分类" : keyWord) +
                "\n\r";
    }

    @Override
    protected boolean export(WritableSheet sheet) throws Exception {

        // Data rows start at row 2, after the description and header rows, so total is both the
        // loop bound and the index of the totals row: with 3 entries, rows 2 to 4 hold data and
        // row 5 holds the totals.
        int rows = mData.size();

        int total = rows + 2;

        // Running sums, one per numeric column, added to only when that column's case is hit and
        // read back for the totals row.
        double totalSalesAmt = 0;
        double totalSalesQty = 0;
        double totalReturnAmt = 0;
        double totalReturnQty = 0;
        double totalVoidAmt = 0;
        double totalVoidQty = 0;
        double totalTotalAmt = 0;
        double totalQtyCount = 0;


        for (int j = 2; j < total; j++) {
            // Row j shows entry j-2, and its sequence number is j-1, so row 2 shows 1.
            CategoryReport data = mData.get(j - 2);

            for (int i = 0; i < mTitle.length; i++) {
                Label label = null;
                // Every header in title() has a case here, so label is set for each column; a
                // header added to title() needs a matching case here too.
                switch (mTitle[i]) {
                    case "序号":
                        label = new Label(i, j, (j - 1) + "");
                        break;
                    case "商品类别":
                        label = new Label(i, j, data.CateName);
                        break;
                    case "类别编号":
                        label = new Label(i, j, data.CateCode);
                        break;
                    case "销售金额":
                        // Values arrive as strings; a null or non-numeric one throws here, and the
                        // whole export is then reported as failed.
                        double salesAmt = Double.parseDouble(data.SalesAmt);
                        totalSalesAmt += salesAmt;
                        label = new Label(i, j, Decimal.getTwoDecimals(salesAmt));
                        break;
                    case "销售数量":
                        double salesQty = Double.parseDouble(data.SalesQty);
                        totalSalesQty += salesQty;
                        label = new Label(i, j, MyDecimal.getQty(salesQty));
                        break;
                    case "退货金额":
                        double returnAmt = Double.parseDouble(data.ReturnAmt);
                        totalReturnAmt += returnAmt;
                        label = new Label(i, j, Decimal.getTwoDecimals(returnAmt));
                        break;
                    case "退货数量":
                        double returnQty = Double.parseDouble(data.ReturnQty);
                        totalReturnQty += returnQty;
                        label = new Label(i, j, MyDecimal.getQty(returnQty));
                        break;
                    case "取消金额":
                        double voidAmt = Double.parseDouble(data.VoidAmt);
                        totalVoidAmt += voidAmt;
                        label = new Label(i, j, Decimal.getTwoDecimals(voidAmt));
                        break;
                    case "取消数量":
                        double voidQty = Double.parseDouble(data.VoidQty);
                        totalVoidQty += voidQty;
                        label = new Label(i, j, MyDecimal.getQty(voidQty));
                        break;
                    case "合计金额":
                        double totalAmt = Double.parseDouble(data.totalAmt);
                        totalTotalAmt += totalAmt;
                        label = new Label(i, j, Decimal.getTwoDecimals(totalAmt));
                        break;
                    case "合计数量":
                        double qtyCount = Double.parseDouble(data.QtyCount);
                        totalQtyCount += qtyCount;
                        label = new Label(i, j, MyDecimal.getQty(qtyCount));
                        break;
                }

                sheet.addCell(label);
            }
        }


        Label totalLabel;
        // Totals row: the sequence column reads total-1, e.g. 4 for 3 entries, and 类别编号 carries
        // the label 总计. The summed columns get their sums, and any other column, such as 商品类别,
        // gets an empty cell.
        for (int i = 0; i < mTitle.length; i++) {
            switch (mTitle[i]) {
                case "序号":
                    totalLabel = new Label(i, total, (total - 1) + "");
                    break;
                case "类别编号":
                    totalLabel = new Label(i, total, "总计");
                    break;
                case "销售金额":
                    totalLabel = new Label(i, total, Decimal.getTwoDecimals(totalSalesAmt));
                    break;
                case "销售数量":
                    totalLabel = new Label(i, total, MyDecimal.getQty(totalSalesQty));
                    break;
                case "退货金额":
                    totalLabel = new Label(i, total, Decimal.getTwoDecimals(totalReturnAmt));
                    break;
                case "退货数量":
                    totalLabel = new Label(i, total, MyDecimal.getQty(totalReturnQty));
                    break;
                case "取消金额":
                    totalLabel = new Label(i, total, Decimal.getTwoDecimals(totalVoidAmt));
                    break;
                case "取消数量":
                    totalLabel = new Label(i, total, MyDecimal.getQty(totalVoidQty));
                    break;
                case "合计金额":
                    totalLabel = new Label(i, total, Decimal.getTwoDecimals(totalTotalAmt));
                    break;
                case "合计数量":
                    totalLabel = new Label(i, total, MyDecimal.getQty(totalQtyCount));
                    break;
                default:
                    totalLabel = new Label(i, total, "");
            }

            sheet.addCell(totalLabel);
        }

        return true;
    }

    /**
     * The report name plus the current time as yyMMddHHmmss; the base constructor reads it once,
     * so each instance keeps one file name.
     */
    @Override
    protected String fileName() {
        return "类别销售报表".concat(DateUtil.parseDateToStr(new Date(), "yyMMddHHmmss"));
    }

    /**
     * Header order sets the column order, and each text must match a case label in export()
     * exactly.
     */
    @Override
    protected String[] title() {
        return new String[]{"序号", "商品类别", "类别编号", "销售金额", "销售数量", "退货金额", "退货数量", "取消金额", "取消数量", "合计金额", "合计数量"};
    }
}
