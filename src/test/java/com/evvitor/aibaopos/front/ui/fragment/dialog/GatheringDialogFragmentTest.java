package com.evvitor.aibaopos.front.ui.fragment.dialog;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;

import com.evvitor.aibaopos.AppHost;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.front.adapter.PaymentAdapter;
import com.evvitor.aibaopos.front.ui.activity.MainActivity;
import com.evvitor.aibaopos.front.ui.activity.ParamActivity;
import com.evvitor.aibaopos.front.ui.fragment.ParamBasicFragment;
import com.evvitor.aibaopos.front.ui.fragment.ParamPointFragment;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.bean.POS_Payment;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesPay;
import com.evvitor.aibaopos.storage.sql.bean.POS_Stock;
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
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.aibaopos.storage.sql.enums.ItemType;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** B10: checkout from the cart's 收款 button through GatheringDialogFragment to the stored sale. */
public class GatheringDialogFragmentTest extends AppHost {

    @Test
    public void checkoutWritesSalesWithChangePointsRoundingDiscountAndTwoTenders() throws Exception {
        MainActivity main = till();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_param));
        ParamActivity param = next(main, ParamActivity.class);
        click(param.findViewById(R.id.rb_point));
        ((Switch) find(param, ParamPointFragment.class).getView().findViewById(R.id.OpenCustPoint)).setChecked(true);
        click(param.findViewById(R.id.rb_base));
        click(find(param, ParamBasicFragment.class).getView().findViewById(R.id.rb_moneyToFixed2));
        item("6901234", 12.3, 10);
        item("6901235", 12.35, 0);
        String custId = member(main);
        scan(main, "6901234");
        tender(gathering(main), "RB", "20");

        POS_SalesH h = sale(1);
        assertEquals(custId, h.getCustId());
        assertEquals(12.3, h.getSalesAmt(), 0.001);
        assertEquals(20, h.getPayAmt(), 0.001);
        assertEquals(-7.7, h.getChangeAmt(), 0.001);
        assertEquals(1, new POS_SalesDetailRead().salesNo(h.getSalesNo()).size());
        List<POS_SalesPay> pays = new POS_SalesPayRead().salesNo(h.getSalesNo());
        assertEquals(2, pays.size());
        for (POS_SalesPay p : pays) {
            assertEquals("RB", p.getPayCode());
            assertEquals(p.getChangeFlag() == 1 ? -7.7 : 20, p.getPayAmt(), 0.001);
        }
        String itemId = new POS_ItemRead().item("6901234").getId();
        assertEquals(9, new POS_StockRead().getItemId(itemId).getQty(), 0.001);
        boolean sold = false;
        for (POS_StockLedger l : new POS_StockLedgerRead().getAll())
            sold |= itemId.equals(l.getItemId()) && h.getSalesNo().equals(l.getTransNo()) && l.getQty() == -1;
        assertTrue(sold);
        assertEquals(12, new POS_CustPointLedgerRead().transId(h.getId()).getPointValue());
        assertEquals(12, new POS_CustPointBalanceRead().custId(custId).getTTLPoints());
        assertEquals(12, h.getTTLPointValue());

        scan(main, "6901235");
        GatheringDialogFragment g = gathering(main);
        click(g.getDialog().findViewById(R.id.btn_discount));
        View discount = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(discount.findViewById(R.id.et_content), "50");
        click(discount.findViewById(R.id.img_confirm));
        tender(g, "CU", "7");
        tender(g, "CU", "5");
        tender(g, "RB", "1.1");
        h = sale(2);
        assertEquals(6.1, h.getSalesAmt(), 0.001);
        assertEquals(0.05, h.getRoundAmt(), 0.001);
        assertEquals(6.2, h.getTTLDiscAmt(), 0.05);
        pays = new POS_SalesPayRead().salesNo(h.getSalesNo());
        assertEquals(2, pays.size());
        for (POS_SalesPay p : pays) assertEquals("CU".equals(p.getPayCode()) ? 5 : 1.1, p.getPayAmt(), 0.001);
    }

    private void item(String code, double price, double stock) throws Exception {
        POS_Item base = new POS_ItemRead().item("999999999"), item = new POS_Item();
        item.setId(SqlUtils.getUUID());
        item.setItemCode(code);
        item.setItemName("矿泉水");
        item.setUnitId(base.getUnitId());
        item.setCategoryId(base.getCategoryId());
        item.setRetailPrice(price);
        item.setItemType(ItemType.N);
        item.setIsStock(true);
        item.setInitStock(stock);
        POS_Stock s = new POS_Stock();
        s.setId(item.getId());
        s.setItemId(item.getId());
        s.setItemCode(code);
        s.setQty(stock);
        FrontProxy.instance().item(item, s, null, true, new Handler(Looper.getMainLooper()));
        until("the item", () -> new POS_ItemRead().item(code) != null);
    }

    private String member(MainActivity main) {
        click(main.findViewById(R.id.vip));
        VIPDialogFragment vip = find(main, VIPDialogFragment.class);
        click(vip.getDialog().findViewById(R.id.new_add_btn));
        VIPAddDialogFragment add = find(main, VIPAddDialogFragment.class);
        View grade = add.getDialog().findViewById(R.id.tv_grade);
        grade.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        grade.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
        VipGradeFragment grades = find(main, VipGradeFragment.class);
        grades.onOptionsItemSelected(new RoboMenuItem(111));
        idle();
        VipGradeAddAndUpdateFragment newGrade = find(main, VipGradeAddAndUpdateFragment.class);
        type(newGrade.getDialog().findViewById(R.id.GradeName), "金卡");
        ((Switch) newGrade.getDialog().findViewById(R.id.IsPoint)).setChecked(true);
        newGrade.onOptionsItemSelected(new RoboMenuItem(6564));
        idle();
        RecyclerView list = grades.getDialog().findViewById(android.R.id.list);
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(android.R.id.text1));
        type(add.getDialog().findViewById(R.id.CustCode), "V001");
        type(add.getDialog().findViewById(R.id.CustName), "张三");
        type(add.getDialog().findViewById(R.id.CustMobile), "13800000001");
        add.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        idle();
        click(vip.getDialog().findViewById(R.id.check_vip));
        return new POS_CustomerRead().fuzzy("V001", true).get(0).getId();
    }

    private static void scan(MainActivity main, String code) {
        for (char c : code.toCharArray())
            main.onKeyDown(KeyEvent.KEYCODE_0 + c - '0', new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + c - '0'));
        main.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    private static GatheringDialogFragment gathering(MainActivity main) {
        click(main.findViewById(R.id.btn_ok));
        return find(main, GatheringDialogFragment.class);
    }

    private static void tender(GatheringDialogFragment g, String payCode, String amount) {
        RecyclerView grid = g.getDialog().findViewById(R.id.paymentList);
        List<POS_Payment> pays = ((PaymentAdapter) grid.getAdapter()).getData();
        for (int i = 0; i < pays.size(); i++)
            if (payCode.equals(pays.get(i).getPayCode())) click(grid.findViewHolderForAdapterPosition(i).itemView);
        type(g.getDialog().findViewById(R.id.et_pay), amount);
        click(g.getDialog().findViewById(R.id.img_confirm));
    }

    private static POS_SalesH sale(int count) throws Exception {
        until("the sale", () -> new POS_SalesHRead().getAll().size() == count);
        POS_SalesH newest = null;
        for (POS_SalesH h : new POS_SalesHRead().getAll())
            if (newest == null || h.getSalesNo().compareTo(newest.getSalesNo()) > 0) newest = h;
        return newest;
    }
}
