/*
 * Checks the slips sent to a USB receipt printer, which is plugged in before the till starts. One
 * test adds a member through the cloud till's member dialogs and recharges that member with
 * printing ticked. The other runs a handover. Both read Sent.bytes and check the whole stream with
 * the imported kick, receipt and raster helpers.
 */
package com.evvitor.aibaopos.front.ui.activity;

import android.app.Dialog;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.UsbPrinters.Sent;
import com.evvitor.aibaopos.front.ui.fragment.dialog.RechargeDialogFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.VIPAddDialogFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.VIPDialogFragment;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustomerRead;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static com.evvitor.aibaopos.UsbPrinters.kick;
import static com.evvitor.aibaopos.UsbPrinters.plugIn;
import static com.evvitor.aibaopos.UsbPrinters.raster;
import static com.evvitor.aibaopos.UsbPrinters.receipt;
import static org.junit.Assert.assertEquals;

/** the member recharge slip (cloud store) and the handover slip on the USB receipt printer. */
@Config(shadows = Sent.class)
public class SlipPrintTest extends CloudHost {

    @Test
    public void rechargePrintsACustomerSlipWhenTicked() throws Exception {
        plugIn(0x0483, 1);
        MainActivity main = cloudTill();
        VIPAddDialogFragment add = openAdd(main);
        grade(main, add, "金卡", false);
        fill(add, "V001", "张三", "13900000001");
        // The member is stored before recharging, so the recharge dialog has a member to act on.
        until("the member", () -> new POS_CustomerRead().isCustCode("V001"));

        click(find(main, VIPDialogFragment.class).getDialog().findViewById(R.id.recharge_btn));
        Dialog recharge = find(main, RechargeDialogFragment.class).getDialog();
        type(recharge.findViewById(R.id.et_recharge), "100");
        click(recharge.findViewById(R.id.cb_print));
        click(recharge.findViewById(R.id.img_confirm));
        // Waits until the recharge ledger holds one row.
        until("the recharge", () -> "1".equals(q("SELECT COUNT(*) FROM POS_CustRechargeLedger")));
        byte[] b = Sent.bytes.toByteArray();
        // The whole stream is a single receipt with no drawer kick.
        assertEquals(b.length, receipt(b, 0));
    }

    @Test
    public void handoverOpensTheDrawerAndPrintsTheShiftSlip() throws Exception {
        plugIn(0x0483, 1);
        handover(tillWithHandover());
        byte[] b = Sent.bytes.toByteArray();
        // The stream is a drawer kick followed by a raster block, with nothing after it.
        assertEquals(b.length, raster(b, kick(b, 0), 300));
    }
}
