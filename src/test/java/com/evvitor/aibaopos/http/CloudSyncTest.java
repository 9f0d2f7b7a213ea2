package com.evvitor.aibaopos.http;

import android.content.Context;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.google.gson.Gson;
import com.evvitor.aibaopos.AppHost;
import com.evvitor.aibaopos.http.bean.RegisterStoreBean;
import com.evvitor.aibaopos.http.bean.SMSBean;
import com.evvitor.aibaopos.http.bean.SelectRequestBean;
import com.evvitor.aibaopos.http.bean.TableBean;
import com.evvitor.aibaopos.storage.sql.base.PosHelper;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_UnitRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_UnitWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_UserWrite;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.UploadDataUtils;
import com.evvitor.baselibrary.util.DateUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class CloudSyncTest extends AppHost {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void registeredStoreUploadsItsUnitsAndDownloadsThemBack() throws Exception {
        cloud();
        SMSBean sms = await(l -> VersionRequest.getCode(context, "13800000000", l));
        String storeId = SqlUtils.getUUID();
        RegisterStoreBean store = await(l -> VersionRequest.register(context, storeId, "旗舰店铺", "cloud01", "123456", "123456",
                "13800000000", sms.getData().getId(), sms.getData().getCode(), "8888", "", "20240101000000000", l));
        C.StoreId = storeId;
        C.StoreSysCode = store.getData().getStoreSysCode();
        new POS_UnitWrite().InitUnitData(PosHelper.instance().getWrite(), storeId, SqlUtils.getUUID());
        new POS_UserWrite().initPOS_User(PosHelper.instance().getWrite(), "cloud01", "123456", storeId);
        int units = new POS_UnitRead().getAll().size();

        // no token yet: UploadDataUtils gets one with the stored cloud user, then uploads
        Boolean finished = await(l -> new UploadDataUtils(context).setOnUploadListener(new UploadDataUtils.OnUploadListener() {
            public void onPreExecute() {
            }

            public void onProgressUpdate(int status, List<TableBean> tableBeanList, String dateString) {
            }

            public void onPostExecute(boolean finishUpload) {
                l.onSuccess(finishUpload);
            }

            public void onLoginFail(OkHttpException e) {
                l.onFailure(e);
            }
        }).executeUpdate());
        assertTrue(finished);
        assertTrue(new POS_UnitRead().getUploadLimit().isEmpty());

        Object time = await(l -> VersionRequest.getServerTime(context, l));
        String serverTime = DateUtil.parseDateToStr(new Date(new JSONObject((String) time).getLong("data") * 1000L), "yyyy-MM-dd HH:mm:ss");
        SelectRequestBean query = new SelectRequestBean();
        query.setKey("POS_Unit");
        query.setValue("SELECT * FROM POS_Unit WHERE StoreId = '" + storeId + "' AND SysUpdateTime <= '" + serverTime + "' LIMIT 0, 500");
        SelectBean select = await(l -> VersionRequest.batchSelect(context, Collections.singletonList(query), l));
        assertEquals("POS_Unit", select.getData().get(0).getTableName());
        assertEquals(units, select.getData().get(0).getList().size());
        assertTrue(new Gson().toJson(select.getData().get(0).getList()).contains("\"UnitName\":\"个\""));
    }

    /** Runs a request and the main looper until its listener is called; a failure fails the test. */
    @SuppressWarnings("unchecked")
    private <T> T await(Consumer<DisposeDataListener<T>> request) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        request.accept(new DisposeDataListener<T>() {
            public void onSuccess(T o) {
                result.set(o);
            }

            public void onFailure(OkHttpException e) {
                result.set(e);
            }
        });
        until("the answer", () -> result.get() != null);
        if (result.get() instanceof OkHttpException) fail("no answer: " + ((OkHttpException) result.get()).getEmsg());
        return (T) result.get();
    }
}
