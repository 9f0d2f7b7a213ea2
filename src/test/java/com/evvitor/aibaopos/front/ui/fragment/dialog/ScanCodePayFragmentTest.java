/*
 * Takes a 12.30 sale to the WX payment method twice. The first choice opens the pay registration
 * in ParamActivity, which the test fills and submits. The second choice opens ScanCodePayFragment,
 * and entering a buyer code there starts a wait dialog with a seconds counter because the trade
 * stays unpaid. No sales header may be written while waiting or after the wait closes, and the
 * gathering dialog must still show the full amount unpaid.
 */
package com.evvitor.aibaopos.front.ui.fragment.dialog;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.TextView;

import com.evvitor.aibaopos.AppHost;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.front.adapter.PaymentAdapter;
import com.evvitor.aibaopos.front.ui.activity.MainActivity;
import com.evvitor.aibaopos.front.ui.activity.ParamActivity;
import com.evvitor.aibaopos.front.ui.fragment.PayRegisterFragment;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesHRead;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** WeChat scan-code pay at checkout; the gateway leaves the trade unpaid, so the app waits and no sale is written. */
public class ScanCodePayFragmentTest extends AppHost {

    @Test
    public void unpaidScanCodeTradeKeepsTheSaleOpen() throws Exception {
        pay();
        MainActivity main = till();
        item("6901234", "矿泉水", 12.3, 0);
        scan(main, "6901234");
        click(main.findViewById(R.id.btn_ok));
        GatheringDialogFragment g = find(main, GatheringDialogFragment.class);

        // With no pay account yet, choosing WX leads to the registration page instead of the scan
        // dialog.
        wx(g);
        ParamActivity param = next(main, ParamActivity.class);
        PayRegisterFragment register = find(param, PayRegisterFragment.class);
        type(register.getView().findViewById(R.id.sellerName), "旗舰店铺");
        type(register.getView().findViewById(R.id.mobile), "13800000000");
        type(register.getView().findViewById(R.id.password), "123456");
        click(register.getView().findViewById(R.id.bt_submit));
        // The registration fragment is removed once the account is created, and finishing
        // ParamActivity returns to the till.
        until("the pay account", () -> find(param, PayRegisterFragment.class) == null);
        param.finish();

        wx(g);
        ScanCodePayFragment scan = find(main, ScanCodePayFragment.class);
        assertNotNull(scan);
        Dialog d = scan.getDialog();
        assertEquals("12.30", text(d.findViewById(R.id.tv_sellAmount)));
        type(d.findViewById(R.id.et_authCode), "134567890123456789");
        // Enter submits the typed auth code.
        scan.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // The wait dialog is recognised as any newly shown dialog other than the scan dialog
        // itself.
        until("the wait for the buyer", () -> ShadowDialog.getLatestDialog() != d && ShadowDialog.getLatestDialog().isShowing());
        Dialog wait = ShadowDialog.getLatestDialog();
        TextView seconds = wait.findViewById(R.id.tv_time);
        // The wait's time label ends with 秒 once its counter is running.
        until("the seconds waited", () -> seconds.getText().toString().endsWith("秒"));
        assertTrue(wait.isShowing());
        assertTrue(scan.isAdded());
        assertTrue(new POS_SalesHRead().getAll().isEmpty());
        // Closing the wait keeps the gathering dialog open with the whole 12.30 still unpaid.
        click(wait.findViewById(R.id.bt_ok));
        assertTrue(g.isAdded());
        assertEquals("￥12.30", text(g.getDialog().findViewById(R.id.tv_unpaid)));
        assertTrue(new POS_SalesHRead().getAll().isEmpty());
    }

    /**
     * Clicks every position in the payment grid whose pay code is WX;
     * findViewHolderForAdapterPosition needs that position to be laid out.
     */
    private static void wx(GatheringDialogFragment g) {
        RecyclerView grid = g.getDialog().findViewById(R.id.paymentList);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++)
            if ("WX".equals(((PaymentAdapter) grid.getAdapter()).getItem(i).getPayCode()))
                click(grid.findViewHolderForAdapterPosition(i).itemView);
    }
}
