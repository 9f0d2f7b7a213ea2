/*
 * checks label printing from the edit panel's print mode through PrintTagActivity, with the Sent
 * shadow capturing what reaches the printer. Two items are queued. Printing is refused after the
 * first plugIn call, and again for an empty count. It succeeds once the second device is plugged
 * in. The capture is read as ISO-8859-1 so that each byte maps to one character, which lets
 * regexes match command lines and count bitmap bytes exactly. A second run switches the label type
 * through the context menu.
 */
package com.evvitor.aibaopos.front.ui.activity;

import com.evvitor.aibaopos.AppHost;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.UsbPrinters.Sent;
import com.evvitor.aibaopos.front.ui.fragment.MainEditFragment;
import com.evvitor.aibaopos.storage.sql.enums.TagType;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.evvitor.aibaopos.UsbPrinters.count;
import static com.evvitor.aibaopos.UsbPrinters.plugIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** shelf and price labels from the edit panel's 标签打印 mode on a USB label printer. */
@Config(shadows = Sent.class)
public class PrintTagActivityTest extends AppHost {

    @Test
    public void printsLabelsOnTheLabelPrinterOnly() throws Exception {
        MainActivity main = till();
        item("6900001", "可乐", 3.5, 0);
        item("6900002", "绿茶", 4, 0);
        MainEditFragment edit = editPanel(main, MainEditFragment.Type.PRINT);
        scan(main, "6900001");
        // 2 is entered for the first item and the second item's dialog is closed, and the later
        // count expects three labels in all, two plus one.
        enter("2");
        scan(main, "6900002");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.img_close));
        click(edit.getView().findViewById(R.id.submit));
        PrintTagActivity tags = next(main, PrintTagActivity.class);
        type(tags.findViewById(R.id.et_num), "1");

        plugIn(0x0483, 1);
        click(tags.findViewById(R.id.bt_submit));
        until("the refusal", () -> ShadowToast.showedToast("打印失败，请检查有没有插好标签打印机"));
        assertEquals(0, Sent.bytes.size());

        plugIn(0x1FC9, 2);
        type(tags.findViewById(R.id.et_num), "");
        click(tags.findViewById(R.id.bt_submit));
        until("the refusal", () -> ShadowToast.showedToast("请输入正确的打印数量"));
        assertEquals(0, Sent.bytes.size());
        type(tags.findViewById(R.id.et_num), "1");
        click(tags.findViewById(R.id.bt_submit));
        // result code 522 marks the finished print run for the poll.
        until("the labels printed", () -> shadowOf(tags).getResultCode() == 522);
        String sent = Sent.bytes.toString("ISO-8859-1");
        assertTrue(sent.startsWith("SIZE 37 mm,28 mm\r\nGAP 5 mm,0 mm\r\nDIRECTION 1\r\nREFERENCE 0,0\r\nOFFSET 0 mm\r\n"
                + "SET PEEL OFF\r\nSET CUTTER OFF\r\nSET TEAR ON\r\nCLS\r\nBITMAP 0,0,37,224,1,"));
        // each BITMAP carries 37 bytes per row times 224 rows, 8288 bytes, and three such blocks
        // ending in PRINT 1,1 are expected.
        assertEquals(3, count(sent, "\r\nBITMAP 0,0,37,224,1,[\\s\\S]{8288}\r\nPRINT 1,1\r\n"));

        Sent.bytes.reset();
        // the context menu picks TagType.标价签75_40 by ordinal, and each of the three labels then
        // repeats the 72 by 38 mm size and 3 mm gap header.
        tags.onContextItemSelected(new RoboMenuItem(TagType.标价签75_40.ordinal()));
        click(tags.findViewById(R.id.bt_submit));
        until("three price labels", () -> count(Sent.bytes.toString("ISO-8859-1"), "PRINT 1,1\r\n") == 3);
        assertEquals(3, count(Sent.bytes.toString("ISO-8859-1"), "SIZE 72 mm,38 mm\r\nGAP 3 mm,0 mm\r\n"));
    }
}
