// Stand-in for the DownloadManager library (duzechao, not served by any registry): one download and its progress.
package git.dzc.downloadmanagerlib.download;

public class DownloadTask {
    /** Status numbers: INIT -1, PREPARE 0, START 1, DOWNLOADING 2, CANCEL 3, ERROR 4, COMPLETED 5, PAUSE 6. */
    static final int INIT = -1, PREPARE = 0, START = 1, DOWNLOADING = 2, ERROR = 4, COMPLETED = 5;

    private String id, url, fileName, saveDirPath;
    private volatile int downloadStatus = INIT;
    private volatile long toolSize, completedSize;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /** The directory, ending in "/": the file is saveDirPath + fileName. */
    public String getSaveDirPath() {
        return saveDirPath;
    }

    public void setSaveDirPath(String saveDirPath) {
        this.saveDirPath = saveDirPath;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    /** Total size in bytes (-1 when the server sends none). */
    public long getToolSize() {
        return toolSize;
    }

    void setToolSize(long toolSize) {
        this.toolSize = toolSize;
    }

    void setCompletedSize(long completedSize) {
        this.completedSize = completedSize;
    }

    /** 0-100. */
    public float getPercent() {
        return toolSize <= 0 ? 0 : completedSize * 100f / toolSize;
    }
}
