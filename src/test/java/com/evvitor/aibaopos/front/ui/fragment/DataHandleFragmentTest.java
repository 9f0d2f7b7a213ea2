package com.evvitor.aibaopos.front.ui.fragment;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.evvitor.aibaopos.AppHost;
import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustPointBalanceWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustomerWrite;
import com.evvitor.aibaopos.storage.sql.enums.Sex;
import com.evvitor.aibaopos.storage.sql.enums.Status;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.front.ui.activity.LocalCloudSelecterActivity;
import com.evvitor.aibaopos.front.ui.activity.LoginActivity;
import com.evvitor.aibaopos.front.ui.activity.MainActivity;
import com.evvitor.aibaopos.front.ui.activity.ParamActivity;
import com.evvitor.aibaopos.front.ui.fragment.dialog.RegisterFragment;
import com.evvitor.aibaopos.http.bean.SMSBean;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.base.PosHelper;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.bean.POS_Stock;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemRead;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.aibaopos.storage.sql.enums.ItemType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** I1–I3: settings › data tab uploads pending rows, re-downloads everything, then downloads what changed since (a cloud member's points row included). */
public class DataHandleFragmentTest extends AppHost {
    private static final String[] TABLES = {"POS_StoreConfig", "POS_Staff", "POS_Category", "POS_Item", "POS_ItemCommeal", "POS_Unit",
            "POS_StockLedger", "POS_SalesH", "POS_SalesDetail", "POS_SalesPay", "POS_CustGrade", "POS_Customer", "POS_CustPointLedger",
            "POS_HandoverH", "POS_StoreParam", "POS_PromH", "POS_PromItem", "POS_Payment", "POS_CustExRule", "POS_CustExRuleDetail"};

    @Test
    public void uploadThenFullAndIncrementalDownload() throws Exception {
        cloud();
        MainActivity main = till();
        click(data(main).getView().findViewById(R.id.btn_update));
        assertEquals("请先注册云端账户", ShadowToast.getTextOfLatestToast());

        main = register(main);
        String item = addItem("6901234");
        assertTrue(pending() > 0);
        DataHandleFragment data = data(main);
        click(data.getView().findViewById(R.id.btn_update));
        until("the upload", () -> pending() == 0);
        assertTrue(cloudRows("POS_Item").containsKey(item));

        click(data.getView().findViewById(R.id.btn_download_all));
        until("the full download", () -> ShadowToast.showedToast("更新成功"));
        restart();
        assertEquals(item, new POS_ItemRead().item("6901234").getId());
        String last = Sp.getServerTime();
        main = login(next(Robolectric.buildActivity(LocalCloudSelecterActivity.class).setup().get(), LoginActivity.class), "1001", "1001");
        addItem("6901235");
        member(main);
        data = data(main);
        click(data.getView().findViewById(R.id.btn_update));
        until("the upload", () -> pending() == 0);
        click(data.getView().findViewById(R.id.btn_download_increment));
        until("the incremental download", () -> ShadowToast.showedToast("更新成功") || ShadowToast.showedToast("数据异常，请联系我们"));
        assertTrue(ShadowToast.showedToast("更新成功"));
        assertTrue(Sp.getServerTime().compareTo(last) > 0);
    }

    /** The app exited: a new process on the same device. */
    private void restart() throws Exception {
        freshDevice();
        ShadowToast.reset();
        Sp.setCloudURL("http://127.0.0.1:" + cloud.getPort() + "/");
    }

    /** Shows the data tab of the settings. */
    private DataHandleFragment data(MainActivity main) {
        ParamActivity.LauncherActivity(main, R.id.rb_data);
        return find(next(main, ParamActivity.class), DataHandleFragment.class);
    }

    /** Registers the store on the cloud stand-in from the till's 云 entry, then starts the app again and logs in. */
    private MainActivity register(MainActivity main) throws Exception {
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
        LocalCloudSelecterActivity first = next(main, LocalCloudSelecterActivity.class);
        return login(next(first, LoginActivity.class), "1001", "1001");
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

    /** A member added in cloud mode as the member screen adds it: the cloud first (it keeps its own points row), then locally. */
    private void member(MainActivity main) throws Exception {
        POS_Customer c = new POS_Customer();
        c.setId(SqlUtils.getUUID());
        c.setCustCode("V1");
        c.setStatus(Status.Y);
        c.setSex(Sex.MAN);
        boolean[] ok = {false};
        VersionRequest.posCustomer(main, c.getId(), C.StoreId, "V1", "张三", "1", "13900000001", "", "", "", "", "", "", "", "Y",
                new DisposeDataListener<Object>() {
                    public void onSuccess(Object o) {
                        ok[0] = true;
                    }

                    public void onFailure(OkHttpException e) {
                    }
                });
        until("the member in the cloud", () -> ok[0]);
        new POS_CustomerWrite().insert(c);
        new POS_CustPointBalanceWrite().insert(c);
    }

    /** Rows of the uploaded tables still flagged IsUpload = 0. */
    private int pending() {
        int n = 0;
        for (String t : TABLES)
            try (Cursor c = PosHelper.instance().getRead().rawQuery("SELECT COUNT(*) FROM " + t + " WHERE IsUpload = 0", null)) {
                c.moveToFirst();
                n += c.getInt(0);
            }
        return n;
    }

    @SuppressWarnings("unchecked")
    private Map<String, ?> cloudRows(String table) throws Exception {
        return ((Map<String, Map<String, ?>>) field(cloud, "db")).get(table);
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
