/*
 * Drives one return with no receipt through the till and checks the records it leaves: one sales
 * header of type R, a detail row, a payment row, the stock, and the stock ledger. Worked numbers:
 * the item is created at 12.3 with 10 in stock. Refunding one gives -12.3 on the header and
 * payment, -1 on the detail, stock 11, and a ledger row of +1.
 */
package com.evvitor.aibaopos.front.ui.fragment;

import android.widget.TextView;

import com.evvitor.aibaopos.AppHost;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.front.ui.activity.MainActivity;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesPay;
import com.evvitor.aibaopos.storage.sql.bean.POS_StockLedger;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesDetailRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesPayRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StockLedgerRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StockRead;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 收款 on an empty cart switches the till to 退款; the scanned item is refunded in cash and goes back to stock. */
public class MainBuyListFragmentReturnTest extends AppHost {

    @Test
    public void returnWithoutReceiptRefundsAndRestocks() throws Exception {
        MainActivity main = till();
        POS_Item item = item("6901234", "矿泉水", 12.3, 10);
        TextView ok = main.findViewById(R.id.btn_ok);

        // The first press on an empty cart only switches the mode; the second press, after the
        // scan, submits the refund.
        click(ok);
        assertTrue(ok.getText().toString().startsWith("退款"));
        scan(main, "6901234");
        click(ok);
        confirm();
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
        // Looks for the ledger row tied to this sale's number, so other rows, such as the item's
        // opening stock, do not count.
        boolean returned = false;
        for (POS_StockLedger l : new POS_StockLedgerRead().getAll())
            returned |= h.getSalesNo().equals(l.getTransNo()) && l.getQty() == 1 && l.getTransType() == SalesType.R;
        assertTrue(returned);
        assertTrue(ok.getText().toString().startsWith("收款"));
    }
}
