/*
 * Sells one item singly and again as two parts of a combo, then voids that sale from the 取消单据
 * menu. Stock is tracked through the sale and back again. The void's header, detail and payment
 * rows must carry the original sale's amounts with their signs flipped, plus a link to its number
 * and id. A voided sale must no longer appear in the void list.
 */
package com.evvitor.aibaopos.front.ui.fragment.dialog;

import android.widget.ListView;

import com.evvitor.aibaopos.AppHost;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.front.ui.activity.MainActivity;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesPay;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesDetailRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesPayRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StockRead;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** menu 取消单据 voids a completed cash sale: a V ticket mirrors it and the stock comes back, a combo's parts too. */
public class CancelTickerFragmentTest extends AppHost {

    @Test
    public void voidsACompletedSale() throws Exception {
        MainActivity main = till();
        POS_Item item = item("6901234", "矿泉水", 12.3, 10);
        item("6901236", "双瓶装", 20, 0, null, part(item, 2));
        scan(main, "6901234");
        scan(main, "6901236");
        // Paying 40 cash against 32.3 (12.3 for the single item plus 20 for the combo) leaves 7.7
        // change.
        POS_SalesH sale = checkout(main, null, "40");
        // 1 sold singly and 2 inside the combo
        assertEquals(7, new POS_StockRead().getItemId(item.getId()).getQty(), 0.001);

        // At this point the void list holds exactly the one completed sale.
        menu(main, R.id.action_cancel_ticker);
        CancelTickerFragment f = find(main, CancelTickerFragment.class);
        assertEquals(1, ((ListView) f.getDialog().findViewById(R.id.lv1)).getAdapter().getCount());
        // Dialog menu item 0 starts the void, which then needs the confirm dialog accepted.
        f.onOptionsItemSelected(new RoboMenuItem(0));
        confirm();
        // The void is written asynchronously; a second header row shows it is done.
        until("the void", () -> new POS_SalesHRead().getAll().size() == 2);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertNull(find(main, CancelTickerFragment.class));

        POS_SalesH v = null;
        for (POS_SalesH h : new POS_SalesHRead().getAll()) if (h.getSalesType() == SalesType.V) v = h;
        assertEquals(sale.getSalesNo(), v.getVoidSalesNo());
        assertEquals(sale.getId(), v.getVoidSalesId());
        // The void header negates the original amounts: the 32.3 sale becomes -32.3 and the 40
        // tendered becomes -40.
        assertEquals(-32.3, v.getSalesAmt(), 0.001);
        assertEquals(-40, v.getPayAmt(), 0.001);
        // Only the first detail row is checked; its quantity of -1 reverses the single unit sold.
        assertEquals(-1, new POS_SalesDetailRead().salesNo(v.getSalesNo()).get(0).getSalesQty(), 0.001);
        List<POS_SalesPay> pays = new POS_SalesPayRead().salesNo(v.getSalesNo());
        assertEquals(2, pays.size());
        // The two payment rows mirror the sale's rows: the tender becomes -40, and the change row
        // flips from -7.7 to 7.7.
        for (POS_SalesPay p : pays) assertEquals(p.getChangeFlag() == 1 ? 7.7 : -40, p.getPayAmt(), 0.001);
        // Stock returns from 7 to 10, so the single unit and both combo parts are all restored.
        assertEquals(10, new POS_StockRead().getItemId(item.getId()).getQty(), 0.001);

        // Reopening the list shows zero rows, so a voided sale cannot be voided a second time.
        menu(main, R.id.action_cancel_ticker);
        assertEquals(0, ((ListView) find(main, CancelTickerFragment.class).getDialog().findViewById(R.id.lv1)).getAdapter().getCount());
    }
}
