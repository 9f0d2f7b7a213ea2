package com.evvitor.aibaopos.front.ui.activity;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.Switch;

import com.evvitor.aibaopos.AppHost;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.front.adapter.PaymentAdapter;
import com.evvitor.aibaopos.front.ui.fragment.PrinterFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.CancelTickerFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.GatheringDialogFragment;
import com.evvitor.aibaopos.front.ui.activity.MainActivityCashboxTest.Sent;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemCommeal;
import com.evvitor.aibaopos.storage.sql.bean.POS_Payment;
import com.evvitor.aibaopos.storage.sql.bean.POS_Stock;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesHRead;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.aibaopos.storage.sql.enums.ItemType;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.evvitor.aibaopos.front.ui.fragment.MainEditFragmentTest.scan;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H1/H2: what the till sends to USB printers after a sale, a return and a void. */
@Config(shadows = MainActivityCashboxTest.Sent.class)
public class SalesPrintTest extends AppHost {
    private static final byte[] KICK = {0x1B, 0x70, 0, 25, (byte) 250}, FEED_CUT = {0x1B, 0x64, 4, 0x1D, 0x56, 0x42, 0};

    @Before
    public void noBytesYet() {
        Sent.bytes.reset();
    }

    /** A USB device: interface 0 of the given class and protocol with one bulk OUT endpoint. */
    static UsbDevice device(int vid, int cls, int protocol) {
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

    /** Plugs in a USB printer (class 7) with the given protocol, access granted. */
    static void plugIn(int vid, int protocol) {
        shadowOf((UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device(vid, 7, protocol), true);
    }

    /** Checks GS v 0 raster bands 384 dots wide at pos, at least the given rows in all; returns their end. */
    static int raster(byte[] b, int pos, int minRows) {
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
    static int receipt(byte[] b, int pos) {
        pos = raster(b, pos, 200);
        assertArrayEquals(FEED_CUT, Arrays.copyOfRange(b, pos, pos + FEED_CUT.length));
        return pos + FEED_CUT.length;
    }

    static int kick(byte[] b, int pos) {
        assertArrayEquals(KICK, Arrays.copyOfRange(b, pos, pos + KICK.length));
        return pos + KICK.length;
    }

    private static void pay(MainActivity main, String payCode, String amount) throws Exception {
        int sales = new POS_SalesHRead().getAll().size();
        click(main.findViewById(R.id.btn_ok));
        GatheringDialogFragment g = find(main, GatheringDialogFragment.class);
        RecyclerView grid = g.getDialog().findViewById(R.id.paymentList);
        List<POS_Payment> pays = ((PaymentAdapter) grid.getAdapter()).getData();
        for (int i = 0; i < pays.size(); i++)
            if (payCode.equals(pays.get(i).getPayCode())) click(grid.findViewHolderForAdapterPosition(i).itemView);
        type(g.getDialog().findViewById(R.id.et_pay), amount);
        click(g.getDialog().findViewById(R.id.img_confirm));
        until("the sale", () -> new POS_SalesHRead().getAll().size() == sales + 1);
    }

    @Test
    public void cashSaleReturnAndVoidKickTheDrawerAndPrintReceipts() throws Exception {
        MainActivity main = till();
        item("6901234", 12.3, false);
        scan(main, "6901234");
        pay(main, "RB", "20");
        idle();
        assertEquals(0, Sent.bytes.size());

        plugIn(0x0483, 1);
        scan(main, "6901234");
        pay(main, "RB", "20");
        scan(main, "6901234");
        pay(main, "CU", "12.3");
        click(main.findViewById(R.id.btn_ok));
        scan(main, "6901234");
        click(main.findViewById(R.id.btn_ok));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        until("the return", () -> new POS_SalesHRead().getAll().size() == 4);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_cancel_ticker));
        idle();
        find(main, CancelTickerFragment.class).onOptionsItemSelected(new RoboMenuItem(0));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        until("the void", () -> new POS_SalesHRead().getAll().size() == 5);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_param));
        ParamActivity param = next(main, ParamActivity.class);
        click(param.findViewById(R.id.rb_printer));
        ((Switch) find(param, PrinterFragment.class).getView().findViewById(R.id.switch_printReceipt)).setChecked(false);
        scan(main, "6901234");
        pay(main, "RB", "20");
        idle();
        byte[] b = Sent.bytes.toByteArray();
        int sale = kick(b, 0), card = receipt(b, sale), ret = kick(b, receipt(b, card)), cancel = kick(b, receipt(b, ret));
        assertEquals(b.length, kick(b, receipt(b, cancel)));
    }

    /** An item saved as the item screen saves it: label flag, and for a combo its parts (item, qty). */
    private static POS_Item item(String code, double price, boolean label, Object... parts) throws Exception {
        POS_Item sys = new POS_ItemRead().item("999999999"), item = new POS_Item();
        item.setId(SqlUtils.getUUID());
        item.setItemCode(code);
        item.setItemName("商品" + code);
        item.setUnitId(sys.getUnitId());
        item.setCategoryId(sys.getCategoryId());
        item.setRetailPrice(price);
        item.setIsLabelPrint(label);
        item.setItemType(parts.length == 0 ? ItemType.N : ItemType.G);
        POS_Stock stock = new POS_Stock();
        stock.setId(item.getId());
        stock.setItemId(item.getId());
        stock.setItemCode(code);
        List<POS_ItemCommeal> commeals = new ArrayList<>();
        for (int i = 0; i < parts.length; i += 2) {
            POS_ItemCommeal c = new POS_ItemCommeal();
            c.setId(SqlUtils.getUUID());
            c.setItemId(((POS_Item) parts[i]).getId());
            c.setItemCode(((POS_Item) parts[i]).getItemCode());
            c.setItemQty((Integer) parts[i + 1]);
            commeals.add(c);
        }
        FrontProxy.instance().item(item, stock, commeals, true, new Handler(Looper.getMainLooper()));
        until("item " + code, () -> new POS_ItemRead().item(code) != null);
        return item;
    }

    private static int count(String s, String part) {
        return s.split(part, -1).length - 1;
    }

    @Test
    public void labelPerUnitForLabelItemsAndForLabelPartsOfLabelCombos() throws Exception {
        plugIn(0x1FC9, 2);
        MainActivity main = till();
        POS_Item sandwich = item("6902001", 8, true), cola = item("6902002", 3, false);
        item("6902003", 18, true, sandwich, 2, cola, 1);
        item("6902004", 5, false, sandwich, 1);
        for (String code : new String[]{"6902001", "6902002", "6902003", "6902004"}) scan(main, code);
        pay(main, "CU", "34");
        until("the labels", () -> count(Sent.bytes.toString("ISO-8859-1"), "PRINT 1,1\r\n") >= 3);
        idle();
        String sent = Sent.bytes.toString("ISO-8859-1");
        assertEquals(3, count(sent, "SIZE 37 mm,28 mm\r\nGAP 5 mm,0 mm\r\n[\\s\\S]*?CLS\r\nBITMAP 0,0,37,224,1,[\\s\\S]{8288}\r\nPRINT 1,1\r\n"));
        assertEquals(3, count(sent, "PRINT"));
    }
}
