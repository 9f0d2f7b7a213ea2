/*
 * Drives the promotion screens in a wide-screen Robolectric run, starting from a till where both
 * items are already selected. Each plan is made in the same way: form opens the add-promotion
 * dialog with the promotion button and can set the type and name, the test fills in the views, and
 * save triggers the form's menu and returns the toast that save produced. plan and items then read
 * the stored header and item rows back from the database. The second test also opens the plan
 * list, filters it by type, and terminates and then deletes one plan through the edit form's menu.
 */
package com.evvitor.aibaopos.front.ui.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.evvitor.aibaopos.AppHost;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.front.ui.fragment.dialog.PromAddFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.PromPlanFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_PromH;
import com.evvitor.aibaopos.storage.sql.bean.POS_PromItem;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PromHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PromItemRead;
import com.evvitor.aibaopos.storage.sql.enums.PromStatus;
import com.evvitor.aibaopos.storage.sql.enums.PromType;
import com.evvitor.aibaopos.storage.sql.enums.ReductItemType;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** promotion plans made for the selected items, listed by type, terminated and deleted (applied at the till: CartLineTest). */
@Config(qualifiers = "w1600dp-h900dp")
public class PromotionTest extends AppHost {

    /**
     * Saves one plan of each of the types S, C, F and D. Before each valid save it checks the
     * validation toast for every required field that is still empty, then checks the stored fields
     * of all four plans.
     */
    @Test
    public void addPlansOfEachType() throws Exception {
        MainActivity main = tillWithSelection();
        PromAddFragment add = form(main);
        // A save with an empty name fails with the name-required toast, so validation runs before
        // anything is stored.
        assertEquals("促销名称不允许为空", save(add));
        type(view(add, R.id.PromName), "可乐特价");
        // The form starts with one row per selected item, in scan order. Removing row 1 leaves
        // only 6900001, which is why items(s) reads "6900001=9.9".
        remove(add, 1);
        price(add, 0, "9.9");
        click(view(add, R.id.PromEndDate));
        // The picker is the newest dialog. updateDate takes a zero-based month, so month 0 is
        // stored as "-01-", as asserted below.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2099, 0, 31);
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("保存成功", save(add));

        // A new form lists both items again, and removing row 0 keeps only 6900002.
        add = form(main, PromType.C, "绿茶第二件");
        remove(add, 0);
        price(add, 0, "2");
        assertEquals("保存成功", save(add));

        add = form(main, PromType.F, "满20减5");
        // The full amount is checked before the reduce amount, so each toast appears only while
        // the earlier field is filled.
        assertEquals("消费金额不允许为空", save(add));
        type(view(add, R.id.FullAmount), "20");
        assertEquals("减金额不允许为空", save(add));
        type(view(add, R.id.ReduceAmount), "5");
        ((Spinner) view(add, R.id.ReduceMultiple)).setSelection(1);
        assertEquals("保存成功", save(add));

        add = form(main, PromType.D, "九折");
        // The discount rate is entered as a percentage; 90 is stored as ReduceAmount 90.
        assertEquals("折扣率不允许为空，并且大于0或小于100之间", save(add));
        type(view(add, R.id.ReduceAmount), "90");
        ((CheckBox) view(add, R.id.EFSun)).setChecked(false);
        click(view(add, R.id.PromStartTime));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime(0, 1) is stored as start time "00:01".
        time.updateTime(0, 1);
        click(time.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("保存成功", save(add));

        POS_PromH s = plan("可乐特价"), c = plan("绿茶第二件"), f = plan("满20减5"), d = plan("九折");
        assertEquals(PromType.S, s.getPromType());
        assertEquals("2099-01-31 00:00:00", s.getPromEndDate());
        // No times were picked for the S plan, so it keeps the whole-day range. Saving also gives
        // it the approved status.
        assertEquals("00:00-23:59", s.getPromStartTime() + "-" + s.getPromEndTime());
        assertEquals(PromStatus.已审核, s.getStatus());
        assertEquals("6900001=9.9", items(s));
        assertEquals(PromType.C, c.getPromType());
        assertEquals("6900002=2.0", items(c));
        // The F plan has no item rows and ReductItemType.ALL. Its ReduceMultiple is 1, the spinner
        // position chosen above.
        assertEquals(ReductItemType.ALL, f.getReductItemType());
        assertEquals(20, f.getFullAmount(), 0.001);
        assertEquals(5, f.getReduceAmount(), 0.001);
        assertEquals(1, f.getReduceMultiple());
        assertEquals("", items(f));
        assertEquals(PromType.D, d.getPromType());
        assertEquals(90, d.getReduceAmount(), 0.001);
        assertTrue(d.getEFSat() && !d.getEFSun());
        assertEquals("00:01", d.getPromStartTime());
    }

    /**
     * Makes an S plan and an F plan. Their save results are not checked here; addPlansOfEachType
     * covers them.
     */
    @Test
    public void listPlansByTypeThenTerminateAndDeleteOne() throws Exception {
        MainActivity main = tillWithSelection();
        PromAddFragment add = form(main, PromType.S, "可乐特价");
        remove(add, 1);
        price(add, 0, "9.9");
        save(add);
        add = form(main, PromType.F, "满20减5");
        type(view(add, R.id.FullAmount), "20");
        type(view(add, R.id.ReduceAmount), "5");
        save(add);
        click(main.findViewById(R.id.EditorStatus));

        menu(main, R.id.action_prom);
        PromPlanFragment plans = find(main, PromPlanFragment.class);
        RecyclerView list = plans.getDialog().findViewById(android.R.id.list);
        // Both plans are listed at first. The D filter shows none, the S filter shows only the
        // special-price plan, and later the A filter shows what remains.
        assertEquals(2, list.getAdapter().getItemCount());
        click(plans.getDialog().findViewById(R.id.PromTypeD));
        assertEquals(0, list.getAdapter().getItemCount());
        click(plans.getDialog().findViewById(R.id.PromTypeS));
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("可乐特价", text(row.findViewById(R.id.Name)));

        // Tapping a row opens the same add form for editing, with the name locked.
        click(row);
        PromAddFragment edit = find(main, PromAddFragment.class);
        assertFalse(view(edit, R.id.PromName).isEnabled());
        // Menu item 22 is confirmed, and the status change is awaited because it is not in place
        // straight away.
        edit.onOptionsItemSelected(new RoboMenuItem(22));
        confirm();
        until("the plan terminated", () -> plan("可乐特价").getStatus() == PromStatus.终止);
        assertEquals("终止", text(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.Status)));
        scan(main, "6900001");
        // The scan totals 12.30, the full price of 6900001 rather than 9.9, so the terminated plan
        // no longer applies.
        assertEquals("收款   ￥12.30", text(main.findViewById(R.id.btn_ok)));

        // Menu item 33 deletes the plan. The S-filtered list empties, and the A filter shows only
        // the F plan.
        edit.onOptionsItemSelected(new RoboMenuItem(33));
        confirm();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(plan("可乐特价"));
        assertEquals(0, list.getAdapter().getItemCount());
        click(plans.getDialog().findViewById(R.id.PromTypeA));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** The till in edit mode with 可乐 12.30 and 绿茶 4.00 selected. */
    private MainActivity tillWithSelection() throws Exception {
        // The fourth item argument is the stock quantity. StockQueryTest shows it as stock and as
        // the initial ledger entry.
        MainActivity main = till();
        item("6900001", "可乐", 12.3, 10);
        item("6900002", "绿茶", 4, 10);
        click(main.findViewById(R.id.EditorStatus));
        scan(main, "6900001");
        scan(main, "6900002");
        return main;
    }

    private static PromAddFragment form(MainActivity main) {
        // The promotion button opens PromAddFragment as a dialog, prefilled with the selected
        // items.
        click(main.findViewById(R.id.btn_promotion));
        return find(main, PromAddFragment.class);
    }

    private static PromAddFragment form(MainActivity main, PromType type, String name) {
        PromAddFragment add = form(main);
        ((Spinner) view(add, R.id.PromType)).setSelection(type.ordinal());
        type(view(add, R.id.PromName), name);
        // Idles after the selection and name so pending UI work runs before the caller touches
        // type-specific fields.
        idle();
        return add;
    }

    private static String save(PromAddFragment add) {
        // Resetting first makes the result null when this save shows no toast, instead of a toast
        // left over from an earlier action.
        ShadowToast.reset();
        menu(add, 11);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Removes a row of the plan's item table through its context menu. */
    private static void remove(PromAddFragment add, int row) {
        // Context item 0 removes the row that owns the view given as its action view, here the
        // row's first cell.
        add.onContextItemSelected(new RoboMenuItem(0).setActionView(cell(add, row, 0)));
        idle();
    }

    /** Enters a row's special price through the price cell's keyboard dialog. */
    private static void price(PromAddFragment add, int row, String value) {
        click(cell(add, row, 4).findViewById(android.R.id.text1));
        enter(value);
    }

    private static View cell(PromAddFragment add, int row, int column) {
        // Column 0 is the cell remove uses and column 4 is the price cell.
        return cell(view(add, R.id.table), row, column);
    }

    private static POS_PromH plan(String name) {
        // The first header with that exact name, or null when there is none, which is how deletion
        // is checked.
        for (POS_PromH h : new POS_PromHRead().getAll()) if (h.getPromName().equals(name)) return h;
        return null;
    }

    private static String items(POS_PromH h) {
        StringBuilder s = new StringBuilder();
        List<POS_PromItem> rows = new POS_PromItemRead().getPromId(h.getId());
        // Rows are joined as code=value with no separator, and the double value prints as "2.0". A
        // plan with no rows gives "".
        for (POS_PromItem i : rows) s.append(i.getItemCode()).append('=').append(i.getItemValue());
        return s.toString();
    }
}
