/*
 * Tests the cloud features reachable from the till. One test registers a local store from the 云
 * entry, refusing a wrong SMS code before accepting the one that was sent. It then checks that the
 * store id is kept and that each base table's local row count equals the cloud's. The other test
 * opens the back office and decodes the token JSON from the browser intent's URL, checking that
 * the cloud issued it.
 */
package com.evvitor.aibaopos.front.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.http.bean.TokenBean;
import com.evvitor.aibaopos.utils.C;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityCloudTest extends CloudHost {

    /** the till's local store registers in the cloud: a wrong SMS code is refused; then the store keeps its id, all is uploaded, the app restarts in cloud mode. */
    @Test
    public void tillRegistersItsStore() throws Exception {
        // The cloud runs before the till is set up, so the local store exists with its own id
        // before registering.
        cloud();
        MainActivity main = till();
        String storeId = q("SELECT Id FROM POS_Store");
        click(main.findViewById(R.id.tv_yun));
        // Registering with "000000" is refused, and no cloud user is stored.
        Dialog d = register(main, "000000");
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        assertEquals("0", q("SELECT COUNT(*) FROM POS_User"));
        // Types the code that was really sent into the same dialog and registers again.
        type(d.findViewById(R.id.et_code), smsCode());
        click(d.findViewById(R.id.btn_register));
        until("the restart", () -> shadowOf(main).peekNextStartedActivity() != null);
        next(next(main, LocalCloudSelecterActivity.class), LoginActivity.class);
        assertTrue(C.isYun);
        // The store keeps its local id and takes the store name typed in the register form.
        assertEquals(storeId + "|云店", q("SELECT Id || '|' || StoreName FROM POS_Store"));
        // For each table, the local row count must equal the number of rows the cloud holds, which
        // shows the upload sent them all.
        for (String t : new String[]{"POS_StoreConfig", "POS_Staff", "POS_Category", "POS_Unit", "POS_Item", "POS_Payment", "POS_StoreParam"})
            assertEquals(t, q("SELECT COUNT(*) FROM " + t), String.valueOf(cloudRows(t).size()));
    }

    /** the back-office opens in the browser at the cloud address, with the login's token or, when none is kept, the staff's own. */
    @Test
    public void backOfficeOpensWithToken() throws Exception {
        MainActivity main = cloudTill();
        View enter = main.findViewById(R.id.tv_yunenter);
        assertEquals(View.VISIBLE, enter.getVisibility());
        click(enter);
        assertEquals("cloud01", browserToken(main).getUsername());
        // With the login's token cleared, the app must fetch one for the staff first, so the
        // browser intent comes only after a wait.
        C.GetTokenData = "";
        click(enter);
        until("the staff token", () -> shadowOf(main).peekNextStartedActivity() != null);
        // The staff token's user name joins the cloud user and the staff code.
        assertEquals("cloud01:1001", browserToken(main).getUsername());
    }

    /**
     * Takes the queued VIEW intent, strips the cloud dashboard prefix, URL-decodes the rest as
     * TokenBean JSON and checks that its access token is one the cloud issued.
     */
    private TokenBean.DataBean browserToken(MainActivity main) throws Exception {
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        String url = i.getDataString(), at = "http://127.0.0.1:" + cloud.getPort() + "/#/dashboard/v1?q=";
        assertTrue(url, url.startsWith(at));
        TokenBean.DataBean t = new Gson().fromJson(URLDecoder.decode(url.substring(at.length()), "UTF-8"), TokenBean.class).getData();
        assertTrue(((Map<?, ?>) field(cloud, "tokens")).containsKey(t.getAccess_token()));
        return t;
    }
}
