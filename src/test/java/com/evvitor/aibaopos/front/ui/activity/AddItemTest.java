package com.evvitor.aibaopos.front.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.evvitor.aibaopos.AppHost;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.front.adapter.BuyAdapter;
import com.evvitor.aibaopos.front.ui.fragment.ItemGridFragment;
import com.evvitor.aibaopos.front.ui.fragment.MainBuyListFragment;
import com.evvitor.aibaopos.front.ui.fragment.MainItemFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.BarcodeItemFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.WeightFragment;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Category;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_Stock;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CategoryRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CategoryWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.aibaopos.storage.sql.enums.ItemType;
import com.evvitor.aibaopos.storage.sql.enums.MeasureFlag;
import com.evvitor.aibaopos.utils.C;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** B1–B4: adding items to the cart by scanner keys, toolbar search, the item grid and the weighing dialog. */
public class AddItemTest extends AppHost {

    /** First run, local store, staff 1001 signs in; the till is not built yet. */
    static LoginActivity staffIn() {
        LocalCloudSelecterActivity first = Robolectric.buildActivity(LocalCloudSelecterActivity.class).setup().get();
        idle();
        click(first.findViewById(R.id.btn_local));
        LoginActivity login = next(first, LoginActivity.class);
        type(login.findViewById(R.id.email), "1001");
        type(login.findViewById(R.id.password), "1001");
        click(login.findViewById(R.id.email_sign_in_button));
        return login;
    }

    /** Saves an item as the item screen does (normal, on sale, the system item's unit and category), changed by more. */
    static POS_Item item(String code, String name, double price, Consumer<POS_Item> more) throws Exception {
        POS_Item sys = new POS_ItemRead().item("999999999");
        POS_Item item = new POS_Item();
        item.setId(SqlUtils.getUUID());
        item.setItemCode(code);
        item.setItemName(name);
        item.setUnitId(sys.getUnitId());
        item.setCategoryId(sys.getCategoryId());
        item.setRetailPrice(price);
        item.setItemType(ItemType.N);
        item.setIsStock(true);
        item.setStatus("0");
        if (more != null) more.accept(item);
        POS_Stock stock = new POS_Stock();
        stock.setId(item.getId());
        stock.setItemId(item.getId());
        stock.setItemCode(code);
        FrontProxy.instance().item(item, stock, null, true, new Handler(Looper.getMainLooper()));
        until("item " + code, () -> new POS_ItemRead().item(code) != null);
        return item;
    }

    static List<POS_SalesDetail> cart(MainActivity main) {
        RecyclerView list = find(main, MainBuyListFragment.class).getView().findViewById(android.R.id.list);
        return ((BuyAdapter) list.getAdapter()).getData();
    }

    static void scan(MainActivity main, String code) {
        scan(main, code, KeyEvent.KEYCODE_0);
    }

    static void scan(MainActivity main, String code, int keyOf0) {
        for (char c : code.toCharArray()) {
            int key = keyOf0 + c - '0';
            main.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        main.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        main.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    @Test
    public void scanAddsItemAndScaleLabelRefusesHalted() throws Exception {
        LoginActivity login = staffIn();
        item("6901234", "矿泉水", 12.3, null);
        item("2001", "苹果", 20.0, i -> i.setMeasureFlag(MeasureFlag.Z));
        item("2002", "香蕉", 5.0, i -> i.setStatus("1"));
        MainActivity main = next(login, MainActivity.class);
        BarcodeItemFragment plu = BarcodeItemFragment.newInstance(new POS_ItemRead().item("2001"));
        plu.show(main.getSupportFragmentManager(), null);
        idle();
        type(plu.getDialog().findViewById(R.id.et_code), "7");
        type(plu.getDialog().findViewById(R.id.et_plu), "1");
        plu.onOptionsItemSelected(new RoboMenuItem(BarcodeItemFragment.RESULT_OK));
        idle();

        scan(main, "6901234", KeyEvent.KEYCODE_NUMPAD_0);
        scan(main, "220000701500030000");
        scan(main, "2002");
        List<POS_SalesDetail> cart = cart(main);
        assertEquals(2, cart.size());
        assertEquals("矿泉水", cart.get(0).getItemName());
        assertEquals(12.3, cart.get(0).getSalesAmt(), 0.001);
        assertEquals("苹果", cart.get(1).getItemName());
        assertEquals(1.5, cart.get(1).getSalesQty(), 0.001);
        assertEquals(30, cart.get(1).getSalesAmt(), 0.001);
        assertEquals(main.getString(R.string.halt_sales), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchAddsPickedSuggestionOrSubmittedCode() throws Exception {
        LoginActivity login = staffIn();
        item("6901234", "矿泉水", 12.3, null);
        item("6905678", "纯净水", 2.0, null);
        MainActivity main = next(login, MainActivity.class);
        SearchView sv = main.findViewById(R.id.sv);
        AutoCompleteTextView box = sv.findViewById(R.id.search_src_text);
        sv.setQuery("纯净", false);
        until("suggestions", () -> box.getAdapter().getCount() == 1);
        box.getOnItemClickListener().onItemClick(null, null, 0, 0);
        sv.setQuery("6901234", true);
        idle();
        List<POS_SalesDetail> cart = cart(main);
        assertEquals(2, cart.size());
        assertEquals("纯净水", cart.get(0).getItemName());
        assertEquals("矿泉水", cart.get(1).getItemName());
    }

    @Test
    public void gridTapAddsItemAfterSwitchingCategory() throws Exception {
        LoginActivity login = staffIn();
        POS_Category drinks = new POS_Category();
        drinks.setId(SqlUtils.getUUID());
        drinks.setPId("0");
        drinks.setStoreId(C.StoreId);
        drinks.setCateCode("1");
        drinks.setSortNo(1);
        drinks.setCateName("饮料");
        new POS_CategoryWrite().insert(drinks);
        POS_CategoryRead.CATEGORIES.clear();
        item("6901234", "矿泉水", 12.3, i -> i.setCategoryId(drinks.getId()));
        MainActivity main = next(login, MainActivity.class);
        TabLayout tabs = main.findViewById(R.id.tab);
        until("two category tabs", () -> tabs.getTabCount() == 2);
        main.onKeyUp(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        idle();
        assertEquals(1, tabs.getSelectedTabPosition());
        ItemGridFragment grid = null;
        for (Fragment f : find(main, MainItemFragment.class).getChildFragmentManager().getFragments())
            if (f instanceof ItemGridFragment && ((POS_Category) f.getArguments().getSerializable("salesDetails")).getId().equals(drinks.getId())) grid = (ItemGridFragment) f;
        RecyclerView list = grid.getView().findViewById(android.R.id.list);
        until("the drinks grid", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root).performClick();
        idle();
        assertEquals("矿泉水", cart(main).get(0).getItemName());
    }

    private static MainActivity weighedTill() throws Exception {
        LoginActivity login = staffIn();
        item("2001", "苹果", 20.0, i -> i.setMeasureFlag(MeasureFlag.Z));
        return next(login, MainActivity.class);
    }

    /** Weighs a scanned item by hand: {weight or null, amount or null}, then 确定. */
    private static WeightFragment weigh(MainActivity main, String code, String weight, String amount) {
        scan(main, code);
        WeightFragment w = find(main, WeightFragment.class);
        if (weight != null) type(w.getDialog().findViewById(R.id.et_weight), weight);
        if (amount != null) type(w.getDialog().findViewById(R.id.et_money), amount);
        w.onOptionsItemSelected(new RoboMenuItem(1));
        idle();
        return w;
    }

    @Test
    public void weighedItemByWeightAmountOrLineQtyKeyRefusesZero() throws Exception {
        MainActivity main = weighedTill();
        Sp.setOpenElectronicScale(false);
        weigh(main, "2001", "0.5", null);
        weigh(main, "2001", null, "5");
        WeightFragment refused = weigh(main, "2001", "0", null);
        assertEquals("商品重量不允许为0", ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isAdded());
        type(refused.getDialog().findViewById(R.id.et_weight), "2");
        refused.onOptionsItemSelected(new RoboMenuItem(1));
        idle();
        List<POS_SalesDetail> cart = cart(main);
        assertEquals(3, cart.size());
        assertEquals(0.5, cart.get(0).getSalesQty(), 0.001);
        assertEquals(10, cart.get(0).getSalesAmt(), 0.001);
        assertEquals(0.25, cart.get(1).getSalesQty(), 0.001);
        assertEquals(5, cart.get(1).getSalesAmt(), 0.001);

        ((BuyAdapter) ((RecyclerView) find(main, MainBuyListFragment.class).getView().findViewById(android.R.id.list)).getAdapter()).setSelectedAndNotifyItemChanged(0);
        main.onKeyUp(KeyEvent.KEYCODE_NUMPAD_MULTIPLY, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_NUMPAD_MULTIPLY));
        idle();
        WeightFragment line = find(main, WeightFragment.class);
        type(line.getDialog().findViewById(R.id.et_weight), "1.5");
        line.onOptionsItemSelected(new RoboMenuItem(1));
        idle();
        assertEquals(1.5, cart.get(0).getSalesQty(), 0.001);
        assertEquals(30, cart.get(0).getSalesAmt(), 0.001);
        assertEquals(3, cart.size());
    }

    @Test
    public void weighedItemWithScaleOnSerialPortTaresThenSells() throws Exception {
        File port = File.createTempFile("scale", ".tty");
        Files.write(port.toPath(), "ST,GS,+001.250kg\r\n".getBytes());
        MainActivity main = weighedTill();
        Sp.setOpenElectronicScale(true);
        Sp.setPortElectronicScale(".." + port.getAbsolutePath());
        scan(main, "2001");
        WeightFragment w = find(main, WeightFragment.class);
        EditText weight = w.getDialog().findViewById(R.id.et_weight);
        click(w.getDialog().findViewById(R.id.btn_shelling));
        assertEquals("0", weight.getText().toString());
        assertEquals(0, WeightFragment.LAST_WEIGHT, 0);
        type(weight, "1.2");
        w.onOptionsItemSelected(new RoboMenuItem(1));
        idle();
        assertEquals(24, cart(main).get(0).getSalesAmt(), 0.001);
    }
}
