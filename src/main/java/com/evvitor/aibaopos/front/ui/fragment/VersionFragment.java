/*
 * Shows the installed version name, opens fixed web pages from three views, and runs a manual
 * update check whose reply arrives in onSuccess or onFailure. If the server reports an integer
 * version above the installed version code and the user confirms, download queues an APK task with
 * the shared DownloadManager. Its listener callbacks post onto handler, which creates, updates and
 * finishes one progress notification per task. Notification builders are kept in
 * notificationHashMap keyed by the task id's hashCode, so setNotification must run for an id
 * before updateNotification or finishedDownload. A completed download, or a returned task whose
 * status is 5, is handed to the package installer.
 */
package com.evvitor.aibaopos.front.ui.fragment;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.VersionBean;
import com.evvitor.aibaopos.utils.excel.ItemExcel;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.baselibrary.util.AppUtils;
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

public class VersionFragment extends MyFragment
        implements DisposeDataListener<VersionBean> {

    /**
     * Appears only in the text of the first download notification.
     */
    int                                   counter = 1001;
    private TextView                      tvVersion;
    private Button btnUpdate;
    private NotificationManager           mNotificationManager;
    private DownloadManager downloadManager;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the fragment; the download callbacks route every notification and toast through it.
     */
    private Handler                       handler = new Handler();
    private List<String>                  taskIds = new ArrayList<String>();
    /**
     * One builder per notification id (the task id's hashCode), kept so progress and completion
     * update the same notification instead of posting a new one.
     */
    private HashMap<Integer, NotificationCompat.Builder> notificationHashMap = new HashMap<Integer, NotificationCompat.Builder>();
    private ImageView       imgDoc;
    private TextView tvBiash;
    private TextView tvMinihou;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_version, container, false);
        bindViews(view);
        // setViewClick routes clicks on these four views to onMultiClick.
        setViewClick(imgDoc, btnUpdate, tvBiash, tvMinihou);
        setView();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // download and the notification helpers use these two fields without null checks, so they
        // must be set here before any update can start.
        downloadManager = DownloadManager.getInstance(getContext().getApplicationContext());
        mNotificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    protected void bindViews(View view) {
        imgDoc = (ImageView) view.findViewById(R.id.img_doc);
        tvVersion = (TextView) view.findViewById(R.id.tv_version);
        tvBiash = (TextView) view.findViewById(R.id.tv_biash);
        tvMinihou = (TextView) view.findViewById(R.id.tv_minihou);
        btnUpdate = (Button) view.findViewById(R.id.btn_update);
    }

    private void setView() {
        tvVersion.setText(getString(R.string.version_name, AppUtils.getVersionName(getContext())));
    }

    @Override
    public void onMultiClick(View v) {
        // url stays null for the update button and unknown ids, so only the three link views open
        // a browser.
        String url = null;
        switch (v.getId()) {
            case R.id.img_doc:
                url = "https://docs.example/web/#/8?page_id=57";
                break;
            case R.id.tv_biash:
                url = "http://www.partner-one.example/";
                break;
            case R.id.tv_minihou:
                url = "http://www.partner-two.example/";
                break;
            case R.id.btn_update://检测更新
                // This fragment is passed as the listener, so the reply comes back through
                // onSuccess or onFailure.
                VersionRequest.getVersionDownload(getContext(), this, true);
                break;
            default:

                break;
        }
        if (url != null)
            browserUrl(url);

    }

    private void browserUrl(String url) {
        // startActivity throws ActivityNotFoundException when no app can view the URI; the catch
        // turns that into a toast.
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
            T.showShort("打开失败，请安装浏览器！");
        }
    }

    @Override
    public void onSuccess(final VersionBean responseObj) {
        // An update is offered only when data exists, versionNum is non-empty and, parsed as an
        // integer, exceeds the installed version code. For example, versionNum "12" against code
        // 11 opens the dialog, while "11" shows the up-to-date toast. versionNum must be numeric,
        // since Integer.valueOf throws NumberFormatException otherwise.
        if (responseObj.getData() != null && !TextUtils.isEmpty(responseObj.getData().getVersionNum()) && Integer.valueOf(responseObj.getData().getVersionNum()) > AppUtils.getVersionCode(getContext())) {
            String msg = "发现新版本";
            if (!TextUtils.isEmpty(responseObj.getData().getVerDesc())) {
                msg += "\n" + responseObj.getData().getVerDesc();
            }
            CommonConfirmDialog dialog = new CommonConfirmDialog(getContext(), msg, "更新", "取消");
            dialog.setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                @Override
                public void doConfirm(DialogInterface dialogInterface) {
                    // The download URL is built from the record id; the version number only names
                    // the saved file.
                    download(VersionRequest.getDownloadUrl(responseObj.getData().getId()), responseObj.getData().getVersionNum());
                    dialogInterface.dismiss();
                }
            });
            dialog.show();
        } else {
            T.showShort("当前版本为最新版");

        }
    }

    @Override
    public void onFailure(OkHttpException failuer) {
        // Shows the error text carried by the network exception.
        T.showLong(failuer.getEmsg());
    }

    private void download(String url, String versionCode) {

        DownloadTask downloadTask = new DownloadTask();

        // The file name doubles as the task id. For example, versionNum 12 gives
        // AiBaoRetail_12.apk, so repeated requests for one version share the same task id and
        // notification id.
        String fileName = "AiBaoRetail_" + versionCode + ".apk";

        downloadTask.setFileName(fileName);

        taskIds.add(fileName);

        downloadTask.setId(fileName);

        // Uses the external cache dir when SDCardUtils reports the card available, otherwise the
        // internal cache. The trailing slash lets the callbacks join dir and file name by plain
        // concatenation.
        String saveDirPath = (SDCardUtils.isSDCardEnable() ? getContext().getExternalCacheDir().getPath() : getContext().getCacheDir().getPath()) + "/";

        downloadTask.setSaveDirPath(saveDirPath);

        downloadTask.setUrl(url);

        // Each callback posts its UI work to handler rather than touching views or notifications
        // directly.
        DownloadTask currentTask = downloadManager.addDownloadTask(downloadTask, new DownloadTaskListener() {
            @Override
            public void onPrepare(final DownloadTask downloadTask) {

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Creates the notification and stores its builder under the task id's
                        // hashCode, the key the later callbacks use.
                        setNotification(downloadTask.getFileName(), "Will start to download counter " + counter, downloadTask.getId().hashCode());
                    }
                });
            }

            @Override
            public void onStart(DownloadTask downloadTask) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        ItemExcel excel = new ItemExcel();
                        excel.exportExecute(mActivity);


                        T.showShort("更新下载中...");
                    }
                });
            }

            @Override
            public void onDownloading(final DownloadTask downloadTask) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // getPercent is truncated to int for both the progress bar and the size
                        // text.
                        updateNotification(downloadTask.getFileName(), (int) downloadTask.getPercent(), downloadTask.getToolSize(), downloadTask.getId().hashCode());
                    }
                });
            }

            @Override
            public void onPause(DownloadTask downloadTask) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        T.showShort("onPause");
                    }
                });
            }

            @Override
            public void onCancel(DownloadTask downloadTask) {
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
                        // Switches the stored notification to its done state and attaches the
                        // install intent as its tap action.
                        finishedDownload(downloadTask.getId().hashCode(), downloadTask.getSaveDirPath() + downloadTask.getFileName());
                    }
                });

                // Also starts the installer directly, without waiting for the posted notification
                // update.
                install(downloadTask.getSaveDirPath() + downloadTask.getFileName());
            }

            @Override
            public void onError(final DownloadTask downloadTask, final int errormsg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Removes this task's progress notification, which was posted under the
                        // same hashCode id.
                        mNotificationManager.cancel(downloadTask.getId().hashCode());
                        T.showShort("更新下载失败");
                    }
                });
            }
        });
        // If the manager returns a task, its status decides what follows: 2 only shows a toast,
        // and 5 installs the file already at the task's saved path.
        if (currentTask != null) {
            if (currentTask.getDownloadStatus() == 2)
                T.showShort("发现新版本，正在下载中...");
            if (currentTask.getDownloadStatus() == 5)
                install(currentTask.getSaveDirPath() + currentTask.getFileName());
        }
    }

    /**
     * Posts the first notification with only a title and text, then stores the builder under id so
     * the later helpers can rebuild it.
     */
    private void setNotification(String name, String msg, int id) {
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(getContext().getApplicationContext())
                        .setContentTitle(name)
                        .setContentText(msg)
                        .setSmallIcon(android.R.drawable.stat_sys_download);
        mNotificationManager.notify(id, mBuilder.build());
        notificationHashMap.put(id, mBuilder);
    }

    private void updateNotification(String name, int percent, long size, int id) {
        // Needs a builder already stored under id by setNotification; otherwise get returns null
        // and this line throws. Progress max is 100, so percent maps directly onto the bar.
        notificationHashMap.get(id).setContentText(getBytesDownloaded(percent, size));
        notificationHashMap.get(id).setContentTitle(percent + "% | " + name);
        notificationHashMap.get(id).setProgress(100, percent, false);
        mNotificationManager.notify(id, notificationHashMap.get(id).build());
    }

    private void finishedDownload(int id, String fileName) {
        notificationHashMap.get(id).setContentText("下载完成.");
        notificationHashMap.get(id).setSmallIcon(android.R.drawable.stat_sys_download_done);

        //Tapping the finished download notification starts the APK install
        PendingIntent pendingIntent = PendingIntent.getActivity(mActivity, 0, buildInstallIntent(fileName), PendingIntent.FLAG_CANCEL_CURRENT);
        notificationHashMap.get(id).setContentIntent(pendingIntent);
        mNotificationManager.notify(id, notificationHashMap.get(id).build());
    }

    /**
     * Units are decimal, based on 1000. At 42% of 5,000,000 bytes, 2,100,000 bytes are done, shown
     * as "2.1/5.0 MB". At 25% of 20,000 the result is "5.0/20.0 Kb". At 50% of 500 it is
     * "250/500", with no unit.
     */
    private String getBytesDownloaded(int percent, long totalBytes) {
        //At least 1 MB: show megabytes
        long bytesCompleted = ((percent * totalBytes) / 100);
        if (totalBytes >= 1000000) {
            return ("" + String.format(Locale.ENGLISH, "%.1f", (float) bytesCompleted / 1000000) + "/" + String.format(Locale.ENGLISH, "%.1f", (float) totalBytes / 1000000) + " MB");
        }
        if (totalBytes < 1000) {
            return ("" + bytesCompleted + "/" + totalBytes);
        } else {
            return ("" + String.format(Locale.ENGLISH, "%.1f", (float) bytesCompleted / 1000) + "/" + String.format(Locale.ENGLISH, "%.1f", (float) totalBytes / 1000) + " Kb");
        }
    }

    private void install(String fileName) {
        // Launched through mActivity, so the fragment must still be attached when this runs.
        mActivity.startActivity(buildInstallIntent(fileName));
    }

    private Intent buildInstallIntent(String fileName) {
        // The same intent serves install() and the notification tap set up in finishedDownload.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Uses a file URI of the saved path with the APK MIME type, so the package installer is
        // the handler.
        intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
        return intent;
    }

}
