/*
 * Runs two returns of completed sales through the 退货 dialog, each time finding the sale by typing
 * its number into the dialog's search view. The first returns a two-unit sale whole and checks the
 * negated header, the lines, the payment row and the restored stock. The second runs on a wide
 * screen, returns only one of two lines, and checks that the return's cost equals that line's cost
 * negated.
 */
package com.evvitor.aibaopos.front.ui.fragment.dialog;

import android.app.Dialog;
import android.support.v7.widget.SearchView;

import com.evvitor.aibaopos.AppHost;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.front.ui.activity.MainActivity;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesPay;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesDetailRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesPayRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StockRead;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** menu 退货 finds a completed sale by its number and returns it whole or in part. */
public class SalesReturnDialogFragmentTest extends AppHost {

    @Test
    public void returnsAWholeSaleFoundByItsNumber() throws Exception {
        MainActivity main = till();
        POS_Item item = item("6901234", "矿泉水", 12.3, 10);
        scan(main, "6901234");
        scan(main, "6901234");
        // Checkout with no pay code or amount; two units at 12.3 make a 24.6 sale and take stock
        // from 10 down to 8.
        POS_SalesH sale = checkout(main, null, null);
        assertEquals(8, new POS_StockRead().getItemId(item.getId()).getQty(), 0.001);

        menu(main, R.id.action_sales_return);
        SalesReturnDialogFragment f = find(main, SalesReturnDialogFragment.class);
        Dialog d = f.getDialog();
        ((SearchView) d.findViewById(R.id.search_view)).setQuery(sale.getSalesNo(), true);
        idle();
        // Submitting with item 1 before item 0 fails with the 退货数量必须大于0 toast; after item 0 has
        // run, the same submit returns both units, as the detail checks below show.
        menu(f, 1);
        assertEquals("退货数量必须大于0", ShadowToast.getTextOfLatestToast());
        menu(f, 0);
        f.onOptionsItemSelected(new RoboMenuItem(1));
        confirm();
        until("the return", () -> new POS_SalesHRead().getAll().size() == 2);
        assertEquals("退货成功", ShadowToast.getTextOfLatestToast());
        assertNull(find(main, SalesReturnDialogFragment.class));

        POS_SalesH r = null;
        for (POS_SalesH h : new POS_SalesHRead().getAll()) if (h.getSalesType() == SalesType.R) r = h;
        assertEquals(sale.getSalesNo(), r.getReturnSalesNo());
        // Return amounts are negative: the 24.6 sale becomes -24.6 on the header and on its single
        // payment row.
        assertEquals(-24.6, r.getSalesAmt(), 0.001);
        List<POS_SalesDetail> details = new POS_SalesDetailRead().salesNo(r.getSalesNo());
        assertEquals(2, details.size());
        // Both lines are reversed with a quantity of -1 each.
        for (POS_SalesDetail detail : details) assertEquals(-1, detail.getSalesQty(), 0.001);
        List<POS_SalesPay> pays = new POS_SalesPayRead().salesNo(r.getSalesNo());
        assertEquals(1, pays.size());
        assertEquals(-24.6, pays.get(0).getPayAmt(), 0.001);
        assertEquals(10, new POS_StockRead().getItemId(item.getId()).getQty(), 0.001);
        // Once the sale has been returned whole, salesReturn gives no rows for it.
        assertEquals(0, new POS_SalesDetailRead().salesReturn(sale.getId()).size());
    }

    @Test
    @Config(qualifiers = "w1600dp-h900dp")
    public void partialReturnCostsOnlyTheReturnedLine() throws Exception {
        MainActivity main = till();
        // Purchase prices of 8 and 2.5 give the two lines different costs, so the header cost
        // shows which line was counted.
        item("6900001", "可乐", 12.3, 10, i -> i.setPurchasePrice(8));
        item("6900002", "绿茶", 4, 10, i -> i.setPurchasePrice(2.5));
        scan(main, "6900001");
        scan(main, "6900002");
        POS_SalesH sale = checkout(main, null, null);

        menu(main, R.id.action_sales_return);
        SalesReturnDialogFragment f = find(main, SalesReturnDialogFragment.class);
        ((SearchView) f.getDialog().findViewById(R.id.search_view)).setQuery(sale.getSalesNo(), true);
        idle();
        // Enters 1 in the first row's cell only, so the second line stays out of the return.
        click(cell(view(f, R.id.table), 0, 5).findViewById(android.R.id.text1));
        enter("1");
        f.onOptionsItemSelected(new RoboMenuItem(1));
        confirm();
        until("the return", () -> new POS_SalesHRead().getAll().size() == 2);

        POS_SalesH r = null;
        for (POS_SalesH h : new POS_SalesHRead().getAll()) if (h.getSalesType() == SalesType.R) r = h;
        List<POS_SalesDetail> details = new POS_SalesDetailRead().salesNo(r.getSalesNo());
        assertEquals(1, details.size());
        // The header cost must be the negative of the one returned line's cost price, not the cost
        // of the whole sale.
        assertEquals(-details.get(0).getCostPrice(), r.getCostAmt(), 0.001);
    }
}
