package com.evvitor.aibaopos.front.ui.fragment.dialog;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.view.KeyEvent;

import com.evvitor.aibaopos.AppHost;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.front.ui.activity.MainActivity;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesPay;
import com.evvitor.aibaopos.storage.sql.bean.POS_Stock;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesDetailRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesPayRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StockRead;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.aibaopos.storage.sql.enums.ItemType;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** B14: menu 退货 finds a completed sale by its number and returns it whole. */
public class SalesReturnDialogFragmentTest extends AppHost {

    @Test
    public void returnsAWholeSaleFoundByItsNumber() throws Exception {
        MainActivity main = till();
        POS_Item base = new POS_ItemRead().item("999999999"), item = new POS_Item();
        item.setId(SqlUtils.getUUID());
        item.setItemCode("6901234");
        item.setItemName("矿泉水");
        item.setUnitId(base.getUnitId());
        item.setCategoryId(base.getCategoryId());
        item.setRetailPrice(12.3);
        item.setItemType(ItemType.N);
        item.setIsStock(true);
        item.setInitStock(10);
        POS_Stock stock = new POS_Stock();
        stock.setId(item.getId());
        stock.setItemId(item.getId());
        stock.setItemCode("6901234");
        stock.setQty(10);
        FrontProxy.instance().item(item, stock, null, true, new Handler(Looper.getMainLooper()));
        until("the item", () -> new POS_ItemRead().item("6901234") != null);
        scan(main);
        scan(main);
        click(main.findViewById(R.id.btn_ok));
        click(find(main, GatheringDialogFragment.class).getDialog().findViewById(R.id.img_confirm));
        until("the sale", () -> new POS_SalesHRead().getAll().size() == 1);
        POS_SalesH sale = new POS_SalesHRead().getAll().get(0);
        assertEquals(8, new POS_StockRead().getItemId(item.getId()).getQty(), 0.001);

        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_sales_return));
        idle();
        SalesReturnDialogFragment f = find(main, SalesReturnDialogFragment.class);
        Dialog d = f.getDialog();
        ((SearchView) d.findViewById(R.id.search_view)).setQuery(sale.getSalesNo(), true);
        idle();
        f.onOptionsItemSelected(new RoboMenuItem(1));
        idle();
        assertEquals("退货数量必须大于0", ShadowToast.getTextOfLatestToast());
        f.onOptionsItemSelected(new RoboMenuItem(0));
        idle();
        f.onOptionsItemSelected(new RoboMenuItem(1));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        until("the return", () -> new POS_SalesHRead().getAll().size() == 2);
        assertEquals("退货成功", ShadowToast.getTextOfLatestToast());
        assertNull(find(main, SalesReturnDialogFragment.class));

        POS_SalesH r = null;
        for (POS_SalesH h : new POS_SalesHRead().getAll()) if (h.getSalesType() == SalesType.R) r = h;
        assertEquals(sale.getSalesNo(), r.getReturnSalesNo());
        assertEquals(-24.6, r.getSalesAmt(), 0.001);
        List<POS_SalesDetail> details = new POS_SalesDetailRead().salesNo(r.getSalesNo());
        assertEquals(2, details.size());
        for (POS_SalesDetail detail : details) assertEquals(-1, detail.getSalesQty(), 0.001);
        List<POS_SalesPay> pays = new POS_SalesPayRead().salesNo(r.getSalesNo());
        assertEquals(1, pays.size());
        assertEquals(-24.6, pays.get(0).getPayAmt(), 0.001);
        assertEquals(10, new POS_StockRead().getItemId(item.getId()).getQty(), 0.001);
        assertEquals(0, new POS_SalesDetailRead().salesReturn(sale.getId()).size());
    }

    private static void scan(MainActivity main) {
        for (char c : "6901234".toCharArray())
            main.onKeyDown(KeyEvent.KEYCODE_0 + c - '0', new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + c - '0'));
        main.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle();
    }
}
