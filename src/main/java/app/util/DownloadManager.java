/*
 * Downloads one file per URL with OkHttp on network threads and reports failure, percentage
 * progress and the final path to a listener registered under that URL. download writes the body,
 * with every byte inverted, into a temp_ file in the target directory, then moves it to its final
 * name. dispatchMessage routes each outcome by code: 0 failed, 1 progress, 2 success, 3 cancelled.
 * A terminal code removes the URL from both maps, and until then a repeat request for that URL is
 * ignored.
 */
package app.util;

import android.os.Message;

import androidx.annotation.Nullable;

import app.album.facerecognition.callbacks.ResultHelper;
import common.net.NetworkHelper;
import c.a.a.b.g.h_2;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Tracks downloads keyed by URL. The listener map and task map are synchronized, since HTTP
 * callbacks reach them from network threads.
 */
public class DownloadManager {

    public Map<String, DownloadListener> listeners = Collections.synchronizedMap(new HashMap<String, DownloadListener>());
    public Map<String, Call> tasks = Collections.synchronizedMap(new HashMap<String, Call>());
    public final OkHttpClient client = ResultHelper.createHttpClient();
    /**
     * Created on the first getInstance call.
     */
    public static DownloadManager instance;

    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void download(final String url, final String path, @Nullable String fileName, final DownloadListener listener) {
        // A second request for a URL that is still in the map is dropped, and its listener is
        // never called.
        if (listeners.containsKey(url)) {
            return;
        }
        listeners.put(url, listener);

        final Request request = new Request.Builder().url(url).build();

        Call task = client.newCall(request);
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // Transport failures are reported with code -1, since there is no HTTP status.
                NetworkHelper.getInstance().reportError(e, -1, url);

                Message message = Message.obtain();
                if (call.isCanceled()) {
                    // A call that was cancelled through its Call object reports code 3 instead of
                    // 0.
                    message.what = 3;
                } else {
                    message.what = 0;
                }
                message.obj = new DownloadMessage(url, "");
                dispatchMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    // A non-2xx response reports its HTTP status and fails before anything is
                    // written to disk.
                    NetworkHelper.getInstance().reportError(null, response.code(), url);

                    Message message = Message.obtain();
                    message.what = 0;
                    message.obj = new DownloadMessage(url, "");
                    dispatchMessage(message);
                    return;
                }

                InputStream is = null;
                byte[] buf = new byte[2048];
                int len;
                FileOutputStream fos = null;
                // 储存下载文件的目录
                String innerPath = path;
                File dir = createFile(innerPath);
                String dir2 = dir.getAbsolutePath();
                // Both names come from the last path segment of the URL: a URL ending in
                // /files/a.bin writes temp_a.bin and then renames it to a.bin.
                File ofile = new File(dir2, "temp_" + getNameFromUrl(url, null));
                if (ofile.exists()) {
                    // A temp file left over from an earlier attempt is removed first.
                    boolean deleted = ofile.delete();
                }
                File file = new File(dir2, getNameFromUrl(url, null));
                try {
                    is = response.body().byteStream();
                    // With an unknown length (-1) the computed percentage is negative, so no
                    // progress messages are sent.
                    long allSize = response.body().contentLength();
                    long sum = 0;
                    fos = new FileOutputStream(ofile);
                    int lastProgress = -1;
                    while ((len = is.read(buf)) != -1) {
                        for (int i = 0; i < len; i++) {
                            // Each byte is bitwise inverted before it is written, so the saved
                            // file differs from the raw response, and reading it back needs the
                            // same inversion.
                            buf[i] = (byte) ~(buf[i]);
                        }
                        fos.write(buf, 0, len);
                        sum += len;
                        // For example, 5000 of 20000 bytes gives 25. A message goes out only when
                        // the whole percentage rises, so there are at most 101 progress messages
                        // (0 to 100).
                        int progress = (int) (sum * 1.0f / allSize * 100);
                        if (progress > lastProgress) {
                            // 下载中
                            Message message = Message.obtain();
                            message.what = 1;
                            message.obj = new DownloadMessage(url, progress);
                            dispatchMessage(message);
                            lastProgress = progress;
                        }
                    }
                    fos.flush();

                    Message message = Message.obtain();
                    message.obj = new DownloadMessage(url, file.getAbsolutePath());
                    // renameTo is tried first and h_2.l second with the same pair. Only if both
                    // fail is the download reported as failed, with both files deleted.
                    if (!ofile.renameTo(file) && !h_2.l(ofile, file)) {
                        message.what = 0;
                        if (ofile.exists()) {
                            boolean deleted = ofile.delete();
                        }
                        if (file.exists()) {
                            boolean deleted = file.delete();
                        }
                    } else {
                        // Code 2 carries the final absolute path as its payload.
                        message.what = 2;
                    }
                    dispatchMessage(message);
                } catch (Exception e) {
                    // 下载失败
                    Message message = Message.obtain();
                    if (call.isCanceled()) {
                        message.what = 3;
                    } else {
                        message.what = 0;
                    }
                    message.obj = new DownloadMessage(url, file.getAbsolutePath());
                    if (ofile.exists()) {
                        boolean deleted = ofile.delete();
                    }
                    dispatchMessage(message);
                } finally {
                    // The streams are closed here on every path, including a failure part-way
                    // through the copy.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException ignored) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        };

        task.enqueue(callback);
        tasks.put(url, task);
    }

    /**
     * Message serves only as a holder for the code and payload and is never sent to a Handler.
     * This runs on the calling thread, which for download callbacks is an OkHttp thread, so
     * listeners must switch threads for UI work.
     */
    public void dispatchMessage(Message msg) {
        DownloadMessage message = (DownloadMessage) msg.obj;
        if (message == null) {
            return;
        }
        DownloadListener listener = listeners.get(message.url);
        // A missing listener means the URL has already finished, so late messages are dropped.
        if (listener == null) {
            return;
        }
        switch (msg.what) {
            case 0:
            case 3:
                // The listener receives the code itself, either 0 or 3.
                listener.onDownloadFailed(msg.what);
                listeners.remove(message.url);
                tasks.remove(message.url);
                break;
            case 1:
                // The payload for code 1 is the Integer percentage.
                listener.onDownloading((Integer) message.payload);
                break;
            case 2:
                listener.onDownloadSuccess((String) message.payload);
                listeners.remove(message.url);
                tasks.remove(message.url);
                break;
        }
    }

    private String getNameFromUrl(String url, @Nullable String fileName) {
        if (fileName == null) {
            // Takes everything after the last slash, query string included; a URL with no slash is
            // returned whole, since lastIndexOf gives -1.
            return url.substring(url.lastIndexOf("/") + 1);
        } else {
            return fileName;
        }
    }

    private File createFile(String path) throws IOException {
        File dir = new File(path);
        // mkdirs returns false when the directory already exists; createNewFile then returns false
        // and leaves the directory as it is.
        if (!dir.mkdirs()) {
            boolean created = dir.createNewFile();
        }
        return dir;
    }

    public interface DownloadListener {
        void onDownloadSuccess(String filePath);

        void onDownloading(int i);

        void onDownloadFailed(int errorCode);
    }

    /**
     * A non-static inner class, so each message holds a reference to its manager.
     */
    public class DownloadMessage {
        public String url;
        public Object payload;

        public DownloadMessage(String url, Object payload) {
            this.url = url;
            this.payload = payload;
        }
    }
}
