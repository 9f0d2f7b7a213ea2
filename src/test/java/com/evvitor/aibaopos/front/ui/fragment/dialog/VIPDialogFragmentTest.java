/*
 * Runs the till against the cloud host. V001 is added from this till, and V002 is posted straight
 * through VersionRequest.posCustomer for C2. V002 is then found by phone number in the VIP dialog.
 * After the cloud is stopped, searching for V002 gives 没找到会员, while V001 is still found and
 * attached to the till.
 */
package com.evvitor.aibaopos.front.ui.fragment.dialog;

import android.app.Dialog;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.front.ui.activity.CloudHost;
import com.evvitor.aibaopos.front.ui.activity.MainActivity;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustGradeRead;
import com.evvitor.aibaopos.utils.C;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** the till's 会员 dialog finds a member in the cloud, and locally when the cloud cannot be reached. */
public class VIPDialogFragmentTest extends CloudHost {

    @Test
    public void findsMemberInCloudThenLocallyWhenCloudIsDown() throws Exception {
        MainActivity main = cloudTill();
        // Confirms the till is in cloud mode before any search relies on it.
        assertTrue(C.isYun);
        VIPAddDialogFragment add = openAdd(main);
        VIPDialogFragment vip = find(main, VIPDialogFragment.class);
        grade(main, add, "金卡", false);
        fill(add, "V001", "张三", "13800000001");
        until("the member", () -> find(main, VIPAddDialogFragment.class) == null);
        AtomicBoolean added = new AtomicBoolean();
        // Posts V002 directly with the id of the first undeleted grade; the listener sets the flag
        // only on success, so a failed post leaves the wait below unsatisfied.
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
        until("the cloud's member", () -> "V002".equals(text(d.findViewById(R.id.CustCode))));
        assertEquals("李四", text(d.findViewById(R.id.CustName)));

        // Stopping the cloud and clearing the field sends the following searches to local data.
        cloud.stop();
        cloud = null;
        search(d, "V002");
        // V002 was added only through the cloud, so the local search reports 没找到会员.
        until("not found locally", () -> "没找到会员".equals(ShadowToast.getTextOfLatestToast()));
        search(d, "13800000001");
        until("the local member", () -> "V001".equals(text(d.findViewById(R.id.CustCode))));
        click(d.findViewById(R.id.check_vip));
        // Selecting the found member shows its code and name on the till as V001(张三).
        assertEquals("V001(张三)", text(main.findViewById(R.id.tv_code_name)));
    }
}
