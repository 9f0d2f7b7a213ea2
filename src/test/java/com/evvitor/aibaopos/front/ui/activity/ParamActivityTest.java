/*
 * drives the settings screen tab by tab under Robolectric: each test opens ParamActivity from a
 * till on one radio button, fills that tab's fragment, then reads the result back through Sp, the
 * DAO readers, a freshly built activity or a captured intent rather than from the form. Tests lean
 * on the host's helpers for clicks, typing and polling. storeTab also uses the host's cloud, which
 * it stops partway through. Saves that finish later are awaited with until before any read, and
 * some tests move to another tab before their checks.
 */
package com.evvitor.aibaopos.front.ui.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.view.menu.MenuBuilder;
import android.view.View;
import android.widget.ListView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.front.ui.fragment.ClearFragment;
import com.evvitor.aibaopos.front.ui.fragment.DifferentFragment;
import com.evvitor.aibaopos.front.ui.fragment.GetBackFragment;
import com.evvitor.aibaopos.front.ui.fragment.HardwareFragment;
import com.evvitor.aibaopos.front.ui.fragment.ParamBasicFragment;
import com.evvitor.aibaopos.front.ui.fragment.PayBindFragment;
import com.evvitor.aibaopos.front.ui.fragment.PayRegisterFragment;
import com.evvitor.aibaopos.front.ui.fragment.PrinterFragment;
import com.evvitor.aibaopos.front.ui.fragment.StoreFragment;
import com.evvitor.aibaopos.front.ui.fragment.VersionFragment;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.bean.POS_StoreConfig;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesPayRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreConfigRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreParamRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreConfigWrite;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** the settings tabs from the till's 设置, each checked where the app reads what it saves. */
public class ParamActivityTest extends CloudHost {
    /** handover, petty cash, customer panel, decimals, rounding, currency and change limit, as the till reads them after a restart. */
    @Test
    public void basicTab() throws Exception {
        MainActivity main = till();
        // the customer panel starts visible, so the GONE check at the end shows the client_info
        // toggle is still in force after a restart.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_info).getVisibility());
        ParamActivity param = settings(main, R.id.rb_base);
        View v = find(param, ParamBasicFragment.class).getView();
        click(v.findViewById(R.id.handover));
        click(v.findViewById(R.id.petty_cash));
        click(v.findViewById(R.id.client_info));
        click(v.findViewById(R.id.rb_ToFixed1));
        click(v.findViewById(R.id.rb_moneyToFixed1));
        type(v.findViewById(R.id.et_currency), "$");
        type(v.findViewById(R.id.et_limit_change), "50");
        // the reads below come only after leaving the tab for rb_store, so they see what the basic
        // tab has stored by then.
        click(param.findViewById(R.id.rb_store));
        // with one decimal chosen, 1.25 is expected as 1.3; with the money option and the typed
        // "$" symbol, 12.99 is expected as $12, the cents dropped.
        assertEquals("1.3", MyDecimal.getQty(1.25));
        assertEquals("$12", MyDecimal.getMoney￥(12.99));
        assertEquals(50, Sp.getLimitChange());
        assertEquals("Y", new POS_StoreParamRead().OpenPettyCash().getParamValue());
        // a second MainActivity is built so that its menu and info panel come from settings read
        // at start, not from the running till.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        MenuBuilder menu = new MenuBuilder(again);
        again.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.action_handover));
        assertEquals(View.GONE, again.findViewById(R.id.ll_info).getVisibility());
    }

    /** a cloud store's info goes to the cloud first, then to POS_Store and the till's title; a cloud failure saves nothing. */
    @Test
    public void storeTab() throws Exception {
        // the cloud variant of the till is needed because the store save goes to the host's cloud,
        // which this test later stops.
        MainActivity main = cloudTill();
        ParamActivity param = settings(main, R.id.rb_store);
        View v = find(param, StoreFragment.class).getView();
        type(v.findViewById(R.id.StoreName), "新店名");
        type(v.findViewById(R.id.et_StoreUserCode), "A01");
        click(v.findViewById(R.id.button));
        // the save completes after the click returns, so the local row is polled before the cloud
        // row and the title are checked.
        until("the local store", () -> "新店名".equals(new POS_StoreRead().getItem().getStoreName()));
        // the cloud copy is looked up by C.StoreId and must carry both typed fields.
        JsonObject row = cloudRows("POS_Store").get(C.StoreId);
        assertEquals("新店名", row.get("StoreName").getAsString());
        assertEquals("A01", row.get("StoreUserCode").getAsString());
        assertEquals("新店名", text(main.findViewById(R.id.tv_StoreName)));

        // with the cloud stopped, the second save must fail with the network toast and leave the
        // local name at 新店名.
        cloud.stop();
        type(v.findViewById(R.id.StoreName), "离线店名");
        click(v.findViewById(R.id.button));
        until("the failure", () -> ShadowToast.showedToast("保存失败：请检查网络是否可用"));
        assertEquals("新店名", new POS_StoreRead().getItem().getStoreName());
    }

    /** the purge wipes the cache, keeps sales after the default date (two months back) and removes them up to the date set. */
    @Test
    public void clearTab() throws Exception {
        MainActivity main = till();
        // one sale is made today, so it falls after the default end date and must survive the
        // first purge.
        item("6901234", "矿泉水", 12.3, 0);
        scan(main, "6901234");
        checkout(main, null, "20");
        ParamActivity param = settings(main, R.id.rb_clear);
        View v = find(param, ClearFragment.class).getView();
        // a file placed in the external cache must be gone after the purge.
        File cached = new File(param.getExternalCacheDir(), "export.xls");
        assertTrue(cached.createNewFile());
        click(v.findViewById(R.id.bt_ok));
        confirm();
        until("the purge", () -> "数据清除成功".equals(ShadowToast.getTextOfLatestToast()));
        // exactly the one sale made above remains.
        assertEquals(1, new POS_SalesHRead().getAll().size());
        assertFalse(cached.exists());
        // the end date is moved to today so that the second purge reaches today's sale.
        click(v.findViewById(R.id.et_endDate));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is zero-based, which is also what DatePickerDialog.updateDate expects, so
        // the month needs no adjustment.
        picker.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        click(v.findViewById(R.id.bt_ok));
        confirm();
        until("the purge", () -> new POS_SalesHRead().getAll().isEmpty());
        // payment rows go along with the sale headers, while the item's master row stays.
        assertTrue(new POS_SalesPayRead().getAll().isEmpty());
        assertNotNull(new POS_ItemRead().item("6901234"));
    }

    /** register for scan-code pay, open the merchant application page, recover the lost token. */
    @Test
    public void paymentTabs() throws Exception {
        pay();
        ParamActivity param = settings(till(), R.id.rb_payment);
        View v = find(param, PayRegisterFragment.class).getView();
        type(v.findViewById(R.id.mobile), "13800000000");
        type(v.findViewById(R.id.password), "12345");
        click(v.findViewById(R.id.bt_submit));
        // a five-digit password is refused at once with a toast, since this check needs no
        // polling.
        assertEquals("密码不能小于六位", ShadowToast.getTextOfLatestToast());
        // six digits pass, and a successful registration brings up PayBindFragment.
        type(v.findViewById(R.id.password), "123456");
        click(v.findViewById(R.id.bt_submit));
        until("the pay account", () -> find(param, PayBindFragment.class) != null);
        POS_StoreConfig config = new POS_StoreConfigRead().getItem();
        // the number and token saved in POS_StoreConfig must match the copies kept in Sp.
        String no = config.getPayServiceNo(), token = config.getPayserviceToken();
        assertEquals(no, Sp.getServiceNo());
        assertEquals(token, Sp.getServiceToken());
        click(find(param, PayBindFragment.class).getView().findViewById(R.id.bt_wx));
        Intent browser = shadowOf(param).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // the page opens with ACTION_VIEW, and its URL ends in the StoreId query built from the
        // service number.
        assertTrue(browser.getDataString().endsWith("wxpayapply/index?StoreId=" + no));

        // the token is cleared in both the config row and Sp, so the recovery has to bring it
        // back.
        config.setPayserviceToken("");
        new POS_StoreConfigWrite().update(config);
        Sp.setServiceToken("");
        click(param.findViewById(R.id.rb_getback));
        View g = find(param, GetBackFragment.class).getView();
        type(g.findViewById(R.id.et_serviceNo), no);
        type(g.findViewById(R.id.et_password), "654321");
        click(g.findViewById(R.id.btn_getback));
        // a wrong password is refused and leaves the token empty.
        until("the refusal", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(g.findViewById(R.id.et_password), "123456");
        click(g.findViewById(R.id.btn_getback));
        // the right password restores the same token in the config row.
        until("the token", () -> token.equals(new POS_StoreConfigRead().getItem().getPayserviceToken()));
        // Sp only gets the token back once LoginActivity starts, which the last poll checks.
        Robolectric.buildActivity(LoginActivity.class).setup();
        until("the token read at start", () -> token.equals(Sp.getServiceToken()));
    }

    /** scale and pole-display settings, read by the scale and the display at the till. */
    @Test
    public void hardwareTab() throws Exception {
        ParamActivity param = settings(till(), R.id.rb_hardware);
        View v = find(param, HardwareFragment.class).getView();
        // each click flips a switch, so the scale ends up off and accumulation ends up on.
        click(v.findViewById(R.id.sw_scale_open));
        click(v.findViewById(R.id.sw_scale_accumulation));
        type(v.findViewById(R.id.et_scale_port), "ttyS1");
        // drop-down position 3 is expected to store 19200 baud; below, position 2 of the guest
        // list gives 9600, and position 1 of the way list gives isUnitWayGuestShow false.
        pick(v.findViewById(R.id.dd_scale_baud), 3);
        type(v.findViewById(R.id.et_guest_port), "ttyS3");
        pick(v.findViewById(R.id.dd_guest_baud), 2);
        pick(v.findViewById(R.id.dd_guest_way), 1);
        click(v.findViewById(R.id.button));
        assertFalse(Sp.isOpenElectronicScale());
        assertTrue(Sp.isElectronicScaleAccumulation());
        assertEquals("ttyS1", Sp.getPortElectronicScale());
        assertEquals(19200, Sp.getBaudElectronicScale());
        assertEquals("ttyS3", Sp.getPortGuestShow());
        assertEquals(9600, Sp.getBaudGuestShow());
        assertFalse(Sp.isUnitWayGuestShow());
    }

    /** second screen on, welcome text and ad duration. */
    @Test
    public void differentTab() throws Exception {
        ParamActivity param = settings(till(), R.id.rb_different);
        View v = find(param, DifferentFragment.class).getView();
        click(v.findViewById(R.id.different));
        type(v.findViewById(R.id.et_welcome), "欢迎");
        // position 2 of the duration list is expected to store 10000.
        pick(v.findViewById(R.id.drop_down_list_view), 2);
        click(v.findViewById(R.id.button));
        assertTrue(Sp.getDifferent());
        assertEquals("欢迎", Sp.getWelcome());
        assertEquals(10000, Sp.getDuration());
    }

    /** copies, feed rows, header/footer text and image, receipt printer off. */
    @Test
    public void printerTab() throws Exception {
        ParamActivity param = settings(till(), R.id.rb_printer);
        View v = find(param, PrinterFragment.class).getView();
        type(v.findViewById(R.id.copies_sales), "2");
        type(v.findViewById(R.id.copies_handover), "3");
        type(v.findViewById(R.id.et_rollnRows), "4");
        type(v.findViewById(R.id.et_Receipts_head), "欢迎光临");
        type(v.findViewById(R.id.et_Receipts_tail), "谢谢惠顾");
        // these two clicks turn the receipt printer off and the header image on.
        click(v.findViewById(R.id.switch_printReceipt));
        click(v.findViewById(R.id.switch_Receipts_head));
        click(v.findViewById(R.id.iv_Receipts_head));
        // a 500 by 100 PNG is written to the cache dir and handed back to the picker started by
        // the header image click, with result code -1, the value of Activity.RESULT_OK.
        File png = new File(param.getCacheDir(), "logo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(500, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(param).receiveResult(shadowOf(param).getNextStartedActivity(), -1, new Intent().setData(Uri.fromFile(png)));
        // leaving for the version tab comes before the checks on Sp and on the header image file.
        click(param.findViewById(R.id.rb_version));
        assertEquals("2", Sp.getCopiesSales());
        assertEquals("3", Sp.getCopiesHandover());
        assertEquals(4, Sp.getRollnRows());
        assertEquals("欢迎光临", Sp.getReceiptsHead());
        assertEquals("谢谢惠顾", Sp.getReceiptsTail());
        // both the static flag in C and the stored flag in Sp must be off.
        assertFalse(C.isReceiptPrinter);
        assertFalse(Sp.isReceiptPrinter());
        assertTrue(Sp.isReceiptsPicHead());
        assertTrue(new File(C.PATH_ReceiptsPicHead).length() > 0);
    }

    /** the version shown, the docs page opened in the browser. */
    @Test
    public void versionTab() throws Exception {
        ParamActivity param = settings(till(), R.id.rb_version);
        View v = find(param, VersionFragment.class).getView();
        // the label must read 版本号：V followed by dotted numbers such as V1.2.3; a single number
        // with no dot fails the pattern.
        assertTrue(text(v.findViewById(R.id.tv_version)).matches("版本号：V\\d+(\\.\\d+)+"));
        click(v.findViewById(R.id.img_doc));
        Intent browser = shadowOf(param).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().startsWith("https://docs."));
    }

    /**
     * opens a drop-down and chooses a row. The click shows its popup, whose content view must be a
     * ListView. The row is clicked with position as both index and id and a null view. idle then
     * lets the selection handlers run before the caller reads or saves.
     */
    private static void pick(View dropDown, int position) {
        click(dropDown);
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        list.performItemClick(null, position, position);
        idle();
    }
}
