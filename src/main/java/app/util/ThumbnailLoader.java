/*
 * Scans a list of photo items on one background HandlerThread and keeps those in which the native
 * detector reports a face. It hands them over in batches of 63 through a one-shot callback.
 * setItems replaces the list and restarts the scan only when the set of paths has changed. The
 * loader Runnable walks on from resumeIndex and caches hits by path, so a rescan skips detection.
 * requestThumbnails and loadIfReady store the callback and either answer at once or arrange
 * another run. All of this state is static and shared.
 */
package app.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import app.data.BitmapUtils;
import app.vision.FaceLandmarkDetector;

import com.prilaren.jni.exceptionhandle.ExceptionHelper;
import com.calvinia.face.app.bean.FileItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ThumbnailLoader {
    public static List<FileItem> items = new ArrayList<>(); // 待查看的图片
    public static List<FileItem> loadedItems = new ArrayList<>(); // 已找到人脸的图片
    public static List<FileItem> readyItems = new ArrayList<>();
    public static HashMap<String, FileItem> itemsByPath = new HashMap<>(); // 包含人脸的图片（路径为键）
    /**
     * Paths of the list that was last scanned; setItems compares against it to decide whether the
     * list changed.
     */
    public static HashMap<String, FileItem> knownItems = new HashMap<>();

    /**
     * Index of the next item for the loader to examine; it equals items.size() once the whole list
     * has been scanned.
     */
    public static int resumeIndex = 0;
    /**
     * loadIfReady clears this so a running loader stops at its next item; setItems and
     * requestThumbnails set it again.
     */
    public static boolean running = true;
    /**
     * Set when a loader run ends or a batch fills, and cleared again as each item is examined.
     */
    public static boolean done = false;

    /**
     * A null list is treated as empty. The lists change on the loader's thread, between its runs.
     */
    public static void setItems(List<FileItem> newItems) {
        // Calls from other threads are re-posted here, so items is never changed while the loader
        // is iterating on its thread.
        if (Looper.myLooper() != getHandler().getLooper()) {
            getHandler().post(() -> setItems(newItems));
            return;
        }
        running = true;

        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }

        // A scan restarts only when the set of paths differs from the last list scanned.
        // knownItems is refilled on each restart.
        if (knownItems.size() == 0) {
            // On the first list, scanning starts from the current resumeIndex without clearing
            // loadedItems.
            rememberItems();
            getHandler().post(loader);
        } else {
            // Matching sizes with every new path already known counts as the same set and keeps
            // the scan state; a new list [A,A] against known {A,B} also passes this test.
            if (items.size() == knownItems.size()) {
                boolean baffle = false;
                for (FileItem fileItem : items) {
                    if (!knownItems.containsKey(fileItem.getFilePath())) {
                        // 新list->旧list，不一一对应
                        baffle = true;
                        break;
                    }
                }
                if (!baffle) {
                    // 每个都对应上了
                } else {
                    rememberItems();
                    // A restart drops the earlier hits, but itemsByPath still holds them, so those
                    // faces are added again without detection.
                    loadedItems.clear();
                    resumeIndex = 0;
                    getHandler().post(loader);
                }
            } else {
                rememberItems();
                loadedItems.clear();
                resumeIndex = 0;
                getHandler().post(loader);
            }
        }
    }

    private static void rememberItems() {
        knownItems.clear();
        for (FileItem fileItem : items) {
            knownItems.put(fileItem.getFilePath(), fileItem);
        }
    }

    public static final Object lock = new Object();
    public static Handler handler = null;

    /**
     * The thread is created lazily under the lock and is never quit, so callers on every thread
     * share one Handler and one queue.
     */
    public static Handler getHandler() {
        synchronized (lock) {
            if (handler == null) {
                HandlerThread thread = new HandlerThread("face-photo-handler-thread");
                thread.start();
                handler = new Handler(thread.getLooper());
            }
            return handler;
        }
    }

    /**
     * Only one callback is held: a new request replaces one that has not been answered, and
     * whoever answers it clears the field.
     */
    public static LoadCallback callback;

    public static void requestThumbnails(LoadCallback callback2) {
        callback = callback2;
        running = true;
        // && binds tighter than ||, so this answers at once when a finished run holds exactly 63
        // hits or when the scan has reached the end of the list.
        if (done && loadedItems.size() == 63 || resumeIndex == items.size()) {
            callback.callback();
            callback = null;
        } else if (done && resumeIndex < items.size() && loadedItems.size() < 63) {
            getHandler().post(loader);
        } else if (loadedItems.size() >= 63) {
            getHandler().post(loader);
        }
    }

    public static void loadIfReady(LoadCallback callback2) {
        callback = callback2;
        // Answers at once if a run has finished or the list is fully scanned. Otherwise it clears
        // running; the loader then breaks at its next item, sets done and calls the stored
        // callback.
        if (items != null && (done || resumeIndex == items.size())) {
            if (callback != null) {
                callback.callback();
                callback = null;
            }
        } else {
            running = false;
        }
    }

    public interface LoadCallback {
        void callback();
    }
    
    public static Runnable loader = new Runnable() {
        @Override
        public void run() {
            long startTime = System.currentTimeMillis();
            // Each run resumes at resumeIndex, which advances as items are examined, so stopping
            // early loses no progress.
            for (int i = resumeIndex; i < items.size(); i++) {
                // The 2-second limit applies only once more than 63 hits are held, that is from
                // the second batch on; before that, a run goes on until the batch fills or the
                // list ends.
                if (loadedItems.size() > 63) {
                    if (System.currentTimeMillis() - startTime > 2000) {
                        resumeIndex = i;
                        break;
                    }
                }
                done = false;
                if (!running) {
                    break;
                }
                if (items.get(i) == null) {
                    continue;
                }
                String path = items.get(i).getFilePath();
                // A path already known to contain a face is counted again without decoding or
                // detection.
                if (itemsByPath.containsKey(path)) {
                    loadedItems.add(items.get(i));
                    resumeIndex = i + 1;
                    continue;
                }
                boolean hasFace = false;

                {
                    final int[] float1x1 = {0};
                    final int[] float1y1 = {0};
                    int srcWidth;
                    int srcHeight;

                    FaceLandmarkDetector instance = FaceLandmarkDetector.instance;
                    final int picMax = 256;
                    Bitmap bitmapPreview = BitmapUtils.decodeScaled(path, (float) picMax);
                    // A null or recycled decode counts as no face.
                    if (bitmapPreview == null || bitmapPreview.isRecycled()) { } else {
                        Bitmap scaledPreview;
                        try {
                            instance.initModels();
                        } catch (OutOfMemoryError e) {
                            MemoryHelper.releaseMemory();
                            bitmapPreview = null;
                        }

                        if (bitmapPreview != null) {
                            float picRatio = bitmapPreview.getWidth() / (float) bitmapPreview.getHeight();
                            // Fits the longer side to 256: a ratio of 2 (1000x500) targets
                            // 256x128, and a ratio of 0.5 (500x1000) targets 128x256.
                            float1x1[0] = picRatio >= 1 ? picMax : (int) (picMax * picRatio);
                            float1y1[0] = picRatio >= 1 ? (int) (picMax / picRatio) : picMax;
                            srcWidth = float1x1[0];
                            srcHeight = float1y1[0];

                            // Only previews larger than 256 on some side are scaled; smaller ones
                            // keep their own size, and those dimensions are what the detector
                            // receives.
                            if (bitmapPreview.getWidth() > picMax || bitmapPreview.getHeight() > picMax) {
                                scaledPreview = Bitmap.createScaledBitmap(bitmapPreview, float1x1[0], float1y1[0], false);
                            } else {
                                scaledPreview = bitmapPreview;
                                srcWidth = bitmapPreview.getWidth();
                                srcHeight = bitmapPreview.getHeight();
                            }

                            if (scaledPreview != null) {
                                if (scaledPreview != bitmapPreview) {
                                    // Bitmaps are recycled here only when a scaled copy was made:
                                    // the source goes first, then the copy once it has been
                                    // converted.
                                    bitmapPreview.recycle();
                                }
                                byte[] rgbMat = FaceLandmarkDetector.bitmapToRgb(scaledPreview);
                                if (scaledPreview != bitmapPreview) {
                                    scaledPreview.recycle();
                                }
                                if (rgbMat != null) {
                                    float[] data = ExceptionHelper.l1111111111(rgbMat, rgbMat.length, srcWidth, srcHeight, 1, 2, 0, 1);

                                    // A face counts as found when the native result is non-empty
                                    // and its first value is non-zero.
                                    if (data != null && data.length != 0 && data[0] != 0) {
                                        hasFace = true;
                                    }
                                }
                            }
                        }
                    }
                }

                if (hasFace) {
                    itemsByPath.put(path, items.get(i));
                    loadedItems.add(items.get(i));
                    // A run stops each time the hit count reaches a multiple of 63 and sets done,
                    // so hits are handed over in 63s.
                    if (loadedItems.size() % 63 == 0) {
                        // 够了
                        resumeIndex = i + 1;
                        done = true;
                        break;
                    }
                }
                resumeIndex = i + 1;
            }

            // This is reached after a break or at the end of the list, so the stored callback is
            // answered after every run.
            done = true;

            if (callback != null) {
                callback.callback();
                callback = null;
            }
        }
    };
}
