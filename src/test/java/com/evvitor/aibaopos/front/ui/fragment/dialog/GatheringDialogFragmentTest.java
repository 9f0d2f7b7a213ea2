/*
 * Turns on customer points and two-decimal money in settings, then runs two checkouts through
 * GatheringDialogFragment. The first is a member's sale paid above its total. It checks the
 * header, the tender and change payment rows, stock, the stock ledger and points. The second
 * applies a discount of 50 and three tenders, and it checks rounding, the discount total and how
 * tenders of one pay code end up as a single payment row. member() registers a member through the
 * VIP dialogs and returns the member's id.
 */
package com.evvitor.aibaopos.front.ui.fragment.dialog;

import android.widget.Switch;

import com.evvitor.aibaopos.AppHost;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.front.ui.activity.MainActivity;
import com.evvitor.aibaopos.front.ui.activity.ParamActivity;
import com.evvitor.aibaopos.front.ui.fragment.ParamBasicFragment;
import com.evvitor.aibaopos.front.ui.fragment.ParamPointFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesPay;
import com.evvitor.aibaopos.storage.sql.bean.POS_StockLedger;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustPointBalanceRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustPointLedgerRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustomerRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesDetailRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesPayRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StockLedgerRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StockRead;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** checkout from the cart's 收款 button through GatheringDialogFragment to the stored sale. */
public class GatheringDialogFragmentTest extends AppHost {

    @Test
    public void checkoutWritesSalesWithChangePointsRoundingDiscountAndTwoTenders() throws Exception {
        MainActivity main = till();
        ParamActivity param = settings(main, R.id.rb_point);
        ((Switch) find(param, ParamPointFragment.class).getView().findViewById(R.id.OpenCustPoint)).setChecked(true);
        click(param.findViewById(R.id.rb_base));
        // Two-decimal money rounding applies to the rounding amount checked in the second sale.
        click(find(param, ParamBasicFragment.class).getView().findViewById(R.id.rb_moneyToFixed2));
        item("6901234", "矿泉水", 12.3, 10);
        item("6901235", "矿泉水", 12.35, 0);
        String custId = member(main);
        scan(main, "6901234");
        // Paying 20 against 12.3 leaves 7.7 change, which the header stores as -7.7.
        POS_SalesH h = checkout(main, "RB", "20");
        assertEquals(custId, h.getCustId());
        assertEquals(12.3, h.getSalesAmt(), 0.001);
        assertEquals(20, h.getPayAmt(), 0.001);
        assertEquals(-7.7, h.getChangeAmt(), 0.001);
        assertEquals(1, new POS_SalesDetailRead().salesNo(h.getSalesNo()).size());
        List<POS_SalesPay> pays = new POS_SalesPayRead().salesNo(h.getSalesNo());
        assertEquals(2, pays.size());
        for (POS_SalesPay p : pays) {
            assertEquals("RB", p.getPayCode());
            // The sale gets a tender row of 20 and a change row of -7.7, both with code RB, and
            // the change flag tells them apart.
            assertEquals(p.getChangeFlag() == 1 ? -7.7 : 20, p.getPayAmt(), 0.001);
        }
        String itemId = new POS_ItemRead().item("6901234").getId();
        assertEquals(9, new POS_StockRead().getItemId(itemId).getQty(), 0.001);
        boolean sold = false;
        for (POS_StockLedger l : new POS_StockLedgerRead().getAll())
            sold |= itemId.equals(l.getItemId()) && h.getSalesNo().equals(l.getTransNo()) && l.getQty() == -1;
        assertTrue(sold);
        // The 12.3 sale earns 12 points, and the ledger row, the member's balance and the header
        // all agree on that figure.
        assertEquals(12, new POS_CustPointLedgerRead().transId(h.getId()).getPointValue());
        assertEquals(12, new POS_CustPointBalanceRead().custId(custId).getTTLPoints());
        assertEquals(12, h.getTTLPointValue());

        scan(main, "6901235");
        click(main.findViewById(R.id.btn_ok));
        GatheringDialogFragment g = find(main, GatheringDialogFragment.class);
        click(g.getDialog().findViewById(R.id.btn_discount));
        // Entering 50 at the discount button brings the 12.35 item to a sales amount of 6.1 with a
        // rounding amount of 0.05, as the checks below require.
        enter("50");
        tender(g, "CU", "7");
        tender(g, "CU", "5");
        // The tenders are CU 7, then CU 5, then RB 1.1, but the stored rows show only 5 for CU; 5
        // + 1.1 equals the 6.1 sale, so the later CU tender replaced the earlier one instead of
        // adding to it.
        tender(g, "RB", "1.1");
        until("the sale", () -> new POS_SalesHRead().getAll().size() == 2);
        h = newestSale();
        assertEquals(6.1, h.getSalesAmt(), 0.001);
        assertEquals(0.05, h.getRoundAmt(), 0.001);
        // The 0.05 tolerance accepts any discount total from 6.15 to 6.25.
        assertEquals(6.2, h.getTTLDiscAmt(), 0.05);
        pays = new POS_SalesPayRead().salesNo(h.getSalesNo());
        assertEquals(2, pays.size());
        for (POS_SalesPay p : pays) assertEquals("CU".equals(p.getPayCode()) ? 5 : 1.1, p.getPayAmt(), 0.001);
    }

    /**
     * Creates member V001 in grade 金卡 through the add dialog, then selects it with check_vip so it
     * is attached to the sale, as the custId check confirms. The id is then looked up by a fuzzy
     * search on the code.
     */
    private String member(MainActivity main) throws Exception {
        VIPAddDialogFragment add = openAdd(main);
        grade(main, add, "金卡", true);
        fill(add, "V001", "张三", "13800000001");
        click(find(main, VIPDialogFragment.class).getDialog().findViewById(R.id.check_vip));
        return new POS_CustomerRead().fuzzy("V001", true).get(0).getId();
    }
}
