/*
 * Tests opening the cash drawer through a USB printer whose writes the Sent shadow collects. Kicks
 * are counted against the running total in Sent.bytes, so each kicks(n) expects the total since
 * the printer was plugged in. Staff 1001 opens the drawer from the menu and from the End key. A
 * new staff 1002 gets the AuthFragment instead, and only a valid login of 1001 there adds a kick.
 */
package com.evvitor.aibaopos.front.ui.activity;

import android.app.Dialog;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;

import com.evvitor.aibaopos.AppHost;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.UsbPrinters;
import com.evvitor.aibaopos.UsbPrinters.Sent;
import com.evvitor.aibaopos.front.ui.fragment.dialog.AuthFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.StaffFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.StaffsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** the drawer opens from the menu and the End key; a staff without the right needs another staff's authorisation. */
@Config(shadows = Sent.class)
public class MainActivityCashboxTest extends AppHost {

    @Test
    public void opensTheDrawerWithTheRightOrAnAuthorisation() throws Exception {
        // Plugs in a printer through UsbPrinters so the drawer kick bytes reach Sent.bytes.
        UsbPrinters.plugIn(0x0483, 2);
        MainActivity main = till();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_box));
        // The menu action sends one kick; the End key below brings the total to 2.
        kicks(1);
        idle();
        end(main);
        kicks(2);

        menu(main, R.id.action_staff);
        menu(find(main, StaffsFragment.class), 1);
        StaffFragment staff = find(main, StaffFragment.class);
        // Staff 1002 is added and saved from the staff list, then logs in on a fresh
        // LoginActivity.
        fillStaff(staff, "1002", "李四", "1002");
        menu(staff, 0);
        MainActivity cashier = login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "1002", "1002");

        end(cashier);
        // The auth dialog's toolbar title names the action asked for; 1002 authorising itself is
        // refused for want of the right.
        assertEquals("开钱箱", auth(cashier, "1002", "1002"));
        assertEquals("该账号没有开钱箱权限", ShadowToast.getTextOfLatestToast());
        end(cashier);
        auth(cashier, "1001", "0000");
        assertEquals("该账号不存在或账号密码不匹配", ShadowToast.getTextOfLatestToast());
        // Neither the refusal nor the wrong password sent a kick; the total is still 2.
        kicks(2);
        find(cashier, AuthFragment.class).dismiss();
        end(cashier);
        // A fresh End press opens a new auth dialog, because the old one was dismissed.
        auth(cashier, "1001", "1001");
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
        kicks(3);
    }

    /**
     * Idles before and after the key so pending work settles and the key's effects have run before
     * the next check.
     */
    private static void end(MainActivity main) {
        idle();
        main.onKeyUp(KeyEvent.KEYCODE_MOVE_END, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MOVE_END));
        idle();
    }

    /**
     * Fills the AuthFragment, submits through its menu item 54 and returns the toolbar title; the
     * toast that results is read by the caller.
     */
    private static String auth(MainActivity main, String account, String password) {
        AuthFragment f = find(main, AuthFragment.class);
        assertNotNull(f);
        Dialog d = f.getDialog();
        type(d.findViewById(R.id.et_account), account);
        type(d.findViewById(R.id.et_pwd), password);
        menu(f, 54);
        return ((Toolbar) d.findViewById(R.id.toolbar)).getTitle().toString();
    }

    /**
     * Builds n copies of UsbPrinters.KICK back to back and waits until Sent.bytes equals them
     * exactly; for example, kicks(3) expects three kick sequences in total since plug-in.
     */
    private static void kicks(int n) throws Exception {
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        for (int i = 0; i < n; i++) expected.write(UsbPrinters.KICK);
        until(n + " drawer kicks", () -> Arrays.equals(expected.toByteArray(), Sent.bytes.toByteArray()));
    }
}
