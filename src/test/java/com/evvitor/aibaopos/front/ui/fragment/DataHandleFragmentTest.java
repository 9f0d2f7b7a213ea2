/*
 * Tests the data tab of the settings against a running fake cloud: refusal before registration,
 * upload, full download, then incremental download and its failure. restart and login relaunch the
 * app between phases, so the checks read what the database kept. Sp.getServerTime is the marker
 * compared before and after an incremental download. Stopping the shared cloud field makes the
 * last download fail.
 */
package com.evvitor.aibaopos.front.ui.fragment;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.front.ui.activity.CloudHost;
import com.evvitor.aibaopos.front.ui.activity.MainActivity;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustPointBalanceWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustomerWrite;
import com.evvitor.aibaopos.storage.sql.enums.Sex;
import com.evvitor.aibaopos.storage.sql.enums.Status;
import com.evvitor.aibaopos.utils.C;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** settings › data tab uploads pending rows, re-downloads everything, then downloads what changed since (a cloud member's points row included); a failed download leaves the database usable. */
public class DataHandleFragmentTest extends CloudHost {

    @Test
    public void uploadThenFullAndIncrementalDownload() throws Exception {
        cloud();
        MainActivity main = till();
        click(data(main).getView().findViewById(R.id.btn_update));
        // Before the till is registered, the update button only shows a toast asking for a cloud
        // account.
        assertEquals("请先注册云端账户", ShadowToast.getTextOfLatestToast());

        main = registerTill(main);
        String item = item("6901234", "矿泉水", 2, 0).getId();
        assertTrue(pending() > 0);
        DataHandleFragment data = data(main);
        click(data.getView().findViewById(R.id.btn_update));
        // The item's upload is awaited by the pending count dropping to 0.
        until("the upload", () -> pending() == 0);
        assertTrue(cloudRows("POS_Item").containsKey(item));

        click(data.getView().findViewById(R.id.btn_download_all));
        until("the full download", () -> ShadowToast.showedToast("更新成功"));
        restart();
        // After a full download and a restart, the item keeps the same id, as the cloud has it.
        assertEquals(item, new POS_ItemRead().item("6901234").getId());
        // The stored server time is kept so the incremental download can be shown to move it
        // forward.
        String last = Sp.getServerTime();
        main = login(launch(), "1001", "1001");
        item("6901235", "矿泉水", 2, 0);
        member(main);
        data = data(main);
        click(data.getView().findViewById(R.id.btn_update));
        until("the upload", () -> pending() == 0);
        click(data.getView().findViewById(R.id.btn_download_increment));
        // Waiting for either toast ends a failed download without waiting further, and the next
        // assert then fails with a clear cause.
        until("the incremental download", () -> ShadowToast.showedToast("更新成功") || ShadowToast.showedToast("数据异常，请联系我们"));
        assertTrue(ShadowToast.showedToast("更新成功"));
        assertTrue(Sp.getServerTime().compareTo(last) > 0);

        restart();
        data = data(login(launch(), "1001", "1001"));
        // With the cloud stopped, fetching the server time fails, and that is the expected toast.
        cloud.stop();
        click(data.getView().findViewById(R.id.btn_download_increment));
        until("the failed download", () -> ShadowToast.showedToast("获取服务器时间失败：请检查网络是否可用"));
        // An item can still be written after the failed download, so the database is still usable.
        item("6901236", "矿泉水", 2, 0);
    }

    /** Shows the data tab of the settings. */
    private static DataHandleFragment data(MainActivity main) {
        return find(settings(main, R.id.rb_data), DataHandleFragment.class);
    }

    /** A member added in cloud mode as the member screen adds it: the cloud first (it keeps its own points row), then locally. */
    private void member(MainActivity main) throws Exception {
        // The local row's id is the same id sent to the cloud, so both sides refer to one member.
        POS_Customer c = new POS_Customer();
        c.setId(SqlUtils.getUUID());
        c.setCustCode("V1");
        c.setStatus(Status.Y);
        c.setSex(Sex.MAN);
        // A one-element array, because the anonymous listener cannot assign a local variable.
        // onFailure leaves it false, so the wait below is never met.
        boolean[] ok = {false};
        VersionRequest.posCustomer(main, c.getId(), C.StoreId, "V1", "张三", "1", "13900000001", "", "", "", "", "", "", "", "Y",
                new DisposeDataListener<Object>() {
                    public void onSuccess(Object o) {
                        ok[0] = true;
                    }

                    public void onFailure(OkHttpException e) {
                    }
                });
        until("the member in the cloud", () -> ok[0]);
        // The local customer and its points balance are written only after the cloud accepts the
        // member.
        new POS_CustomerWrite().insert(c);
        new POS_CustPointBalanceWrite().insert(c);
    }
}
