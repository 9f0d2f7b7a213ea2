/*
 * Exercises the ways an item reaches the cart in MainActivity: barcode scans including a scale
 * label, the toolbar SearchView, taps in a category's item grid, and the weighing dialog for items
 * sold by weight. Each test logs a staff member in, saves items with a code, name and price (some
 * adjusted through a lambda), opens MainActivity and then reads the cart lines to check names,
 * quantities and amounts. The weighing tests turn the electronic scale setting off or on before
 * scanning, so the dialog either takes typed values or is pointed at a serial port path.
 */
package com.evvitor.aibaopos.front.ui.activity;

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
import com.evvitor.aibaopos.storage.sql.bean.POS_Category;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemRead;
import com.evvitor.aibaopos.storage.sql.enums.MeasureFlag;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** adding items to the cart by scanner keys, toolbar search, the item grid and the weighing dialog. */
public class AddItemTest extends AppHost {

    @Test
    public void scanAddsItemAndScaleLabelRefusesHalted() throws Exception {
        LoginActivity login = staffIn();
        item("6901234", "矿泉水", 12.3, 0);
        item("2001", "苹果", 20.0, 0, i -> i.setMeasureFlag(MeasureFlag.Z));
        item("2002", "香蕉", 5.0, 0, i -> i.setStatus("1"));
        MainActivity main = next(login, MainActivity.class);
        // Item 2001 is given a scale PLU first, so that the scale label scanned below can be
        // matched to 苹果.
        BarcodeItemFragment plu = BarcodeItemFragment.newInstance(new POS_ItemRead().item("2001"));
        plu.show(main.getSupportFragmentManager(), null);
        idle();
        type(plu.getDialog().findViewById(R.id.et_code), "7");
        type(plu.getDialog().findViewById(R.id.et_plu), "1");
        menu(plu, BarcodeItemFragment.RESULT_OK);

        scan(main, "6901234", KeyEvent.KEYCODE_NUMPAD_0);
        // The label yields quantity 1.5 and amount 30, which agrees with the saved price: 1.5 ×
        // 20.0 = 30.
        scan(main, "220000701500030000");
        // Item 2002 was saved with status "1" and is refused, so the cart keeps two lines and the
        // latest toast is the halt_sales string.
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
        item("6901234", "矿泉水", 12.3, 0);
        item("6905678", "纯净水", 2.0, 0);
        MainActivity main = next(login, MainActivity.class);
        SearchView sv = main.findViewById(R.id.sv);
        AutoCompleteTextView box = sv.findViewById(R.id.search_src_text);
        sv.setQuery("纯净", false);
        // The partial name is typed without submitting and matches only 纯净水, so the suggestion
        // list settles at one entry before position 0 is picked.
        until("suggestions", () -> box.getAdapter().getCount() == 1);
        box.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // Submitting a full code adds that item directly; the cart order afterwards follows the
        // order of adding, not the order of saving.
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
        POS_Category drinks = category("饮料");
        item("6901234", "矿泉水", 12.3, 0, i -> i.setCategoryId(drinks.getId()));
        MainActivity main = next(login, MainActivity.class);
        TabLayout tabs = main.findViewById(R.id.tab);
        // Two tabs are expected once the categories load, and the saved 饮料 category is one of
        // them; the right arrow key then moves the selection to index 1.
        until("two category tabs", () -> tabs.getTabCount() == 2);
        main.onKeyUp(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        idle();
        assertEquals(1, tabs.getSelectedTabPosition());
        ItemGridFragment grid = null;
        // Picks the child grid fragment whose category, stored under the salesDetails argument,
        // has the drinks category id.
        for (Fragment f : find(main, MainItemFragment.class).getChildFragmentManager().getFragments())
            if (f instanceof ItemGridFragment && ((POS_Category) f.getArguments().getSerializable("salesDetails")).getId().equals(drinks.getId())) grid = (ItemGridFragment) f;
        RecyclerView list = grid.getView().findViewById(android.R.id.list);
        // Waits until the grid's adapter is attached and reports more than one entry before
        // tapping the first cell.
        until("the drinks grid", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root).performClick();
        idle();
        assertEquals("矿泉水", cart(main).get(0).getItemName());
    }

    private static MainActivity weighedTill() throws Exception {
        LoginActivity login = staffIn();
        item("2001", "苹果", 20.0, 0, i -> i.setMeasureFlag(MeasureFlag.Z));
        return next(login, MainActivity.class);
    }

    /** Weighs a scanned item by hand: {weight or null, amount or null}, then 确定. */
    private static WeightFragment weigh(MainActivity main, String code, String weight, String amount) {
        scan(main, code);
        WeightFragment w = find(main, WeightFragment.class);
        if (weight != null) type(w.getDialog().findViewById(R.id.et_weight), weight);
        if (amount != null) type(w.getDialog().findViewById(R.id.et_money), amount);
        menu(w, 1);
        return w;
    }

    @Test
    public void weighedItemByWeightAmountOrLineQtyKeyRefusesZero() throws Exception {
        MainActivity main = weighedTill();
        // With the scale off, the dialog takes a hand-typed weight or amount.
        Sp.setOpenElectronicScale(false);
        // A weight of 0.5 at 20.0 gives amount 10; the next call types only amount 5, which gives
        // quantity 5 / 20.0 = 0.25.
        weigh(main, "2001", "0.5", null);
        weigh(main, "2001", null, "5");
        // A zero weight is refused with a toast and the dialog stays added, so the same fragment
        // is retyped with 2 to add the third line.
        WeightFragment refused = weigh(main, "2001", "0", null);
        assertEquals("商品重量不允许为0", ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isAdded());
        type(refused.getDialog().findViewById(R.id.et_weight), "2");
        menu(refused, 1);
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
        click(line.getDialog().findViewById(R.id.btn_shelling));
        click(line.getDialog().findViewById(R.id.btn_zero));
        assertEquals("0", text(line.getDialog().findViewById(R.id.et_weight)));
        type(line.getDialog().findViewById(R.id.et_weight), "1.5");
        menu(line, 1);
        // The cart list fetched earlier is read again, so these checks rely on it showing the
        // edited line: 1.5 × 20.0 = 30, with still three lines.
        assertEquals(1.5, cart.get(0).getSalesQty(), 0.001);
        assertEquals(30, cart.get(0).getSalesAmt(), 0.001);
        assertEquals(3, cart.size());
    }

    @Test
    public void weighedItemWithScaleOnSerialPortTaresThenSells() throws Exception {
        File port = File.createTempFile("scale", ".tty");
        MainActivity main = weighedTill();
        Sp.setOpenElectronicScale(true);
        // The scale is turned on and its port setting is given the temporary file's path, prefixed
        // with "..".
        Sp.setPortElectronicScale(".." + port.getAbsolutePath());
        scan(main, "2001");
        WeightFragment w = find(main, WeightFragment.class);
        EditText weight = w.getDialog().findViewById(R.id.et_weight);
        // Taring leaves both the field and WeightFragment.LAST_WEIGHT at zero; the typed 1.2 then
        // sells at 1.2 × 20.0 = 24.
        click(w.getDialog().findViewById(R.id.btn_shelling));
        assertEquals("0", weight.getText().toString());
        assertEquals(0, WeightFragment.LAST_WEIGHT, 0);
        type(weight, "1.2");
        menu(w, 1);
        assertEquals(24, cart(main).get(0).getSalesAmt(), 0.001);
    }
}
