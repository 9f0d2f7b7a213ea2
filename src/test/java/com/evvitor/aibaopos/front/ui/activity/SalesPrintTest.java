/*
 * Checks the raw bytes that the till sends to USB printers, which the Sent shadow collects in
 * Sent.bytes. plugIn attaches a printer before the till acts. The imported kick and receipt
 * helpers each start at a given offset and return a later offset, and each call's result feeds the
 * next call. A final comparison with the stream length then checks the whole stream in order.
 * count counts regex matches in the bytes read as ISO-8859-1, where each byte is one character.
 */
package com.evvitor.aibaopos.front.ui.activity;

import android.widget.Switch;

import com.evvitor.aibaopos.AppHost;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.UsbPrinters.Sent;
import com.evvitor.aibaopos.front.ui.fragment.PrinterFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.CancelTickerFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesHRead;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.util.function.Consumer;

import static com.evvitor.aibaopos.UsbPrinters.count;
import static com.evvitor.aibaopos.UsbPrinters.kick;
import static com.evvitor.aibaopos.UsbPrinters.plugIn;
import static com.evvitor.aibaopos.UsbPrinters.receipt;
import static org.junit.Assert.assertEquals;

/** what the till sends to USB printers after a sale, a return and a void. */
@Config(shadows = Sent.class)
public class SalesPrintTest extends AppHost {

    @Test
    public void cashSaleReturnAndVoidKickTheDrawerAndPrintReceipts() throws Exception {
        MainActivity main = till();
        item("6901234", "商品6901234", 12.3, 0);
        scan(main, "6901234");
        checkout(main, "RB", "20");
        idle();
        // Before any printer is plugged in, a sale sends nothing.
        assertEquals(0, Sent.bytes.size());

        plugIn(0x0483, 1);
        scan(main, "6901234");
        checkout(main, "RB", "20");
        scan(main, "6901234");
        checkout(main, "CU", "12.3");
        refund(main, "6901234");
        menu(main, R.id.action_cancel_ticker);
        find(main, CancelTickerFragment.class).onOptionsItemSelected(new RoboMenuItem(0));
        confirm();
        // Waits for the fifth header: three sales, the return and the void.
        until("the void", () -> new POS_SalesHRead().getAll().size() == 5);
        ParamActivity param = settings(main, R.id.rb_printer);
        ((Switch) find(param, PrinterFragment.class).getView().findViewById(R.id.switch_printReceipt)).setChecked(false);
        scan(main, "6901234");
        checkout(main, "RB", "20");
        idle();
        byte[] b = Sent.bytes.toByteArray();
        // Expected order: an RB kick and receipt, a CU receipt with no kick, a return kick and
        // receipt, a void kick and receipt, then a kick alone.
        int sale = kick(b, 0), card = receipt(b, sale), ret = kick(b, receipt(b, card)), cancel = kick(b, receipt(b, ret));
        assertEquals(b.length, kick(b, receipt(b, cancel)));
    }

    @Test
    public void labelPerUnitForLabelItemsAndForLabelPartsOfLabelCombos() throws Exception {
        plugIn(0x1FC9, 2);
        MainActivity main = till();
        Consumer<POS_Item> label = i -> i.setIsLabelPrint(true);
        POS_Item sandwich = item("6902001", "商品6902001", 8, 0, label), cola = item("6902002", "商品6902002", 3, 0);
        // 6902003 is a label combo of 2 × 6902001 and 1 × 6902002. 6902004 is not a label item but
        // contains 6902001. The checkout sum is 8 + 3 + 18 + 5 = 34.
        item("6902003", "商品6902003", 18, 0, label, part(sandwich, 2), part(cola, 1));
        item("6902004", "商品6902004", 5, 0, null, part(sandwich, 1));
        for (String code : new String[]{"6902001", "6902002", "6902003", "6902004"}) scan(main, code);
        checkout(main, "CU", "34");
        // Waits for three labels, then idles so any extra print would also be caught. The labels
        // are one for 6902001 and two for the combo's two label parts.
        until("the labels", () -> count(Sent.bytes.toString("ISO-8859-1"), "PRINT 1,1\r\n") >= 3);
        idle();
        String sent = Sent.bytes.toString("ISO-8859-1");
        // Each label is one fixed-size block whose bitmap data is 8288 = 37 × 224 bytes. Three
        // such blocks and exactly three PRINT commands in all rule out any other label.
        assertEquals(3, count(sent, "SIZE 37 mm,28 mm\r\nGAP 5 mm,0 mm\r\n[\\s\\S]*?CLS\r\nBITMAP 0,0,37,224,1,[\\s\\S]{8288}\r\nPRINT 1,1\r\n"));
        assertEquals(3, count(sent, "PRINT"));
    }
}
