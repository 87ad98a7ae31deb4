/*
 * Receives stage, progress and result events of one CartoonTask for one slot (position) of
 * AddServerEditActivity. Stage ends log failure events by code. Progress events for the current
 * slot set the bar and start a 100 ms ProgressPollTask. A result is reshaped for group 200, shown
 * when its slot is current and cached in FaceRecogCache by the fallback toon type; it then starts
 * the next pending task in taskCache. onResult and onProgress return early once the activity is no
 * longer alive.
 */
package app.face.edit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calvinia.face.app.bean.ServerCartoonShowItem;
import com.calvinia.face.app.feature.add.AddServerEditActivity;
import com.calvinia.face.app.feature.home.HomeToonItem;

import app.face.edit.cache.FaceRecogCache;
import app.cartoon.task.CartoonTask;
import app.editserver.result.EditPathParam;
import app.editserver.cartoon.ProgressRange;
import app.editserver.cartoon.TaskCallback;
import app.data.EventLogger;
import app.data.HomeCartoonHolder;
import app.data.BitmapUtils;
import app.util.ThreadUtils;


import java.util.Timer;

public class ServerEditCallback implements TaskCallback {
    public final AddServerEditActivity activity;
    public final ServerCartoonShowItem item;
    public final int position;
    public final CartoonTask task;
    /**
     * ProgressPollTask sets this to true; this class only initialises it.
     */
    public boolean finished;

    public ServerEditCallback(AddServerEditActivity activity, ServerCartoonShowItem item, int position, CartoonTask task) {
        this.activity = activity;
        this.item = item;
        this.position = position;
        this.task = task;
        finished = false;
    }

    @Override
    public void onStageBegin(int index) {

    }

    @Override
    public void onStageEnd(int code) {
        // Every stage end is logged as a load failure. Codes 4, 6 and 9 add an upload, processing
        // or download failure event; other codes get only the general event.
        EventLogger.logEvent("加号二级编辑页_加载失败", "1.2");
        if (code == 4) {
            EventLogger.logEvent("加号二级编辑页_加载失败_上传失败", "1.2");
        } else if (code == 6) {
            EventLogger.logEvent("加号二级编辑页_加载失败_处理失败", "1.2");
        } else if (code == 9) {
            EventLogger.logEvent("加号二级编辑页_加载失败_下载失败", "1.2");
        }
    }

    @Override
    public void onResult(EditPathParam params) {
        if (!activity.isAlive()) return;
        // Example for group 200: a 3000x4000 source (ratio 0.75) and a 1024-wide result are saved
        // over the result file at 1024x1365, keeping the width.
        if (item.cartoonGroupId == 200) {
            // rescale the result to the source aspect ratio
            BitmapFactory.Options originOpts = BitmapUtils.decodeBounds(params.sourcePath);
            BitmapFactory.Options resultOpts = BitmapUtils.decodeBounds(params.resultForServerPath);
            float originRatio = 1f * originOpts.outWidth / originOpts.outHeight;
            Bitmap baseBitmap = BitmapFactory.decodeFile(params.resultForServerPath);
            Bitmap bitmap = BitmapUtils.scaleBitmap(baseBitmap, resultOpts.outWidth, (int) (resultOpts.outWidth / originRatio), true);
            BitmapUtils.saveBitmap(bitmap, params.resultForServerPath);
            BitmapUtils.recycleBitmap(bitmap);
        }

        // Only the slot the user is viewing sets resultParams, stores progress 1000 in
        // progressCache and loads the image on the main thread.
        if (position == activity.currentIndex) {
            activity.resultParams = params;
            activity.progressCache.put(position, ProgressRange.setProgress(activity.progressCache.get(position), 1000));
            ThreadUtils.postOnMainThread(() -> AddServerEditActivity.loadResultImage(activity, position), 0);
        }
        EventLogger.logEvent("加号二级编辑页_展示结果", "1.2");
        EventLogger.logEvent("加号二级编辑页_展示结果_" + item.name.en, "1.2");

        // upload
        if (task.cartoonGroup.groupId != 200) {
            activity.uploadPath = task.getUploadFile();
        }

        // cache task by toon type
        if (HomeCartoonHolder.INSTANCE.getType() == -1) {
            FaceRecogCache cache = FaceRecogCache.INSTANCE;
            if (cache.enabled || cache.dirty) {
                HomeToonItem toonItem = HomeCartoonHolder.INSTANCE.fallbackItem;
                if (toonItem != null) {
                    switch (toonItem.type) {
                        case 0:
                            if (cache.dirty) {
                                cache.tempPrimaryTasks.put(position, task);
                            } else {
                                cache.primaryTasks.put(position, task);
                            }
                            break;
                        case 1:
                            if (cache.dirty) {
                                cache.tempSecondaryTasks.put(position, task);
                            } else {
                                cache.secondaryTasks.put(position, task);
                            }
                            break;
                        case 2:
                            if (cache.dirty) {
                                cache.tempTertiaryTasks.put(position, task);
                            } else {
                                cache.tertiaryTasks.put(position, task);
                            }
                            break;
                        case 4:
                            if (cache.dirty) {
                                cache.tempQuaternaryTasks.put(position, task);
                            } else {
                                cache.quaternaryTasks.put(position, task);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        // next task
        for (Integer integer : activity.taskCache.keySet()) {
            int key = integer;
            CartoonTask next = activity.taskCache.get(key);
            if (next != null && next.getResultParams() == null && !next.hasStartHandler) {
                next.startHandler();
                break;
            }
        }
    }

    @Override
    public void onProgress(int index, int duration, int totalProgress) {
        if (!activity.isAlive()) return;

        // Only the current slot drives the bar; progress events for other slots are ignored.
        if (position == activity.currentIndex) {

            // Computed in long before narrowing; for example, duration 5000 gives 500, and 999
            // gives 99 after truncation.
            int step = (int) (duration * 100L / 1000L);

            ThreadUtils.postOnMainThread(() -> {
                if (activity.isFinishing() || activity.isDestroyed()) return;
                // The Timer is created on first use and kept on the activity, so poll tasks from
                // every slot share it.
                if (activity.timer == null) {
                    activity.timer = new Timer();
                }

                ProgressRange progressRange = activity.progressCache.get(position);
                int oldProgress = progressRange == null ? 0 : progressRange.progress;
                // Taking the larger value keeps the bar from moving back when returning to a slot;
                // for example, index 200 with 450 cached shows 450.
                activity.binding.progressBar.setProgress(Math.max(index, oldProgress));

                // Each event schedules one more poll task that runs at once and then every 100 ms,
                // adding this event's step and capping at totalProgress.
                activity.timer.schedule(new ProgressPollTask(this, position, totalProgress, step), 0, 100);
            }, 0);
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public boolean isActivityGone() {
        // The task sees the activity as gone exactly when isAlive is false.
        return !activity.isAlive();
    }

    @Override
    public boolean canCancel() {
        // Always false, whatever state the task is in.
        return false;
    }
}
