package com.evvitor.aibaopos.front.ui.fragment.dialog;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.front.ui.activity.LocalCloudSelecterActivity;
import com.evvitor.aibaopos.front.ui.activity.LoginActivity;
import com.evvitor.aibaopos.front.ui.activity.MainActivity;
import com.evvitor.aibaopos.storage.sql.base.PosHelper;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesPay;
import com.evvitor.aibaopos.storage.sql.bean.POS_Stock;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesPayRead;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.aibaopos.storage.sql.enums.ItemType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * B10: a cash sale with change, from the cart's 收款 button through GatheringDialogFragment to the stored payments.
 */
@RunWith(RobolectricTestRunner.class)
public class GatheringDialogFragmentTest {

    private void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(600));
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void cashSaleStoresCashAndChangeRows() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (String name : new String[]{"mHelper", "mW", "mR"}) {
            Field field = PosHelper.class.getDeclaredField(name);
            field.setAccessible(true);
            if (field.get(null) instanceof SQLiteDatabase) ((SQLiteDatabase) field.get(null)).close();
            field.set(null, null);
        }
        // 首次启动：本地店铺，员工 1001 登录
        LocalCloudSelecterActivity first = Robolectric.buildActivity(LocalCloudSelecterActivity.class).setup().get();
        idle();
        first.findViewById(R.id.btn_local).performClick();
        Intent next = shadowOf(first).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        idle();
        ((EditText) login.findViewById(R.id.email)).setText("1001");
        ((EditText) login.findViewById(R.id.password)).setText("1001");
        login.findViewById(R.id.email_sign_in_button).performClick();
        idle();
        // 商品 12.30，如商品资料保存时一样经 FrontProxy 写入
        POS_Item item = new POS_Item();
        item.setId(SqlUtils.getUUID());
        item.setItemCode("6901234");
        item.setItemName("矿泉水");
        item.setUnitId(new POS_ItemRead().item("999999999").getUnitId());
        item.setCategoryId(new POS_ItemRead().item("999999999").getCategoryId());
        item.setRetailPrice(12.3);
        item.setItemType(ItemType.N);
        POS_Stock stock = new POS_Stock();
        stock.setId(item.getId());
        stock.setItemId(item.getId());
        stock.setItemCode(item.getItemCode());
        FrontProxy.instance().item(item, stock, null, true, new Handler(Looper.getMainLooper()));
        for (int i = 0; i < 100 && new POS_ItemRead().item("6901234") == null; i++) Thread.sleep(50);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        idle();
        for (char c : "6901234".toCharArray())
            main.onKeyDown(KeyEvent.KEYCODE_0 + c - '0', new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + c - '0'));
        main.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle();
        main.findViewById(R.id.btn_ok).performClick();
        idle();

        GatheringDialogFragment gathering = null;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments())
            if (f.isAdded()) for (android.support.v4.app.Fragment c : f.getChildFragmentManager().getFragments())
                if (c instanceof GatheringDialogFragment) gathering = (GatheringDialogFragment) c;
        assertNotNull(gathering);
        ((EditText) gathering.getDialog().findViewById(R.id.et_pay)).setText("20");
        gathering.getDialog().findViewById(R.id.img_confirm).performClick();
        POS_SalesH h = null;
        for (int i = 0; i < 100 && h == null; i++) {
            idle();
            List<POS_SalesH> all = new POS_SalesHRead().getAll();
            if (!all.isEmpty()) h = all.get(0);
        }
        assertNotNull(h);
        assertEquals(12.3, h.getSalesAmt(), 0.001);
        assertEquals(-7.7, h.getChangeAmt(), 0.001);
        assertEquals(20, h.getPayAmt(), 0.001);
        List<POS_SalesPay> pays = new POS_SalesPayRead().salesNo(h.getSalesNo());
        assertEquals(2, pays.size());
        for (POS_SalesPay p : pays) {
            assertEquals("RB", p.getPayCode());
            assertEquals(p.getChangeFlag() == 1 ? -7.7 : 20, p.getPayAmt(), 0.001);
        }
    }
}
