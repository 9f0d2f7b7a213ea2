/*
 * Exercises the 挂单 button in three states. On an empty cart with nothing held it only shows a
 * toast. On a filled cart it holds the order in Sp and empties the cart. On an empty cart with an
 * order held it opens EntryOrdersFragment, where F12 recalls the order, and the recalled order
 * must rebuild both cart lines and the total before checkout.
 */
package com.evvitor.aibaopos.front.ui.fragment.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.TextView;

import com.evvitor.aibaopos.AppHost;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.front.ui.activity.MainActivity;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesDetailRead;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** the cart's 挂单 button holds the order, and on an empty cart recalls it through EntryOrdersFragment. */
public class EntryOrdersFragmentTest extends AppHost {

    @Test
    public void holdsAndRecallsAnOrder() throws Exception {
        MainActivity main = till();
        item("6901234", "矿泉水", 12.3, 0);
        TextView total = main.findViewById(R.id.btn_ok);
        RecyclerView cart = main.findViewById(android.R.id.list);

        // With an empty cart and no held order, only the 没有取单记录 toast appears and no dialog opens.
        click(main.findViewById(R.id.entryOrders));
        assertEquals("没有取单记录", ShadowToast.getTextOfLatestToast());
        assertNull(find(main, EntryOrdersFragment.class));
        scan(main, "6901234");
        scan(main, "6901234");
        // Two scans of one barcode give two cart lines, as the item count of 2 after the recall
        // confirms.
        click(main.findViewById(R.id.entryOrders));
        assertEquals("挂单成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, cart.getAdapter().getItemCount());
        assertEquals(1, Sp.getEntryOrders().size());

        click(main.findViewById(R.id.entryOrders));
        // Closing the dialog with the finish button keeps the order held and leaves the cart
        // empty.
        click(find(main, EntryOrdersFragment.class).getDialog().findViewById(R.id.finish));
        assertNull(find(main, EntryOrdersFragment.class));
        assertEquals(0, cart.getAdapter().getItemCount());

        click(main.findViewById(R.id.entryOrders));
        // F12 on the dialog recalls the held order; idle() lets the resulting UI work run before
        // the checks.
        find(main, EntryOrdersFragment.class).onKeyUp(KeyEvent.KEYCODE_F12, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F12));
        idle();
        assertNull(find(main, EntryOrdersFragment.class));
        assertEquals(2, cart.getAdapter().getItemCount());
        // Two units at 12.3 give 24.60, and the recall also empties the held list.
        assertTrue(total.getText().toString().endsWith("24.60"));
        assertTrue(Sp.getEntryOrders().isEmpty());
        assertEquals(2, new POS_SalesDetailRead().salesNo(checkout(main, null, null).getSalesNo()).size());
    }
}
