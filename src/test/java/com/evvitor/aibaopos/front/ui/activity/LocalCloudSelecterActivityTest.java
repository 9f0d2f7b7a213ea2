/*
 * Tests the first-run screen in both of its modes. In the local mode, a new store and its base
 * data are seeded, and a second launch seeds nothing more. In the cloud mode, a store is
 * registered through CloudHost, the database file is deleted so the device starts blank, and the
 * store is then downloaded by logging in. Both the refused and the accepted cloud login are
 * checked against POS.db.
 */
package com.evvitor.aibaopos.front.ui.activity;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.base.PosHelper;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.util.MD5Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LocalCloudSelecterActivityTest extends CloudHost {
    /**
     * One query joins the row counts of the base tables and the store id with commas, so a single
     * assertEquals can compare the data of two devices.
     */
    private static final String COUNTS = "SELECT (SELECT COUNT(*) FROM POS_Staff) || ',' || (SELECT COUNT(*) FROM POS_Category) || ',' || (SELECT COUNT(*) FROM POS_Unit)"
            + " || ',' || (SELECT COUNT(*) FROM POS_Item) || ',' || (SELECT COUNT(*) FROM POS_Payment) || ',' || (SELECT COUNT(*) FROM POS_StoreParam)"
            + " || ',' || (SELECT COUNT(*) FROM POS_StoreConfig) || ',' || (SELECT Id FROM POS_Store)";

    /** first run, local button: the store and its base data are seeded, the login screen follows; a restart goes straight on. */
    @Test
    public void firstRunSeedsLocalStore() {
        localStore();
        // Exactly one store row, and it has the seeded name and user code.
        assertEquals("旗舰店铺|8888|1", q("SELECT StoreName || '|' || StoreUserCode || '|' || COUNT(*) FROM POS_Store"));
        // The staff password is stored as the MD5 of "1001"; both sides are lower-cased, so the
        // hex case does not matter.
        assertEquals(MD5Utils.encode("1001").toLowerCase(), q("SELECT lower(Password) FROM POS_Staff WHERE StaffCode = '1001'"));
        assertEquals("0", q("SELECT ParamValue FROM POS_StoreParam WHERE ParamKey = 'NeedHandover'"));
        assertEquals("1", q("SELECT (SELECT COUNT(*) FROM POS_Category) > 0 AND (SELECT COUNT(*) FROM POS_Unit) > 0"));
        // group_concat reads from an ordered subquery, so the list of pay codes comes out in a
        // fixed order.
        assertEquals("AD,CU,JF,RB,WX,WXO,ZFB,ZFBO", q("SELECT group_concat(PayCode) FROM (SELECT PayCode FROM POS_Payment ORDER BY PayCode)"));
        launch();
        // After the second launch there is still one store, so seeding does not run twice.
        assertEquals("1", q("SELECT COUNT(*) FROM POS_Store"));
    }

    /** a new device logs in to a registered cloud store: a wrong password is refused, the right one downloads every table and keeps the user. */
    @Test
    public void cloudLoginDownloadsTheStore() throws Exception {
        cloudStore();
        String device1 = q(COUNTS);
        // The helper is closed before its file is deleted; then restart makes the device look new
        // to the app.
        PosHelper.instance().close();
        assertTrue(new File(RuntimeEnvironment.getApplication().getExternalFilesDir("databases"), "POS.db").delete());
        restart();

        LocalCloudSelecterActivity first = Robolectric.buildActivity(LocalCloudSelecterActivity.class).setup().get();
        idle();
        type(first.findViewById(R.id.et_userName), "cloud01");
        type(first.findViewById(R.id.et_password), "654321");
        click(first.findViewById(R.id.btn_login));
        until("the refusal", () -> "登录失败:密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused cloud login leaves POS.db with no store at all.
        assertEquals("0", q("SELECT COUNT(*) FROM POS_Store"));
        type(first.findViewById(R.id.et_password), "123456");
        click(first.findViewById(R.id.btn_login));
        until("the download", () -> shadowOf(first).peekNextStartedActivity() != null);
        next(first, LoginActivity.class);
        // The downloaded row counts and store id match those the registering device had.
        assertEquals(device1, q(COUNTS));
        // The cloud user and its password are kept locally in POS_User.
        assertEquals("cloud01|123456", q("SELECT UserName || '|' || Password FROM POS_User"));
        assertTrue(C.isYun && !Sp.getServerTime().isEmpty());
    }
}
