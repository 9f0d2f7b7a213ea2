/*
 * Tests the staff login screen in a local store and the cloud-token login in a cloud store. The
 * local test turns the handover and petty-cash settings on and off between logins, then checks the
 * shift row in POS_HandoverH and whether MainActivity starts. The cloud test changes the user's
 * password inside the cloud object, restarts, and answers LoginFragment first with the old
 * password and then with the new one.
 */
package com.evvitor.aibaopos.front.ui.activity;

import android.app.Dialog;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.front.ui.fragment.ParamBasicFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.HandoverDialogFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.LoginFragment;
import com.dorbenor.netlibrary.okhttp.request.RequestParams;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends CloudHost {

    /** a wrong password is refused; with handover and petty cash on, login asks for petty cash and opens a shift; with handover off, the open shift must be handed over first. */
    @Test
    public void staffLoginAndShift() throws Exception {
        // The wrong password "1002" keeps the user on the login screen, so no next activity is
        // queued.
        LoginActivity login = signIn(localStore(), "1001", "1002");
        assertEquals("密码错误,请重新输入", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        MainActivity main = login(login, "1001", "1001");
        ParamBasicFragment basic = find(settings(main, R.id.rb_base), ParamBasicFragment.class);
        // Each click toggles a setting, so these two clicks turn handover and petty cash on.
        click(basic.getView().findViewById(R.id.handover));
        click(basic.getView().findViewById(R.id.petty_cash));

        login = signIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "1001", "1001");
        // Answers the petty-cash prompt with 100 before MainActivity starts.
        enter("100");
        next(login, MainActivity.class);
        // Status 0 is the open shift, with 100 petty cash, on till 01.
        assertEquals("0|100.0|01", q("SELECT Status || '|' || PettyCash || '|' || POSId FROM POS_HandoverH"));

        // Toggles handover back off while the shift from the login above is still open.
        click(basic.getView().findViewById(R.id.handover));
        LoginActivity forced = signIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "1001", "1001");
        // Accepting the prompt leads to the handover dialog, not to the till.
        confirm();
        until("the handover", () -> find(forced, HandoverDialogFragment.class) != null);
        click(find(forced, HandoverDialogFragment.class).getDialog().findViewById(R.id.btn_handover));
        // Handing over sets the shift's Status to 1.
        until("the shift closed", () -> "1".equals(q("SELECT Status FROM POS_HandoverH")));
        // After the forced handover no activity is started.
        assertNull(shadowOf(forced).getNextStartedActivity());
    }

    /** the cloud password was changed in the back-office: the refused token brings LoginFragment; the old password is refused, the new one kept. */
    @Test
    public void refusedTokenAsksForPassword() throws Exception {
        cloudStore();
        ((Map<String, JsonObject>) field(cloud, "users")).get("cloud01").addProperty("password", "654321");
        // The cloud user now holds 654321 while the till still has 123456, so after the restart
        // the login screen asks again through LoginFragment.
        restart();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        until("LoginFragment", () -> find(login, LoginFragment.class) != null);
        Dialog d = find(login, LoginFragment.class).getDialog();
        type(d.findViewById(R.id.et_password), "123456");
        click(d.findViewById(R.id.btn_login));
        until("the refusal", () -> "登录失败:密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(d.findViewById(R.id.et_password), "654321");
        click(d.findViewById(R.id.btn_login));
        until("the new token", () -> find(login, LoginFragment.class) == null);
        // The password that was accepted replaces the old one in POS_User.
        assertEquals("654321", q("SELECT Password FROM POS_User"));
        assertFalse(RequestParams.Access_token.isEmpty());
    }
}
