/*
 * Exports two days of sales summaries with DayReportExcel into an in-memory jxl sheet and checks
 * the layout. Every titled column must be filled on row 2, which holds the first day, and on row
 * 4, which holds the totals. The return and void amounts must appear with two decimals.
 */
package com.evvitor.aibaopos.utils.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evvitor.aibaopos.storage.sql.bean.ReportSales;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.bean.ToFixed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import jxl.Workbook;
import jxl.write.WritableSheet;

@RunWith(RobolectricTestRunner.class)
public class ReportExcelTest {

    /**
     * Builds one day whose figures are fixed apart from its date and return amount, so the totals
     * are easy to predict, for example a void amount of 4 per day.
     */
    private static ReportSales day(String date, String returnAmt) {
        ReportSales r = new ReportSales();
        r.SalesDate = date;
        r.SalesAmt = "10";
        r.SalesNum = "2";
        r.SalesQty = "3";
        r.ReturnAmt = returnAmt;
        r.ReturnNum = "1";
        r.ReturnQty = "1";
        r.VoidAmt = "4";
        r.VoidNum = "1";
        r.VoidQty = "1";
        r.TotalAmt = "6.5";
        r.DataCount = "4";
        r.TotalQty = "2";
        return r;
    }

    @Test
    public void dayReportFillsEveryTitledColumnAndTheTotals() throws Exception {
        C.toFixed = ToFixed.TWO;
        DayReportExcel excel = new DayReportExcel();
        excel.setData(new ArrayList<>(Arrays.asList(day("2024-05-01", "3.5"), day("2024-05-02", "1"))));
        // The workbook writes into a byte buffer, and only the sheet's cells are read back.
        WritableSheet sheet = Workbook.createWorkbook(new ByteArrayOutputStream()).createSheet("First Sheet", 0);

        assertTrue(excel.export(sheet));
        // jxl reads cells as (column, row); each title is passed as the assertion message so a
        // failure names the empty column.
        for (int c = 0; c < excel.mTitle.length; c++) {
            assertFalse(excel.mTitle[c], sheet.getCell(c, 2).getContents().isEmpty());
            assertFalse(excel.mTitle[c], sheet.getCell(c, 4).getContents().isEmpty());
        }
        int returnAmt = Arrays.asList(excel.mTitle).indexOf("退货金额");
        assertEquals("3.50", sheet.getCell(returnAmt, 2).getContents());
        // The totals row sums both days: returns 3.5 + 1 = 4.50, and voids 4 + 4 = 8.00.
        assertEquals("4.50", sheet.getCell(returnAmt, 4).getContents());
        assertEquals("8.00", sheet.getCell(Arrays.asList(excel.mTitle).indexOf("取消金额"), 4).getContents());
        // Clears the static setting so other tests see it unset.
        C.toFixed = null;
    }
}
