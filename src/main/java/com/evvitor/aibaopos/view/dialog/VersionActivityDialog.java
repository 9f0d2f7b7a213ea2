/*
 * Shows a version-update prompt over a semi-transparent background and, on confirm, downloads the
 * new APK through DownloadManager, reports progress in a notification and then opens the system
 * installer. launch passes the message and VersionBean as intent extras, and initView reads them
 * and wires the buttons. download builds a task whose listener posts its callbacks to a Handler.
 * Notification builders are kept in a map keyed by the task id's hash, so setNotification in
 * onPrepare must run before updateNotification and finishedDownload reuse that builder. The back,
 * menu and home keys are consumed, so only the buttons close the screen.
 */
package com.evvitor.aibaopos.view.dialog;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.VersionBean;
import com.evvitor.aibaopos.utils.excel.ItemExcel;
import com.evvitor.baselibrary.base.BaseActivity;
import com.evvitor.baselibrary.util.SDCardUtils;
import com.evvitor.baselibrary.util.T;

import git.dzc.downloadmanagerlib.download.DownloadManager;
import git.dzc.downloadmanagerlib.download.DownloadTask;
import git.dzc.downloadmanagerlib.download.DownloadTaskListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class VersionActivityDialog extends BaseActivity implements View.OnClickListener {

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity. versionBean
     * travels as a Serializable extra, which matches the getSerializableExtra cast in initView.
     */
    public static void launch(Context context, String msg,VersionBean versionBean) {
        Intent i = new Intent(context, VersionActivityDialog.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra(KEY_MSG,msg);
        i.putExtra(KEY_VERSIONBEAN,versionBean);
        context.startActivity(i);
    }

    private static final String KEY_MSG = "KEY_MSG";
    private static final String KEY_VERSIONBEAN = "KEY_VERSIONBEAN";
    private VersionBean versionBean;
    @Override
    protected void bindViews(Bundle savedInstanceState) {
        // Tints the content root so the activity shows as a dialog over whatever lies beneath it.
        getWindow().getDecorView().findViewById(android.R.id.content).setBackgroundResource(R.color.black_transparent_60);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_confirm;
    }

    @Override
    protected void initView() {
        // Both managers are fetched here because download and the notification helpers use them
        // after the confirm button is pressed.
        downloadManager = DownloadManager.getInstance(getApplicationContext());
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        TextView tv_confirm_dialog_content = (TextView) findViewById(R.id.tv_confirm_dialog_content);
        Button btn_cancel =  findViewById(R.id.btn_cancel);
        Button btn_confirm =  findViewById(R.id.btn_confirm);
        Button btn_common =  findViewById(R.id.btn_common);
        tv_confirm_dialog_content.setText(getIntent().getStringExtra(KEY_MSG));
        tv_confirm_dialog_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The confirm branch calls versionBean.getData(), so this extra must be present before
        // confirm is pressed.
        versionBean = (VersionBean) getIntent().getSerializableExtra(KEY_VERSIONBEAN);
        btn_cancel.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        btn_common.setOnClickListener(this);
        // The shared layout holds two button rows, and this screen shows only the cancel/confirm
        // row.
        findViewById(R.id.ll_confirm).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_common).setVisibility(View.GONE);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_common:
                finish();
                break;
            case R.id.btn_confirm:
                // The URL comes from the version id and the file name from the version number.
                // finish runs straight away, while the listener created in download keeps
                // reporting through the notification.
                download(VersionRequest.getDownloadUrl(versionBean.getData().getId()),versionBean.getData().getVersionNum());
                finish();
        }
    }

    /**
     * 点击了物理返回键
     * 点击了物理菜单键
     * 点击了Home键
     */
    @Override
    public boolean onKeyDown(int   keyCode, KeyEvent event) {
        // Returning true for menu, home and back consumes those keys, so they neither close the
        // screen nor reach the superclass. Every other key gets the default handling.
        boolean flag = true ;
        switch (keyCode){
            case KeyEvent.KEYCODE_MENU:
                break ;
            case KeyEvent.KEYCODE_HOME:
                break ;
            case KeyEvent.KEYCODE_BACK:
                break ;
            default:
                flag = super .onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only the message text is refreshed, and versionBean keeps the value read in initView.
        super.onNewIntent(intent);
        TextView tv_confirm_dialog_content = (TextView) findViewById(R.id.tv_confirm_dialog_content);
        tv_confirm_dialog_content.setText(intent.getStringExtra(KEY_MSG));
    }

    private void download(String url,String versionNum) {
        DownloadTask task = new DownloadTask();
        // The name doubles as the task id, so version 2.1.0 gives AiBaoRetail_2.1.0.apk. The same
        // version therefore always maps to the same task id and, through its hashCode, to the same
        // notification id.
        String fileName = "AiBaoRetail_"+versionNum+".apk";
        task.setFileName(fileName);
        taskIds.add(fileName);
        task.setId(fileName);
        String sDDir;
        // The external cache is used when the SD card is available and the internal cache
        // otherwise. The trailing slash added below matters because the save path and file name
        // are later joined by plain concatenation.
        if (SDCardUtils.isSDCardEnable()) {
            sDDir = getExternalCacheDir().getPath() ;
        } else {
            sDDir =  getCacheDir().toString() ;
        }
        task.setSaveDirPath(sDDir+"/");
        task.setUrl(url);

        DownloadTask downloadTask = downloadManager.addDownloadTask(task, new DownloadTaskListener() {
            @Override
            public void onPrepare(final DownloadTask downloadTask) {
                // Each callback body is posted to handler, so notification and toast work runs on
                // the thread that created the activity.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Creates the builder and stores it under the hash key that later progress
                        // and completion updates look up.
                        setNotification(downloadTask.getFileName(), "Will start to download counter " + counter, downloadTask.getId().hashCode());
                    }
                });

            }

            @Override
            public void onStart(DownloadTask task) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        new ItemExcel().exportExecute(VersionActivityDialog.this);
                        T.showShort("更新下载中...");

                    }
                });
            }
            @Override
            public void onDownloading(final DownloadTask downloadTask) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The percent is cast to int for the notification's 0 to 100 progress bar.
                        updateNotification(downloadTask.getFileName(), (int) downloadTask.getPercent(), downloadTask.getToolSize(), downloadTask.getId().hashCode());
                    }
                });
            }

            @Override
            public void onPause(DownloadTask task) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        T.showShort("onPause");
                    }
                });
            }

            @Override
            public void onCancel(DownloadTask task) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        T.showShort("onCancel");
                    }
                });
            }

            @Override
            public void onCompleted(final DownloadTask downloadTask) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        finishedDownload(downloadTask.getId().hashCode(), downloadTask.getSaveDirPath() + downloadTask.getFileName());
                    }
                });
                // This is called directly rather than through handler, so the installer opens when
                // this callback fires, alongside the posted notification update.
                install(downloadTask.getSaveDirPath() + downloadTask.getFileName());
            }

            @Override
            public void onError(final DownloadTask task, int errorCode) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Removes the progress notification of the failed task.
                        mNotificationManager.cancel(task.getId().hashCode());
                        T.showShort("更新下载失败");
                    }
                });
            }
        });
        if (downloadTask != null) {
            // Only statuses 2 and 5 of the returned task are acted on. For 5 the file already at
            // the saved path goes straight to the installer.
            if (downloadTask.getDownloadStatus() == 2) {
                // The task is already running in download manager
                T.showShort("发现新版本，正在下载中...");
            } else if (downloadTask.getDownloadStatus() == 5) {
               install(downloadTask.getSaveDirPath() + downloadTask.getFileName());
            }
        }

    }
    /**
     * Used only in the text of the prepare notification.
     */
    int counter = 1001;
    /**
     * The default constructor binds it to the looper of the thread that constructs the activity.
     */
    private Handler handler = new Handler();

    private List<String> taskIds = new ArrayList<>();

    private DownloadManager downloadManager;

    private NotificationManager mNotificationManager;
    /**
     * Keyed by the task id's hashCode, which is also the notification id.
     */
    private HashMap<Integer, NotificationCompat.Builder> notificationHashMap = new HashMap<>();

    private void setNotification(String fileName, String msg, int startId) {
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(getApplicationContext())
                        .setContentTitle(fileName)
                        .setContentText(msg)
                        .setSmallIcon(android.R.drawable.stat_sys_download);
        mNotificationManager.notify(startId, mBuilder.build());
        notificationHashMap.put(startId, mBuilder);
    }

    private void updateNotification(String fileName, int percent, long toolSize, int which) {
        // Expects setNotification to have stored a builder under this key. Each update changes
        // that same builder and re-posts it under the same id, so the notification is replaced
        // rather than duplicated.
        notificationHashMap.get(which).setContentText(getBytesDownloaded(percent, toolSize));
        notificationHashMap.get(which).setContentTitle(percent + "% | " + fileName);
        notificationHashMap.get(which).setProgress(100, percent, false);
        mNotificationManager.notify(which, notificationHashMap.get(which).build());
    }

    private void finishedDownload(int which, String filePath) {
        notificationHashMap.get(which).setContentText("下载完成.");
        notificationHashMap.get(which).setSmallIcon(android.R.drawable.stat_sys_download_done);
        // Tapping the finished notification opens the installer. FLAG_UPDATE_CURRENT updates a
        // matching existing PendingIntent instead of creating a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                buildInstallIntent(filePath), PendingIntent.FLAG_UPDATE_CURRENT);
        notificationHashMap.get(which).setContentIntent(pendingIntent);
        mNotificationManager.notify(which, notificationHashMap.get(which).build());
    }

    /**
     * bytesCompleted is progress times total, where int times long widens to long. For example,
     * 40% of 2,500,000 gives 1,000,000 and is shown as 1.0/2.5 MB, 50% of 4,000 shows 2.0/4.0 Kb,
     * and 50% of 800 shows 400/800.
     */
    private String getBytesDownloaded(int progress, long totalBytes) {
        //Greater than 1 MB
        long bytesCompleted = (progress * totalBytes) / 100;
        // The thresholds are decimal (1,000 and 1,000,000), not powers of 1024.
        if (totalBytes >= 1000000) {
            return ("" + String.format(Locale.ENGLISH, "%.1f", (float) bytesCompleted / 1000000)) + "/" + ("" + String.format(Locale.ENGLISH, "%.1f", (float) totalBytes / 1000000)) + " MB";
        }
        if (totalBytes >= 1000) {
            return ("" + String.format(Locale.ENGLISH, "%.1f", (float) bytesCompleted / 1000)) + "/" + ("" + String.format(Locale.ENGLISH, "%.1f", (float) totalBytes / 1000)) + " Kb";

        } else {
            return ("" + bytesCompleted) + "/" + totalBytes;
        }
    }



    private void install(String fillPath){
        // Launches the installer at once, using the same intent that the completion notification
        // carries.
        startActivity(buildInstallIntent(fillPath));
    }

    private Intent buildInstallIntent(String filePath) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The file URI with the package-archive MIME type lets the system route the APK to the
        // package installer. NEW_TASK allows the launch from a PendingIntent as well as from here.
        i.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        return i;
    }
}
