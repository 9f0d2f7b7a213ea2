package com.evvitor.aibaopos.front.ui.activity;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.support.v7.app.AppCompatDialog;

import com.evvitor.aibaopos.AppHost;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.front.ui.fragment.MainEditFragment;
import com.evvitor.aibaopos.storage.sql.enums.TagType;
import com.evvitor.baselibrary.callback.OnMultiClickListener;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import static com.evvitor.aibaopos.front.ui.fragment.MainEditFragmentTest.item;
import static com.evvitor.aibaopos.front.ui.fragment.MainEditFragmentTest.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C19: shelf and price labels from the edit panel's 标签打印 mode on a USB label printer. */
@Config(shadows = PrintTagActivityTest.Printed.class)
public class PrintTagActivityTest extends AppHost {

    /** Keeps what the app sends to a USB printer's bulk OUT endpoint. */
    @Implements(UsbDeviceConnection.class)
    public static class Printed extends ShadowUsbDeviceConnection {
        static final ByteArrayOutputStream BYTES = new ByteArrayOutputStream();

        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
            BYTES.write(buffer, 0, length);
            return length;
        }
    }

    @Before
    public void clickFilter() throws Exception {
        Field last = OnMultiClickListener.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1000);
    }

    /** A USB printer: interface 0 of class 7 with the given protocol and one bulk OUT endpoint. */
    private static void plugIn(String name, int vid, int protocol) {
        UsbInterface printer = new UsbInterface(0, 0, "printer", 7, 1, protocol);
        printer.setEndpoints(new UsbEndpoint[]{new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration config = new UsbConfiguration(1, "config", 0, 50);
        config.setInterfaces(new UsbInterface[]{printer});
        UsbDevice device = new UsbDevice.Builder(name, vid, 0x0020, 0, 0, 0, "maker", "printer", "1.0",
                new UsbConfiguration[]{config}, "1", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
            public String getSerial(String packageName) {
                return "1";
            }
        });
        UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        shadowOf(usb).addOrUpdateUsbDevice(device, true);
    }

    private static int count(String s, String part) {
        return s.split(part, -1).length - 1;
    }

    @Test
    public void printsLabelsOnTheLabelPrinterOnly() throws Exception {
        MainActivity main = till();
        item("6900001", "可乐", 3.5, 0);
        item("6900002", "绿茶", 4, 0);
        click(main.findViewById(R.id.EditorStatus));
        MainEditFragment edit = find(main, MainEditFragment.class);
        edit.selectItem(MainEditFragment.Type.PRINT);
        scan(main, "6900001");
        AppCompatDialog count = (AppCompatDialog) ShadowDialog.getLatestDialog();
        type(count.findViewById(R.id.et_content), "2");
        click(count.findViewById(R.id.img_confirm));
        scan(main, "6900002");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.img_close));
        click(edit.getView().findViewById(R.id.submit));
        PrintTagActivity tags = next(main, PrintTagActivity.class);
        type(tags.findViewById(R.id.et_num), "1");

        plugIn("/dev/bus/usb/001/002", 0x0483, 1);
        click(tags.findViewById(R.id.bt_submit));
        until("the refusal", () -> ShadowToast.showedToast("打印失败，请检查有没有插好标签打印机"));
        assertEquals(0, Printed.BYTES.size());

        plugIn("/dev/bus/usb/001/003", 0x1FC9, 2);
        click(tags.findViewById(R.id.bt_submit));
        until("the labels printed", () -> shadowOf(tags).getResultCode() == 522);
        String sent = Printed.BYTES.toString("ISO-8859-1");
        assertTrue(sent.startsWith("SIZE 37 mm,28 mm\r\nGAP 5 mm,0 mm\r\nDIRECTION 1\r\nREFERENCE 0,0\r\nOFFSET 0 mm\r\n"
                + "SET PEEL OFF\r\nSET CUTTER OFF\r\nSET TEAR ON\r\nCLS\r\nBITMAP 0,0,37,224,1,"));
        assertEquals(3, count(sent, "\r\nBITMAP 0,0,37,224,1,[\\s\\S]{8288}\r\nPRINT 1,1\r\n"));

        Printed.BYTES.reset();
        tags.onContextItemSelected(new RoboMenuItem(TagType.标价签75_40.ordinal()));
        click(tags.findViewById(R.id.bt_submit));
        until("three price labels", () -> count(Printed.BYTES.toString("ISO-8859-1"), "PRINT 1,1\r\n") == 3);
        assertEquals(3, count(Printed.BYTES.toString("ISO-8859-1"), "SIZE 72 mm,38 mm\r\nGAP 3 mm,0 mm\r\n"));
    }
}
