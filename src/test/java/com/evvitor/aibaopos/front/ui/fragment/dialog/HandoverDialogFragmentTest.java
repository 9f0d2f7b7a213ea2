/*
 * Checks that 交班 is refused while the cart holds a line. After a 12.30 sale, the handover dialog
 * must show the shift's sales total, its overall total and one payment row. Pressing the handover
 * button closes the open shift, writes its payment detail and finishes the main activity.
 * freshDevice() then reads back the stored rows.
 */
package com.evvitor.aibaopos.front.ui.fragment.dialog;

import android.widget.ListView;

import com.evvitor.aibaopos.AppHost;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.front.ui.activity.MainActivity;
import com.evvitor.aibaopos.storage.sql.bean.POS_HandoverDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_HandoverH;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_HandoverDetailRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_HandoverHRead;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** 交班 from the menu is refused with an open cart; after a cash sale it shows the shift's sums, closes the shift with its payment rows and exits. */
public class HandoverDialogFragmentTest extends AppHost {

    @Test
    public void handoverSumsShiftAndClosesIt() throws Exception {
        MainActivity main = tillWithHandover();
        item("6901234", "矿泉水", 12.3, 0);
        scan(main, "6901234");
        menu(main, R.id.action_handover);
        // While a sale is unfinished, the menu only shows a toast and no dialog is added.
        assertEquals("当前销售未完成，不允许交班", ShadowToast.getTextOfLatestToast());
        assertNull(find(main, HandoverDialogFragment.class));
        checkout(main, null, "20");

        menu(main, R.id.action_handover);
        HandoverDialogFragment handover = find(main, HandoverDialogFragment.class);
        // The payment list's adapter is set asynchronously, so the test waits for it before
        // reading the sums.
        until("the sums", () -> ((ListView) handover.getView().findViewById(R.id.recyclerView)).getAdapter() != null);
        assertEquals("￥12.30", text(handover.getView().findViewById(R.id.TTLSalesAmt)));
        assertEquals("￥12.30", text(handover.getView().findViewById(R.id.TTLAmt)));
        ListView pays = handover.getView().findViewById(R.id.recyclerView);
        assertEquals(1, pays.getAdapter().getCount());
        // Each payment row's text ends with the pay code in brackets followed by the amount, here
        // RB and ￥12.30.
        assertTrue(text(pays.getAdapter().getView(0, null, pays)).endsWith("(RB)￥12.30"));
        // status0() returns the open shift; its id is kept so the same row can be found once it is
        // closed.
        String shift = new POS_HandoverHRead().status0().getId();

        click(handover.getView().findViewById(R.id.btn_handover));
        // Handover finishes MainActivity, so the test waits for isFinishing before reading the
        // stored shift.
        until("the exit", () -> main.isFinishing());
        freshDevice();
        // After handover no shift has status 0, and the old shift has status 1 with a total of
        // 12.3.
        assertNull(new POS_HandoverHRead().status0());
        POS_HandoverH closed = new POS_HandoverHRead().id(shift);
        assertEquals(1, closed.getStatus());
        assertEquals(12.3, closed.getTTLAmt(), 0.001);
        List<POS_HandoverDetail> details = new POS_HandoverDetailRead().getAll();
        assertEquals(1, details.size());
        assertEquals(shift, details.get(0).getHandoverId());
        // The single detail row belongs to the closed shift, with code RB and a pay amount and doc
        // amount of 12.3 each.
        assertEquals("RB", details.get(0).getPayCode());
        assertEquals(12.3, details.get(0).getPayAmt(), 0.001);
        assertEquals(12.3, details.get(0).getDocAmt(), 0.001);
    }
}
