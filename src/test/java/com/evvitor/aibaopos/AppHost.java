package com.evvitor.aibaopos;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evvitor.aibaopos.front.adapter.BuyAdapter;
import com.evvitor.aibaopos.front.adapter.PaymentAdapter;
import com.evvitor.aibaopos.front.ui.activity.LocalCloudSelecterActivity;
import com.evvitor.aibaopos.front.ui.activity.LoginActivity;
import com.evvitor.aibaopos.front.ui.activity.MainActivity;
import com.evvitor.aibaopos.front.ui.activity.ParamActivity;
import com.evvitor.aibaopos.front.ui.fragment.ItemGridFragment;
import com.evvitor.aibaopos.front.ui.fragment.MainBuyListFragment;
import com.evvitor.aibaopos.front.ui.fragment.MainEditFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.GatheringDialogFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.HandoverDialogFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.StaffFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.VIPAddDialogFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.VIPDialogFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.VipGradeAddAndUpdateFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.VipGradeFragment;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.base.PosHelper;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Category;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustGrade;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemCommeal;
import com.evvitor.aibaopos.storage.sql.bean.POS_Payment;
import com.evvitor.aibaopos.storage.sql.bean.POS_PromH;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.POS_Stock;
import com.evvitor.aibaopos.storage.sql.bean.POS_StoreParam;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CategoryRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustGradeRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PaymentRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PromHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PromItemRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreParamRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_UnitRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CategoryWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreParamWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.aibaopos.storage.sql.enums.ItemType;
import com.evvitor.aibaopos.storage.sql.enums.PromStatus;
import com.evvitor.aibaopos.storage.sql.enums.PromType;
import com.dorbenor.netlibrary.okhttp.request.RequestParams;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.callback.OnMultiClickListener;
import com.evvitor.baselibrary.util.DateUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import cloud.CloudServer;
import cloud.PayGateway;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the job tests: a device with external storage, the app's static state as a fresh process
 * has it, the cloud and pay settings pointed at 127.0.0.1, and the steps a user takes at the till.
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
        UsbPrinters.Sent.bytes.reset();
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

    /** The value of a private field of o (declared by its class or a superclass), read under o's lock as the stand-ins write under it. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); ; c = c.getSuperclass())
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                synchronized (o) {
                    return (T) f.get(o);
                }
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) throw e;
            }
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

    /** The app exited: a new process on the same device, still pointed at the running stand-ins. */
    protected void restart() throws Exception {
        freshDevice();
        ShadowToast.reset();
        if (cloud != null) Sp.setCloudURL("http://127.0.0.1:" + cloud.getPort() + "/");
        if (pay != null) Sp.setPayURL("http://127.0.0.1:" + pay.getPort() + "/");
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

    /** A touch that ends on the view (fields that react on ACTION_UP). */
    public static void touchUp(View v) {
        idle();
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
    }

    public static void type(View v, String text) {
        ((EditText) v).setText(text);
    }

    public static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** A view of the dialog fragment's dialog. */
    public static View view(DialogFragment f, int id) {
        return f.getDialog().findViewById(id);
    }

    /** Picks an item of the options menu (the activity's, then its fragments'). */
    public static void menu(android.app.Activity a, int id) {
        shadowOf(a).clickMenuItem(id);
        idle();
    }

    /** Picks an item of a fragment's own menu (a dialog's toolbar). */
    public static void menu(Fragment f, int id) {
        f.onOptionsItemSelected(new RoboMenuItem(id));
        idle();
    }

    /** Taps 确定 on the shown confirmation dialog. */
    public static void confirm() {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
    }

    /** Types into the shown number dialog and confirms. */
    public static void enter(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        type(d.findViewById(R.id.et_content), text);
        click(d.findViewById(R.id.img_confirm));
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

    /** First run: the launcher's local-store button makes a new store (staff 1001, password 1001); the login screen follows. */
    protected static LoginActivity localStore() {
        LocalCloudSelecterActivity first = Robolectric.buildActivity(LocalCloudSelecterActivity.class).setup().get();
        idle();
        click(first.findViewById(R.id.btn_local));
        return next(first, LoginActivity.class);
    }

    /** The launcher started again: the store is there, so it goes straight on to the login screen. */
    protected static LoginActivity launch() {
        LocalCloudSelecterActivity again = Robolectric.buildActivity(LocalCloudSelecterActivity.class).setup().get();
        idle();
        return next(again, LoginActivity.class);
    }

    /** Staff signs in on the login screen; the till is the activity it starts. */
    protected static LoginActivity signIn(LoginActivity login, String staff, String password) {
        type(login.findViewById(R.id.email), staff);
        type(login.findViewById(R.id.password), password);
        click(login.findViewById(R.id.email_sign_in_button));
        return login;
    }

    /** Logs staff in on the login screen and opens the till. */
    protected static MainActivity login(LoginActivity login, String staff, String password) {
        return next(signIn(login, staff, password), MainActivity.class);
    }

    /** First run, local store, staff 1001 signs in; the till is not built yet (next(login, MainActivity.class) does). */
    protected static LoginActivity staffIn() {
        return signIn(localStore(), "1001", "1001");
    }

    /** A new local store with staff 1001 at the till. */
    protected static MainActivity till() {
        return next(staffIn(), MainActivity.class);
    }

    /** A new local store with handover on (the setting 交班 stores), staff 1001 at the till. */
    protected static MainActivity tillWithHandover() {
        LoginActivity login = localStore();
        POS_StoreParam need = new POS_StoreParamRead().NeedHandover();
        need.setParamValue("1");
        new POS_StoreParamWrite().update(need);
        return login(login, "1001", "1001");
    }

    /** The till's 设置 from its menu, on the given tab. */
    protected static ParamActivity settings(MainActivity main, int tab) {
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_param));
        ParamActivity p = next(main, ParamActivity.class);
        click(p.findViewById(tab));
        return p;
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

    /** The first column of the first row of a query on POS.db, or null. */
    public static String q(String sql) {
        try (Cursor c = PosHelper.instance().getRead().rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    public static POS_Item item(String code, String name, double price, double initStock) throws Exception {
        return item(code, name, price, initStock, null);
    }

    /** An item saved as the item screen saves a new one (FrontProxy.item): the system item's unit and category, on sale, normal and stocked with its initial stock, or a combo of the parts; more changes it first. */
    public static POS_Item item(String code, String name, double price, double initStock, Consumer<POS_Item> more, POS_ItemCommeal... parts) throws Exception {
        POS_Item sys = new POS_ItemRead().item("999999999"), item = new POS_Item();
        item.setId(SqlUtils.getUUID());
        item.setItemCode(code);
        item.setItemName(name);
        item.setUnitId(sys.getUnitId());
        item.setCategoryId(sys.getCategoryId());
        item.setRetailPrice(price);
        item.setStatus("0");
        item.setItemType(parts.length == 0 ? ItemType.N : ItemType.G);
        item.setIsStock(parts.length == 0);
        item.setInitStock(initStock);
        if (more != null) more.accept(item);
        POS_Stock stock = null;
        if (parts.length == 0) {
            stock = new POS_Stock();
            stock.setId(item.getId());
            stock.setItemId(item.getId());
            stock.setItemCode(code);
            stock.setQty(initStock);
        }
        FrontProxy.instance().item(item, stock, parts.length == 0 ? null : Arrays.asList(parts), true, new Handler(Looper.getMainLooper()));
        until("item " + code, () -> new POS_ItemRead().item(code) != null);
        return new POS_ItemRead().item(code);
    }

    /** A part of a combo, as the item screen's combo list holds it. */
    public static POS_ItemCommeal part(POS_Item item, double qty) {
        POS_ItemCommeal part = new POS_ItemCommeal();
        part.setId(SqlUtils.getUUID());
        part.setItemId(item.getId());
        part.setItemCode(item.getItemCode());
        part.setItemQty(qty);
        return part;
    }

    /** A category saved as the category screen saves one; the cached list is read again. */
    public static POS_Category category(String name) {
        POS_Category c = new POS_Category();
        c.setId(SqlUtils.getUUID());
        c.setPId("0");
        c.setStoreId(C.StoreId);
        c.setCateCode("1");
        c.setSortNo(1);
        c.setCateName(name);
        new POS_CategoryWrite().insert(c);
        POS_CategoryRead.CATEGORIES.clear();
        return c;
    }

    /** A promotion as PromAddFragment makes one, not saved yet: approved, today 00:00–23:59 on every weekday, by the staff logged in. */
    public static POS_PromH promotion(PromType type) {
        String today = DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss");
        POS_PromH h = new POS_PromH();
        h.setId(SqlUtils.getUUID());
        h.setStoreId(C.StoreId);
        h.setStatus(PromStatus.已审核);
        h.setPromCode("" + System.nanoTime());
        h.setPromName(type.getDesc());
        h.setPromType(type);
        h.setPromStartDate(today);
        h.setPromEndDate(today);
        h.setPromStartTime("00:00");
        h.setPromEndTime("23:59");
        h.setEFMon(true);
        h.setEFTue(true);
        h.setEFWed(true);
        h.setEFThu(true);
        h.setEFFri(true);
        h.setEFSat(true);
        h.setEFSun(true);
        h.setCreatedBy(C.posStaff.getId());
        h.setCreatedTime(today);
        return h;
    }

    /** A scanner's keys at the till: the code's digits, then Enter. */
    public static void scan(MainActivity main, String code) {
        scan(main, code, KeyEvent.KEYCODE_0);
    }

    /** The same with the digit keys from keyOf0 on (KEYCODE_NUMPAD_0: the numeric keypad). */
    public static void scan(MainActivity main, String code, int keyOf0) {
        for (char c : code.toCharArray())
            main.onKeyDown(keyOf0 + c - '0', new KeyEvent(KeyEvent.ACTION_DOWN, keyOf0 + c - '0'));
        main.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    /** The lines of the till's cart. */
    public static List<POS_SalesDetail> cart(MainActivity main) {
        RecyclerView list = find(main, MainBuyListFragment.class).getView().findViewById(android.R.id.list);
        return ((BuyAdapter) list.getAdapter()).getData();
    }

    /** The till's edit panel (编辑) in the given mode. */
    public static MainEditFragment editPanel(MainActivity main, MainEditFragment.Type mode) {
        click(main.findViewById(R.id.EditorStatus));
        MainEditFragment edit = find(main, MainEditFragment.class);
        edit.selectItem(mode);
        return edit;
    }

    /** A row of the till's edit panel. */
    public static View editRow(MainActivity main, int position) {
        RecyclerView list = find(main, MainEditFragment.class).getView().findViewById(android.R.id.list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** In the checkout dialog: picks the tender of the pay code (null: as offered), types the amount (null: as offered), 确定. */
    public static void tender(GatheringDialogFragment g, String payCode, String amount) {
        RecyclerView grid = g.getDialog().findViewById(R.id.paymentList);
        List<POS_Payment> pays = ((PaymentAdapter) grid.getAdapter()).getData();
        for (int i = 0; payCode != null && i < pays.size(); i++)
            if (payCode.equals(pays.get(i).getPayCode())) click(grid.findViewHolderForAdapterPosition(i).itemView);
        if (amount != null) type(g.getDialog().findViewById(R.id.et_pay), amount);
        click(g.getDialog().findViewById(R.id.img_confirm));
    }

    /** Checks out the cart: 收款, one tender, the stored sale. */
    public static POS_SalesH checkout(MainActivity main, String payCode, String amount) throws Exception {
        int before = new POS_SalesHRead().getAll().size();
        click(main.findViewById(R.id.btn_ok));
        tender(find(main, GatheringDialogFragment.class), payCode, amount);
        until("the sale", () -> new POS_SalesHRead().getAll().size() > before);
        return newestSale();
    }

    public static POS_SalesH newestSale() {
        POS_SalesH newest = null;
        for (POS_SalesH h : new POS_SalesHRead().getAll())
            if (newest == null || h.getSalesNo().compareTo(newest.getSalesNo()) > 0) newest = h;
        return newest;
    }

    /** 收款 on an empty cart switches the till to 退款: the scanned item is refunded in cash without a receipt. */
    public static void refund(MainActivity main, String code) throws Exception {
        int before = new POS_SalesHRead().getAll().size();
        click(main.findViewById(R.id.btn_ok));
        scan(main, code);
        click(main.findViewById(R.id.btn_ok));
        confirm();
        until("the return", () -> new POS_SalesHRead().getAll().size() > before);
    }

    /** 交班 from the till's menu once the shift's sums are shown; the app exits. */
    public static void handover(MainActivity main) throws Exception {
        menu(main, R.id.action_handover);
        View v = find(main, HandoverDialogFragment.class).getView();
        until("the shift's sums", () -> ((ListView) v.findViewById(R.id.recyclerView)).getAdapter() != null);
        click(v.findViewById(R.id.btn_handover));
        until("the exit", main::isFinishing);
    }

    /** The till's 会员 dialog. */
    public static VIPDialogFragment openVip(MainActivity main) {
        click(main.findViewById(R.id.vip));
        return find(main, VIPDialogFragment.class);
    }

    /** The member form, from the 会员 dialog's 新增. */
    public static VIPAddDialogFragment openAdd(MainActivity main) {
        click(openVip(main).getDialog().findViewById(R.id.new_add_btn));
        return find(main, VIPAddDialogFragment.class);
    }

    /** Adds a grade (earning points or not) through the member form's grade picker (新增) and picks it. */
    public static POS_CustGrade grade(MainActivity main, VIPAddDialogFragment add, String name, boolean points) throws Exception {
        touchUp(view(add, R.id.tv_grade));
        VipGradeFragment grades = find(main, VipGradeFragment.class);
        menu(grades, 111);
        VipGradeAddAndUpdateFragment g = find(main, VipGradeAddAndUpdateFragment.class);
        type(view(g, R.id.GradeName), name);
        if (points) click(view(g, R.id.IsPoint));
        g.onOptionsItemSelected(new RoboMenuItem(6564));
        until("the grade stored and listed", () -> new POS_CustGradeRead().gradeName(name) != null && withText(view(grades, android.R.id.list), name) != null);
        clickText(view(grades, android.R.id.list), name);
        return new POS_CustGradeRead().gradeName(name);
    }

    /** Fills the member form and saves it. */
    public static void fill(VIPAddDialogFragment add, String code, String name, String mobile) {
        type(view(add, R.id.CustCode), code);
        type(view(add, R.id.CustName), name);
        type(view(add, R.id.CustMobile), mobile);
        menu(add, R.id.action_save);
    }

    /** Searches a member dialog (会员, the member list) for a code or mobile. */
    public static void search(Dialog d, String key) {
        type(d.findViewById(R.id.check_vip_text), key);
        click(d.findViewById(R.id.find_btn));
    }

    /** Swipes open the list row the view is in and taps the first item of its right menu (edit). */
    public static void swipeEdit(View row) {
        while (!(row instanceof SwipeMenuLayout)) row = (View) row.getParent();
        ViewGroup menu = row.findViewById(com.yanzhenjie.recyclerview.swipe.R.id.swipe_right);
        row.scrollTo(menu.getWidth(), 0);
        click(menu.getChildAt(0));
    }

    /** The shown view with the text, or null. */
    public static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(text(v))) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Taps the list row that shows the text. */
    public static void clickText(View root, String text) {
        View v = withText(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        click(v);
    }

    /** Fills the staff form (员工管理 › 新增): code, name, the password twice. */
    public static void fillStaff(StaffFragment f, String code, String name, String password) {
        type(view(f, R.id.Code), code);
        type(view(f, R.id.Name), name);
        type(view(f, R.id.Pwd), password);
        type(view(f, R.id.verifyPwd), password);
    }

    /** The text of a table's shown cells, one cell per line. */
    public static String shown(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(shown(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    /** The same, one cell after another separated by '|'. */
    public static String cells(View table) {
        return shown(table).replace('\n', '|');
    }

    /** A shown cell of a fixed-header table. */
    public static View cell(View table, int row, int column) {
        for (int i = 0; i < ((ViewGroup) table).getChildCount(); i++) {
            View c = ((ViewGroup) table).getChildAt(i);
            int[] at = (int[]) c.getTag(com.inqbarna.tablefixheaders.R.id.tag_table_cell);
            if (at[0] == row && at[1] == column) return c;
        }
        throw new AssertionError("no cell " + row + "," + column);
    }
}
