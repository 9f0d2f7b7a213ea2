package com.evvitor.aibaopos.front.ui.fragment.dialog;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.evvitor.aibaopos.AppHost;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.front.ui.activity.LocalCloudSelecterActivity;
import com.evvitor.aibaopos.front.ui.activity.LoginActivity;
import com.evvitor.aibaopos.front.ui.activity.MainActivity;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.SMSBean;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustGradeRead;
import com.evvitor.aibaopos.utils.C;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B9: the till's 会员 dialog finds a member in the cloud, and locally when the cloud cannot be reached. */
public class VIPDialogFragmentTest extends AppHost {

    @Test
    public void findsMemberInCloudThenLocallyWhenCloudIsDown() throws Exception {
        cloud();
        MainActivity main = cloudTill();
        assertTrue(C.isYun);
        click(main.findViewById(R.id.vip));
        VIPDialogFragment vip = find(main, VIPDialogFragment.class);
        addMember(main, vip);
        AtomicBoolean added = new AtomicBoolean();
        VersionRequest.posCustomer(main, "C2", C.StoreId, "V002", "李四", "0", "13800000002",
                new POS_CustGradeRead().getNoDelete().get(0).getId(), "", "2024-01-01", null, "", "", "", "Y",
                new DisposeDataListener() {
                    public void onSuccess(Object o) {
                        added.set(true);
                    }

                    public void onFailure(OkHttpException e) {
                    }
                });
        until("the other till's member", added::get);
        Dialog d = vip.getDialog();
        search(d, "13800000002");
        until("the cloud's member", () -> "V002".equals(text(d, R.id.CustCode)));
        assertEquals("李四", text(d, R.id.CustName));

        cloud.stop();
        cloud = null;
        search(d, "V002");
        until("not found locally", () -> "没找到会员".equals(ShadowToast.getTextOfLatestToast()));
        search(d, "13800000001");
        until("the local member", () -> "V001".equals(text(d, R.id.CustCode)));
        click(d.findViewById(R.id.check_vip));
        assertEquals("V001(张三)", ((TextView) main.findViewById(R.id.tv_code_name)).getText().toString());
    }

    private MainActivity cloudTill() throws Exception {
        LocalCloudSelecterActivity first = Robolectric.buildActivity(LocalCloudSelecterActivity.class).setup().get();
        idle();
        click(first.findViewById(R.id.btn_register));
        RegisterFragment register = find(first, RegisterFragment.class);
        Dialog d = register.getDialog();
        type(d.findViewById(R.id.et_storeName), "旗舰店铺");
        type(d.findViewById(R.id.et_userName), "cloud01");
        type(d.findViewById(R.id.et_password), "123456");
        type(d.findViewById(R.id.et_password_again), "123456");
        type(d.findViewById(R.id.et_mobile), "13800000000");
        click(d.findViewById(R.id.btn_getcode));
        Field sms = RegisterFragment.class.getDeclaredField("smsBean");
        sms.setAccessible(true);
        until("the SMS code", () -> sms.get(register) != null);
        type(d.findViewById(R.id.et_code), ((SMSBean) sms.get(register)).getData().getCode());
        click(d.findViewById(R.id.btn_register));
        until("the restart", () -> shadowOf(first).peekNextStartedActivity() != null);
        LocalCloudSelecterActivity again = next(first, LocalCloudSelecterActivity.class);
        return login(next(again, LoginActivity.class), "1001", "1001");
    }

    private static void addMember(MainActivity main, VIPDialogFragment vip) throws Exception {
        click(vip.getDialog().findViewById(R.id.new_add_btn));
        VIPAddDialogFragment add = find(main, VIPAddDialogFragment.class);
        View grade = add.getDialog().findViewById(R.id.tv_grade);
        grade.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        grade.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
        VipGradeFragment grades = find(main, VipGradeFragment.class);
        grades.onOptionsItemSelected(new RoboMenuItem(111));
        idle();
        VipGradeAddAndUpdateFragment newGrade = find(main, VipGradeAddAndUpdateFragment.class);
        type(newGrade.getDialog().findViewById(R.id.GradeName), "金卡");
        newGrade.onOptionsItemSelected(new RoboMenuItem(6564));
        RecyclerView list = grades.getDialog().findViewById(android.R.id.list);
        until("the grade", () -> list.findViewHolderForAdapterPosition(0) != null);
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(android.R.id.text1));
        type(add.getDialog().findViewById(R.id.CustCode), "V001");
        type(add.getDialog().findViewById(R.id.CustName), "张三");
        type(add.getDialog().findViewById(R.id.CustMobile), "13800000001");
        add.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        until("the member", () -> find(main, VIPAddDialogFragment.class) == null);
    }

    private static void search(Dialog d, String key) {
        type(d.findViewById(R.id.check_vip_text), key);
        click(d.findViewById(R.id.find_btn));
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }
}
