/*
 * Describes one queued download: its URL, also used as its name, the local target path, whether a
 * failure lets the queue move on, and optional success and failure callbacks.
 */
package app.download;

public class DownloadTask {
    public String name; // 原始地址
    public String url; // 下载地址
    public String path; // 本地地址
    public boolean retry = false;
    public Runnable onSuccess; // 成功之后回调
    public Runnable onFail;

    public DownloadTask(String url, String path, boolean retry) {
        this.url = url;
        this.path = path;
        this.name = url;
        this.retry = retry;
    }
}
