/*
 * Queries stock through the till's menu and tests the two stock screens against items created with
 * known stock. Each test waits for its table's text to show an item, then checks the joined cell
 * text. The list screen has a zero-stock filter, and the ledger screen is filtered by item code
 * and by its drop-down.
 */
package com.evvitor.aibaopos.front.ui.activity;

import android.view.View;

import com.evvitor.aibaopos.AppHost;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.front.ui.fragment.dialog.StockLedgerFragment;
import com.evvitor.aibaopos.view.widget.XCDropDownListView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** the stock and stock-ledger queries from the till's menu. */
@Config(qualifiers = "w1600dp-h900dp")
public class StockQueryTest extends AppHost {

    @Test
    public void stockQueryListsStockAndExcludesZero() throws Exception {
        MainActivity main = till();
        item("6900001", "可乐", 3.5, 10);
        // Created with 0 stock, so it is the row that exclude0 should leave out.
        item("6900002", "绿茶", 4, 0);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_stock));
        StockDialogActivity query = next(main, StockDialogActivity.class);
        View table = query.findViewById(R.id.sp_list);
        until("the stock", () -> shown(table).contains("可乐"));
        String all = shown(table);
        assertTrue(all, all.contains("6900001\n可乐\n") && all.contains("6900002\n绿茶\n") && all.contains("总计\n"));
        // The 6900001 row reads name, 无分类, *, 0.00 and then its stock of 10.00.
        assertTrue(all, all.contains("可乐\n无分类\n*\n0.00\n10.00\n"));

        click(query.findViewById(R.id.exclude0));
        until("zero stock left out", () -> !shown(table).contains("绿茶"));
        assertTrue(shown(table).contains("可乐"));
    }

    @Test
    public void stockLedgerQueryByDateAndCode() throws Exception {
        MainActivity main = till();
        item("6900001", "可乐", 3.5, 10);
        item("6900002", "绿茶", 4, 6);
        menu(main, R.id.action_stock_ledger);
        StockLedgerFragment f = find(main, StockLedgerFragment.class);
        View table = f.getDialog().findViewById(R.id.table);
        // Creating the items writes their initial stock to today's ledger, so both show without
        // any filter.
        until("today's ledger", () -> shown(table).contains("绿茶"));
        String all = shown(table);
        assertTrue(all, all.contains("可乐") && all.contains("初始库存\n6900001") && all.contains("总计\n"));

        type(f.getDialog().findViewById(R.id.et_item), "6900001");
        click(f.getDialog().findViewById(R.id.bt_query));
        until("cola's ledger", () -> shown(table).contains("可乐"));
        all = shown(table);
        assertFalse(all, all.contains("绿茶"));
        // With the code filter, only the initial-stock entry of 6900001 remains, for quantity
        // 10.00.
        assertTrue(all, all.contains("1001\n初始库存\n6900001\n可乐\n10.00\n"));

        ((XCDropDownListView) f.getDialog().findViewById(R.id.drop_down_list_view)).selectItem(1);
        click(f.getDialog().findViewById(R.id.bt_query));
        assertFalse(shown(table).contains("可乐"));
        // Drop-down entry 1 matches no entry, so the table is cleared and a toast reports that
        // there is no data.
        assertEquals(main.getString(R.string.no_data_was_queried), ShadowToast.getTextOfLatestToast());
    }
}
