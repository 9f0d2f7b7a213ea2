/*
 * Drives the item-maintenance screens of the till end to end under Robolectric and checks each
 * outcome against the DAO reads and the latest toast. Each test starts from till() and reaches the
 * item grid's RecyclerView through grid(). It then works the form and lists through the private
 * helpers: cell() lays a list out so a row's view exists, menu() opens a row's swipe menu and taps
 * one entry, and drag() reports a row move through the list's touch-helper listeners. add() and
 * save() fill the item form and read the saved row back by its code. The Excel test edits the
 * exported sheet with write() before importing it again.
 */
package com.evvitor.aibaopos.front.ui.fragment;

import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evvitor.aibaopos.AppHost;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.front.ui.activity.MainActivity;
import com.evvitor.aibaopos.front.ui.fragment.dialog.CategoryAddAndUpdateFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.CategoryFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.ItemDescFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.UnitFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.bean.POS_StockLedger;
import com.evvitor.aibaopos.storage.sql.bean.POS_Unit;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CategoryRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemCommealRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StockLedgerRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StockRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_UnitRead;
import com.evvitor.aibaopos.storage.sql.enums.ItemType;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.view.widget.XCDropDownListView;
import com.evvitor.baselibrary.base.adapter.BaseAdapter;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.DefaultItemTouchHelper;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import jxl.Sheet;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableWorkbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Item maintenance from the till's item grid: add, edit, combo, delete, move, sort, categories, units, Excel. */
public class ItemManageTest extends AppHost {

    /**
     * A barcode lookup fills the form from the cloud rows, and menu action 9 saves while keeping
     * the form open and emptied. A service item (type index 1) gets no stock row. Duplicate and
     * empty barcodes are refused. A normal item's opening stock of 12 gives a stock row and a
     * ledger row of 12, and its type cannot change while that stock is not zero.
     */
    @Test
    public void addWithCloudLookupSaveAndContinueThenEdit() throws Exception {
        cloud();
        // Seeds the server started by cloud() with one unit and one item carrying the barcode; the
        // form's lookup fetches them later.
        HttpURLConnection up = (HttpURLConnection) new URL("http://127.0.0.1:" + cloud.getPort() + "/api/common/batchUploadToDB").openConnection();
        up.setDoOutput(true);
        up.getOutputStream().write(("{allDataList:[{tableName:POS_Unit,primaryKey:Id,dataList:[{Id:u1,UnitName:瓶}]},{tableName:POS_Item,primaryKey:Id,"
                + "dataList:[{Id:c1,ItemCode:'6901234567892',ItemName:可口可乐,Specification:500ml,UnitId:u1,IsDelete:0}]}]}").getBytes("UTF-8"));
        assertEquals(200, up.getResponseCode());
        MainActivity main = till();
        ItemGridFragment grid = find(main, ItemGridFragment.class);
        RecyclerView list = grid(grid);
        // The grid's last cell is the add cell, so this opens an empty item form.
        click(cell(list, list.getAdapter().getItemCount() - 1));
        ItemDescFragment desc = find(main, ItemDescFragment.class);
        View code = view(desc, R.id.etItemCode);
        type(code, "6901234567892");
        // Enter on the barcode field starts the lookup, and the name is waited for rather than
        // read at once.
        code.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        until("the cloud's name", () -> "可口可乐".equals(text(view(desc, R.id.etItemName))));
        ((XCDropDownListView) view(desc, R.id.drop_down_type)).selectItem(1);
        type(view(desc, R.id.PurchasePrice), "2");
        menu(main, 9);
        until("the form emptied for the next item", () -> text(view(desc, R.id.etItemName)).isEmpty());
        POS_ItemRead read = new POS_ItemRead();
        POS_Item service = read.getItemCode("6901234567892");
        assertEquals(ItemType.S, service.getItemType());
        // Specification and unit name both come from the seeded rows: 500ml plus 瓶.
        assertEquals("500ml瓶", service.getSpecification() + service.getPOS_Unit().getUnitName());
        assertNull(new POS_StockRead().getItemId(service.getId()));

        // The form was emptied, so the same barcode is typed again to hit the duplicate check. The
        // name typed here stays in the form and becomes the next saved item's name, because save()
        // gets null for it.
        type(code, "6901234567892");
        type(view(desc, R.id.etItemName), "雪碧");
        menu(main, 22);
        assertEquals("该商品已存在，请重新输入商品条码", ShadowToast.getTextOfLatestToast());
        type(code, "");
        menu(main, 22);
        assertEquals("请输入商品条码", ShadowToast.getTextOfLatestToast());
        ((XCDropDownListView) view(desc, R.id.drop_down_type)).selectItem(0);
        // Type index 0 with an opening stock of 12 makes a normal item.
        POS_Item normal = save(main, "100200", null, "2", "12");
        assertEquals(ItemType.N, normal.getItemType());
        assertEquals(12, new POS_StockRead().getItemId(normal.getId()).getQty(), 0.001);
        // The service item has no stock, so the first ledger row is expected to be this item's
        // opening entry.
        POS_StockLedger ledger = new POS_StockLedgerRead().getAll().get(0);
        assertEquals(SalesType.I, ledger.getTransType());
        assertEquals(12, ledger.getQty(), 0.001);

        // The right menu's entry 1 opens the edit form for the saved item.
        menu(list, grid.getData().indexOf(normal), false, 1);
        ItemDescFragment edit = find(main, ItemDescFragment.class);
        ((XCDropDownListView) view(edit, R.id.drop_down_type)).selectItem(1);
        // Menu action 22 is the one save() uses. Here it must refuse, because the item's stock is
        // 12.
        menu(main, 22);
        assertEquals("商品库存不为0，不允许修改该商品类型", ShadowToast.getTextOfLatestToast());
        ((XCDropDownListView) view(edit, R.id.drop_down_type)).selectItem(0);
        type(view(edit, R.id.etRetailPrice), "4");
        assertEquals("可乐", save(main, null, "可乐", null, null).getItemName());
        // The retail price typed on edit is read back as VipPrice1.
        assertEquals(4, read.getItemCode("100200").getVipPrice1(), 0.001);
    }

    /**
     * Two selected items become a combo of type G with two link rows, and an edit keeps both
     * links. A delete is refused for the whole selection while any selected item sits in a combo
     * or has stock. A deleted item is still found by its code with its delete flag set, so adding
     * the code again returns the same Id.
     */
    @Test
    public void comboFromSelectionThenDeleteRefusedWithStockOrInCombo() throws Exception {
        MainActivity main = till();
        ItemGridFragment grid = find(main, ItemGridFragment.class);
        RecyclerView list = grid(grid);
        POS_Item bread = add(main, list, "300001", "面包", "5", "0");
        POS_Item milk = add(main, list, "300002", "牛奶", "3", "4");
        // After EditorStatus, the cell clicks below select items for the combo and delete buttons
        // instead of opening the form.
        click(main.findViewById(R.id.EditorStatus));
        click(cell(list, grid.getData().indexOf(bread)));
        click(cell(list, grid.getData().indexOf(milk)));
        click(main.findViewById(R.id.btn_ItemCommeal));
        // The form opened by the combo button is saved with code, name and price only; no stock is
        // typed.
        POS_Item combo = save(main, "300003", "早餐", "8", null);
        assertEquals(ItemType.G, combo.getItemType());
        assertEquals(2, new POS_ItemCommealRead().PItemId(combo.getId()).size());
        menu(list, grid.getData().indexOf(combo), false, 1);
        assertEquals("早餐套餐", save(main, null, "早餐套餐", null, null).getItemName());
        assertEquals(2, new POS_ItemCommealRead().PItemId(combo.getId()).size());

        POS_ItemRead read = new POS_ItemRead();
        // Bread and milk are still selected, and bread is linked to the combo, so the whole delete
        // is refused.
        click(main.findViewById(R.id.btn_delete));
        confirm();
        until("the refusal", () -> "删除失败！“面包”被组合商品“早餐套餐”关联".equals(ShadowToast.getTextOfLatestToast()));
        // The left menu's entry 0 deletes the combo after confirm, and its link rows go with it.
        menu(list, grid.getData().indexOf(combo), true, 0);
        confirm();
        until("the combo deleted", () -> read.getItemCode("300003").isDelete());
        assertTrue(new POS_ItemCommealRead().PItemId(combo.getId()).isEmpty());
        // With the combo gone, milk's stock of 4 now blocks the delete, and bread is kept as well.
        click(main.findViewById(R.id.btn_delete));
        confirm();
        until("the refusal", () -> "删除失败！牛奶，库存不为零".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(read.getItemCode("300001").isDelete());
        // Clicking milk again drops it from the selection, which leaves only bread.
        click(cell(list, grid.getData().indexOf(milk)));
        click(main.findViewById(R.id.btn_delete));
        confirm();
        until("bread deleted", () -> read.getItemCode("300001").isDelete());
        assertFalse(grid.getData().contains(bread));
        assertFalse(read.getItemCode("300002").isDelete());
        // Re-adding code 300001 revives the deleted row with the same Id and the delete flag
        // cleared.
        assertEquals(bread.getId(), add(main, list, "300001", "面包", "5", "0").getId());
        assertFalse(read.getItemCode("300001").isDelete());
    }

    /**
     * Worked order: the list starts as 无分类, 饮料, 杂货. Renaming row 1 to 茶饮 and dragging row 2 to the
     * top gives 杂货, 无分类, 茶饮, so 杂货 gets sort number 0 and 茶饮 gets 2. Later, rows 1, 0 and 2 are
     * the system category, a category holding items, and a deletable one.
     */
    @Test
    public void categoryAddRenameDragDeleteAndMoveItemsIntoOne() throws Exception {
        MainActivity main = till();
        RecyclerView list = grid(find(main, ItemGridFragment.class));
        POS_Item tea = add(main, list, "400001", "绿茶", "3", "0");
        click(cell(list, list.getAdapter().getItemCount() - 1));
        // A touch-up on the category field opens the category list dialog.
        touchUp(view(find(main, ItemDescFragment.class), R.id.tv_category));
        RecyclerView catList = find(main, CategoryFragment.class).getView().findViewById(android.R.id.list);
        for (String name : new String[]{"饮料", "杂货"}) {
            // Menu action 111 opens the add-category dialog and 6565 submits it; on success the
            // dialog is no longer added.
            menu(main, 111);
            CategoryAddAndUpdateFragment add = find(main, CategoryAddAndUpdateFragment.class);
            if (name.equals("饮料")) {
                menu(main, 6565);
                assertEquals("请输入商品类别", ShadowToast.getTextOfLatestToast());
                // 无分类 already exists, so it is refused as a duplicate.
                type(view(add, R.id.CateName), "无分类");
                menu(main, 6565);
                assertEquals("该类别名称已存在！", ShadowToast.getTextOfLatestToast());
            }
            type(view(add, R.id.CateName), name);
            menu(main, 6565);
            assertFalse(add.isAdded());
        }
        // The right menu's entry 0 on row 1 opens the same dialog to rename 饮料.
        menu(catList, 1, false, 0);
        type(view(find(main, CategoryAddAndUpdateFragment.class), R.id.CateName), "茶饮");
        menu(main, 6565);
        POS_CategoryRead read = new POS_CategoryRead();
        assertTrue(read.getCateName("饮料") == null && read.getCateName("茶饮") != null);
        drag(catList, 2, 0);
        // Clicking row 0 picks 杂货 for the open item form, so the next save files the biscuit under
        // it.
        click(cell(catList, 0));
        assertEquals(0, read.getCateName("杂货").getSortNo());
        assertEquals(2, read.getCateName("茶饮").getSortNo());
        POS_Item biscuit = save(main, "400002", "饼干", "2", "0");
        assertEquals(read.getCateName("杂货").getId(), biscuit.getCategoryId());

        click(main.findViewById(R.id.EditorStatus));
        tab(main, "无分类");
        // Each category tab has its own child grid fragment, and tea is selected in whichever
        // fragment with a view holds it.
        for (Fragment f : main.mainItemFragment.getChildFragmentManager().getFragments())
            if (f.getView() != null && ((ItemGridFragment) f).getData().contains(tea))
                click(cell(f.getView().findViewById(android.R.id.list), ((ItemGridFragment) f).getData().indexOf(tea)));
        // The selection survives the switch to the target tab, and btn_move is expected to move
        // tea into that tab's category.
        TabLayout tabs = tab(main, "杂货");
        click(main.findViewById(R.id.btn_move));
        until("the move", () -> read.getCateName("杂货").getId().equals(new POS_ItemRead().getItemCode("400001").getCategoryId()));

        click(cell(list, list.getAdapter().getItemCount() - 1));
        touchUp(view(find(main, ItemDescFragment.class), R.id.tv_category));
        catList = find(main, CategoryFragment.class).getView().findViewById(android.R.id.list);
        // The left menu's entry 0 deletes a category. 无分类 is refused as a system category and 杂货
        // is refused because it holds items. 茶饮 is deleted after confirm and its tab goes away,
        // leaving 2 tabs.
        menu(catList, 1, true, 0);
        assertEquals("系统自定义类[无分类]不允许删除", ShadowToast.getTextOfLatestToast());
        menu(catList, 0, true, 0);
        assertEquals("该类别有商品，不允许删除", ShadowToast.getTextOfLatestToast());
        menu(catList, 2, true, 0);
        confirm();
        assertNull(read.getCateName("茶饮"));
        assertEquals(2, tabs.getTabCount());
    }

    /**
     * Dragging an item reorders the stored items of its category. In the unit list, 个 already
     * exists and row 0 is the default unit. A new unit is appended last, renamed and deleted, and
     * a unit used by one item cannot be deleted.
     */
    @Test
    public void unitAddRenameDeleteAndDragUnitsAndItems() throws Exception {
        MainActivity main = till();
        ItemGridFragment grid = find(main, ItemGridFragment.class);
        RecyclerView list = grid(grid);
        POS_Item a = add(main, list, "500001", "苹果", "6", "0");
        POS_Item b = add(main, list, "500002", "香蕉", "4", "0");
        // b was added second, so dragging it to row 0 must put it first in the category's stored
        // order.
        drag(list, grid.getData().indexOf(b), 0);
        until("the items' order", () -> new POS_ItemRead().getCategoryId(a.getCategoryId()).get(0).equals(b));

        click(cell(list, list.getAdapter().getItemCount() - 1));
        touchUp(view(find(main, ItemDescFragment.class), R.id.tv_unit));
        RecyclerView unitList = find(main, UnitFragment.class).getView().findViewById(android.R.id.list);
        // Menu action 97 opens the add-unit input dialog, which unitDialog fills and confirms.
        menu(main, 97);
        unitDialog("个");
        assertEquals("此单位名已添加，请重新输入", ShadowToast.getTextOfLatestToast());
        unitDialog("提篮");
        // The new unit lands on the last row, and its index is kept for the rename and the delete.
        int at = unitList.getAdapter().getItemCount() - 1;
        // getOriginAdapter gives the app's own adapter beneath the swipe wrapper, and its row bean
        // is read here.
        POS_Unit basket = (POS_Unit) ((BaseAdapter) ((SwipeMenuRecyclerView) unitList).getOriginAdapter()).getItem(at);
        assertEquals("提篮", basket.getUnitName());
        menu(unitList, at, false, 0);
        unitDialog("礼盒");
        assertEquals("礼盒", new POS_UnitRead().getId(basket.getId()).getUnitName());
        menu(unitList, 0, true, 0);
        assertEquals("系统默认商品单位[*]，不允许删除.", ShadowToast.getTextOfLatestToast());
        menu(unitList, at, true, 0);
        confirm();
        // The count was at + 1 before the delete, so after deleting the last row it is back to at.
        assertEquals(at, unitList.getAdapter().getItemCount());
        for (POS_Unit u : new POS_UnitRead().validate()) assertFalse(u.getUnitName().equals("礼盒"));
        // After row 2 is dragged to the top, the unit now at row 0 is expected to get sort number
        // 0.
        drag(unitList, 2, 0);
        POS_Unit box = (POS_Unit) ((BaseAdapter) ((SwipeMenuRecyclerView) unitList).getOriginAdapter()).getItem(0);
        until("the units' order", () -> new POS_UnitRead().getId(box.getId()).getSortNo() == 0);
        // Picking row 0 sets that unit on the open form, so 梨 is saved with it.
        click(cell(unitList, 0));
        POS_Item c = save(main, "500003", "梨", "5", "0");
        assertEquals(box.getId(), c.getUnitId());
        click(cell(list, list.getAdapter().getItemCount() - 1));
        touchUp(view(find(main, ItemDescFragment.class), R.id.tv_unit));
        unitList = find(main, UnitFragment.class).getView().findViewById(android.R.id.list);
        // Row 0 is now the used unit, so deleting it after confirm is refused with a count of 1.
        menu(unitList, 0, true, 0);
        confirm();
        assertEquals(String.format("商品单位【%s】已经被1个商品关联，不允许删除", box.getUnitName()), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The assertions show this column layout: 1 code, 2 name, 4 category, 6 unit, 8 price. A row
     * whose unit name has no match aborts the whole import, so the first row's edited name is not
     * applied either. Once the unit is fixed, both rows are imported.
     */
    @Test
    public void exportToExcelEditAndImportBack() throws Exception {
        MainActivity main = till();
        add(main, grid(find(main, ItemGridFragment.class)), "600001", "酸奶", "4", "0");
        click(main.findViewById(R.id.btn_export));
        until("the export", () -> "导出成功，文件路径：AiBao/EXCEL/商品资料.xls".equals(ShadowToast.getTextOfLatestToast()));
        File file = new File(C.ROOT_DRC, "EXCEL/商品资料.xls");
        Sheet sheet = Workbook.getWorkbook(file).getSheet(0);
        // next is the row count, which is the 0-based index just past the last row; the new item
        // is appended there.
        int row = sheet.findCell("600001").getRow(), next = sheet.getRows();
        assertEquals("酸奶", sheet.getCell(2, row).getContents());
        assertEquals("4.00", sheet.getCell(8, row).getContents());
        write(file, row, null, null, "老酸奶");
        write(file, next, "", "600002", "奶酪", "", "乳品", "", "斤斤", "", "9");
        click(main.findViewById(R.id.btn_import));
        confirm();
        // The toast numbers rows from 1, so the 0-based row next is reported as next + 1.
        until("the refusal", () -> String.format("表格第 %d 行，“单位”列解析失败，错误原因：不匹配", next + 1).equals(ShadowToast.getTextOfLatestToast()));
        POS_ItemRead read = new POS_ItemRead();
        assertEquals("酸奶", read.getItemCode("600001").getItemName());
        // Only column 6 is rewritten, and the rest of the appended row stays as written.
        write(file, next, null, null, null, null, null, null, "斤");
        click(main.findViewById(R.id.btn_import));
        confirm();
        until("the import", () -> "商品导入成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("老酸奶", read.getItemCode("600001").getItemName());
        POS_Item cheese = read.getItemCode("600002");
        // The price column is read back as VipPrice1, which gives 9.
        assertEquals(9, cheese.getVipPrice1(), 0.001);
        assertEquals("斤", cheese.getPOS_Unit().getUnitName());
        assertEquals(new POS_CategoryRead().getCateName("乳品").getId(), cheese.getCategoryId());
    }

    /** Writes the given cells (null keeps one) into a row of the file, as a spreadsheet program would. */
    private static void write(File file, int row, String... cells) throws Exception {
        // Parses the workbook from an in-memory copy of its bytes, so the writable copy can
        // overwrite the same file it came from.
        WritableWorkbook copy = Workbook.createWorkbook(file, Workbook.getWorkbook(new ByteArrayInputStream(Files.readAllBytes(file.toPath()))));
        for (int c = 0; c < cells.length; c++)
            if (cells[c] != null) copy.getSheet(0).addCell(new Label(c, row, cells[c]));
        copy.write();
        copy.close();
    }

    /**
     * Selects every tab whose text contains the name, so with several matches the last one ends
     * selected. Then it calls idle() and returns the TabLayout for later checks.
     */
    private static TabLayout tab(MainActivity main, String category) {
        TabLayout tabs = main.findViewById(R.id.tab);
        for (int i = 0; i < tabs.getTabCount(); i++)
            if (tabs.getTabAt(i).getText().toString().contains(category)) tabs.getTabAt(i).select();
        idle();
        return tabs;
    }

    /** Types into the shown one-line input dialog and presses 确定. */
    private static void unitDialog(String text) {
        // The latest shown dialog is taken to be the input dialog.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        type(editText(d.getWindow().getDecorView()), text);
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * Depth-first search of the view tree for the first EditText; it returns null when there is
     * none.
     */
    private static View editText(View v) {
        if (v instanceof EditText) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View e = editText(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        return null;
    }

    /** A long-press drag of one row onto another, reported through the listeners the screen gave its list. */
    private static void drag(RecyclerView list, int from, int to) throws Exception {
        // Reads the list's private touch helper by reflection to reach the listeners the screen
        // registered.
        DefaultItemTouchHelper helper = field(list, "mDefaultItemTouchHelper");
        // Lays the list out so the dragged row has a view holder.
        cell(list, from);
        RecyclerView.ViewHolder src = list.findViewHolderForAdapterPosition(from);
        // The state listener is optional. When present, it gets the drag state here and the idle
        // state after the move, as in a real drag.
        if (helper.getOnItemStateChangedListener() != null)
            helper.getOnItemStateChangedListener().onSelectedChanged(src, OnItemStateChangedListener.ACTION_STATE_DRAG);
        // The move listener must accept the move, or the drag fails here.
        assertTrue(helper.getOnItemMoveListener().onItemMove(src, list.findViewHolderForAdapterPosition(to)));
        if (helper.getOnItemStateChangedListener() != null)
            helper.getOnItemStateChangedListener().onSelectedChanged(src, OnItemStateChangedListener.ACTION_STATE_IDLE);
        idle();
    }

    /**
     * Waits until the grid's adapter is set, because callers count its cells right away.
     */
    private static RecyclerView grid(ItemGridFragment grid) throws Exception {
        RecyclerView list = grid.getView().findViewById(android.R.id.list);
        until("the grid", () -> list.getAdapter() != null);
        return list;
    }

    /** Adds an item through the add cell of the grid. */
    private static POS_Item add(MainActivity main, RecyclerView list, String code, String name, String price, String stock) throws Exception {
        // The last cell is the add cell.
        click(cell(list, list.getAdapter().getItemCount() - 1));
        return save(main, code, name, price, stock);
    }

    /** Fills the shown item form (null leaves a field as it is) and saves it. */
    private static POS_Item save(MainActivity main, String code, String name, String price, String stock) throws Exception {
        ItemDescFragment desc = find(main, ItemDescFragment.class);
        if (code != null) type(view(desc, R.id.etItemCode), code);
        if (name != null) type(view(desc, R.id.etItemName), name);
        if (price != null) type(view(desc, R.id.PurchasePrice), price);
        if (stock != null) type(view(desc, R.id.InitStock), stock);
        // The code is read from the field before saving, because code may be null and kept from
        // the form. The saved item is then looked up by it.
        String saved = text(view(desc, R.id.etItemCode));
        menu(main, 22);
        // A refused save keeps the form added, so this wait is not met.
        until("the form closed", () -> !desc.isAdded());
        return new POS_ItemRead().getItemCode(saved);
    }

    /** Swipes the row open and taps the menu item: the left menu (delete, print, profit) or the right one (report, edit, stock). */
    private static void menu(RecyclerView list, int position, boolean left, int index) {
        // Only SwipeMenuRecyclerView lists have swipe menus, and any other list fails this cast.
        SwipeMenuRecyclerView swipe = (SwipeMenuRecyclerView) list;
        cell(list, position);
        // Opens with a duration of 0, so no animation has to run before the click.
        if (left) swipe.smoothOpenLeftMenu(position, 0);
        else swipe.smoothOpenRightMenu(position, 0);
        idle();
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        // Applies the row's pending scroll so the menu buttons are in place before the click.
        item.computeScroll();
        // index counts buttons inside the opened side's menu container.
        click(((ViewGroup) item.findViewById(left ? com.yanzhenjie.recyclerview.swipe.R.id.swipe_left
                : com.yanzhenjie.recyclerview.swipe.R.id.swipe_right)).getChildAt(index));
    }

    private static View cell(RecyclerView list, int position) {
        // Measures and lays out the list at 1200 by 4000 px so rows in that area get view holders;
        // a row beyond it would give null here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1200, 4000);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        View content = item.findViewById(com.yanzhenjie.recyclerview.swipe.R.id.swipe_content);
        // Swipe rows wrap the app's cell in swipe_content, and its first child is returned as the
        // cell to click; other rows return the item view itself.
        return content == null ? item : ((ViewGroup) content).getChildAt(0);
    }
}
