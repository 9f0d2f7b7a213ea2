/*
 * Tests the toasts that MainActivity's receivers show. Each broadcast goes through the toast
 * helper, which clears earlier toasts first, so any toast read afterwards came from that
 * broadcast. A USB printer is reported when it is plugged in and pulled out, another USB device
 * gets no toast, and a network change reports Wi-Fi on or the network lost.
 */
package com.evvitor.aibaopos.front.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evvitor.aibaopos.AppHost;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static com.evvitor.aibaopos.UsbPrinters.device;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** the till's toasts when a USB printer is plugged in or out and when the network changes. */
public class MainActivityReceiversTest extends AppHost {

    /**
     * Resets the toast record, sends the broadcast and idles so the receiver runs; returns null
     * when no toast was shown.
     */
    private static String toast(MainActivity main, Intent intent) {
        ShadowToast.reset();
        main.sendBroadcast(intent);
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void usbPrinterAttachAndDetachAreToldOtherDevicesNot() {
        MainActivity main = till();
        // The vendor id 0x0483 shows in decimal as 1155 in the toast.
        assertEquals("打印设备(1155/32)连接成功", toast(main, new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED)
                .putExtra(UsbManager.EXTRA_DEVICE, device(0x0483, 7, 1))));
        assertEquals("打印设备(1155/32)已拔出", toast(main, new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED)
                .putExtra(UsbManager.EXTRA_DEVICE, device(0x0483, 7, 1))));
        // A device with other ids gets no toast, so the count since the reset stays 0.
        toast(main, new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device(0x0781, 8, 80)));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void networkChangeIsTold() {
        MainActivity main = till();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("打开了WIFI", toast(main, new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
        // With no active network the receiver reports the network as lost.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("断网了", toast(main, new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
    }
}
