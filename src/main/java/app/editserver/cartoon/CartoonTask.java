/*
 * Runs one photo-to-cartoon job and reports its progress, result and failures to a TaskCallback.
 * startHandler picks one of three routes: age tasks go to ArtBreederController, groups with a
 * usable distilled model render on the device, and the rest walk the server stages in advanceState
 * (upload, commit, download). The distilled and server routes both end in startEnhance, which
 * reloads cartoonParam.resultPath on the executor. It then either runs ImageProcessor or does
 * local segmentation and colour processing. Work moves between ThreadUtils.executor and the main
 * thread, and every user-facing callback and dialog is posted to the main thread. Failures set
 * pending-dialog flags or show a retry dialog that resets to stage 1 and calls startHandler again.
 */
package app.editserver.cartoon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;

import com.calvinia.face.app.App;
import com.calvinia.face.app.cn.R;

import app.data.EventLogger;
import app.data.HomeCartoonHolder;
import app.data.BitmapUtils;
import app.editserver.result.EditPathParam;
import app.album.facerecognition.callbacks.ResultHelper;
import app.config.SpManager;
import app.effects.CartoonResources;
import app.effects.CartoonUtil;
import app.effects.KoloroProcessor;
import app.model.ImageProcessor;
import app.model.ModelApplication;
import app.server.CartoonCallbackHelper;
import app.server.CartoonParam;
import app.server.CartoonServerApi;
import app.util.DownloadManager;
import app.util.ThreadUtils;
import app.util.ToastUtils;
import app.view.AlertDialogView;
import app.vision.SegmentationEngine;

import app.dialog.ConfirmDialog2;

import java.io.File;
import java.io.Serializable;

import prilaren.com.pack.bean.CartoonCallback;
import prilaren.com.pack.bean.CartoonGroup;
import prilaren.com.pack.bean.koloro.KoloroParam;

/**
 * 卡通任务
 */
public class CartoonTask implements Serializable {

    /** 失败时的任务状态：4-上传失败，5/6-处理失败，9-下载失败 */
    public int taskState;
    /**
     * Set true by showErrorDialog and cleared again on each startHandler call.
     */
    public boolean isFailure;
    /**
     * Cleared at the start of the upload stage and set true by the distillation route.
     */
    public boolean isTaskUploaded;
    /**
     * Set true only once a result image path is known, after distillation in this class; cleared
     * at each new upload.
     */
    public boolean isTaskProcessed;
    /**
     * Set together with isTaskProcessed when distillation finishes, just before enhancement
     * starts.
     */
    public boolean isTaskFinished;
    /**
     * Pending upload-failure dialog, set when listener.canCancel() holds the dialog back;
     * checkShowServerDialog replays it with state 4.
     */
    public boolean isPopUploadDialog;
    /**
     * Pending processing-failure dialog, replayed by checkShowServerDialog as state 5.
     */
    public boolean isPopCommitDialog;
    /**
     * Pending download-failure dialog, replayed by checkShowServerDialog as state 9.
     */
    public boolean isPopDownloadDialog;

    /**
     * Input image set by init; distillImage decodes it and the age route hands it to
     * ArtBreederController.
     */
    public String imagePath;
    /**
     * Prepared upload copy of the input, produced by BitmapUtils.prepareUploadPath in init.
     */
    public String filepath;
    public String debugTaskName;
    /**
     * Remote URL of an uploaded image; once non-null, startHandler skips the upload stage and init
     * skips preparing a local copy.
     */
    public String uploadFile;
    /**
     * notifyResult delivers a result only when this and pathParam are both non-null.
     */
    public String sourcePath;

    /**
     * Transient, so it is null after deserialization; init must run again before startHandler or
     * advanceState can be used.
     */
    public transient CartoonParam cartoonParam;
    public EditPathParam pathParam;
    public CartoonGroup cartoonGroup;

    // 入口类型：0-加载页，1-编辑页
    public int enterType;
    /**
     * Host view for AlertDialogView on the loading page, also given to ArtBreederController as its
     * container.
     */
    public transient ViewGroup errorShowParentView;

    // 是否正在执行
    public boolean hasStartHandler;
    // 取消任务
    public boolean isCancelTask;
    /**
     * Last checkpoint reached on the enhancement route (1 to 3 in runEnhance, then 5 to 7 in
     * applyLocalCartoon).
     */
    public int debugTaskResultCode;
    /**
     * Created the first time an age task starts and reused on later starts and retries.
     */
    public ArtBreederController ageTask;

    /**
     * 任务过程中的回调
     */
    public transient TaskCallback listener;

    /**
     * Transient; when it is null, getStringById returns an empty string instead of failing.
     */
    public transient Context context;

    /**
     * Only the context is stored; every other field starts at its Java default until init and
     * setEnterType run.
     */
    public CartoonTask(Context context) {
        this.hasStartHandler = false;
        this.isFailure = false;
        this.isTaskUploaded = false;
        this.isTaskProcessed = false;
        this.isTaskFinished = false;
        this.isPopUploadDialog = false;
        this.isPopCommitDialog = false;
        this.isPopDownloadDialog = false;
        this.debugTaskResultCode = 0;
        this.context = context;
    }

    /**
     * Forwards a stage start to the listener; does nothing when no listener is set.
     */
    void notifyStateChanged(int state) {
        if (listener != null) {
            listener.onStageBegin(state);
        }
    }

    /**
     * Writes the "deletePhotos" flag to the default preferences on every call, even when no result
     * is delivered.
     */
    void notifyResult() {
        SpManager.getInstance().getDefault().putInt("deletePhotos", 1);
        if (pathParam != null && sourcePath != null) {
            if (listener != null) {
                listener.onResult(pathParam);
            }
        }
    }

    /**
     * Label kept only for debugging; nothing else in this class reads it.
     */
    public void setName(String name) {
        this.debugTaskName = name;
    }

    public String getImagePath() {
        return imagePath;
    }

    public EditPathParam getResultParams() {
        return pathParam;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public String getUploadFile() {
        return uploadFile;
    }

    /**
     * Must run before startHandler, because it creates the CartoonParam that every route reads.
     */
    public void init(String sourcePath, String filepath, CartoonGroup cartoonGroup, TaskCallback callback) {

        // The caller's filepath becomes imagePath, the original that distillation decodes;
        // this.filepath is set below only to the prepared upload copy.
        this.sourcePath = sourcePath;
        this.imagePath = filepath;
        this.listener = callback;

        cartoonParam = new CartoonParam();
        this.cartoonGroup = cartoonGroup;
        // Copies the group's type so advanceState can pass it to commit and startHandler can spot
        // age tasks (-1 and -2).
        cartoonParam.cartoonType = cartoonGroup.cartoonType;

        // When setUploadFile was called before init, the image is already remote, so no local copy
        // is prepared and the stage is left for startHandler to set to 2.
        if (uploadFile == null) {
            // The prepared path is what stage 1 uploads, not the original file.
            String localPath = BitmapUtils.prepareUploadPath(filepath);
            this.filepath = localPath;
            cartoonParam.stage = 1;
            cartoonParam.localPath = localPath;
        }
    }

    public void setEnterType(int enterType, ViewGroup container) {
        this.enterType = enterType;
        this.errorShowParentView = container;
    }

    public void setUploadFile(String uploadFile) {
        this.uploadFile = uploadFile;
    }

    /**
     * Entry point and retry target. Age tasks (cartoonType -1 older, -2 younger) go to ArtBreederController.
     * Otherwise, if distillation is available, the task renders on the device. If neither applies,
     * it runs the server stage machine from the current stage.
     */
    public void startHandler() {

        // Marks the task as started and clears the failure flag so a retry begins from a clean
        // state.
        hasStartHandler = true;
        isFailure = false;

        // 年龄变化任务
        if (cartoonParam.cartoonType == -1 || cartoonParam.cartoonType == -2) {
            // Target age: groupId 100024 gives 80, 100025 gives 10, and any other group keeps 50.
            int age = 50;
            CartoonGroup group = cartoonGroup;
            if (group.groupId == 100024) {
                age = 80;
            } else if (group.groupId == 100025) {
                age = 10;
            }
            // On a retry the existing controller resumes with processTask; otherwise a new one is
            // built and started off the main thread.
            if (ageTask != null) {
                ageTask.processTask();
            } else {
                // Force mode 1 and the container are set on the calling thread before the executor
                // job runs start and processTask.
                ageTask = new ArtBreederController(context);
                ageTask.container = errorShowParentView;
                ageTask.forceMode = 1;
                int finalAge = age;
                // finalAge copies the local because a lambda can only capture effectively final
                // variables.
                ThreadUtils.executor.execute(() -> {
                    ageTask.start(imagePath, finalAge, new TaskForwarder(this));
                    ageTask.processTask();
                });
            }
            return;
        }

        // Distillation needs the group to have a distilled model and that model to be usable right
        // now; if either check fails, the server route is taken.
        boolean useDistillation = false;
        if (CartoonUtil.hasDistill(cartoonGroup)
                && CartoonUtil.isDistillAvailable(cartoonGroup)) {
            useDistillation = true;
            ToastUtils.prepare();
        }

        // 开始蒸馏模型
        if (useDistillation) {
            // Stage 2 and isTaskUploaded mark the upload as skipped; the catch only covers the
            // calls made here, since distillImage runs later on the executor.
            try {
                changeProgress(330, 100, 490);
                cartoonParam.stage = 2;
                isTaskUploaded = true;
                isTaskProcessed = false;
                isTaskFinished = false;
                ThreadUtils.executor.execute(this::distillImage);
            } catch (Throwable e) {
                e.printStackTrace();
                exitTask();
            }
            // Records which page used the distilled model, based on enterType.
            if (isFaceRecognitionPage()) {
                EventLogger.logEvent("加载页_使用蒸馏模型", "1.1");
            } else {
                EventLogger.logEvent("编辑页_使用蒸馏模型", "1.1");
            }
            return;
        }

        // 开始处理图片
        if (null != uploadFile) {
            // A known upload URL lets the state machine start at commit instead of uploading
            // again.
            cartoonParam.stage = 2;
            cartoonParam.uploadedUrl = uploadFile;
            changeProgress(330, 100, 600);
        }
        // Starts at stage 1 (upload) or 2 (commit), depending on whether an upload URL was already
        // known.
        advanceState();

        if (isFaceRecognitionPage()) {
            EventLogger.logEvent("加载页_使用线上模型", "1.1");
        } else {
            EventLogger.logEvent("编辑页_使用线上模型", "1.1");
        }
    }

    /**
     * Runs on the executor: it decodes imagePath, renders the cartoon, saves it under a fixed temp
     * name and then hands over to enhancement on the main thread.
     */
    public void distillImage() {
        // 蒸馏转换
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        // The source bitmap is recycled only after rendering and before the result is saved, so
        // peak memory holds both bitmaps only during rendering.
        Bitmap distillBitmap = CartoonUtil.renderCartoon(cartoonGroup, bitmap);
        // 存储到硬盘
        String bitmapPath = BitmapUtils.tempPath("") + "server_image_distill.raw";
        // The file name is fixed, so each distillation overwrites the previous one.
        bitmap.recycle();
        BitmapUtils.saveBitmap(distillBitmap, bitmapPath);
        distillBitmap.recycle();
        cartoonParam.resultPath = bitmapPath;
        // 进入画质增强
        ThreadUtils.postOnMainThread(() -> {
            // A cancel that arrives while rendering drops the result here, before the stage and
            // flags are changed.
            if (isCancelTask) {
                return;
            }
            // Stage 8 matches the state that advanceState maps to startEnhance, so both routes end
            // in the same place.
            cartoonParam.stage = 8;
            isTaskUploaded = true;
            isTaskProcessed = true;
            isTaskFinished = true;
            changeProgress(500, 100, 890);
            startEnhance();
        }, 0);
    }

    /**
     * Moves enhancement off the calling thread, which may be the main thread after distillation or
     * a network callback.
     */
    public final void startEnhance() {
        debugTaskResultCode = 1;
        ThreadUtils.executor.execute(this::runEnhance);
    }

    /**
     * Reloads the image from cartoonParam.resultPath rather than taking a bitmap, so the distilled
     * and downloaded routes share this entry.
     */
    public void runEnhance() {

        debugTaskResultCode = 2;

        Bitmap bitmap = BitmapUtils.loadBitmap(cartoonParam.resultPath);
        // An unreadable or missing result file ends the task via exitTask.
        if (null == bitmap) {
            exitTask();
            return;
        }

        debugTaskResultCode = 3;
        // enhanceModelType 0 means no enhancement model is set for this group, so the work goes
        // straight to local processing.
        int enhanceModel = cartoonGroup.enhanceModelType;
        if (!ModelApplication.isModelReady() || enhanceModel == 0) {
            ToastUtils.prepare();
            applyLocalCartoon(bitmap);
            return;
        }
        // 内存<=4GB时只做本地处理，不做画质增强
        if (BitmapUtils.getMemoryGb() <= 4) {
            // Example: a device reporting 4 GB goes to applyLocalCartoon, while 6 GB goes on to
            // ImageProcessor.
            applyLocalCartoon(bitmap);
            return;
        }

        // BitmapRecycleCallback receives the task and the input bitmap so it can carry on once
        // ImageProcessor finishes.
        ImageProcessor.instance.process(enhanceModel,
                cartoonGroup.enhanceDeNoise == 1, bitmap, new BitmapRecycleCallback(this, bitmap));
    }

    /**
     * Chooses a segmentation mode, saves the mask, then starts Koloro colour processing with
     * BackgroundFilterCallback for the remaining steps.
     */
    public final void applyLocalCartoon(Bitmap bitmap) {

        debugTaskResultCode = 5;

        // The first cartoon item and the resources singleton are captured here and passed to the
        // callback.
        CartoonResources instance = CartoonResources.instance;
        CartoonGroup.CartoonItem item = cartoonGroup.cartoonItem.get(0);

        // Records the chosen mask mode and denoise setting as text labels.
        StringBuilder eventSuffix = new StringBuilder();
        Bitmap cutout = null;
        // The memory check comes first, so a device with 3 GB or less always uses mode 2
        // (portrait) whatever segType says.
        if (cartoonGroup.segType == 2
                || BitmapUtils.getMemoryGb() <= 3) {
            // 默认人像
            cutout = SegmentationEngine.instance.segment(bitmap, false, 2);
            eventSuffix.append("D-[人像抠图]");
        } else {
            // segType 1 uses mode 1 only when the object model file is on disk; otherwise it falls
            // back to mode 2.
            if (cartoonGroup.segType == 1) {
                File file = new File(SegmentationEngine.objModelPath());
                if (file.exists()) {
                    cutout = SegmentationEngine.instance.segment(bitmap, false, 1);
                    eventSuffix.append("D-[物体抠图]");
                } else {
                    cutout = SegmentationEngine.instance.segment(bitmap, false, 2);
                    eventSuffix.append("D-[人像抠图]");
                }
            } else {
                // Any other segType tries mode 11 with the cartoon model file and falls back to
                // mode 2 when that file is absent.
                File file = new File(SegmentationEngine.cartoonModelPath());
                if (file.exists()) {
                    cutout = SegmentationEngine.instance.segment(bitmap, false, 11);
                    eventSuffix.append("D-[动漫抠图]");
                } else {
                    // 降级
                    cutout = SegmentationEngine.instance.segment(bitmap, false, 2);
                    eventSuffix.append("D-[人像抠图]");
                }
            }
        }
        // enhanceDeNoise 1 is also the flag that runEnhance passes to ImageProcessor as its
        // denoise switch.
        if (cartoonGroup.enhanceDeNoise == 1) {
            eventSuffix.append("[Denoise]");
        } else {
            eventSuffix.append("[Noise]");
        }

        // A failed segmentation ends the task instead of going on with no mask.
        if (cutout == null) {
            exitTask();
            return;
        }

        // Width is read before colour processing and passed to the callback alongside the mask.
        int humanMaskWidth = cutout.getWidth();

        debugTaskResultCode = 6;

        KoloroParam koloroParam = KoloroProcessor.normalizeParam(cartoonGroup.koloroParam);

        // The mask is written to a temp path with a "_1" suffix before Koloro runs, so the
        // callback receives both the file path and the bitmap.
        String cutoutPath = BitmapUtils.tempPath("human");
        cutoutPath += "_1";
        BitmapUtils.saveBitmap(cutout, cutoutPath);

        debugTaskResultCode = 7;

        // The normalized parameters come from the group, so the same group always gets the same
        // colour settings.
        KoloroProcessor.applyKoloro(koloroParam, cutout,
                new BackgroundFilterCallback(this, cutout,
                        instance, item, cutoutPath, humanMaskWidth));
    }

    /**
     * Only advanceState and the post-distillation step read this flag in this class; the
     * enhancement steps do not check it.
     */
    public void requestCancel() {
        isCancelTask = true;
    }

    /**
     * Posting to the main thread lets worker-thread code end the task; listener.onStageEnd(0) is
     * the signal shared with the dialogs' exit buttons.
     */
    public final void exitTask() {
        ThreadUtils.postOnMainThread(() -> {
            if (listener != null) {
                listener.onStageEnd(0);
            }
        }, 0);
    }

    public boolean isFaceRecognitionPage() {
        return enterType == 1;
    }

    /**
     * Returns an empty string when the transient context is missing, for example after
     * deserialization.
     */
    public final String getStringById(int resId) {
        if (context == null) {
            return "";
        }
        return context.getString(resId);
    }

    /**
     * Reports a failure state: 4 upload, 5 or 6 processing, 9 download. Any other value shows no
     * dialog but still calls onCancel.
     */
    public final void showErrorDialog(int taskState) {

        // For age tasks the controller shows its own error, using its last error code instead of
        // taskState.
        if (ageTask != null
                && cartoonParam.cartoonType < 0) {
            ageTask.showErrorDialog(ageTask.lastErrorCode);
            return;
        }

        // The state is stored before any dialog so checkShowServerDialog and callers can read what
        // failed.
        isFailure = true;
        this.taskState = taskState;

        // The face-recognition page (enterType 1) uses AlertDialogView inside errorShowParentView
        // instead of a ConfirmDialog2.
        if (isFaceRecognitionPage()) {
            showServerView(taskState);
            return;
        }

        // With no listener there is nobody to confirm an exit or retry, so no dialog is shown.
        if (listener == null) {
            return;
        }

        ThreadUtils.postOnMainThread(() -> {
            // Skips dialogs once the host activity is gone; neither the pending flags nor onCancel
            // are touched in that case.
            if (listener.isActivityGone()) {
                return;
            }
            // When the listener can cancel on its own, the dialog is deferred by setting a pending
            // flag and returning early, which also skips onCancel.
            boolean hasCustomDialog = listener.canCancel();
            ConfirmDialog2 dialog = null;

            switch (taskState) {

                // Retry trace: upload earlier set uploadFile, so stage 1 plus startHandler jumps
                // to stage 2 and commits again instead of uploading, unless distillation now
                // applies.
                case 9: {

                    if (hasCustomDialog) {
                        isPopDownloadDialog = true;
                        return;
                    }

                    dialog = new ConfirmDialog2(context);
                    dialog.setMessage(getStringById(R.string.processing_completed_please));
                    dialog.setTitle(getStringById(R.string.failed_to_download));
                    // 编辑页有自己的退出逻辑
                    dialog.setNegativeButton(isFaceRecognitionPage() ? null : getStringById(R.string.exit),
                            !isFaceRecognitionPage() ? (dialog1, which) -> {
                                dialog1.dismiss();
                                listener.onStageEnd(0);
                            } : null);
                    // Each retry resets the stage to 1 and lets startHandler pick the real
                    // starting stage from uploadFile; init is not rerun, so the prepared local
                    // path is kept.
                    dialog.setPositiveButton(getStringById(R.string.try_again), (dialog1, which) -> {
                        dialog1.dismiss();
                        cartoonParam.stage = 1;
                        changeProgress(600, 100, 790);
                        startHandler();
                    });
                    dialog.show();

                    break;
                }

                // States 5 and 6 share one dialog and retry path.
                case 5:
                case 6: {

                    if (hasCustomDialog) {
                        isPopCommitDialog = true;
                        return;
                    }

                    dialog = new ConfirmDialog2(context);
                    dialog.setMessage(getStringById(R.string.server_processing_failed));
                    dialog.setTitle(getStringById(R.string.server_error));
                    // 编辑页有自己的退出逻辑
                    dialog.setNegativeButton(isFaceRecognitionPage() ? null : getStringById(R.string.exit),
                            !isFaceRecognitionPage() ? (dialog1, which) -> {
                                dialog1.dismiss();
                                listener.onStageEnd(0);
                            } : null);
                    dialog.setPositiveButton(getStringById(R.string.try_again), (dialog12, which) -> {
                        dialog12.dismiss();
                        cartoonParam.stage = 1;
                        changeProgress(330, 100, 600);
                        startHandler();
                    });
                    dialog.show();

                    break;
                }

                // After a failed upload, uploadFile is usually still null, so the retry uploads
                // the prepared local file again.
                case 4: {

                    if (hasCustomDialog) {
                        isPopUploadDialog = true;
                        return;
                    }

                    dialog = new ConfirmDialog2(context);
                    dialog.setMessage(getStringById(R.string.please_check_your_network));
                    dialog.setTitle(getStringById(R.string.failed_to_upload));
                    // 编辑页有自己的退出逻辑
                    dialog.setNegativeButton(isFaceRecognitionPage() ? null : getStringById(R.string.exit),
                            !isFaceRecognitionPage() ? (dialog13, which) -> {
                                dialog13.dismiss();
                                listener.onStageEnd(0);
                            } : null);
                    dialog.setPositiveButton(getStringById(R.string.try_again), (dialog14, which) -> {
                        dialog14.dismiss();
                        cartoonParam.stage = 1;
                        changeProgress(0, 66, 320);
                        startHandler();
                    });
                    dialog.show();

                    break;
                }
            }

            // Reached after a dialog is shown, or for an unknown state, to tell the listener the
            // run was interrupted.
            if (listener != null) {
                listener.onCancel();
            }
        }, 0);
    }

    /**
     * Has the same flow as showErrorDialog but draws AlertDialogView into errorShowParentView; it
     * does not set isFailure or taskState itself.
     */
    public void showServerView(int taskState) {

        // Age tasks again defer to the controller's own error display.
        if (ageTask != null
                && cartoonParam.cartoonType < 0) {
            ageTask.showErrorDialog(ageTask.lastErrorCode);
            return;
        }

        if (listener == null) {
            return;
        }

        // Runs on the main thread because it builds and attaches views.
        ThreadUtils.postOnMainThread(() -> {
            if (listener.isActivityGone()) {
                return;
            }
            boolean hasCustomDialog = listener.canCancel();
            AlertDialogView dialog = null;

            // Failure states and retry progress values are the same as in showErrorDialog, so the
            // two paths behave alike apart from the dialog type.
            switch (taskState) {

                case 9: {

                    if (hasCustomDialog) {
                        isPopDownloadDialog = true;
                        return;
                    }

                    dialog = new AlertDialogView(context);
                    dialog.setMessage(getStringById(R.string.processing_completed_please));
                    dialog.setTitle(getStringById(R.string.failed_to_download));
                    // 编辑页有自己的退出逻辑
                    dialog.setNegativeButton(isFaceRecognitionPage() ? null : getStringById(R.string.exit),
                            !isFaceRecognitionPage() ? (dialog1, which) -> {
                                dialog1.dismiss();
                                listener.onStageEnd(0);
                            } : null);
                    dialog.setPositiveButton(getStringById(R.string.try_again), (dialog1, which) -> {
                        dialog1.dismiss();
                        cartoonParam.stage = 1;
                        changeProgress(600, 100, 790);
                        startHandler();
                    });
                    // AlertDialogView is shown inside the container set by setEnterType rather
                    // than as a window.
                    dialog.show(errorShowParentView);

                    break;
                }

                case 5:
                case 6: {

                    if (hasCustomDialog) {
                        isPopCommitDialog = true;
                        return;
                    }

                    dialog = new AlertDialogView(context);
                    dialog.setMessage(getStringById(R.string.server_processing_failed));
                    dialog.setTitle(getStringById(R.string.server_error));
                    // 编辑页有自己的退出逻辑
                    dialog.setNegativeButton(isFaceRecognitionPage() ? null : getStringById(R.string.exit),
                            !isFaceRecognitionPage() ? (dialog1, which) -> {
                                dialog1.dismiss();
                                listener.onStageEnd(0);
                            } : null);
                    dialog.setPositiveButton(getStringById(R.string.try_again), (dialog12, which) -> {
                        dialog12.dismiss();
                        cartoonParam.stage = 1;
                        changeProgress(330, 100, 600);
                        startHandler();
                    });
                    dialog.show(errorShowParentView);

                    break;
                }

                case 4: {

                    if (hasCustomDialog) {
                        isPopUploadDialog = true;
                        return;
                    }

                    dialog = new AlertDialogView(context);
                    dialog.setMessage(getStringById(R.string.please_check_your_network));
                    dialog.setTitle(getStringById(R.string.failed_to_upload));
                    // 编辑页有自己的退出逻辑
                    dialog.setNegativeButton(isFaceRecognitionPage() ? null : getStringById(R.string.exit),
                            !isFaceRecognitionPage() ? (dialog13, which) -> {
                                dialog13.dismiss();
                                listener.onStageEnd(0);
                            } : null);
                    dialog.setPositiveButton(getStringById(R.string.try_again), (dialog14, which) -> {
                        dialog14.dismiss();
                        cartoonParam.stage = 1;
                        changeProgress(0, 66, 320);
                        startHandler();
                    });
                    dialog.show(errorShowParentView);

                    break;
                }
            }
            if (listener != null) {
                listener.onCancel();
            }
        }, 0);
    }

    // 执行过程中的回调到UI层
    public void changeProgress(int cur, int from, int to) {
        // Progress is forwarded as (cur, from, to) unchanged; without a listener it is dropped.
        if (listener != null) {
            listener.onProgress(cur, from, to);
        }
    }

    /**
     * Replays one deferred failure dialog, checking upload first, then processing, then download.
     */
    public void checkShowServerDialog() {
        // Only one dialog is replayed per call, even when several flags are set.
        if (isPopUploadDialog) {
            showErrorDialog(4);
        } else if (isPopCommitDialog) {
            showErrorDialog(5);
        } else if (isPopDownloadDialog) {
            showErrorDialog(9);
        }
    }

    /**
     * Each successful network callback sets the next stage and calls this again, giving the chain
     * 1 upload, 2 commit, 3 download, 8 enhance; any other stage value does nothing.
     */
    public final void advanceState() {
        // A cancelled task stops at the next stage boundary; a request already sent still calls
        // back, but its advanceState call returns here.
        if (isCancelTask) {
            return;
        }
        // Each stage reads its input from cartoonParam, filled in by the previous stage's
        // callback.
        switch (cartoonParam.stage) {
            case 1: {

                // A fresh upload clears all progress flags, as a retry may come after a later
                // stage had set them.
                isTaskUploaded = false;
                isTaskProcessed = false;
                isTaskFinished = false;

                // The start time is captured for the upload-duration buckets logged on success.
                long time = System.currentTimeMillis();

                String localPath = cartoonParam.localPath;
                // Wraps the stage outcome: state 1 is success with the URL as param; any other
                // state is a failure.
                CartoonCallback callback = new CartoonCallback() {

                    // Clears cached data for the URL now in cartoonParam.uploadedUrl, which by the
                    // time this runs is the one just uploaded.
                    public void cleanCache() {
                        CartoonCallbackHelper.CacheCleaner.clean(cartoonParam.uploadedUrl);
                    }

                    @Override
                    public void onCallback(Object param, int state) {
                        // The param is cast to String in both outcomes, so the upload layer must
                        // pass a String or null.
                        String uploadedUrl = (String) param;
                        // Success stores the URL in both cartoonParam and uploadFile, so later
                        // retries skip uploading.
                        if (state == 1) {
                            cartoonParam.stage = 2;
                            cartoonParam.uploadedUrl = uploadedUrl;
                            uploadFile = uploadedUrl;
                            // The next stage starts before logging; commit copies uploadedUrl into
                            // a local first, so the cache cleanup posted next cannot affect it.
                            advanceState();

                            // Cleanup is posted to the main thread after the commit request has
                            // started.
                            ThreadUtils.postOnMainThread(this::cleanCache, 0);
                            // 上传成功 统计
                            long elapsed = System.currentTimeMillis() - time;
                            // Bucket example: 4500 ms gives 4.5 s, which falls in the 3_6s bucket;
                            // an enterType other than 0 or 1 logs nothing.
                            switch (enterType) {
                                case 0:
                                    EventLogger.logEvent("加载页_上传", "1.0");
                                    // Dividing by 1000f keeps the fraction, so 2999 ms counts as
                                    // 2.999 s and lands in 0_3s.
                                    float sec = elapsed / 1000f;
                                    if (sec < 3) {
                                        EventLogger.logEvent("加载页_上传_0_3s", "1.0");
                                    } else if (sec < 6) {
                                        EventLogger.logEvent("加载页_上传_3_6s", "1.0");
                                    } else if (sec < 9) {
                                        EventLogger.logEvent("加载页_上传_6_9s", "1.0");
                                    } else if (sec < 12) {
                                        EventLogger.logEvent("加载页_上传_9_12s", "1.0");
                                    } else {
                                        EventLogger.logEvent("加载页_上传_12s以上", "1.0");
                                    }
                                    break;
                                case 1:
                                    EventLogger.logEvent("编辑页_上传", "1.1");
                                    float sec11 = elapsed / 1000f;
                                    if (sec11 < 3) {
                                        EventLogger.logEvent("编辑页_上传_0_3s", "1.1");
                                    } else if (sec11 < 6) {
                                        EventLogger.logEvent("编辑页_上传_3_6s", "1.1");
                                    } else if (sec11 < 9) {
                                        EventLogger.logEvent("编辑页_上传_6_9s", "1.1");
                                    } else if (sec11 < 12) {
                                        EventLogger.logEvent("编辑页_上传_9_12s", "1.1");
                                    } else {
                                        EventLogger.logEvent("编辑页_上传_12s以上", "1.1");
                                    }
                                    break;
                            }
                        } else {
                            // Shows or defers the upload-failure dialog, then logs the failure for
                            // the entry page.
                            showErrorDialog(4);

                            switch (enterType) {
                                case 0:
                                    EventLogger.logEvent("加载页_加载失败_上传失败", "1.0");
                                    ResultHelper.logLoadFailed();
                                    // Home type 4 also logs an art-filter load failure.
                                    if (HomeCartoonHolder.INSTANCE.getType() == 4) {
                                        EventLogger.logArtFilterLoadFail();
                                    }
                                    break;
                                case 1:
                                    EventLogger.logEditLoadFail();
                                    EventLogger.logEvent("编辑页_加载失败_上传失败", "1.1");
                                    break;
                            }
                        }
                    }
                };

                // UploadCallback gets both the task and the stage callback; the upload sends the
                // prepared local path.
                CartoonServerApi.ServerHolder.INSTANCE.upload(localPath, new UploadCallback(this, callback));
                break;
            }
            // Commit sends the uploaded URL and the cartoon type to the server for processing.
            case 2: {

                // Timed in the same way as the upload stage, with the same 3-second buckets.
                long time = System.currentTimeMillis();

                // The URL is copied into a local before the request, so later changes to
                // cartoonParam do not alter what is sent.
                String uploadedUrl = cartoonParam.uploadedUrl;
                CartoonCallback callback = new CartoonCallback() {
                    @Override
                    public void onCallback(Object param, int state) {
                        String resultUrl = (String) param;
                        // Success moves to stage 3 with the processed image URL as the download
                        // source.
                        if (state == 1) {
                            cartoonParam.stage = 3;
                            cartoonParam.resultUrl = resultUrl;
                            // Advancing before logging starts the download as soon as possible.
                            advanceState();
                            // 服务器处理 统计
                            long presentTimeCost = System.currentTimeMillis() - time;
                            switch (enterType) {
                                case 0:
                                    EventLogger.logEvent("加载页_处理", "1.0");
                                    float sec = presentTimeCost / 1000f;
                                    if (sec < 3) {
                                        EventLogger.logEvent("加载页_处理_0_3s", "1.0");
                                    } else if (sec < 6) {
                                        EventLogger.logEvent("加载页_处理_3_6s", "1.0");
                                    } else if (sec < 9) {
                                        EventLogger.logEvent("加载页_处理_6_9s", "1.0");
                                    } else if (sec < 12) {
                                        EventLogger.logEvent("加载页_处理_9_12s", "1.0");
                                    } else {
                                        EventLogger.logEvent("加载页_处理_12s以上", "1.0");
                                    }
                                    break;
                                case 1:
                                    EventLogger.logEvent("编辑页_处理", "1.1");
                                    float sec11 = presentTimeCost / 1000f;
                                    if (sec11 < 3) {
                                        EventLogger.logEvent("编辑页_处理_0_3s", "1.1");
                                    } else if (sec11 < 6) {
                                        EventLogger.logEvent("编辑页_处理_3_6s", "1.1");
                                    } else if (sec11 < 9) {
                                        EventLogger.logEvent("编辑页_处理_6_9s", "1.1");
                                    } else if (sec11 < 12) {
                                        EventLogger.logEvent("编辑页_处理_9_12s", "1.1");
                                    } else {
                                        EventLogger.logEvent("编辑页_处理_12s以上", "1.1");
                                    }
                                    break;
                            }
                        } else {
                            // States 5 and 6 share a dialog; this stage always reports 5.
                            showErrorDialog(5);

                            switch (enterType) {
                                case 0:
                                    EventLogger.logEvent("加载页_加载失败_服务器失败", "1.0");
                                    ResultHelper.logLoadFailed();
                                    if (HomeCartoonHolder.INSTANCE.getType() == 4) {
                                        EventLogger.logArtFilterLoadFail();
                                    }
                                    break;
                                case 1:
                                    EventLogger.logEditLoadFail();
                                    EventLogger.logEvent("编辑页_加载失败_处理失败", "1.1");
                                    break;
                            }
                        }
                    }
                };

                // CommitCallback receives the task and the stage callback.
                CartoonServerApi.ServerHolder.INSTANCE.commit(uploadedUrl, cartoonParam.cartoonType, new CommitCallback(this, callback));

                break;
            }
            // Downloads the processed image into a local cache folder, then moves to stage 8.
            case 3: {

                // Start time for the download-duration buckets.
                long timeCost = System.currentTimeMillis();

                String cacheDir;
                // getExternalCacheDir returns null when shared storage is unavailable, so the
                // internal cache directory is used instead.
                if (App.appContext.getExternalCacheDir() == null) {
                    cacheDir = App.appContext.getCacheDir().getAbsolutePath();
                } else {
                    cacheDir = App.appContext.getExternalCacheDir().getAbsolutePath() + "/picture";
                }

                // The remote result URL from the commit stage is the download source.
                String resultPath = cartoonParam.resultUrl;
                CartoonCallback callback = new CartoonCallback() {
                    public void cleanCache() {
                        CartoonCallbackHelper.CacheCleaner.clean(cartoonParam.resultUrl);
                    }
                    @Override
                    public void onCallback(Object param, int state) {
                        // On success the param is the local file path that runEnhance will reload.
                        String processedPath = (String) param;
                        // Stage 8 plus advanceState leads to startEnhance, the same hand-off used
                        // after distillation.
                        if (state == 1) {
                            cartoonParam.stage = 8;
                            cartoonParam.resultPath = processedPath;
                            // advanceState runs before the cache cleanup is posted, so the next
                            // stage starts first.
                            advanceState();

                            // Clears cache data for the result URL after the download has been
                            // handed on.
                            ThreadUtils.postOnMainThread(this::cleanCache, 0);
                            // 服务器下载 统计
                            long presentTimeCost = System.currentTimeMillis() - timeCost;
                            switch (enterType) {
                                case 0:
                                    EventLogger.logEvent("加载页_下载", "1.0");
                                    float sec = presentTimeCost / 1000f;
                                    if (sec < 3) {
                                        EventLogger.logEvent("加载页_下载_0_3s", "1.0");
                                    } else if (sec < 6) {
                                        EventLogger.logEvent("加载页_下载_3_6s", "1.0");
                                    } else if (sec < 9) {
                                        EventLogger.logEvent("加载页_下载_6_9s", "1.0");
                                    } else if (sec < 12) {
                                        EventLogger.logEvent("加载页_下载_9_12s", "1.0");
                                    } else {
                                        EventLogger.logEvent("加载页_下载_12s以上", "1.0");
                                    }
                                    break;
                                case 1:
                                    EventLogger.logEvent("编辑页_下载", "1.1");
                                    float sec11 = presentTimeCost / 1000f;
                                    if (sec11 < 3) {
                                        EventLogger.logEvent("编辑页_下载_0_3s", "1.1");
                                    } else if (sec11 < 6) {
                                        EventLogger.logEvent("编辑页_下载_3_6s", "1.1");
                                    } else if (sec11 < 9) {
                                        EventLogger.logEvent("编辑页_下载_6_9s", "1.1");
                                    } else if (sec11 < 12) {
                                        EventLogger.logEvent("编辑页_下载_9_12s", "1.1");
                                    } else {
                                        EventLogger.logEvent("编辑页_下载_12s以上", "1.1");
                                    }
                                    break;
                            }
                        } else {
                            // A download failure reports state 9, whose retry recommits rather
                            // than re-uploads when uploadFile is set.
                            showErrorDialog(9);
                            switch (enterType) {
                                case 0:
                                    EventLogger.logEvent("加载页_加载失败_下载失败", "1.0");
                                    ResultHelper.logLoadFailed();
                                    if (HomeCartoonHolder.INSTANCE.getType() == 4) {
                                        EventLogger.logArtFilterLoadFail();
                                    }
                                    break;
                                case 1:
                                    EventLogger.logEditLoadFail();
                                    EventLogger.logEvent("编辑页_加载失败_下载失败", "1.1");
                                    break;
                            }
                        }
                    }
                };

                // DownloadCallback gets the task and the stage callback; the third argument is
                // passed as null.
                DownloadManager.getInstance().download(resultPath, cacheDir, null, new DownloadCallback(this, callback));
                break;
            }
            // Stage 8 is reached from the download callback, or set directly by distillImage
            // before it calls startEnhance.
            case 8: {
                // 开启本地处理任务
                startEnhance();
                break;
            }
        }
    }
}
