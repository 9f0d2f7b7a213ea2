package com.evvitor.aibaopos.front.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;

import com.evvitor.aibaopos.AppHost;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.front.ui.fragment.dialog.AuthFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.StaffFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.StaffsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;
import static org.robolectric.util.ReflectionHelpers.callConstructor;
import static org.robolectric.util.ReflectionHelpers.callInstanceMethod;

/** B16: the drawer opens from the menu and the End key; a staff without the right needs another staff's authorisation. */
@Config(shadows = MainActivityCashboxTest.Sent.class)
public class MainActivityCashboxTest extends AppHost {
    private static final byte[] KICK = {0x1B, 0x70, 0, 25, (byte) 250};

    @Test
    public void opensTheDrawerWithTheRightOrAnAuthorisation() throws Exception {
        UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        shadowOf(usb).addOrUpdateUsbDevice(printer(), true);
        MainActivity main = till();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_box));
        kicks(1);
        idle();
        end(main);
        kicks(2);

        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_staff));
        idle();
        find(main, StaffsFragment.class).onOptionsItemSelected(new RoboMenuItem(1));
        idle();
        StaffFragment staff = find(main, StaffFragment.class);
        Dialog d = staff.getDialog();
        type(d.findViewById(R.id.Code), "1002");
        type(d.findViewById(R.id.Name), "李四");
        type(d.findViewById(R.id.Pwd), "1002");
        type(d.findViewById(R.id.verifyPwd), "1002");
        staff.onOptionsItemSelected(new RoboMenuItem(0));
        idle();
        MainActivity cashier = login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "1002", "1002");

        end(cashier);
        assertEquals("开钱箱", auth(cashier, "1002", "1002"));
        assertEquals("该账号没有开钱箱权限", ShadowToast.getTextOfLatestToast());
        end(cashier);
        auth(cashier, "1001", "0000");
        assertEquals("该账号不存在或账号密码不匹配", ShadowToast.getTextOfLatestToast());
        kicks(2);
        find(cashier, AuthFragment.class).dismiss();
        end(cashier);
        auth(cashier, "1001", "1001");
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
        kicks(3);
    }

    private static void end(MainActivity main) {
        idle();
        main.onKeyUp(KeyEvent.KEYCODE_MOVE_END, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MOVE_END));
        idle();
    }

    private static String auth(MainActivity main, String account, String password) {
        AuthFragment f = find(main, AuthFragment.class);
        assertNotNull(f);
        Dialog d = f.getDialog();
        type(d.findViewById(R.id.et_account), account);
        type(d.findViewById(R.id.et_pwd), password);
        f.onOptionsItemSelected(new RoboMenuItem(54));
        idle();
        return ((Toolbar) d.findViewById(R.id.toolbar)).getTitle().toString();
    }

    private static void kicks(int n) throws Exception {
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        for (int i = 0; i < n; i++) expected.write(KICK);
        until(n + " drawer kicks", () -> Arrays.equals(expected.toByteArray(), Sent.bytes.toByteArray()));
    }

    private static UsbDevice printer() throws Exception {
        UsbEndpoint out = callConstructor(UsbEndpoint.class, from(int.class, 0x01),
                from(int.class, UsbConstants.USB_ENDPOINT_XFER_BULK), from(int.class, 64), from(int.class, 0));
        UsbInterface printer = callConstructor(UsbInterface.class, from(int.class, 0), from(int.class, 0),
                from(String.class, "printer"), from(int.class, 7), from(int.class, 1), from(int.class, 2));
        callInstanceMethod(printer, "setEndpoints", from(Parcelable[].class, new Parcelable[]{out}));
        UsbConfiguration config = callConstructor(UsbConfiguration.class, from(int.class, 1),
                from(String.class, "config"), from(int.class, 0), from(int.class, 0));
        callInstanceMethod(config, "setInterfaces", from(Parcelable[].class, new Parcelable[]{printer}));
        Class<?> serial = Class.forName("android.hardware.usb.IUsbSerialReader");
        return callConstructor(UsbDevice.class, from(String.class, "/dev/bus/usb/001/002"),
                from(int.class, 0x0483), from(int.class, 0x5743), from(int.class, 0), from(int.class, 0), from(int.class, 0),
                from(String.class, "maker"), from(String.class, "POS58"), from(String.class, "1.0"),
                from(UsbConfiguration[].class, new UsbConfiguration[]{config}),
                from(serial, Proxy.newProxyInstance(serial.getClassLoader(), new Class[]{serial}, (o, m, a) -> null)), from(boolean.class, false),
                from(boolean.class, false), from(boolean.class, false), from(boolean.class, false), from(boolean.class, false));
    }

    @Implements(UsbDeviceConnection.class)
    public static class Sent extends ShadowUsbDeviceConnection {
        static final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
            bytes.write(buffer, offset, length);
            return length;
        }

        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
            return bulkTransfer(endpoint, buffer, 0, length, timeout);
        }
    }
}
