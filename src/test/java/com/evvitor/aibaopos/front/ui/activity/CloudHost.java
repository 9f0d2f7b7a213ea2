package com.evvitor.aibaopos.front.ui.activity;

import android.app.Dialog;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;

import com.dorbenor.netlibrary.okhttp.request.RequestParams;
import com.evvitor.aibaopos.AppHost;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.front.ui.fragment.dialog.RegisterFragment;
import com.evvitor.aibaopos.storage.sql.base.PosHelper;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.callback.OnMultiClickListener;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** For the account jobs: a cloud store made as the app makes it (first run, register button), reads of POS.db and of the cloud stand-in. */
public abstract class CloudHost extends AppHost {

    /** What a new process has: no token, no store chosen; the click filter's last time is static while the fake clock starts again. */
    @Before
    public void freshProcess() throws Exception {
        Field last = OnMultiClickListener.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(null, -500L);
        RequestParams.Access_token = "";
        C.GetTokenData = "";
        C.StoreId = "";
    }

    /** Starts the cloud, registers "cloud01"/"123456" from the first-run launcher; the app uploads and restarts into LoginActivity. */
    protected LoginActivity cloudStore() throws Exception {
        cloud();
        LocalCloudSelecterActivity first = Robolectric.buildActivity(LocalCloudSelecterActivity.class).setup().get();
        idle();
        click(first.findViewById(R.id.btn_register));
        register(first, null);
        return next(next(first, LocalCloudSelecterActivity.class), LoginActivity.class);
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

    /** Rows the stand-in keeps of a table. */
    protected int cloudRows(String table) throws Exception {
        Map<String, Map<?, ?>> db = field(cloud, "db");
        return db.containsKey(table) ? db.get(table).size() : 0;
    }

    @SuppressWarnings("unchecked")
    protected static <T> T field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        synchronized (o) {
            return (T) f.get(o);
        }
    }

    protected static String q(String sql) {
        try (Cursor c = PosHelper.instance().getRead().rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
