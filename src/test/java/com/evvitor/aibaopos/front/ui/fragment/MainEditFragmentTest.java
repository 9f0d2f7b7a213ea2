/*
 * Covers stock changes made from the edit panel, first one item at a time through
 * StockDescFragment, then as whole orders submitted through BatchStockFragment. It checks
 * quantities in the stock table and the signed ledger rows. The helpers share one flow: a scan or
 * the row's stock button opens StockDescFragment, stockDesc waits for it to load, the quantity is
 * typed, and menu action 33 saves it.
 */
package com.evvitor.aibaopos.front.ui.fragment;

import android.widget.TextView;

import com.evvitor.aibaopos.AppHost;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.front.ui.activity.MainActivity;
import com.evvitor.aibaopos.front.ui.fragment.dialog.BatchStockFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.StockDescFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.bean.POS_StockLedger;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StockLedgerRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StockRead;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** stock adjustments and stock orders from the till's edit panel. */
public class MainEditFragmentTest extends AppHost {

    private static double qty(POS_Item item) {
        return new POS_StockRead().getItemId(item.getId()).getQty();
    }

    /** The shown StockDescFragment, once it has read the item's stock. */
    private static StockDescFragment stockDesc(MainActivity main) throws Exception {
        StockDescFragment f = find(main, StockDescFragment.class);
        // The item's quantity field fills in only after the read, so an empty field means the
        // dialog is not loaded yet.
        until("the stock", () -> ((TextView) f.getDialog().findViewById(R.id.itemQty)).length() > 0);
        return f;
    }

    /** Saves one adjustment in StockDescFragment, opened from the edit row's 库存 button. */
    private static StockDescFragment adjust(MainActivity main, int type, String qty) throws Exception {
        click(editRow(main, 0).findViewById(R.id.btn_stock));
        StockDescFragment f = stockDesc(main);
        click(f.getDialog().findViewById(type));
        type(f.getDialog().findViewById(R.id.qty), qty);
        menu(f, 33);
        return f;
    }

    /**
     * Worked: 10 minus 3 out gives 7. A count of 5 sets the stock to 5, a change of -2. 4 in gives
     * 9. A quantity of 0 is not saved and the dialog stays open. The ledger sums per type are then
     * -3, -2 and +4.
     */
    @Test
    public void adjustOneItemsStockInOutAndCount() throws Exception {
        MainActivity main = till();
        POS_Item cola = item("6900001", "可乐", 3.5, 10);
        click(main.findViewById(R.id.EditorStatus));
        scan(main, "6900001");

        adjust(main, R.id.TransType_out, "3");
        until("stock out", () -> qty(cola) == 7);
        adjust(main, R.id.TransType_PD, "5");
        until("stock count", () -> qty(cola) == 5);
        adjust(main, R.id.TransType_in, "4");
        until("stock in", () -> qty(cola) == 9);
        StockDescFragment zero = adjust(main, R.id.TransType_in, "0");
        assertFalse(zero.isDismiss);
        zero.dismiss();

        // The opening stock's ledger row has type I, which none of these sums pick up.
        double out = 0, pd = 0, in = 0;
        for (POS_StockLedger l : new POS_StockLedgerRead().getAll()) {
            if (l.getTransType() == SalesType.OUT) out += l.getQty();
            if (l.getTransType() == SalesType.PD) pd += l.getQty();
            if (l.getTransType() == SalesType.IN) in += l.getQty();
        }
        assertEquals(-3, out, 0.001);
        assertEquals(-2, pd, 0.001);
        assertEquals(4, in, 0.001);
        assertEquals(9, qty(cola), 0.001);
    }

    /** Scans the items in the given mode, enters each one's quantity, saves the order, returns its TransNo. */
    private static String order(MainActivity main, MainEditFragment.Type type, String... codesAndQtys) throws Exception {
        MainEditFragment edit = find(main, MainEditFragment.class);
        edit.selectItem(type);
        for (int i = 0; i < codesAndQtys.length; i += 2) {
            scan(main, codesAndQtys[i]);
            StockDescFragment f = stockDesc(main);
            type(f.getDialog().findViewById(R.id.qty), codesAndQtys[i + 1]);
            menu(f, 33);
        }
        click(edit.getView().findViewById(R.id.submit));
        BatchStockFragment batch = find(main, BatchStockFragment.class);
        // The order number is read from the dialog before it is saved.
        String no = text(batch.getDialog().findViewById(R.id.tv_num));
        // Option 33 is sent straight to the fragment's option handler.
        batch.onOptionsItemSelected(new RoboMenuItem(33));
        until("the order saved", () -> find(main, BatchStockFragment.class) == null);
        return no;
    }

    /**
     * Worked: cola goes 10 + 5 - 2 = 13, then is counted as 13, a change of 0. Tea goes 0 + 12 =
     * 12, then is counted as 9, a change of -3. Each of the five non-opening ledger rows carries
     * its order's number, the zero-change count row included, and they sum to 12.
     */
    @Test
    public void stockInOutAndCountOrders() throws Exception {
        MainActivity main = till();
        POS_Item cola = item("6900001", "可乐", 3.5, 10);
        POS_Item tea = item("6900002", "绿茶", 4, 0);
        click(main.findViewById(R.id.EditorStatus));

        String in = order(main, MainEditFragment.Type.IN, "6900001", "5", "6900002", "12");
        String out = order(main, MainEditFragment.Type.OUT, "6900001", "2");
        String pd = order(main, MainEditFragment.Type.PD, "6900002", "9", "6900001", "13");
        until("the stock", () -> qty(cola) == 13 && qty(tea) == 9);

        double sum = 0;
        int rows = 0;
        for (POS_StockLedger l : new POS_StockLedgerRead().getAll()) {
            if (l.getTransType() == SalesType.I) continue;
            // Any type other than IN or OUT is taken to be the count order here.
            String no = l.getTransType() == SalesType.IN ? in : l.getTransType() == SalesType.OUT ? out : pd;
            assertEquals(no, l.getTransNo());
            sum += l.getQty();
            rows++;
        }
        assertEquals(5, rows);
        assertEquals(5 + 12 - 2 - 3 + 0, sum, 0.001);

        // A scanned item whose quantity dialog is dismissed unfilled blocks the submit: no order
        // dialog appears, and a toast names the item.
        find(main, MainEditFragment.class).selectItem(MainEditFragment.Type.IN);
        scan(main, "6900002");
        find(main, StockDescFragment.class).dismiss();
        click(find(main, MainEditFragment.class).getView().findViewById(R.id.submit));
        assertNull(find(main, BatchStockFragment.class));
        assertEquals("绿茶未输入", ShadowToast.getTextOfLatestToast());
    }
}
