/*
 * Exports per-item gross profit rows into the sheet that BaseExcel prepares. setData and setDesc
 * supply the rows and the query text before exportExecute is called. export() writes one row per
 * item from row 2, choosing each cell by its column's header text. It keeps sums for sales amount,
 * sales quantity, cost amount and profit, and writes them on a closing totals row. Unit prices and
 * the profit rate are written per row only and are not totalled.
 */
package com.evvitor.aibaopos.utils.excel;

import android.text.TextUtils;

import com.evvitor.aibaopos.storage.sql.bean.GrossProfit;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.Decimal;

import java.util.ArrayList;
import java.util.Date;

import jxl.write.Label;
import jxl.write.WritableSheet;

/**
 * GrossProfit的excel导出
 */
public class GrossProfitExcel extends BaseExcel {

    /**
     * Items to export; this must be set before exportExecute, because export() reads its size
     * first.
     */
    private ArrayList<GrossProfit> mData;

    public GrossProfitExcel() {
        super();
    }

    public void setData(ArrayList<GrossProfit> data) {
        this.mData = data;
    }

    /**
     * Row 0 text: the title, then the start time, end time, category (全部分类 when empty) and the
     * item search text, each line ended by \n\r. itemKeyWord is inserted as given, with no
     * fallback for an empty value.
     */
    public void setDesc(String startDate, String endDate, String cateKeyWord, String itemKeyWord) {

        mDesc ="标题：商品毛利统计" +
                "\n\r" +
                "\n\r" +
                "查询条件：" +
                "\n\r" +
                "1、开始时间：" +
                startDate +
                "\n\r"+
                "2、结束时间："+
                endDate +
                "\n\r"+
                "3、商品类别："+
                (TextUtils.isEmpty(cateKeyWord)?"全部分类":cateKeyWord)+
                "\n\r"+
                "4、商品编号/拼音码/品名："+
                itemKeyWord+
                "\n\r";
    }

    @Override
    protected boolean export(WritableSheet sheet) throws Exception {

        int rows = mData.size();

        // total is the first row after the data, and so the totals row: with 2 items, data fill
        // rows 2 and 3 and the totals go on row 4.
        int total = rows + 2;

        double totalSalesAmt = 0;
        double totalSalesQty = 0;
        double totalCostAmt = 0;
        double totalProfitAmt = 0;

        for (int j = 2; j < total; j++) {
            // Entry j-2 goes to row j and is numbered j-1.
            GrossProfit data = mData.get(j - 2);

            for (int i = 0; i < mTitle.length; i++) {
                Label label = null;
                // Each header from title() has a case here, which keeps label non-null for every
                // column.
                switch (mTitle[i]) {
                    case "序号":
                        label = new Label(i, j, (j - 1) + "");
                        break;
                    case "商品条码":
                        label = new Label(i, j, data.ItemCode);
                        break;
                    case "分类名称":
                        label = new Label(i, j, data.CateName);
                        break;
                    case "商品名称":
                        label = new Label(i, j, data.ItemName);
                        break;
                    case "单位":
                        label = new Label(i, j, data.UnitName);
                        break;
                    case "销售单价":
                        // The unit price is formatted straight from the field with
                        // Decimal.getTwoDecimals; it is not parsed or summed.
                        label = new Label(i, j, Decimal.getTwoDecimals(data.SalesPrice));
                        break;
                    case "销售总价":
                        // Sums come from the parsed per-row values, so a null or non-numeric
                        // string throws here and fails the export.
                        double salesAmt = Double.parseDouble(data.SalesAmt);
                        totalSalesAmt += salesAmt;
                        label = new Label(i, j, Decimal.getTwoDecimals(salesAmt));
                        break;
                    case "销售数量":
                        double salesQty = Double.parseDouble(data.SalesQty);
                        totalSalesQty += salesQty;
                        label = new Label(i, j, MyDecimal.getQty(salesQty));
                        break;
                    case "成本单价":
                        label = new Label(i, j, Decimal.getTwoDecimals(data.CostPrice));
                        break;
                    case "成本总价":
                        double costAmt = Double.parseDouble(data.costAmt);
                        totalCostAmt += costAmt;
                        label = new Label(i, j, Decimal.getTwoDecimals(costAmt));
                        break;
                    case "毛利":
                        double profitAmt = Double.parseDouble(data.profitAmt);
                        totalProfitAmt += profitAmt;
                        label = new Label(i, j, Decimal.getTwoDecimals(profitAmt));
                        break;
                    case "毛利率（%）":
                        // The profit rate is shown per row only; the totals row leaves this column
                        // empty, since no rate is derived from the sums.
                        label = new Label(i, j, Decimal.getTwoDecimals(data.profitRate));
                        break;
                }

                sheet.addCell(label);
            }
        }


        Label totalLabel;
        // Totals row: the sequence column reads total-1 (3 for 2 items), 总计 goes under 商品条码, and
        // sums go under 销售总价, 销售数量, 成本总价 and 毛利, with blanks elsewhere.
        for (int i = 0; i < mTitle.length; i++) {
            switch (mTitle[i]) {
                case "序号":
                    totalLabel = new Label(i, total, (total - 1) + "");
                    break;
                case "商品条码":
                    totalLabel = new Label(i, total, "总计");
                    break;
                case "销售总价":
                    totalLabel = new Label(i, total, Decimal.getTwoDecimals(totalSalesAmt));
                    break;
                case "销售数量":
                    totalLabel = new Label(i, total, MyDecimal.getQty(totalSalesQty));
                    break;
                case "成本总价":
                    totalLabel = new Label(i, total, Decimal.getTwoDecimals(totalCostAmt));
                    break;
                case "毛利":
                    totalLabel = new Label(i, total, Decimal.getTwoDecimals(totalProfitAmt));
                    break;
                default:
                    totalLabel = new Label(i, total, "");
            }

            sheet.addCell(totalLabel);
        }

        return true;
    }

    /**
     * The report name plus the current time as yyMMddHHmmss, read once by the base constructor.
     */
    @Override
    protected String fileName() {
        return "商品毛利报表".concat(DateUtil.parseDateToStr(new Date(), "yyMMddHHmmss"));
    }

    /**
     * Twelve headers; their order sets the columns, and each text must match a case in export().
     */
    @Override
    protected String[] title() {
        return new String[]{"序号", "商品条码", "分类名称", "商品名称", "单位",
                "销售单价", "销售总价", "销售数量", "成本单价", "成本总价", "毛利", "毛利率（%）"};
    }
}
