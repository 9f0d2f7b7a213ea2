package com.evvitor.aibaopos.front.ui.activity;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.front.ui.activity.MainActivityCashboxTest.Sent;
import com.evvitor.aibaopos.front.ui.fragment.dialog.HandoverDialogFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.RechargeDialogFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.VIPAddDialogFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.VIPDialogFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.VipGradeAddAndUpdateFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.VipGradeFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_StoreParam;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustomerRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreParamRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreParamWrite;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import static com.evvitor.aibaopos.front.ui.activity.SalesPrintTest.kick;
import static com.evvitor.aibaopos.front.ui.activity.SalesPrintTest.plugIn;
import static com.evvitor.aibaopos.front.ui.activity.SalesPrintTest.raster;
import static com.evvitor.aibaopos.front.ui.activity.SalesPrintTest.receipt;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** H3: the member recharge slip (cloud store) and the handover slip on the USB receipt printer. */
@Config(shadows = Sent.class)
public class SlipPrintTest extends CloudHost {

    @Before
    public void noBytesYet() {
        Sent.bytes.reset();
    }

    @Test
    public void rechargePrintsACustomerSlipWhenTicked() throws Exception {
        plugIn(0x0483, 1);
        MainActivity main = login(cloudStore(), "1001", "1001");
        click(main.findViewById(R.id.vip));
        VIPDialogFragment vip = find(main, VIPDialogFragment.class);
        click(vip.getDialog().findViewById(R.id.new_add_btn));
        VIPAddDialogFragment add = find(main, VIPAddDialogFragment.class);
        add.getDialog().findViewById(R.id.tv_grade).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
        VipGradeFragment grades = find(main, VipGradeFragment.class);
        grades.onOptionsItemSelected(new RoboMenuItem(111));
        idle();
        VipGradeAddAndUpdateFragment grade = find(main, VipGradeAddAndUpdateFragment.class);
        type(grade.getDialog().findViewById(R.id.GradeName), "金卡");
        grade.onOptionsItemSelected(new RoboMenuItem(6564));
        idle();
        RecyclerView list = grades.getDialog().findViewById(android.R.id.list);
        until("the grade", () -> list.findViewHolderForAdapterPosition(0) != null);
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(android.R.id.text1));
        Dialog d = add.getDialog();
        type(d.findViewById(R.id.CustCode), "V001");
        type(d.findViewById(R.id.CustName), "张三");
        type(d.findViewById(R.id.CustMobile), "13900000001");
        add.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        until("the member", () -> new POS_CustomerRead().isCustCode("V001"));

        click(vip.getDialog().findViewById(R.id.recharge_btn));
        Dialog recharge = find(main, RechargeDialogFragment.class).getDialog();
        type(recharge.findViewById(R.id.et_recharge), "100");
        click(recharge.findViewById(R.id.cb_print));
        click(recharge.findViewById(R.id.img_confirm));
        until("the recharge", () -> "1".equals(q("SELECT COUNT(*) FROM POS_CustRechargeLedger")));
        byte[] b = Sent.bytes.toByteArray();
        assertEquals(b.length, receipt(b, 0));
    }

    @Test
    public void handoverOpensTheDrawerAndPrintsTheShiftSlip() throws Exception {
        plugIn(0x0483, 1);
        LoginActivity login = localStore();
        POS_StoreParam need = new POS_StoreParamRead().NeedHandover();
        need.setParamValue("1");
        new POS_StoreParamWrite().update(need);
        MainActivity main = login(login, "1001", "1001");
        shadowOf(main).clickMenuItem(R.id.action_handover);
        idle();
        click(find(main, HandoverDialogFragment.class).getView().findViewById(R.id.btn_handover));
        until("the exit", () -> main.isFinishing());
        byte[] b = Sent.bytes.toByteArray();
        assertEquals(b.length, raster(b, kick(b, 0), 300));
    }
}
