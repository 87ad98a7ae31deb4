/*
 * Downloads a URL to a local path on OkHttp's asynchronous queue and reports byte progress and the
 * outcome to a ProgressListener registered per URL. download ignores a URL that still has a
 * listener, builds a request with the shared user agent, marks the path ING and enqueues the
 * request. The body is streamed into a sibling file ending in "temp", which is renamed over the
 * target only after it is fully written. Network and HTTP failures are also reported to
 * NetworkHelper and mark the path FAIL. Both maps are touched by the caller's thread and by
 * OkHttp's callback threads.
 */
package app.download;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import android.util.Log;

import androidx.annotation.NonNull;

import app.album.facerecognition.callbacks.ResultHelper;

import c.a.a.b.g.h_2;

import common.net.NetworkHelper;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class DownloadHelper {
    public static DownloadHelper instance;
    public OkHttpClient httpClient;

    // 维护进度监听器
    public Map<String, ProgressListener> listeners = new HashMap<>();
    /**
     * Keyed by save path, unlike listeners, which is keyed by URL; an entry is overwritten as a
     * download moves from ING to SUCCESS or FAIL and is never removed here.
     */
    public Map<String, DownloadState> states = new HashMap<>();

    public DownloadHelper() {
        Map<String, String> commonHeaders = new HashMap<>();
        this.httpClient = ResultHelper.createHttpClient();
    }

    // 下载结束时调用，此处不做任何处理
    public static void notifyDone(DownloadHelper helper, Response response, boolean success, long startTime) {
    }

    /**
     * Lazily creates the shared helper; the second null check inside the class lock keeps two
     * threads that both passed the first check from each building a helper.
     */
    public static DownloadHelper getInstance() {
        if (instance == null) {
            synchronized (DownloadHelper.class) {
                if (instance == null) {
                    instance = new DownloadHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Values as sent below: ING carries bytes written so far and the Content-Length, SUCCESS
     * repeats the total as both values, and FAIL sends current 0 with total 0 for a network
     * failure, -1 for a non-2xx status and -2 for an I/O error while writing.
     */
    public interface ProgressListener {
        void update(String name, long current, long total, DownloadState state);
    }

    // 下载方法
    public void download(final String name, final String url, final String savePath, final ProgressListener listener) {
        // A URL that still has a listener counts as in flight and the call returns silently, so
        // the second caller's listener hears nothing. A null listener is stored as null, so such a
        // download does not block another of the same URL.
        if (listeners.get(url) != null) {
            // 已在下载中
            return;
        }
        Request.Builder reqBuilder = new Request.Builder();
        reqBuilder.url(url);
        // 设置请求的header
        String userAgent = NetworkHelper.getInstance().getUserAgent();
        reqBuilder.addHeader("User-Agent", userAgent);
        Request request = reqBuilder.build();

        // 添加进度监听器
        listeners.put(url, listener);
        states.put(savePath, DownloadState.ING);
        final long startTime = System.currentTimeMillis();

        // enqueue returns at once; onFailure and onResponse run later on OkHttp's dispatcher
        // threads, so every listener update arrives off the calling thread.
        Call call = httpClient.newCall(request); // 使用OkHttp的异步请求

        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.e("DownloadHelper", "onResponse: 下载文件失败", e);
                NetworkHelper.getInstance().reportError(e, -1, url);
                states.put(savePath, DownloadState.FAIL);
                listeners.remove(url); // 下载完成后移除监听器
                if (listener != null) {
                    listener.update(name, 0, 0, DownloadState.FAIL);
                }
            }
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // 先删除老文件
                File file = new File(savePath);
                if (file.exists()) {
                    file.delete();
                    Log.d("DownloadHelper", "onResponse: 删除文件 " + savePath);
                }
                // 使用临时文件下载
                File tempFile = new File(savePath + "temp");
                if (tempFile.exists()) {
                    tempFile.delete();
                }
                h_2.r(tempFile.getAbsolutePath());

                InputStream is = null;
                byte[] buf = new byte[2048];
                int len;
                FileOutputStream fos = null;
                try {
                    // OkHttp reports -1 when the length is unknown, and then every ING and SUCCESS
                    // update carries -1 as total.
                    long total = response.body().contentLength();
                    if (response.isSuccessful()) {
                        is = response.body().byteStream();
                        long sum = 0;
                        fos = new FileOutputStream(tempFile);
                        // Copies in 2048-byte chunks and reports the running sum after each one; a
                        // 5000-byte body read in full chunks gives updates at 2048, 4096 and 5000.
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            if (listener != null) {
                                listener.update(name, sum, total, DownloadState.ING);
                            }
                        }
                        fos.flush();
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                        // The rename comes after both streams are closed, so the target path only
                        // ever appears with the complete data.
                        tempFile.renameTo(file);
                        states.put(savePath, DownloadState.SUCCESS);
                        if (listener != null) {
                            listener.update(name, total, total, DownloadState.SUCCESS);
                        }
                        // 通知下载结束
                        notifyDone(DownloadHelper.this, response, true, startTime);
                    } else {
                        // Non-2xx status: the listener is removed before the FAIL update, and the
                        // early return skips the final removal, which has already happened.
                        Log.e("DownloadHelper", "onResponse error:" + response.code() + url);
                        NetworkHelper.getInstance().reportError(null, response.code(), url);
                        states.put(savePath, DownloadState.FAIL);
                        listeners.remove(url); // 下载完成后移除监听器
                        if (listener != null) {
                            listener.update(name, 0, -1, DownloadState.FAIL);
                        }
                        notifyDone(DownloadHelper.this, response, false, startTime);
                        return;
                    }
                } catch (IOException e) {
                    // An I/O error while reading or writing deletes both the target and the temp
                    // file so no partial file remains, then closes whichever streams were opened.
                    e.printStackTrace();
                    Log.e("DownloadHelper", "onResponse: 写文件失败", e);
                    states.put(savePath, DownloadState.FAIL);
                    if (file.exists()) {
                        file.delete();
                    }
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                    if (listener != null) {
                        listener.update(name, 0, -2, DownloadState.FAIL);
                    }
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException ex) {
                        Log.e("DownloadHelper", "关闭流失败", ex);
                    }
                    notifyDone(DownloadHelper.this, response, false, startTime);
                }
                // Runs after the success and write-error paths; until it runs, the URL still
                // counts as in flight, including during the SUCCESS update.
                listeners.remove(url); // 下载完成后移除监听器
            }
        });
    }
}
