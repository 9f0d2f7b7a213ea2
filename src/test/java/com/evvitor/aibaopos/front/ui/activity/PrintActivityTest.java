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
import android.support.v7.widget.SearchView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.evvitor.aibaopos.AppHost;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.front.ui.fragment.PrintRootFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.GatheringDialogFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.HandoverDialogFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.PrintHandoverFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.PrintSalesFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_HandoverH;
import com.evvitor.aibaopos.storage.sql.bean.POS_StoreParam;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_HandoverHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreParamRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreParamWrite;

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

import static com.evvitor.aibaopos.front.ui.activity.StockQueryTest.shown;
import static com.evvitor.aibaopos.front.ui.fragment.MainEditFragmentTest.item;
import static com.evvitor.aibaopos.front.ui.fragment.MainEditFragmentTest.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D7, D8: reprint a sales receipt and a handover slip on the USB receipt printer. */
@Config(qualifiers = "w1600dp-h900dp", shadows = PrintActivityTest.Sent.class)
public class PrintActivityTest extends AppHost {

    @Implements(UsbDeviceConnection.class)
    public static class Sent extends ShadowUsbDeviceConnection {
        static final ByteArrayOutputStream BYTES = new ByteArrayOutputStream();

        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
            BYTES.write(buffer, 0, length);
            return length;
        }
    }

    @Test
    public void reprintsASaleAndAHandoverSlip() throws Exception {
        LoginActivity login = localStore();
        POS_StoreParam need = new POS_StoreParamRead().NeedHandover();
        need.setParamValue("1");
        new POS_StoreParamWrite().update(need);
        MainActivity main = login(login, "1001", "1001");
        printer();
        item("6900001", "可乐", 12.3, 10);
        scan(main, "6900001");
        scan(main, "6900001");
        click(main.findViewById(R.id.btn_ok));
        click(find(main, GatheringDialogFragment.class).getDialog().findViewById(R.id.img_confirm));
        until("the sale printed", PrintActivityTest::raster);
        shadowOf(main).clickMenuItem(R.id.action_handover);
        idle();
        View handover = find(main, HandoverDialogFragment.class).getView();
        until("the shift's sums", () -> ((ListView) handover.findViewById(R.id.recyclerView)).getAdapter() != null);
        click(handover.findViewById(R.id.btn_handover));
        until("the exit", main::isFinishing);
        freshDevice();
        MainActivity next = login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "1001", "1001");
        Sent.BYTES.reset();

        next.onKeyUp(KeyEvent.KEYCODE_INSERT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_INSERT));
        PrintActivity print = next(next, PrintActivity.class);
        View sales = find(print, PrintSalesFragment.class).getView();
        SearchView search = print.findViewById(R.id.search_view);
        search.setQuery("999999", true);
        idle();
        assertFalse(shown(sales.findViewById(R.id.lv3)).contains("可乐"));
        String no = new POS_SalesHRead().getAll().get(0).getSalesNo();
        search.setQuery(no.substring(4), true);
        until("the sale's lines", () -> shown(sales.findViewById(R.id.lv3)).contains("可乐"));
        assertEquals(no + "\n", shown(sales.findViewById(R.id.lv1)));
        assertTrue(ReportsTest.cells(sales.findViewById(R.id.lv2)).endsWith("|1|RB|现金|否|24.60|"));
        assertTrue(ReportsTest.cells(sales.findViewById(R.id.lv3)).endsWith("|1|6900001|可乐|12.30|1.00|12.30|2|6900001|可乐|12.30|1.00|12.30|"));
        PrintRootFragment root = find(print, PrintRootFragment.class);
        root.onOptionsItemSelected(new RoboMenuItem(0));
        until("the receipt reprinted", PrintActivityTest::raster);

        Sent.BYTES.reset();
        click(print.findViewById(R.id.rb_handover));
        View table = find(print, PrintHandoverFragment.class).getView().findViewById(R.id.tfh);
        until("the handovers", () -> shown(table).contains("管理员"));
        assertTrue(ReportsTest.cells(table), ReportsTest.cells(table).endsWith("|管理员|管理员|" + closed().getEndTime() + "|24.60|0.00|24.60|0.00|0.00|0.00|0.00|"));
        root.onOptionsItemSelected(new RoboMenuItem(0));
        idle();
        assertEquals("请选择", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Sent.BYTES.size());
        click(ReportsTest.cell(table, 0, 0));
        root.onOptionsItemSelected(new RoboMenuItem(0));
        until("the handover slip reprinted", PrintActivityTest::raster);
    }

    private static POS_HandoverH closed() {
        for (POS_HandoverH h : new POS_HandoverHRead().getAll()) if (h.getStatus() == 1) return h;
        return null;
    }

    private static boolean raster() {
        byte[] b = Sent.BYTES.toByteArray();
        for (int i = 0; i + 2 < b.length; i++) if (b[i] == 0x1D && b[i + 1] == 0x76 && b[i + 2] == 0x30) return true;
        return false;
    }

    /** A USB receipt printer: interface of class 7, protocol 1, with a bulk OUT endpoint. */
    private static void printer() {
        UsbInterface printer = new UsbInterface(0, 0, "printer", 7, 1, 1);
        printer.setEndpoints(new UsbEndpoint[]{new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration config = new UsbConfiguration(1, "config", 0, 50);
        config.setInterfaces(new UsbInterface[]{printer});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0483, 0x5743, 0, 0, 0, "maker", "POS58", "1.0",
                new UsbConfiguration[]{config}, "1", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
            public String getSerial(String packageName) {
                return "1";
            }
        });
        UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        shadowOf(usb).addOrUpdateUsbDevice(device, true);
    }
}
