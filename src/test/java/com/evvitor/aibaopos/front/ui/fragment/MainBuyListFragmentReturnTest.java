package com.evvitor.aibaopos.front.ui.fragment;

import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.evvitor.aibaopos.AppHost;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.front.ui.activity.MainActivity;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesPay;
import com.evvitor.aibaopos.storage.sql.bean.POS_Stock;
import com.evvitor.aibaopos.storage.sql.bean.POS_StockLedger;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesDetailRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesPayRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StockLedgerRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StockRead;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.aibaopos.storage.sql.enums.ItemType;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** B13: 收款 on an empty cart switches the till to 退款; the scanned item is refunded in cash and goes back to stock. */
public class MainBuyListFragmentReturnTest extends AppHost {

    @Test
    public void returnWithoutReceiptRefundsAndRestocks() throws Exception {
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
        TextView ok = main.findViewById(R.id.btn_ok);

        click(ok);
        assertTrue(ok.getText().toString().startsWith("退款"));
        for (char c : "6901234".toCharArray())
            main.onKeyDown(KeyEvent.KEYCODE_0 + c - '0', new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + c - '0'));
        main.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle();
        click(ok);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        until("the return", () -> new POS_SalesHRead().getAll().size() == 1);

        POS_SalesH h = new POS_SalesHRead().getAll().get(0);
        assertEquals(SalesType.R, h.getSalesType());
        assertEquals(-12.3, h.getSalesAmt(), 0.001);
        assertEquals(-1, new POS_SalesDetailRead().salesNo(h.getSalesNo()).get(0).getSalesQty(), 0.001);
        List<POS_SalesPay> pays = new POS_SalesPayRead().salesNo(h.getSalesNo());
        assertEquals(1, pays.size());
        assertEquals("RB", pays.get(0).getPayCode());
        assertEquals(-12.3, pays.get(0).getPayAmt(), 0.001);
        assertEquals(11, new POS_StockRead().getItemId(item.getId()).getQty(), 0.001);
        boolean returned = false;
        for (POS_StockLedger l : new POS_StockLedgerRead().getAll())
            returned |= h.getSalesNo().equals(l.getTransNo()) && l.getQty() == 1 && l.getTransType() == SalesType.R;
        assertTrue(returned);
        assertTrue(ok.getText().toString().startsWith("收款"));
    }
}
