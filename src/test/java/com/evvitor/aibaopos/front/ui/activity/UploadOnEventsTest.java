package com.evvitor.aibaopos.front.ui.activity;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.evvitor.aibaopos.AppHost;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.front.ui.fragment.dialog.GatheringDialogFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.HandoverDialogFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.RegisterFragment;
import com.evvitor.aibaopos.http.bean.SMSBean;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.base.PosHelper;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.bean.POS_Stock;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_HandoverHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesHRead;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.aibaopos.storage.sql.enums.ItemType;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** I5: in cloud mode pending rows are uploaded after a sale (upload-now set), after a handover and on exit. */
public class UploadOnEventsTest extends AppHost {
    private static final String[] TABLES = {"POS_StoreConfig", "POS_Staff", "POS_Category", "POS_Item", "POS_ItemCommeal", "POS_Unit",
            "POS_StockLedger", "POS_SalesH", "POS_SalesDetail", "POS_SalesPay", "POS_CustGrade", "POS_Customer", "POS_CustPointLedger",
            "POS_HandoverH", "POS_StoreParam", "POS_PromH", "POS_PromItem", "POS_Payment", "POS_CustExRule", "POS_CustExRuleDetail"};

    @Test
    public void uploadsAfterSaleHandoverAndOnExit() throws Exception {
        MainActivity main = till();
        click(settings(main).findViewById(R.id.handover));
        main = register(main);
        click(settings(main).findViewById(R.id.uploadNow));
        addItem("6901234");
        for (char c : "6901234".toCharArray())
            main.onKeyDown(KeyEvent.KEYCODE_0 + c - '0', new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + c - '0'));
        main.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        click(main.findViewById(R.id.btn_ok));
        GatheringDialogFragment gathering = find(main, GatheringDialogFragment.class);
        type(gathering.getDialog().findViewById(R.id.et_pay), "2");
        click(gathering.getDialog().findViewById(R.id.img_confirm));
        until("the sale uploaded", () -> !new POS_SalesHRead().getAll().isEmpty() && pending() == 0);
        assertTrue(cloudRows("POS_SalesH").containsKey(new POS_SalesHRead().getAll().get(0).getId()));

        String shift = new POS_HandoverHRead().status0().getId();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_handover));
        idle();
        click(find(main, HandoverDialogFragment.class).getDialog().findViewById(R.id.btn_handover));
        until("the handover uploaded and the exit", main::isFinishing);
        assertEquals(1, cloudRows("POS_HandoverH").get(shift).get("Status").getAsInt());

        freshDevice();
        Sp.setCloudURL("http://127.0.0.1:" + cloud.getPort() + "/");
        main = login(next(Robolectric.buildActivity(LocalCloudSelecterActivity.class).setup().get(), LoginActivity.class), "1001", "1001");
        String item = addItem("6901235");
        main.onBackPressed();
        main.onBackPressed();
        until("the upload on exit", main::isFinishing);
        assertTrue(cloudRows("POS_Item").containsKey(item));
    }

    private ParamActivity settings(MainActivity main) {
        ParamActivity.LauncherActivity(main, -1);
        return next(main, ParamActivity.class);
    }

    /** Registers the store on the cloud stand-in from the till's 云 entry; the app starts again and staff 1001 logs in. */
    private MainActivity register(MainActivity main) throws Exception {
        cloud();
        click(main.findViewById(R.id.tv_yun));
        RegisterFragment reg = find(main, RegisterFragment.class);
        Dialog d = reg.getDialog();
        type(d.findViewById(R.id.et_storeName), "云端店铺");
        type(d.findViewById(R.id.et_userName), "cloud01");
        type(d.findViewById(R.id.et_password), "123456");
        type(d.findViewById(R.id.et_password_again), "123456");
        type(d.findViewById(R.id.et_mobile), "13800000000");
        click(d.findViewById(R.id.btn_getcode));
        until("the SMS code", () -> field(reg, "smsBean") != null);
        type(d.findViewById(R.id.et_code), ((SMSBean) field(reg, "smsBean")).getData().getCode());
        click(d.findViewById(R.id.btn_register));
        until("the upload after registering", main::isFinishing);
        return login(next(next(main, LocalCloudSelecterActivity.class), LoginActivity.class), "1001", "1001");
    }

    /** An item saved as the item screen saves it. */
    private String addItem(String code) throws Exception {
        POS_Item item = new POS_Item();
        item.setId(SqlUtils.getUUID());
        item.setItemCode(code);
        item.setItemName("矿泉水");
        item.setUnitId(new POS_ItemRead().item("999999999").getUnitId());
        item.setCategoryId(new POS_ItemRead().item("999999999").getCategoryId());
        item.setRetailPrice(2);
        item.setItemType(ItemType.N);
        POS_Stock stock = new POS_Stock();
        stock.setId(item.getId());
        stock.setItemId(item.getId());
        stock.setItemCode(code);
        FrontProxy.instance().item(item, stock, null, true, new Handler(Looper.getMainLooper()));
        until("the item", () -> new POS_ItemRead().item(code) != null);
        return item.getId();
    }

    /** Rows the upload still has to send: IsUpload = 0, of a shift only once it is closed. */
    private int pending() {
        int n = 0;
        for (String t : TABLES)
            try (Cursor c = PosHelper.instance().getRead().rawQuery("SELECT COUNT(*) FROM " + t + " WHERE IsUpload = 0"
                    + (t.equals("POS_HandoverH") ? " AND Status = 1" : ""), null)) {
                c.moveToFirst();
                n += c.getInt(0);
            }
        return n;
    }

    @SuppressWarnings("unchecked")
    private Map<String, JsonObject> cloudRows(String table) throws Exception {
        return ((Map<String, Map<String, JsonObject>>) field(cloud, "db")).get(table);
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
