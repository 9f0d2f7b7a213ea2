package com.evvitor.aibaopos;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;

import com.evvitor.aibaopos.front.ui.activity.LocalCloudSelecterActivity;
import com.evvitor.aibaopos.front.ui.activity.LoginActivity;
import com.evvitor.aibaopos.front.ui.activity.MainActivity;
import com.evvitor.aibaopos.front.ui.fragment.ItemGridFragment;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.base.PosHelper;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CategoryRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustGradeRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PaymentRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PromHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PromItemRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_UnitRead;
import com.dorbenor.netlibrary.okhttp.request.RequestParams;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.callback.OnMultiClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import cloud.CloudServer;
import cloud.PayGateway;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the job tests: a device with external storage, the app's static state as a fresh process
 * has it, the cloud and pay settings pointed at 127.0.0.1, and the steps a user takes to reach the till.
 * Each test class runs in its own JVM (surefire reuseForks=false).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
    protected CloudServer cloud;
    protected PayGateway pay;

    @Before
    public void freshDevice() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Nothing listens on port 9: no test reaches the addresses the code names.
        Sp.setCloudURL("http://127.0.0.1:9/");
        Sp.setPayURL("http://127.0.0.1:9/");
        for (String name : new String[]{"mHelper", "mW", "mR"}) {
            Object db = set(PosHelper.class, name, null);
            if (db instanceof SQLiteDatabase) ((SQLiteDatabase) db).close();
        }
        set(POS_PaymentRead.class, "mPayTypes", null);
        set(POS_PromHRead.class, "mValid", null);
        set(POS_PromItemRead.class, "mValid", null);
        POS_UnitRead.clear();
        POS_CustGradeRead.map.clear();
        ItemGridFragment.pos_itemMap.clear();
        POS_CategoryRead.CATEGORIES.clear();
        C.isYun = false;
        C.posStaff = null;
        C.StoreId = "";
        C.GetTokenData = "";
        RequestParams.Access_token = "";
        RequestParams.Authorization = "";
        // The fake clock starts again in each test; the click filter's last time is static.
        set(OnMultiClickListener.class, "lastClickTime", -500L);
    }

    @After
    public void stopStandIns() {
        if (cloud != null) cloud.stop();
        if (pay != null) pay.stop();
    }

    private static Object set(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        Object old = field.get(null);
        field.set(null, value);
        return old;
    }

    /** Starts the cloud stand-in on a free port and points the app at it. */
    protected CloudServer cloud() throws Exception {
        cloud = new CloudServer();
        cloud.start(0);
        Sp.setCloudURL("http://127.0.0.1:" + cloud.getPort() + "/");
        return cloud;
    }

    /** Starts the pay-gateway stand-in on a free port and points the app at it. */
    protected PayGateway pay() throws Exception {
        pay = new PayGateway();
        pay.start(0);
        Sp.setPayURL("http://127.0.0.1:" + pay.getPort() + "/");
        return pay;
    }

    /** Lets the app run: the clock moves on (past the fast-click filter), the main looper and the worker pool drain. */
    public static void idle() {
        for (int i = 0; i < 3; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(600));
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (!C.threadPool.isShutdown()) C.threadPool.submit(new Runnable() {
                    public void run() {
                    }
                }).get(10, TimeUnit.SECONDS);
                Thread.sleep(20);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles until the condition holds (background threads, network), or fails after about 15 s. */
    public static void until(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 150; i++) {
            idle();
            if (Boolean.TRUE.equals(condition.call())) return;
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }

    /** A user's tap. */
    public static void click(View v) {
        idle();
        v.performClick();
        idle();
    }

    public static void type(View v, String text) {
        ((EditText) v).setText(text);
    }

    /** Starts the activity that the given one started last. */
    public static <A extends android.app.Activity> A next(android.app.Activity from, Class<A> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(cls.getName()))
            fail("expected " + cls.getSimpleName() + " to start, got " + intent);
        A a = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return a;
    }

    /** First run: the launcher, a local store, staff 1001 logs in with password 1001. */
    protected LoginActivity localStore() {
        LocalCloudSelecterActivity first = Robolectric.buildActivity(LocalCloudSelecterActivity.class).setup().get();
        idle();
        click(first.findViewById(R.id.btn_local));
        return next(first, LoginActivity.class);
    }

    /** Logs staff in on the login screen and opens the till. */
    protected MainActivity login(LoginActivity login, String staff, String password) {
        type(login.findViewById(R.id.email), staff);
        type(login.findViewById(R.id.password), password);
        click(login.findViewById(R.id.email_sign_in_button));
        return next(login, MainActivity.class);
    }

    /** A new local store with staff 1001 at the till. */
    protected MainActivity till() {
        return login(localStore(), "1001", "1001");
    }

    /** The shown fragment of the given class anywhere in the activity's fragment tree, or null. */
    public static <F extends Fragment> F find(FragmentActivity a, Class<F> cls) {
        return find(a.getSupportFragmentManager(), cls);
    }

    private static <F extends Fragment> F find(FragmentManager fm, Class<F> cls) {
        for (Fragment f : fm.getFragments()) {
            if (f == null || !f.isAdded()) continue;
            if (cls.isInstance(f)) return cls.cast(f);
            F child = find(f.getChildFragmentManager(), cls);
            if (child != null) return child;
        }
        return null;
    }
}
