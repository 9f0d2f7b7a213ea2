package com.evvitor.aibaopos.front.ui.fragment.dialog;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.TextView;

import com.evvitor.aibaopos.AppHost;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.front.ui.activity.MainActivity;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.bean.POS_Stock;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesDetailRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesHRead;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.aibaopos.storage.sql.enums.ItemType;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** B12: the cart's 挂单 button holds the order, and on an empty cart recalls it through EntryOrdersFragment. */
public class EntryOrdersFragmentTest extends AppHost {

    @Test
    public void holdsAndRecallsAnOrder() throws Exception {
        MainActivity main = till();
        POS_Item base = new POS_ItemRead().item("999999999"), item = new POS_Item();
        item.setId(SqlUtils.getUUID());
        item.setItemCode("6901234");
        item.setItemName("矿泉水");
        item.setUnitId(base.getUnitId());
        item.setCategoryId(base.getCategoryId());
        item.setRetailPrice(12.3);
        item.setItemType(ItemType.N);
        POS_Stock stock = new POS_Stock();
        stock.setId(item.getId());
        stock.setItemId(item.getId());
        stock.setItemCode("6901234");
        FrontProxy.instance().item(item, stock, null, true, new Handler(Looper.getMainLooper()));
        until("the item", () -> new POS_ItemRead().item("6901234") != null);
        TextView total = main.findViewById(R.id.btn_ok);
        RecyclerView cart = main.findViewById(android.R.id.list);

        click(main.findViewById(R.id.entryOrders));
        assertEquals("没有取单记录", ShadowToast.getTextOfLatestToast());
        assertNull(find(main, EntryOrdersFragment.class));
        scan(main);
        scan(main);
        click(main.findViewById(R.id.entryOrders));
        assertEquals("挂单成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, cart.getAdapter().getItemCount());
        assertEquals(1, Sp.getEntryOrders().size());

        click(main.findViewById(R.id.entryOrders));
        click(find(main, EntryOrdersFragment.class).getDialog().findViewById(R.id.finish));
        assertNull(find(main, EntryOrdersFragment.class));
        assertEquals(0, cart.getAdapter().getItemCount());

        click(main.findViewById(R.id.entryOrders));
        find(main, EntryOrdersFragment.class).onKeyUp(KeyEvent.KEYCODE_F12, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F12));
        idle();
        assertNull(find(main, EntryOrdersFragment.class));
        assertEquals(2, cart.getAdapter().getItemCount());
        assertTrue(total.getText().toString().endsWith("24.60"));
        assertTrue(Sp.getEntryOrders().isEmpty());
        click(total);
        click(find(main, GatheringDialogFragment.class).getDialog().findViewById(R.id.img_confirm));
        until("the recalled order's sale", () -> new POS_SalesHRead().getAll().size() == 1);
        assertEquals(2, new POS_SalesDetailRead().salesNo(new POS_SalesHRead().getAll().get(0).getSalesNo()).size());
    }

    private static void scan(MainActivity main) {
        for (char c : "6901234".toCharArray())
            main.onKeyDown(KeyEvent.KEYCODE_0 + c - '0', new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + c - '0'));
        main.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle();
    }
}
