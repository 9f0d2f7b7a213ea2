// Stand-in for the DownloadManager library (duzechao, not served by any registry): downloads with okhttp on worker threads.
package git.dzc.downloadmanagerlib.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadManager {
    private static DownloadManager instance;
    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService pool = Executors.newFixedThreadPool(2);
    private final Map<String, DownloadTask> tasks = new HashMap<>();

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) instance = new DownloadManager();
        return instance;
    }

    /**
     * Returns the task already known under the same id unless it failed; else queues the given task and returns null.
     */
    public synchronized DownloadTask addDownloadTask(final DownloadTask task, final DownloadTaskListener listener) {
        DownloadTask known = tasks.get(task.getId());
        if (known != null && known.getDownloadStatus() != DownloadTask.ERROR) return known;
        tasks.put(task.getId(), task);
        task.setDownloadStatus(DownloadTask.PREPARE);
        pool.execute(new Runnable() {
            @Override
            public void run() {
                download(task, listener);
            }
        });
        return null;
    }

    private void download(DownloadTask task, DownloadTaskListener listener) {
        listener.onPrepare(task);
        File file = new File(task.getSaveDirPath(), task.getFileName());
        try (Response response = client.newCall(new Request.Builder().url(task.getUrl()).build()).execute()) {
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
            task.setToolSize(response.body().contentLength());
            task.setDownloadStatus(DownloadTask.START);
            listener.onStart(task);
            task.setDownloadStatus(DownloadTask.DOWNLOADING);
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int n, percent = -1;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    task.setCompletedSize(done += n);
                    if ((int) task.getPercent() != percent) {
                        percent = (int) task.getPercent();
                        listener.onDownloading(task);
                    }
                }
            }
            if (task.getToolSize() <= 0) task.setToolSize(file.length());
            task.setDownloadStatus(DownloadTask.COMPLETED);
            listener.onCompleted(task);
        } catch (Exception e) {
            task.setDownloadStatus(DownloadTask.ERROR);
            listener.onError(task, DownloadTask.ERROR);
        }
    }
}
