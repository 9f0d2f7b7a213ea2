/*
 * Tests cart line editing in MainActivity. Per-line buttons and keyboard keys change quantity,
 * discount and price or remove lines, and the total shown on the OK button is checked after each
 * step. Promotions are saved either through the same proxy call the promotion dialog uses or by
 * filling in the dialog itself. Members are saved through the grade, customer and point-balance
 * writers. The expected line and checkout amounts follow from the prices, the promotion values and
 * the member grade. Saving a promotion is asynchronous, so prom waits until its header can be read
 * back.
 */
package com.evvitor.aibaopos.front.ui.activity;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.Spinner;

import com.evvitor.aibaopos.AppHost;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.front.adapter.BuyAdapter;
import com.evvitor.aibaopos.front.ui.fragment.MainBuyListFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.PromAddFragment;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Category;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustGrade;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.bean.POS_PromH;
import com.evvitor.aibaopos.storage.sql.bean.POS_PromItem;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PromHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesDetailRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustGradeWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustPointBalanceWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustomerWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.aibaopos.storage.sql.enums.DiscountType;
import com.evvitor.aibaopos.storage.sql.enums.PromType;
import com.evvitor.aibaopos.storage.sql.enums.ReductItemType;
import com.evvitor.aibaopos.storage.sql.enums.Sex;
import com.evvitor.aibaopos.storage.sql.enums.Status;
import com.evvitor.aibaopos.utils.C;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** editing cart lines, line discount and price change, promotions and member prices. */
public class CartLineTest extends AppHost {

    /** Taps a button on the selected cart line. */
    private static void tap(MainActivity main, int button) {
        RecyclerView list = find(main, MainBuyListFragment.class).getView().findViewById(android.R.id.list);
        // The adapter's selected index is used as the adapter position, so the selected row must
        // have a bound view holder for the click to reach its button.
        int selected = ((BuyAdapter) list.getAdapter()).getSelected();
        click(list.findViewHolderForAdapterPosition(selected).itemView.findViewById(button));
    }

    private static void key(MainActivity main, int code) {
        // Only a key-up is sent, since the activity reacts in onKeyUp; idle then lets queued UI
        // work finish.
        main.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
        idle();
    }

    private static String total(MainActivity main) {
        // The OK button text ends with the cart total, so callers compare only its tail.
        return text(main.findViewById(R.id.btn_ok));
    }

    @Test
    public void quantityPlusMinusSetDeleteAndClearAll() throws Exception {
        LoginActivity login = staffIn();
        item("1001", "可乐", 3.0, 0);
        item("1002", "雪碧", 2.5, 0);
        MainActivity main = next(login, MainActivity.class);
        scan(main, "1001");
        scan(main, "1002");
        tap(main, R.id.plusQuantity);
        tap(main, R.id.subtractQuantity);
        tap(main, R.id.subtractQuantity);
        List<POS_SalesDetail> cart = cart(main);
        assertEquals(1, cart.get(1).getSalesQty(), 0);
        tap(main, R.id.modifyQuantity);
        // 1001 is over the one-thousand limit and is refused; 4 then gives 4 × 2.5 = 10 and a
        // total of 3 + 10 = 13.00.
        enter("1001");
        assertEquals("数量不允许超过1千", ShadowToast.getTextOfLatestToast());
        enter("4");
        assertEquals(10, cart.get(1).getSalesAmt(), 0.001);
        assertTrue(total(main).endsWith("13.00"));
        // Deleting the selected 雪碧 line leaves only 可乐 at 3.00; F11 then asks to clear the rest,
        // and confirm accepts.
        tap(main, R.id.deleteItem);
        assertEquals(1, cart.size());
        assertTrue(total(main).endsWith("3.00"));
        key(main, KeyEvent.KEYCODE_F11);
        confirm();
        assertEquals(0, cart.size());
        // On an empty cart the plus and minus keys change nothing, so the total stays 0.00.
        key(main, KeyEvent.KEYCODE_NUMPAD_ADD);
        key(main, KeyEvent.KEYCODE_NUMPAD_SUBTRACT);
        assertTrue(total(main).endsWith("0.00"));
    }

    @Test
    public void lineDiscountAndPriceChangeRefusedOnSpecialOffer() throws Exception {
        LoginActivity login = staffIn();
        item("1001", "可乐", 10.0, 0);
        String juice = item("1003", "果汁", 10.0, 0).getId();
        prom(PromType.C, "NONE", 0, 0, 0, ReductItemType.SKU, juice, 5);
        MainActivity main = next(login, MainActivity.class);
        scan(main, "1001");
        tap(main, R.id.discount);
        // Both "." and 150 are refused as discounts; 80 is taken as 80 percent, so 10.0 becomes 8.
        enter(".");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请输入正确的折扣"));
        enter("150");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请输入正确的折扣"));
        enter("80");
        List<POS_SalesDetail> cart = cart(main);
        assertEquals(8, cart.get(0).getSalesAmt(), 0.001);
        tap(main, R.id.changePrice);
        // Setting the price to 9.5 records the difference 10.0 − 9.5 = 0.5 as the single-line
        // discount.
        enter("9.5");
        assertEquals(9.5, cart.get(0).getSalesPrice(), 0.001);
        assertEquals(0.5, cart.get(0).getSingleDiscAmt(), 0.001);

        scan(main, "1003");
        scan(main, "1003");
        assertTrue(cart.get(2).isSpecialOffer());
        Dialog last = ShadowDialog.getLatestDialog();
        key(main, KeyEvent.KEYCODE_NUMPAD_DIVIDE);
        key(main, KeyEvent.KEYCODE_NUMPAD_DOT);
        assertSame(last, ShadowDialog.getLatestDialog());
        assertEquals(5, cart.get(2).getSalesPrice(), 0.001);
        assertTrue(total(main).endsWith("24.50"));
    }

    @Test
    public void itemPromotionsAndMemberPricesOnAdding() throws Exception {
        LoginActivity login = staffIn();
        String cola = item("1001", "可乐", 10.0, 0).getId();
        String soda = item("1002", "雪碧", 10.0, 0).getId();
        item("1004", "牛奶", 10.0, 0, i -> i.setVipPrice1(9));
        // The 可乐 promotion applies to all customers (NONE), while the 雪碧 one needs the VIP grade;
        // 牛奶 has a member price of 9.
        prom(PromType.S, "NONE", 0, 0, 0, ReductItemType.SKU, cola, 8);
        prom(PromType.S, "VIP", 0, 0, 0, ReductItemType.SKU, soda, 7);
        member("V001", DiscountType.会员价);
        MainActivity main = next(login, MainActivity.class);
        scan(main, "1001");
        // Both lines are added before a member is chosen, so 可乐 already gets 8 but this 雪碧 stays
        // at 10.
        scan(main, "1002");
        Dialog vip = openVip(main).getDialog();
        search(vip, "V001");
        until("the member", () -> "V001".equals(text(vip.findViewById(R.id.CustCode))));
        click(vip.findViewById(R.id.check_vip));
        // After the member is attached, the second 雪碧 gets the VIP price 7 and 牛奶 its member price
        // 9, giving amounts 8, 10, 7 and 9; the discounts are 10 − 8 = 2 and 10 − 9 = 1.
        scan(main, "1002");
        scan(main, "1004");
        List<POS_SalesDetail> cart = cart(main);
        double[] amounts = {8, 10, 7, 9};
        for (int i = 0; i < amounts.length; i++) assertEquals(amounts[i], cart.get(i).getSalesAmt(), 0.001);
        assertEquals(2, cart.get(0).getDiscountAmt(), 0.001);
        assertEquals(1, cart.get(3).getVIPDiscAmt(), 0.001);
    }

    @Test
    public void fullReductionAndDiscountByAllAtCheckout() throws Exception {
        LoginActivity login = staffIn();
        item("1001", "可乐", 60.0, 0);
        MainActivity main = next(login, MainActivity.class);
        promAdd(main, PromType.F, "满100减10", "100", "10");
        scan(main, "1001");
        scan(main, "1001");
        // Two 可乐 at 60 make 120, which reaches the 100 threshold: 120 − 10 = 110.
        POS_SalesH sale = checkout(main, null, "110");
        assertEquals(10, sale.getFullMarkdownAmt(), 0.001);
        assertEquals(110, sale.getSalesAmt(), 0.001);

        promAdd(main, PromType.D, "八折", "", "80");
        // A single 60 is below the first promotion's 100 threshold, so only the 80 percent
        // discount applies: 60 × 0.8 = 48, a markdown of 12.
        scan(main, "1001");
        sale = checkout(main, null, "48");
        assertEquals(12, sale.getFullMarkdownAmt(), 0.001);
        assertEquals(48, sale.getSalesAmt(), 0.001);
    }

    @Test
    public void fullReductionByItemBrandAndCategoryAtCheckout() throws Exception {
        LoginActivity login = staffIn();
        POS_Category drinks = category("饮料");
        String x = item("1001", "可乐", 30.0, 0, i -> i.setCategoryId(drinks.getId())).getId();
        String y = item("1002", "面包", 40.0, 0, i -> i.setBrandId("BR")).getId();
        String z = item("1003", "饼干", 20.0, 0).getId();
        MainActivity main = next(login, MainActivity.class);
        // Each round saves a threshold-10 promotion scoped to one item, brand or category and buys
        // all three items (30 + 40 + 20 = 90); the markdown must fall only on the line whose item
        // id is the fourth entry.
        Object[][] rounds = {{ReductItemType.SKU, z, 2.0, z}, {ReductItemType.BRAND, "BR", 3.0, y}, {ReductItemType.CATEGORY, drinks.getId(), 4.0, x}};
        for (Object[] r : rounds) {
            prom(PromType.F, "NONE", 10, (Double) r[2], 1, (ReductItemType) r[0], (String) r[1], 0);
            scan(main, "1001");
            scan(main, "1002");
            scan(main, "1003");
            POS_SalesH sale = checkout(main, null, "100");
            assertEquals((Double) r[2], sale.getFullMarkdownAmt(), 0.001);
            for (POS_SalesDetail d : new POS_SalesDetailRead().salesNo(sale.getSalesNo()))
                assertEquals(d.getItemId().equals(r[3]) ? (Double) r[2] : 0, d.getFullMarkdownAmt(), 0.001);
        }
        // 满20减6 on 饼干 bought alone for exactly 20; 每满10减5 on 饼干 counts its 20, not the basket's 90.
        prom(PromType.F, "NONE", 20, 6, 1, ReductItemType.SKU, z, 0);
        scan(main, "1003");
        assertEquals(6, checkout(main, null, "20").getFullMarkdownAmt(), 0.001);
        // Worked through: 饼干's 20 holds 10 twice, so 2 × 5 = 10, where the basket's 90 would have
        // given 9 × 5 = 45.
        prom(PromType.F, "NONE", 10, 5, 0, ReductItemType.SKU, z, 0);
        scan(main, "1001");
        scan(main, "1002");
        scan(main, "1003");
        assertEquals(10, checkout(main, null, "100").getFullMarkdownAmt(), 0.001);
    }

    /** Opens PromAddFragment with no items, picks the type, fills name and amounts and saves. */
    private static void promAdd(MainActivity main, PromType type, String name, String full, String reduce) {
        PromAddFragment f = PromAddFragment.newInstanceAdd(new ArrayList<>());
        f.show(main.getSupportFragmentManager(), null);
        idle();
        Dialog d = f.getDialog();
        ((Spinner) d.findViewById(R.id.PromType)).setSelection(type.ordinal());
        type(d.findViewById(R.id.PromName), name);
        type(d.findViewById(R.id.FullAmount), full);
        type(d.findViewById(R.id.ReduceAmount), reduce);
        menu(f, 11);
    }

    /** A member grade and a member, saved as the local grade and member screens save them. */
    private static void member(String code, DiscountType type) {
        POS_CustGrade grade = new POS_CustGrade();
        grade.setId(SqlUtils.getUUID());
        grade.setStoreId(C.StoreId);
        grade.setGradeCode("01");
        grade.setGradeName("金卡");
        grade.setDiscountType(type);
        new POS_CustGradeWrite().insert(grade);
        POS_Customer c = new POS_Customer();
        c.setId(SqlUtils.getUUID());
        c.setStoreId(C.StoreId);
        c.setGradeId(grade.getId());
        c.setCustCode(code);
        c.setCustName("张三");
        c.setSex(Sex.MAN);
        c.setStatus(Status.Y);
        new POS_CustomerWrite().insert(c);
        // The customer also gets a point balance row, written from the same customer object.
        new POS_CustPointBalanceWrite().insert(c);
    }

    /** Saves a promotion the way PromAddFragment does, for the member grade (NONE, VIP), with its amounts and the item, brand or category it applies to. */
    private static void prom(PromType type, String grade, double full, double reduce, int multiple, ReductItemType scope, String id, double value) throws Exception {
        POS_PromH h = promotion(type);
        h.setPromGradeId(grade);
        h.setFullAmount(full);
        h.setReduceAmount(reduce);
        h.setReduceMultiple(multiple);
        h.setReductItemType(scope);
        // With no id, the promotion is saved with a null item list.
        List<POS_PromItem> items = null;
        if (id != null) {
            POS_PromItem i = new POS_PromItem();
            i.setItemId(id);
            i.setItemValue(value);
            items = new ArrayList<>();
            items.add(i);
        }
        // addProm is given a main-looper handler, and the header is not assumed written on return;
        // until polls for it by id.
        FrontProxy.instance().addProm(h, items, new Handler(Looper.getMainLooper()));
        until("promotion saved", () -> new POS_PromHRead().getId(h.getId()) != null);
    }
}
