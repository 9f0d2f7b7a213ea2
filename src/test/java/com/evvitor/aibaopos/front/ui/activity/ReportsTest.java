/*
 * Sets up the same shop state for each test, two cash sales and one return without a receipt, then
 * opens each sales report. Each test waits until its table shows a 总计 totals row and compares the
 * table, flattened to text, against figures worked out from those sales. export taps a report's
 * export button, waits for the success toast naming the new .xls under C.ROOT_DRC/EXCEL, and reads
 * one sheet row back with jxl, so the screen and the file are checked against the same numbers.
 */
package com.evvitor.aibaopos.front.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evvitor.aibaopos.AppHost;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.front.ui.fragment.dialog.ReportFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.ReportSalesDetailFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.ReportSalesHFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.StaffsFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesHRead;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.view.widget.XCDropDownListView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import jxl.Cell;
import jxl.Workbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** the sales reports from the till's menu and edit panel, on two sales and a return made at the till. */
@Config(qualifiers = "w1600dp-h900dp")
public class ReportsTest extends AppHost {

    /**
     * The daily and monthly reports get identical checks: one row for the date in the end field,
     * then a totals row with the same figures.
     */
    @Test
    public void dailyAndMonthlyReportsAndTheirExcel() throws Exception {
        MainActivity main = sales();
        // Sales 28.60 = 12.30 + 4.00 + 12.30 over 2 tickets and 3.00 units, the return -12.30 over
        // 1 ticket and -1.00 unit, then the net 16.30 = 28.60 - 12.30 over 3 tickets and 2.00
        // units.
        String figures = "28.60|2|3.00|-12.30|1|-1.00|0.00|0|0.00|16.30|3|2.00|";
        for (boolean day : new boolean[]{true, false}) {
            menu(main, day ? R.id.action_report_day : R.id.action_report_month);
            ReportFragment f = find(main, ReportFragment.class);
            View table = f.getDialog().findViewById(R.id.table);
            until("the report", () -> shown(table).contains("总计"));
            String date = text(f.getDialog().findViewById(R.id.end));
            assertTrue(cells(table), cells(table).endsWith("|1|" + date + "|" + figures + "2|总计|" + figures));
            // The sheet's row 2 holds the single data row, without the totals.
            assertEquals("1|" + date + "|" + figures, export(f.getDialog().findViewById(R.id.bt_export), day ? "销售日报表" : "销售月报表"));
            if (day) {
                // A start date after the end date is refused with a toast, and the table then no
                // longer shows the date.
                type(f.getDialog().findViewById(R.id.start), "2099-01-01");
                click(f.getDialog().findViewById(R.id.bt_query));
                assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
                assertFalse(shown(table).contains(date));
            }
            // Dismissed so that the monthly pass opens and finds its own report dialog.
            f.dismiss();
        }
    }

    @Test
    public void salesTicketQueryByTypeNumberStaffAndPayOpensItsDetail() throws Exception {
        MainActivity main = sales();
        menu(main, R.id.action_salesh_report);
        ReportSalesHFragment h = find(main, ReportSalesHFragment.class);
        View table = h.getDialog().findViewById(R.id.table);
        until("the tickets", () -> shown(table).contains("总计"));
        // The 3 tickets fill rows 1 to 3. The totals row gives 40.90 = 16.30 + 12.30 + 12.30
        // summed regardless of sign, and a net of 16.30.
        assertTrue(cells(table), cells(table).contains("|4|总计|||||40.90|16.30|"));

        ((XCDropDownListView) h.getDialog().findViewById(R.id.drop_down_type_view)).selectItem(3);
        ((XCDropDownListView) h.getDialog().findViewById(R.id.drop_down_pay)).selectItem(1);
        click(h.getDialog().findViewById(R.id.bt_query));
        // Type entry 3 with pay entry 1 leaves one ticket, 12.30 regardless of sign and -12.30
        // net, which are the return's figures.
        assertTrue(cells(table), cells(table).contains("|2|总计|||||12.30|-12.30|"));
        ((XCDropDownListView) h.getDialog().findViewById(R.id.drop_down_type_view)).selectItem(0);
        ((XCDropDownListView) h.getDialog().findViewById(R.id.drop_down_pay)).selectItem(2);
        click(h.getDialog().findViewById(R.id.bt_query));
        // Type entry 0 with pay entry 2 matches no ticket, so a toast reports that there is no
        // data.
        assertEquals(main.getString(R.string.no_data_was_queried), ShadowToast.getTextOfLatestToast());
        ((XCDropDownListView) h.getDialog().findViewById(R.id.drop_down_pay)).selectItem(0);
        View cashier = h.getDialog().findViewById(R.id.Cashier);
        // A touch-up on the cashier field opens the staff list. Tapping the first row's content
        // fills the field with that staff name.
        touchUp(cashier);
        RecyclerView staffs = find(main, StaffsFragment.class).getDialog().findViewById(android.R.id.list);
        click(((ViewGroup) staffs.findViewHolderForAdapterPosition(0).itemView
                .findViewById(com.yanzhenjie.recyclerview.swipe.R.id.swipe_content)).getChildAt(0));
        assertEquals("管理员", text(cashier));
        String first = firstSale().getSalesNo();
        type(h.getDialog().findViewById(R.id.et_SalesNo), first);
        click(h.getDialog().findViewById(R.id.bt_query));
        // Filtering by the first sale's number and the cashier leaves one ticket row and the
        // totals as row 2.
        assertTrue(cells(table), cells(table).contains("|1|" + first + "|01|管理员|1001|") && cells(table).contains("|2|总计|"));

        // Tapping the ticket row opens its line detail: both items at quantity 1, totalling 2.00
        // units and 16.30.
        click(cell(table, 0, 0));
        ReportSalesDetailFragment detail = find(main, ReportSalesDetailFragment.class);
        View lines = detail.getDialog().findViewById(R.id.table);
        until("the ticket's lines", () -> shown(lines).contains("总计"));
        assertTrue(cells(lines), cells(lines).contains("|6900001|可乐|12.30|0.00|12.30|1.00|12.30|")
                && cells(lines).contains("|6900002|绿茶|4.00|0.00|4.00|1.00|4.00|") && cells(lines).contains("|总计||||||||2.00|16.30|"));
    }

    @Test
    public void salesDetailOfOneItemFromTheEditRow() throws Exception {
        MainActivity main = sales();
        click(main.findViewById(R.id.EditorStatus));
        scan(main, "6900001");
        // The report button on an edit row opens the line detail for that item only, so no 绿茶 line
        // appears.
        click(editRow(main, 0).findViewById(R.id.btn_report));
        ReportSalesDetailFragment detail = find(main, ReportSalesDetailFragment.class);
        View lines = detail.getDialog().findViewById(R.id.table);
        until("the item's lines", () -> shown(lines).contains("总计"));
        assertEquals("6900001", text(detail.getDialog().findViewById(R.id.et_item)));
        assertFalse(shown(lines).contains("绿茶"));
        // Three lines of 6900001 (two sales and the return shown here) fill rows 1 to 3. The
        // totals in row 4 are 1.00 unit and 12.30 = 12.30 + 12.30 - 12.30.
        assertTrue(cells(lines), cells(lines).contains("|6900001|可乐|12.30|0.00|12.30|-1.00|-12.30|")
                && cells(lines).contains("|4|总计||||||||1.00|12.30|"));
    }

    @Test
    public void grossProfitOfAllItemsAndOfOneItemAndItsExcel() throws Exception {
        MainActivity main = sales();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_gross_profit));
        GrossProfitActivity all = next(main, GrossProfitActivity.class);
        View table = all.findViewById(R.id.table);
        until("the profit", () -> shown(table).contains("总计"));
        // For 6900001, 2 sold - 1 returned = 1.00 unit, at 12.30 against a cost of 8.00, gives a
        // profit of 4.30 and a margin of 4.30 / 12.30 = 34.96%. For 6900002 it is 1.50 / 4.00 =
        // 37.50%.
        String cola = "|6900001|无分类|可乐|*|12.30|12.30|1.00|8.00|8.00|4.30|34.96|", tea = "|6900002|无分类|绿茶|*|4.00|4.00|1.00|2.50|2.50|1.50|37.50|";
        assertTrue(cells(table), cells(table).contains(cola) && cells(table).contains(tea) && cells(table).endsWith("|3|总计|||||16.30|2.00||10.50|5.80||"));
        String row = export(all.findViewById(R.id.bt_export), "商品毛利报表");
        // The export's first data row may be either item, so both are accepted.
        assertTrue(row, row.equals("1" + cola) || row.equals("1" + tea));

        click(main.findViewById(R.id.EditorStatus));
        scan(main, "6900002");
        // The profit button on an edit row opens the report limited to that item, with its own
        // totals row.
        click(editRow(main, 0).findViewById(R.id.btn_profit));
        GrossProfitActivity one = next(main, GrossProfitActivity.class);
        until("the item's profit", () -> shown(one.findViewById(R.id.table)).contains("总计"));
        assertTrue(cells(one.findViewById(R.id.table)).endsWith("|1" + tea + "2|总计|||||4.00|1.00||2.50|1.50||"));
    }

    @Test
    public void categorySummaryAndItsExcel() throws Exception {
        MainActivity main = sales();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_report_category));
        CategoryReporttActivity report = next(main, CategoryReporttActivity.class);
        View table = report.findViewById(R.id.table);
        until("the summary", () -> shown(table).contains("总计"));
        // Every item falls under 无分类, so the one category row equals the totals: 28.60 of sales,
        // 12.30 returned, and a net of 16.30 over 2.00 units.
        assertTrue(cells(table), cells(table).endsWith("|1|无分类|0|28.60|3.00|-12.30|-1.00|0.00|0.00|16.30|2.00|"
                + "2||总计：|28.60|3.00|-12.30|-1.00|0.00|0.00|16.30|2.00|"));
        assertEquals("1|无分类|0|28.60|3.00|-12.30|-1.00|0.00|0.00|16.30|2.00|", export(report.findViewById(R.id.bt_export), "类别销售报表"));
    }

    /** Items 可乐 12.30 (cost 8.00) and 绿茶 4.00 (cost 2.50); cash sales of 可乐+绿茶 and of 可乐, then 可乐 returned without a receipt. */
    private MainActivity sales() throws Exception {
        MainActivity main = till();
        // The fourth argument is 0 stock. The consumer sets the purchase price used as cost in the
        // gross-profit report.
        item("6900001", "可乐", 12.3, 0, i -> i.setPurchasePrice(8));
        item("6900002", "绿茶", 4, 0, i -> i.setPurchasePrice(2.5));
        scan(main, "6900001");
        scan(main, "6900002");
        // The null arguments give the cash sale named in the method comment.
        checkout(main, null, null);
        scan(main, "6900001");
        checkout(main, null, null);
        refund(main, "6900001");
        return main;
    }

    private static POS_SalesH firstSale() {
        // Picks the smallest SalesNo by string order, or null when there are no sales.
        POS_SalesH first = null;
        for (POS_SalesH h : new POS_SalesHRead().getAll())
            if (first == null || h.getSalesNo().compareTo(first.getSalesNo()) < 0) first = h;
        return first;
    }

    /** Taps the export button and reads row 2 of the newest .xls of that name under C.ROOT_DRC/EXCEL, once written. */
    private static String export(View button, String name) throws Exception {
        // Reset so the success toast that is awaited can only come from this export.
        ShadowToast.reset();
        click(button);
        // A one-element array, because the polling lambda cannot assign a local variable.
        File[] file = new File[1];
        until(name, () -> {
            // Among the files with the name prefix, keeps the one whose name sorts last, checking
            // again on each poll until the toast names that file.
            for (File f : new File(C.ROOT_DRC, "EXCEL").listFiles())
                if (f.getName().startsWith(name) && (file[0] == null || f.getName().compareTo(file[0].getName()) > 0)) file[0] = f;
            return file[0] != null && ShadowToast.showedToast("导出成功，文件路径：AiBao/EXCEL/" + file[0].getName());
        });
        StringBuilder s = new StringBuilder();
        // getRow is zero-based, so the joined contents come from the sheet's third row, each cell
        // followed by "|".
        for (Cell c : Workbook.getWorkbook(file[0]).getSheet(0).getRow(2)) s.append(c.getContents()).append('|');
        return s.toString();
    }
}
