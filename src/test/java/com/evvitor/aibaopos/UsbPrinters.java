package com.evvitor.aibaopos;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** USB printers on Robolectric's UsbManager, the shadow that keeps what the app sends them, and reads of the ESC/POS bytes. */
public final class UsbPrinters {
    public static final byte[] KICK = {0x1B, 0x70, 0, 25, (byte) 250}, FEED_CUT = {0x1B, 0x64, 4, 0x1D, 0x56, 0x42, 0};

    /** Keeps what the app sends to a USB device's bulk OUT endpoint (use with @Config(shadows = Sent.class)). */
    @Implements(UsbDeviceConnection.class)
    public static class Sent extends ShadowUsbDeviceConnection {
        public static final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
            bytes.write(buffer, 0, length);
            return length;
        }
    }

    /** A USB device: interface 0 of the given class and protocol with one bulk OUT endpoint. */
    public static UsbDevice device(int vid, int cls, int protocol) {
        UsbInterface intf = new UsbInterface(0, 0, "printer", cls, 1, protocol);
        intf.setEndpoints(new UsbEndpoint[]{new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration config = new UsbConfiguration(1, "config", 0, 50);
        config.setInterfaces(new UsbInterface[]{intf});
        return new UsbDevice.Builder("/dev/bus/usb/001/00" + protocol, vid, 0x20, 0, 0, 0, "maker", "printer", "1.0",
                new UsbConfiguration[]{config}, "1", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
            public String getSerial(String packageName) {
                return "1";
            }
        });
    }

    /** Plugs in a USB printer (class 7) with the given protocol, access granted: 1 (or 2 of another vendor than 0x1FC9) a receipt printer, 2 of 0x1FC9 a label printer. */
    public static void plugIn(int vid, int protocol) {
        shadowOf((UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device(vid, 7, protocol), true);
    }

    /** Checks GS v 0 raster bands 384 dots wide at pos, at least the given rows in all; returns their end. */
    public static int raster(byte[] b, int pos, int minRows) {
        int rows = 0;
        while (pos + 8 < b.length && b[pos] == 0x1D && b[pos + 1] == 0x76 && b[pos + 2] == 0x30) {
            assertEquals(48, b[pos + 4]);
            rows += b[pos + 6] & 0xFF;
            pos += 8 + 48 * (b[pos + 6] & 0xFF);
        }
        assertTrue("raster rows " + rows, rows >= minRows);
        return pos;
    }

    /** A receipt at pos: the raster, then the feed of Sp rollnRows and the cut; returns its end. */
    public static int receipt(byte[] b, int pos) {
        pos = raster(b, pos, 200);
        assertArrayEquals(FEED_CUT, Arrays.copyOfRange(b, pos, pos + FEED_CUT.length));
        return pos + FEED_CUT.length;
    }

    /** The drawer kick at pos; returns its end. */
    public static int kick(byte[] b, int pos) {
        assertArrayEquals(KICK, Arrays.copyOfRange(b, pos, pos + KICK.length));
        return pos + KICK.length;
    }

    /** How often the label commands hold the part (a regular expression). */
    public static int count(String labels, String part) {
        return labels.split(part, -1).length - 1;
    }
}
