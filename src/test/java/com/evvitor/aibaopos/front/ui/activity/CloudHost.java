package com.evvitor.aibaopos.front.ui.activity;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;

import com.evvitor.aibaopos.AppHost;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.front.ui.fragment.dialog.RegisterFragment;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** For the account jobs: a cloud store made as the app makes it (first run or the till's 云 entry), reads of POS.db and of the cloud stand-in. */
public abstract class CloudHost extends AppHost {
    /** The tables the upload sends. */
    private static final String[] UPLOADED = {"POS_StoreConfig", "POS_Staff", "POS_Category", "POS_Item", "POS_ItemCommeal", "POS_Unit",
            "POS_StockLedger", "POS_SalesH", "POS_SalesDetail", "POS_SalesPay", "POS_CustGrade", "POS_Customer", "POS_CustPointLedger",
            "POS_HandoverH", "POS_StoreParam", "POS_PromH", "POS_PromItem", "POS_Payment", "POS_CustExRule", "POS_CustExRuleDetail"};

    /** Starts the cloud, registers "cloud01"/"123456" from the first-run launcher; the app uploads and restarts into LoginActivity. */
    protected LoginActivity cloudStore() throws Exception {
        cloud();
        LocalCloudSelecterActivity first = Robolectric.buildActivity(LocalCloudSelecterActivity.class).setup().get();
        idle();
        click(first.findViewById(R.id.btn_register));
        register(first, null);
        return next(next(first, LocalCloudSelecterActivity.class), LoginActivity.class);
    }

    /** A new cloud store with staff 1001 at the till. */
    protected MainActivity cloudTill() throws Exception {
        return login(cloudStore(), "1001", "1001");
    }

    /** Registers the till's local store on the cloud stand-in from its 云 entry; the app uploads, starts again and staff 1001 logs in. */
    protected MainActivity registerTill(MainActivity main) throws Exception {
        if (cloud == null) cloud();
        click(main.findViewById(R.id.tv_yun));
        register(main, null);
        return login(next(next(main, LocalCloudSelecterActivity.class), LoginActivity.class), "1001", "1001");
    }

    /** Fills the shown RegisterFragment, gets the SMS code and registers with the given code, or with the one sent (then waits for the restart). */
    protected Dialog register(FragmentActivity a, String code) throws Exception {
        Dialog d = find(a, RegisterFragment.class).getDialog();
        type(d.findViewById(R.id.et_storeName), "云店");
        type(d.findViewById(R.id.et_userName), "cloud01");
        type(d.findViewById(R.id.et_password), "123456");
        type(d.findViewById(R.id.et_password_again), "123456");
        type(d.findViewById(R.id.et_mobile), "13800000000");
        click(d.findViewById(R.id.btn_getcode));
        until("the SMS code", () -> smsCode() != null && !d.findViewById(R.id.btn_getcode).isEnabled());
        type(d.findViewById(R.id.et_code), code == null ? smsCode() : code);
        click(d.findViewById(R.id.btn_register));
        if (code == null) until("the restart", () -> shadowOf(a).peekNextStartedActivity() != null);
        return d;
    }

    /** The code the stand-in sent by SMS. */
    protected String smsCode() throws Exception {
        Map<String, String> codes = field(cloud, "codes");
        return codes.isEmpty() ? null : codes.values().iterator().next();
    }

    /** The rows the stand-in keeps of a table, by id. */
    protected Map<String, JsonObject> cloudRows(String table) throws Exception {
        Map<String, Map<String, JsonObject>> db = field(cloud, "db");
        return db.containsKey(table) ? db.get(table) : Collections.<String, JsonObject>emptyMap();
    }

    /** Rows the upload still has to send: IsUpload = 0, of a shift only once it is closed. */
    protected static int pending() {
        int n = 0;
        for (String t : UPLOADED)
            n += Integer.parseInt(q("SELECT COUNT(*) FROM " + t + " WHERE IsUpload = 0" + (t.equals("POS_HandoverH") ? " AND Status = 1" : "")));
        return n;
    }
}
