/*
 * replays a sale and a handover slip through PrintActivity and checks the bytes captured by the
 * Sent shadow. The test first sells two units of one item, waits for the first print, hands over,
 * and logs in again on a fresh device. It then resets the capture so that later checks see only
 * reprints. The sales tab is searched by part of the sale number and printed from the root
 * fragment's menu; the handover tab needs a row picked before its menu prints.
 */
package com.evvitor.aibaopos.front.ui.activity;

import android.support.v7.widget.SearchView;
import android.view.KeyEvent;
import android.view.View;

import com.evvitor.aibaopos.AppHost;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.UsbPrinters.Sent;
import com.evvitor.aibaopos.front.ui.fragment.PrintRootFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.PrintHandoverFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.PrintSalesFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_HandoverH;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_HandoverHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesHRead;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import static com.evvitor.aibaopos.UsbPrinters.plugIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** reprint a sales receipt and a handover slip on the USB receipt printer. */
@Config(qualifiers = "w1600dp-h900dp", shadows = Sent.class)
public class PrintActivityTest extends AppHost {

    @Test
    public void reprintsASaleAndAHandoverSlip() throws Exception {
        MainActivity main = tillWithHandover();
        // the printer is plugged in before checkout so that the sale's own receipt reaches Sent.
        plugIn(0x0483, 1);
        item("6900001", "可乐", 12.3, 10);
        scan(main, "6900001");
        // scanning the same code twice gives two lines of 12.30 and a total of 24.60, the amount
        // expected later in the pay and handover rows.
        scan(main, "6900001");
        checkout(main, null, null);
        until("the sale printed", PrintActivityTest::raster);
        handover(main);
        freshDevice();
        MainActivity next = login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "1001", "1001");
        // clearing the capture here means each later raster check only sees reprinted output.
        Sent.bytes.reset();

        // releasing the Insert key on the till opens PrintActivity.
        next.onKeyUp(KeyEvent.KEYCODE_INSERT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_INSERT));
        PrintActivity print = next(next, PrintActivity.class);
        View sales = find(print, PrintSalesFragment.class).getView();
        SearchView search = print.findViewById(R.id.search_view);
        // a number with no matching sale must list nothing.
        search.setQuery("999999", true);
        idle();
        assertFalse(shown(sales.findViewById(R.id.lv3)).contains("可乐"));
        String no = new POS_SalesHRead().getAll().get(0).getSalesNo();
        // the sale is found from its number minus the first four characters, so a partial query
        // must match.
        search.setQuery(no.substring(4), true);
        until("the sale's lines", () -> shown(sales.findViewById(R.id.lv3)).contains("可乐"));
        // lv1 lists only that sale's number.
        assertEquals(no + "\n", shown(sales.findViewById(R.id.lv1)));
        assertTrue(cells(sales.findViewById(R.id.lv2)).endsWith("|1|RB|现金|否|24.60|"));
        assertTrue(cells(sales.findViewById(R.id.lv3)).endsWith("|1|6900001|可乐|12.30|1.00|12.30|2|6900001|可乐|12.30|1.00|12.30|"));
        PrintRootFragment root = find(print, PrintRootFragment.class);
        // menu item 0 of the root fragment prints the record on screen.
        root.onOptionsItemSelected(new RoboMenuItem(0));
        until("the receipt reprinted", PrintActivityTest::raster);

        Sent.bytes.reset();
        click(print.findViewById(R.id.rb_handover));
        View table = find(print, PrintHandoverFragment.class).getView().findViewById(R.id.tfh);
        until("the handovers", () -> shown(table).contains("管理员"));
        assertTrue(cells(table), cells(table).endsWith("|管理员|管理员|" + closed().getEndTime() + "|24.60|0.00|24.60|0.00|0.00|0.00|0.00|"));
        // with no handover row chosen, printing only shows 请选择 and sends no bytes.
        menu(root, 0);
        assertEquals("请选择", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Sent.bytes.size());
        // clicking the first cell selects that row for the next print.
        click(cell(table, 0, 0));
        root.onOptionsItemSelected(new RoboMenuItem(0));
        until("the handover slip reprinted", PrintActivityTest::raster);
    }

    /**
     * returns the first handover with status 1, or null when none has it; the test matches its end
     * time against the table row.
     */
    private static POS_HandoverH closed() {
        for (POS_HandoverH h : new POS_HandoverHRead().getAll()) if (h.getStatus() == 1) return h;
        return null;
    }

    /**
     * scans the capture for the three bytes 0x1D 0x76 0x30 in a row. The i + 2 bound keeps the
     * window inside the array, so fewer than three bytes give false.
     */
    private static boolean raster() {
        byte[] b = Sent.bytes.toByteArray();
        for (int i = 0; i + 2 < b.length; i++) if (b[i] == 0x1D && b[i + 1] == 0x76 && b[i + 2] == 0x30) return true;
        return false;
    }
}
