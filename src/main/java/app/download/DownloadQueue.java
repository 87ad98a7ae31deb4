/*
 * Runs DownloadTasks one at a time through DownloadHelper, starting each next task from the
 * listener of the one before. processNext skips tasks whose target file already exists and adds
 * each success to completedCount. It calls onFinished once the queue is empty.
 */
package app.download;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class DownloadQueue {
    public Queue<DownloadTask> taskQueue = new LinkedBlockingQueue<>();
    public int completedCount;
    public int totalCount;

    /**
     * A null callback is replaced by one that ignores every event, so the later steps can call cb
     * without checks.
     */
    public void processNext(QueueCallback callback) {
        if (callback == null) {
            callback = new QueueCallback() {
                @Override
                public void onFinished(int completed, int total) {
                }

                @Override
                public void onProgress(int current, int total, float progress) {
                }
            };
        }
        final QueueCallback cb = callback;
        if (taskQueue == null || taskQueue.isEmpty()) {
            cb.onFinished(completedCount, totalCount);
            return;
        }
        DownloadTask task = taskQueue.poll();
        if (task == null) {
            processNext(cb);
            return;
        }
        // 已经下载了
        if (new File(task.path).exists()) {
            processNext(cb);
            return;
        }
        DownloadHelper.getInstance().download(task.name, task.url, task.path, new DownloadHelper.ProgressListener() {
            @Override
            public void update(String name, long current, long total, DownloadState state) {
                if (state == DownloadState.FAIL) {
                    if (task.onFail != null) {
                        task.onFail.run();
                    }
                    // With retry set, a failure just moves on to the next task; without it the
                    // chain stops here and onFinished is not called for this run.
                    if (task.retry) {
                        processNext(cb);
                    }
                } else if (state == DownloadState.SUCCESS) {
                    completedCount++;
                    if (task.onSuccess != null) {
                        task.onSuccess.run();
                    }
                    processNext(cb);
                } else {
                    // 正在下载
                    cb.onProgress(completedCount, totalCount, (float) current / total);
                }
            }
        });
    }

    public interface QueueCallback {
        void onProgress(int completed, int total, float progress);
        void onFinished(int completed, int total);
    }
}
