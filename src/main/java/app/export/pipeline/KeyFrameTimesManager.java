/*
 * Computes and caches, per media item, an approximate list of video key-frame (sync sample) times
 * in microseconds. Items put on pendingQueue are handled one at a time by a single worker thread
 * that the constructor starts. Each item is listed in processing while it is scanned with
 * MediaExtractor. It then lands in keyFrameTimes or in failed, and threads waiting on lock are
 * woken. findKeyFrameTimes can also be called directly and returns the cached list when one
 * exists.
 */
package app.export.pipeline;

import android.content.res.AssetFileDescriptor;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import app.util.FileUtils;

import app.export.util.media.MediaInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class KeyFrameTimesManager {
    /**
     * Creating this shared instance during class initialisation also starts its worker thread.
     */
    public static final KeyFrameTimesManager instance = new KeyFrameTimesManager();
    public final Object lock = new Object();
    public final HashMap<MediaInfo, ArrayList<Long>> keyFrameTimes = new HashMap<>();
    public final BlockingQueue<MediaInfo> pendingQueue = new LinkedBlockingQueue<>();
    public final List<MediaInfo> processing = Collections.synchronizedList(new ArrayList<>());
    public final List<MediaInfo> failed = Collections.synchronizedList(new ArrayList<>());
    public volatile boolean running = false;

    public KeyFrameTimesManager() {
        // The single worker runs processQueue, which loops while the thread is not interrupted.
        ExecutorService executorService = Executors.newSingleThreadExecutor(KeyFrameTimesManager::newThread);
        executorService.execute(this::processQueue);
    }

    public static Thread newThread(Runnable r) {
        Thread thread = new Thread(r);
        thread.setName("VideoKeyFrameTimesManag");
        thread.setUncaughtExceptionHandler((t, e) -> {
        });
        return thread;
    }

    /**
     * Returns null in any of these cases: the path is empty, a content Uri yields no descriptor,
     * no video track exists, or any step throws. Otherwise it returns the sampled key-frame times.
     */
    public final ArrayList<Long> findKeyFrameTimes(MediaInfo videoTrack) {
        if (TextUtils.isEmpty(videoTrack.path))
            return null;

        if (keyFrameTimes.keySet().contains(videoTrack))
            return keyFrameTimes.get(videoTrack);

        MediaExtractor mediaExtractor = new MediaExtractor();
        ArrayList<Long> ret;
        try {
            // sourceType 1 is opened as an asset descriptor and content Uris through the content
            // resolver. Any other path is handed to the extractor as is.
            if (videoTrack.sourceType == 1) {
                try (AssetFileDescriptor afd = AssetFileOpener.instance.openAssetFd(videoTrack.path)) {
                    mediaExtractor.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                }
            } else if (FileUtils.isContentUri(videoTrack.path)) {
                Uri uri = Uri.parse(videoTrack.path);
                try (ParcelFileDescriptor pfd = FileUtils.context.getContentResolver().openFileDescriptor(uri, "r")) {
                    if (pfd == null) {
                        // content uri 不存在。
                        return null;
                    }
                    mediaExtractor.setDataSource(pfd.getFileDescriptor());
                }
            } else {
                mediaExtractor.setDataSource(videoTrack.path);
            }
            int videoTrackIndex = -1;

            // The first track whose MIME type starts with "video" is used; later video tracks are
            // ignored.
            for (int index = 0; index < mediaExtractor.getTrackCount(); ++index) {
                if (mediaExtractor.getTrackFormat(index).getString(MediaFormat.KEY_MIME).startsWith("video")) {
                    videoTrackIndex = index;
                    break;
                }
            }
            if (videoTrackIndex < 0) {
                throw new Exception("No track found for video");
            }
            mediaExtractor.selectTrack(videoTrackIndex);
            MediaFormat mediaFormat = mediaExtractor.getTrackFormat(videoTrackIndex);

            long totalTime = mediaFormat.getLong(MediaFormat.KEY_DURATION);
            ArrayList<Long> keyTimes = new ArrayList<>();
            long tmpTime = 0L;
            // Probes every 500 ms from 0 up to the duration, seeking to the next sync sample and
            // keeping each distinct sample time. Example: a 1.2 s track probes 0, 0.5 and 1.0 s. A
            // probe past the last key frame reads -1 from getSampleTime.
            while (tmpTime < totalTime) {
                mediaExtractor.seekTo(tmpTime, MediaExtractor.SEEK_TO_NEXT_SYNC);
                long sampleTime = mediaExtractor.getSampleTime();
                if (!keyTimes.contains(sampleTime)) {
                    keyTimes.add(sampleTime);
                }
                tmpTime += 500000L;
            }
            // A trailing -1 is replaced by the duration; otherwise the duration is appended, so a
            // returned list always ends with the track's end. A non-positive duration leaves the
            // list empty. The get call then throws, and the catch turns that into null.
            if (keyTimes.get(keyTimes.size() - 1) < 0) {
                keyTimes.set(keyTimes.size() - 1, totalTime);
            } else {
                keyTimes.add(totalTime);
            }
            ret = keyTimes;
        } catch (Exception e) {
            ret = null;
        } finally {
            // The extractor is released on every path, including the early null return for a
            // missing content Uri.
            mediaExtractor.release();
        }
        return ret;
    }

    /**
     * take blocks until an item is queued. The item leaves processing under lock at the same
     * moment its result is published. A thread that checks under lock therefore sees the item
     * either still processing or already in keyFrameTimes or failed.
     */
    public void processQueue() {
        running = true;
        while (!Thread.interrupted()) {
            try {
                MediaInfo mmd = pendingQueue.take();
                processing.add(mmd);
                ArrayList<Long> times = findKeyFrameTimes(mmd);
                synchronized (lock) {
                    if (times != null) {
                        keyFrameTimes.put(mmd, times);
                    } else {
                        failed.add(mmd);
                    }
                    processing.remove(mmd);
                    // Wakes every thread waiting on lock, whether this item succeeded or failed.
                    lock.notifyAll();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        running = false;
    }
}
