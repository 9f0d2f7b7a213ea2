/*
 * Runs one data upload per start on the IntentService worker thread, logs progress through the
 * UploadDataUtils listener callbacks, and afterwards arms an alarm that sends AutoUploadReceiver a
 * broadcast five minutes later. Both the finished and the login-failed paths arm it, so each run
 * schedules the next trigger whether or not it succeeded.
 */
package com.evvitor.aibaopos.front.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.SystemClock;
import android.support.annotation.Nullable;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.evvitor.aibaopos.front.receive.AutoUploadReceiver;
import com.evvitor.aibaopos.http.bean.TableBean;
import com.evvitor.aibaopos.utils.UploadDataUtils;
import com.evvitor.baselibrary.util.L;
import com.evvitor.baselibrary.util.T;

import java.util.List;

public class AutoUploadService extends IntentService implements UploadDataUtils.OnUploadListener {

    public AutoUploadService() {
        super(AutoUploadService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // The anonymous subclass overrides isAutoUpload to return false before the listener is
        // attached and the upload begins.
        new UploadDataUtils(this) {
            public boolean isAutoUpload() {
                return false;
            }
        }.setOnUploadListener(this)
                .executeUpdate();
    }

    @Override
    public void onPreExecute() {
        L.d("请求中，请稍等...");
    }

    @Override
    public void onProgressUpdate(int status, List<TableBean> beans, String msg) {
        StringBuffer sb = new StringBuffer();
        for (TableBean bean : beans) {
            // Inserting at position 0 reverses the order, so the last table in beans is logged
            // first; the same status and msg repeat on every line.
            sb.insert(0, "状态：" + (status == 1 ? "成功" : "失败") + "; 同步数量：" + bean.getDataList().size() + "; 表：" + bean.getTableName() + "; " + msg + "\n");
        }
        L.d(sb.toString());
    }

    @Override
    public void onPostExecute(boolean isSuccess) {
        L.d("数据已全部同步完成");
        startBroadcast();
    }

    @Override
    public void onLoginFail(OkHttpException e) {
        T.showShort("登录失败:" + e.getEmsg());
        startBroadcast();
    }

    /**
     * 5分钟后再次触发自动上传
     */
    private void startBroadcast() {
        AlarmManager alertManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // 5 * 60 * 1000 = 300000 ms on the elapsed-realtime clock, which keeps counting during
        // sleep and ignores wall-clock changes.
        long triggerAtTime = SystemClock.elapsedRealtime() + 5 * 60 * 1000;
        Intent intent = new Intent();
        intent.setClass(this, AutoUploadReceiver.class);
        // Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent each time, so a new
        // set replaces any pending alarm instead of adding a second; the WAKEUP type wakes the
        // device to deliver it.
        alertManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }
}
