/*
 * Runs one cartoon-generation job as a stage machine kept in taskData.stage: init sets the paths,
 * setFullModel or setTaskTT picks the cartoon group, and startHandler chooses between an
 * ArtBreederController run, local distillation, or the server path. On the server path processTask
 * uploads (stage 1), commits (2), downloads (3) and finishes (8), and each async success callback
 * advances the stage and calls processTask again. Finishing either hands back the downloaded path
 * as is or decodes, enhances, segments and Koloro-filters it on the executor. Failures go through
 * reportFailure, which shows a retry dialog or sets a pending flag for checkShowServerDialog to
 * act on later, and isCancelTask stops each step that checks it.
 */
package app.cartoon.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;

import com.calvinia.face.app.App;
import com.calvinia.face.app.cn.R;

import app.data.BitmapUtils;
import app.dialog.ConfirmDialog2;
import app.editserver.cartoon.ArtBreederController;
import app.editserver.cartoon.TaskCallback;
import app.editserver.result.EditPathParam;
import app.effects.CartoonResources;
import app.effects.CartoonUtil;
import app.effects.KoloroProcessor;
import app.face.edit.ConfigState;
import app.model.ImageProcessor;
import app.util.ThreadUtils;
import app.server.CartoonCallbackHelper;
import app.server.CartoonParam;
import app.server.CartoonServerApi;
import app.util.DownloadManager;
import app.util.ToastUtils;
import app.config.SpManager;
import app.view.AlertDialogView;
import app.vision.SegmentationEngine;

import java.io.File;
import java.io.Serializable;

import prilaren.com.pack.bean.CartoonCallback;
import prilaren.com.pack.bean.CartoonGroup;
import prilaren.com.pack.bean.koloro.KoloroParam;

/**
 * 动漫生成任务数据结构
 */
public class CartoonTask implements Serializable {
    /**
     * Transient fields (context, taskData, resultListener, errorShowParentView, ageTask) are not
     * serialized, so after deserialization they are null until they are set again.
     */
    public transient Context context;

    /**
     * Holds the stage, URLs, paths and cartoon type, and is created only in init, so setFullModel
     * and startHandler need init to have run first.
     */
    public transient CartoonParam taskData;
    public transient TaskCallback resultListener;
    public EditPathParam pathParam;
    public CartoonGroup cartoonGroup;
    /**
     * Set by requestCancel and checked at the start of processTask, startProcessing and the
     * enhance steps, and before each result callback; nothing here cancels a server request that
     * was already sent.
     */
    public boolean isCancelTask;
    public String imagePath;
    public String sourcePath;
    /**
     * Remote URL of an uploaded image. When it is set, init skips the local upload preparation and
     * startHandler jumps to stage 2, except for type 200.
     */
    public String uploadFile;
    public String debugTaskName;
    /**
     * Records how far local post-processing got: 1 in startProcessing, 2 while decoding, 3 once
     * decoded, 5 in runEnhance, and 6 and 7 around the Koloro step.
     */
    public int debugTaskResultCode;
    public int backType;
    public int commitMode;
    public boolean hasStartHandler = false;
    /**
     * Last failure type passed to reportFailure: 4 upload, 5 or 6 commit, 9 download.
     */
    public int taskState;
    public boolean isFailure = false;
    public int enterType;
    public boolean isTaskUploaded = false;
    public boolean isTaskProcessed = false;
    public boolean isTaskFinished = false;
    public int index;
    /**
     * Pending-dialog flags, set when the listener reports it can cancel and read by
     * checkShowServerDialog; nothing in this class resets them.
     */
    public boolean isPopUploadDialog = false;
    public boolean isPopCommitDialog = false;
    public boolean isPopDownloadDialog = false;
    public boolean isInPayModel;
    public boolean isFullModel;
    public transient ViewGroup errorShowParentView;
    public String filepath;
    /**
     * Kept across retries so startHandler can reuse the controller instead of rebuilding it.
     */
    public transient ArtBreederController ageTask;
    /**
     * Path of the unsegmented bitmap, saved by runEnhance before segmentation.
     */
    public String enhancePath;

    public String getImagePath() {
        return imagePath;
    }

    public EditPathParam getResultParams() {
        return pathParam;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public CartoonParam getTask() {
        return taskData;
    }

    public String getUploadFile() {
        return uploadFile;
    }

    public CartoonTask(Context context) {
        this.context = context;
    }

    /**
     * 未取消时记录删除标记，并把结果路径回调给上层
     */
    public static void deliverResult(CartoonTask task) {
        // The deletePhotos flag is written whenever the task is not cancelled, even when no result
        // is delivered; onResult fires only after pathParam has been stored and sourcePath is set.
        if (!task.isCancelTask) {
            SpManager.getInstance().getDefault().putInt("deletePhotos", 1);
            EditPathParam pathParam = task.pathParam;
            if (pathParam != null && task.sourcePath != null) {
                TaskCallback resultListener = task.resultListener;
                if (resultListener != null) {
                    resultListener.onResult(pathParam);
                }
            }
        }
    }

    /**
     * Replaces taskData, so any earlier stage and URLs are dropped; call this before the setters
     * that write taskData.
     */
    public void init(String sourcePath, String imgPath, TaskCallback resultBack) {
        this.sourcePath = sourcePath;
        this.imagePath = imgPath;
        this.resultListener = resultBack;
        taskData = new CartoonParam();
        // A local upload path is set only when no remote upload file is known yet. Otherwise
        // taskData.stage stays at its default, and startHandler sets it to 2 from uploadFile.
        if (uploadFile == null) {
            String localPath = filepath = BitmapUtils.prepareUploadPath(imgPath);
            taskData.stage = 1;
            taskData.localPath = localPath;
        }
    }

    public void requestCancel() {
        this.isCancelTask = true;
    }

    ///////////////////////////////////////// 业务方法
    public void setEnterType(int enterType, ViewGroup errorShowParentView) {
        this.enterType = enterType;
        this.errorShowParentView = errorShowParentView;
    }

    public void setFullModel(boolean isAllGenerated, int downloadSourceType, int backType, int commitMode) {
        this.isFullModel = isAllGenerated;
        // taskData is dereferenced without a null check here, so init must come first; the
        // looked-up cartoonGroup is used unchecked later by startHandler and the enhance steps.
        cartoonGroup = CartoonResources.instance.findByCartoonType(downloadSourceType);
        //数据中转
        taskData.cartoonType = downloadSourceType;
        this.backType = backType;
        this.commitMode = commitMode;
    }

    public void setInPayModel(boolean isInPayModel) {
        this.isInPayModel = isInPayModel;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setName(String name) {
        this.debugTaskName = name;
    }

    /**
     * Unlike setFullModel, this tolerates a missing taskData, but cartoonGroup is replaced either
     * way.
     */
    public void setTaskTT(int tt) {
        if (taskData != null) {
            taskData.cartoonType = tt;
        }
        cartoonGroup = CartoonResources.instance.findByCartoonType(tt);
    }

    public void setUploadFile(String file) {
        this.uploadFile = file;
    }

    public void startHandler() {
        // Clearing isFailure lets a retry from a dialog start fresh; taskData and cartoonGroup
        // must already be set.
        hasStartHandler = true;
        isFailure = false;
        // Types -1 and -2 run on ArtBreederController instead of the server stages.
        if (taskData.cartoonType == -1
                || taskData.cartoonType == -2) {
            // Count passed to ArtBreederController.start: 50 by default, 80 for group 100024 and
            // 10 for group 100025.
            int curCount = 50;
            if (cartoonGroup.groupId == 100024) {
                curCount = 80;
            } else if (cartoonGroup.groupId == 100025) {
                curCount = 10;
            }
            // An existing controller, for example on a retry, is told to process again instead of
            // being built and started anew.
            if (this.ageTask != null) {
                this.ageTask.processTask();
            } else {
                this.ageTask = new ArtBreederController(this.context);
                this.ageTask.forceMode = 1;
                this.ageTask.container = this.errorShowParentView;
                // Copied because curCount is reassigned, and a lambda can only capture an
                // effectively final local.
                int count = curCount;
                ThreadUtils.executor.execute(
                        () -> {
                            this.ageTask.start(this.imagePath, count, new TaskStateListener(this));
                            this.ageTask.processTask();
                        }
                );
            }
        } else if (taskData.cartoonType != 2 && taskData.cartoonType != 3) {
            // Only partial (non-full) jobs may replace the server round trip with local
            // distillation, and only when the group has distillation and it is available.
            if (!isFullModel) {
                // 半截，需要动作蒸馏
                boolean canDistill = false;
                if (CartoonUtil.hasDistill(cartoonGroup)) {
                    if (CartoonUtil.isDistillAvailable(cartoonGroup)) {
                        ToastUtils.prepare();
                        canDistill = true;
                    } else {
                        canDistill = false;
                    }
                }
                if (canDistill) {
                    // The catch covers only the progress update and the scheduling; distillImage
                    // runs later on the executor, outside this block.
                    try {
                        changeProgress(330, 100, 490);
                        // The task is marked as past upload at stage 2 while distillation runs,
                        // and distillImage then moves it to stage 8.
                        taskData.stage = 2;
                        isTaskUploaded = true;
                        isTaskProcessed = false;
                        isTaskFinished = false;
                        ThreadUtils.executor.execute(this::distillImage);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        onTaskError();
                    }
                    // Returning here keeps processTask from also starting a server upload.
                    return;
                }
            }
            // Example: a retry after a failed commit has uploadFile set, so the stage 1 chosen by
            // the dialog is overridden to 2 and the image is not uploaded again.
            if (uploadFile != null && taskData.cartoonType != 200) {
                taskData.stage = 2;
                taskData.uploadedUrl = uploadFile;
                changeProgress(330, 100, 600);
            }
            processTask();
        }
    }

    /**
     * 执行该任务
     */
    public final void processTask() {
        // Every stage re-enters here from its success callback, so a cancel stops the chain at the
        // next step; stages other than 1, 2, 3 and 8 (such as 11) do nothing.
        if (isCancelTask) {
            return;
        }
        switch (taskData.stage) {
            case 1: // 需要上传文件
                // The progress flags are cleared because a retry restarts from upload.
                isTaskUploaded = false;
                isTaskProcessed = false;
                isTaskFinished = false;
                long startUpload = System.currentTimeMillis();
                String localFilePath = taskData.localPath;
                CartoonCallback subTaskListener = new CartoonCallback() {
                    @Override
                    public void onCallback(Object obj, int param) {
                        String uploadUrl = (String) obj;
                        // Only result 1 advances; UploadCallbackAdapter reports its own errors, so
                        // both error paths end in reportFailure(4).
                        if (param == 1) {
                            taskData.stage = 2;
                            taskData.uploadedUrl = uploadUrl;
                            // Type 200 never keeps the URL in uploadFile, so startHandler never
                            // lets it skip the upload.
                            if (taskData.cartoonType != 200) {
                                uploadFile = uploadUrl;
                            }
                            // Moves on to the commit before the cache clean is posted to the main
                            // thread.
                            processTask();
                            ThreadUtils.postOnMainThread(this::clearCache, 0);
                        } else {
                            reportFailure(4);
                            if (enterType != 0) {
                            }
                        }
                    }

                    void clearCache() {
                        CartoonCallbackHelper.CacheCleaner.clean(taskData.uploadedUrl);
                    }
                };
                // The adapter sets isTaskUploaded and reports progress before this callback runs.
                CartoonServerApi.ServerHolder.INSTANCE.upload(localFilePath, new UploadCallbackAdapter(this, subTaskListener));
                break;
            case 2: // 需要上传任务
                long startCommit = System.currentTimeMillis();
                String commitUrl = taskData.uploadedUrl;
                CartoonCallback taskListener = new CartoonCallback() {
                    @Override
                    public void onCallback(Object obj, int param) {
                        // Here the value is the commit's result URL, which becomes resultUrl for
                        // the download.
                        String uploadUrl = (String) obj;
                        if (param == 1) {
                            taskData.stage = 3;
                            taskData.resultUrl = uploadUrl;
                            processTask();
                        } else {
                            reportFailure(5);
                            if (enterType != 0) {
                            }
                        }
                    }
                };
                // commitMode 1 also sends backType; every other mode uses the plain commit with
                // ServerCommitListener.
                if (commitMode == 1) {
                    CartoonServerApi.ServerHolder.INSTANCE.commitWithMode(commitUrl, taskData.cartoonType, backType, new CommitCallbackAdapter(this, taskListener));
                } else {
                    CartoonServerApi.ServerHolder.INSTANCE.commit(commitUrl, taskData.cartoonType, new ServerCommitListener(this, taskListener));
                }
                break;
            case 3: // 需要下载文件
                long startDownload = System.currentTimeMillis();
                String downloadUrl = taskData.resultUrl;
                String downloadDir;
                // getExternalCacheDir returns null when external storage is unavailable, in which
                // case the internal cache root is used; otherwise results go to a picture
                // subfolder.
                if (App.appContext.getExternalCacheDir() == null) {
                    downloadDir = App.appContext.getCacheDir().getAbsolutePath();
                } else {
                    downloadDir = App.appContext.getExternalCacheDir().getAbsolutePath() + "/picture";
                }
                CartoonCallback downCallback = new CartoonCallback() {
                    @Override
                    public void onCallback(Object o, int param) {
                        String localPath = (String) o;
                        if (param == 1) {
                            // Stage 8 hands the downloaded file to startProcessing.
                            taskData.stage = 8;
                            taskData.resultPath = localPath;
                            processTask();
                        } else {
                            reportFailure(9);
                            if (enterType != 0) {
                            }
                        }
                    }
                };
                DownloadManager.getInstance().download(downloadUrl, downloadDir, null, new DownloadListener(this, downCallback));
                break;
            case 8: // 完成任务
                startProcessing();
                break;
        }
    }

    public final void onTaskError() {
        // Always reports stage end 0 on the main thread, whichever step failed.
        ThreadUtils.postOnMainThread(() -> {
            if (resultListener != null) {
                resultListener.onStageEnd(0);
            }
        }, 0);
    }

    /**
     * 保存抠图结果并执行 Koloro 处理
     */
    public final void runKoloroCartoon(Bitmap bitmap) {
        if (bitmap == null) {
            ToastUtils.prepare();
        }
        if (isCancelTask) {
            return;
        }
        // The debug codes bracket the save and the filter call, so the value left behind shows
        // which of them was last reached.
        debugTaskResultCode = 6;
        KoloroParam koloroParams = KoloroProcessor.normalizeParam(cartoonGroup.koloroParam);
        // Keeps a copy of the cut-out under a temp name built from "human" plus "_1" before
        // filtering.
        BitmapUtils.saveBitmap(bitmap, BitmapUtils.tempPath("human") + "_1");
        debugTaskResultCode = 7;
        // FilterResultListener receives the filtered output and carries the job on.
        KoloroProcessor.applyKoloro(koloroParams, bitmap, new FilterResultListener(this, bitmap));
    }

    public final void runEnhance(Bitmap bitmap) {
        debugTaskResultCode = 5;
        if (isCancelTask) {
            return;
        }
        // The input is saved before segmentation replaces it with the cut-out.
        enhancePath = BitmapUtils.newTempPath();
        BitmapUtils.saveBitmap(bitmap, enhancePath);
        Bitmap segResult;
        StringBuilder sb = new StringBuilder();
        // Mode 2 is used for segType 2 and on devices scoring 3.0 or less; segType 1 uses mode 1
        // and other types mode 11, each only if its model file exists, else mode 2. Example:
        // segType 0 at score 5.0 with the cartoon model present segments with mode 11.
        if (cartoonGroup.segType == 2 || (BitmapUtils.getPerformanceScore() <= 3.0f)) {
            segResult = SegmentationEngine.instance.segment(bitmap, false, 2);
            sb.append("D-[人像抠图]");
        } else if (cartoonGroup.segType == 1) {
            String newPath = SegmentationEngine.objModelPath();
            File f = new File(newPath);
            if (f.exists()) {
                segResult = SegmentationEngine.instance.segment(bitmap, false, 1);
                sb.append("D-[物体抠图]");
            } else {
                segResult = SegmentationEngine.instance.segment(bitmap, false, 2);
                sb.append("D-[人像抠图]");
            }
        } else {
            String newPath = SegmentationEngine.cartoonModelPath();
            File f = new File(newPath);
            if (f.exists()) {
                segResult = SegmentationEngine.instance.segment(bitmap, false, 11);
                sb.append("D-[动漫抠图]");
            } else {
                segResult = SegmentationEngine.instance.segment(bitmap, false, 2);
                sb.append("D-[人像抠图]");
            }
        }
        sb.append(cartoonGroup.enhanceDeNoise == 1 ? "[Denoise]" : "[Noise]");
        // A failed segmentation ends the task through onTaskError instead of filtering.
        if (segResult == null) {
            onTaskError();
        } else {
            int w = segResult.getWidth();
            runKoloroCartoon(segResult);
        }

    }

    public void decodeAndEnhance() {
        debugTaskResultCode = 2;
        // Reads the file left by the download or distillation step; an unreadable file ends the
        // task.
        Bitmap avatarBmp = BitmapFactory.decodeFile(taskData.resultPath);
        if (avatarBmp == null) {
            onTaskError();
            return;
        }
        debugTaskResultCode = 3;
        int enhanceModelType = cartoonGroup.enhanceModelType;
        // Example: enhanceModelType 3 on a device scoring 4.5 goes to ImageProcessor, whose
        // BitmapResultListener continues; at 4.0 or below, or with type 0, the bitmap goes
        // straight to runEnhance. Because the comparison is negated, a NaN score also goes to
        // ImageProcessor.
        if (enhanceModelType != 0) {
            if (!(BitmapUtils.getPerformanceScore() <= 4.0f)) {
                ImageProcessor.instance.process(enhanceModelType, cartoonGroup.enhanceDeNoise == 1, avatarBmp, new BitmapResultListener(this, avatarBmp));
            } else {
                runEnhance(avatarBmp);
            }
        } else {
            ToastUtils.prepare();
            runEnhance(avatarBmp);
        }
    }

    /**
     * 对原图进行蒸馏，保存结果后继续后续处理
     */
    public void distillImage() {
        // Runs on the executor, started by startHandler; a decode failure ends the task.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            onTaskError();
            return;
        }
        long startDistill = System.currentTimeMillis();
        Bitmap distilled = CartoonUtil.renderCartoon(cartoonGroup, bitmap);
        long endDistill = System.currentTimeMillis();
        // Every distillation writes the same file name in the temp folder.
        String distillPath = BitmapUtils.tempPath("") + "server_image_distill.raw";
        // Both bitmaps are recycled once the result is on disk, and only its path is kept.
        bitmap.recycle();
        BitmapUtils.saveBitmap(distilled, distillPath);
        distilled.recycle();
        taskData.resultPath = distillPath;
        // The stage and flags change on the main thread, and only if the task was not cancelled
        // while rendering.
        ThreadUtils.postOnMainThread(() -> {
            if (isCancelTask) {
                return;
            }
            taskData.stage = 8;
            isTaskUploaded = true;
            isTaskProcessed = true;
            isTaskFinished = true;
            changeProgress(500, 100, 890);
            startProcessing();
        }, 0);
    }

    /**
     * 全模式直接回调结果路径，否则异步解码并增强
     */
    public final void startProcessing() {
        debugTaskResultCode = 1;
        if (isCancelTask) {
            return;
        }
        // Full-model results skip local enhancement, and the result path is returned as is.
        if (isFullModel) {
            // This runs on the executor, so onResult is called off the main thread.
            ThreadUtils.executor.execute(() -> {
                taskData.stage = 11;
                Bitmap resultBmp = BitmapFactory.decodeFile(taskData.resultPath);
                EditPathParam resultsByPathParam = new EditPathParam();
                resultsByPathParam.sourcePath = this.sourcePath;
                resultsByPathParam.resultForServerPath = taskData.resultPath;
                // Stored so that deliverResult can send the same result later.
                this.pathParam = resultsByPathParam;
                if (resultListener != null && !isCancelTask) {
                    resultListener.onResult(resultsByPathParam);
                }
            });
        } else {
            // Partial jobs decode and enhance on the executor.
            ThreadUtils.executor.execute(this::decodeAndEnhance);
        }
    }

    /**
     * 记录失败状态并弹出重试对话框
     */
    public final void reportFailure(int failType) {
        isFailure = true;
        taskState = failType;
        // Face-recognition pages (enterType 1) use the in-view AlertDialogView through
        // showServerView instead of ConfirmDialog2.
        if (isFaceRecognitionPage()) {
            // 如果是人脸识别页面，那么告警方式切换
            showServerView(failType);
            return;
        }
        // Without a listener no dialog can be shown, so the failure is only recorded.
        if (resultListener == null) {
            return;
        }
        ThreadUtils.postOnMainThread(() -> {
            if (resultListener.isActivityGone()) {
                return;
            }
            // When the listener reports it can cancel, the dialog is held back by a pending flag,
            // and checkShowServerDialog raises it later.
            boolean isCanCancel = resultListener.canCancel();
            switch (failType) {
                case 4: //上传异常
                    if (isCanCancel) {
                        isPopUploadDialog = true;
                        return;
                    }
                    ConfirmDialog2 dialog = new ConfirmDialog2(context);
                    dialog.setMessage(getString(R.string.please_check_your_network));
                    dialog.setTitle(getString(R.string.failed_to_upload));
                    // Face-recognition pages returned above, so here the exit button is always
                    // set; choosing exit ends the stage with code 4.
                    dialog.setNegativeButton(!isFaceRecognitionPage() ? getString(R.string.exit) : null,
                            !isFaceRecognitionPage() ? (view, which) -> {
                                view.dismiss();
                                resultListener.onStageEnd(4);
                            } : null);
                    // Retry resets to stage 1 and re-reports (0, 66, 320); startHandler moves the
                    // task on to stage 2 if uploadFile is already known.
                    dialog.setPositiveButton(getString(R.string.try_again), (view, which) -> {
                        view.dismiss();
                        taskData.stage = 1;
                        changeProgress(0, 66, 320);
                        startHandler();
                    });
                    dialog.show();
                    break;
                case 5:
                case 6: //处理异常
                    if (isCanCancel) {
                        isPopCommitDialog = true;
                        return;
                    }
                    ConfirmDialog2 dialog2 = new ConfirmDialog2(context);
                    dialog2.setMessage(getString(R.string.server_processing_failed));
                    dialog2.setTitle(getString(R.string.server_error));
                    dialog2.setNegativeButton(!isFaceRecognitionPage() ? getString(R.string.exit) : null,
                            !isFaceRecognitionPage() ? (view, which) -> {
                                view.dismiss();
                                // Both commit failure types exit with code 6.
                                resultListener.onStageEnd(6);
                            } : null);
                    dialog2.setPositiveButton(getString(R.string.try_again), (view, which) -> {
                        view.dismiss();
                        taskData.stage = 1;
                        // Retry re-reports the progress that a successful upload reports, then
                        // restarts, and a known uploadFile sends it straight to the commit.
                        changeProgress(330, 100, 600);
                        startHandler();
                    });
                    dialog2.show();
                    break;
                case 9: // 下载异常
                    if (isCanCancel) {
                        isPopDownloadDialog = true;
                        return;
                    }
                    ConfirmDialog2 dialog3 = new ConfirmDialog2(context);
                    dialog3.setMessage(getString(R.string.processing_completed_please));
                    dialog3.setTitle(getString(R.string.failed_to_download));
                    dialog3.setNegativeButton(!isFaceRecognitionPage() ? getString(R.string.exit) : null,
                            !isFaceRecognitionPage() ? (view, which) -> {
                                view.dismiss();
                                // A download failure exits with code 9.
                                resultListener.onStageEnd(9);
                            } : null);
                    dialog3.setPositiveButton(getString(R.string.try_again), (view, which) -> {
                        view.dismiss();
                        taskData.stage = 1;
                        // Retry re-reports the progress of a successful commit; since startHandler
                        // restarts at stage 1 or 2, the commit runs again before the download.
                        changeProgress(600, 100, 790);
                        startHandler();
                    });
                    dialog3.show();
                    break;
            }
        }, 0);
    }

    /**
     * Needs a listener because showErrorDialog uses it without a check; the dialog is built on the
     * main thread.
     */
    public void showServerView(int tag) {
        if (resultListener == null) {
            return;
        }
        ThreadUtils.postOnMainThread(() -> {
            showErrorDialog(tag);
        }, 0);
    }

    /**
     * Raises at most one held-back dialog, checking upload, then commit, then download; the flags
     * stay set here.
     */
    public void checkShowServerDialog() {
        if (isPopUploadDialog) {
            reportFailure(4);
        } else if (isPopCommitDialog) {
            reportFailure(5);
        } else if (isPopDownloadDialog) {
            reportFailure(9);
        }
    }

    public void showErrorDialog(int errorType) {
        // There is no null check on the listener here, so callers must ensure one is set, as
        // showServerView does.
        if (resultListener.isActivityGone()) {
            return;
        }
        boolean isCanCancel = resultListener.canCancel();
        switch (errorType) {
            case 4: // 上传异常
                if (isCanCancel) {
                    isPopUploadDialog = true;
                    return;
                }
                // Shown only outside pay mode and only for the task whose index equals
                // ConfigState.INSTANCE.height; otherwise no dialog appears and no stage end is
                // reported.
                if (!isInPayModel && ConfigState.INSTANCE.height == index) {
                    AlertDialogView alertDialogView2 = new AlertDialogView(context);
                    alertDialogView2.setMessage(getString(R.string.please_check_your_network));
                    alertDialogView2.setTitle(getString(R.string.failed_to_upload));
                    // With enterType 1 the negative button gets no label or handler, leaving retry
                    // as the only choice; exit reports stage end 0 for every type in this method.
                    alertDialogView2.setNegativeButton(!isFaceRecognitionPage() ? getString(R.string.exit) : null,
                            !isFaceRecognitionPage() ? (dialog, which) -> {
                                dialog.dismiss();
                                resultListener.onStageEnd(0);
                            } : null);
                    alertDialogView2.setPositiveButton(getString(R.string.try_again), (dialog, which) -> {
                        dialog.dismiss();
                        taskData.stage = 1;
                        changeProgress(0, 66, 320);
                        startHandler(); // 重试换脸任务
                    });
                    alertDialogView2.show(errorShowParentView);
                }
                break;
            case 5:
            case 6: //处理异常
                if (isCanCancel) {
                    isPopCommitDialog = true;
                    return;
                }
                if (!isInPayModel && ConfigState.INSTANCE.height == index) {
                    AlertDialogView alertDialogView = new AlertDialogView(context);
                    alertDialogView.setMessage(getString(R.string.server_processing_failed));
                    alertDialogView.setTitle(getString(R.string.server_error));
                    alertDialogView.setNegativeButton(!isFaceRecognitionPage() ? getString(R.string.exit) : null,
                            !isFaceRecognitionPage() ? (dialog, which) -> {
                                dialog.dismiss();
                                resultListener.onStageEnd(0);
                            } : null);
                    alertDialogView.setPositiveButton(getString(R.string.try_again), (dialog, which) -> {
                        dialog.dismiss();
                        taskData.stage = 1;
                        changeProgress(330, 100, 600);
                        startHandler(); // 重试换脸任务
                    });
                    alertDialogView.show(errorShowParentView);
                }
                break;
            case 9: // 下载异常
                if (isCanCancel) {
                    isPopDownloadDialog = true;
                    return;
                }
                if (!isInPayModel && ConfigState.INSTANCE.height == index) {
                    AlertDialogView alertDialogView1 = new AlertDialogView(context);
                    alertDialogView1.setMessage(getString(R.string.processing_completed_please));
                    alertDialogView1.setTitle(getString(R.string.failed_to_download));
                    alertDialogView1.setNegativeButton(!isFaceRecognitionPage() ? getString(R.string.exit) : null,
                            !isFaceRecognitionPage() ? (dialog, which) -> {
                                dialog.dismiss();
                                resultListener.onStageEnd(0);
                            } : null);
                    alertDialogView1.setPositiveButton(getString(R.string.try_again), (dialog, which) -> {
                        dialog.dismiss();
                        taskData.stage = 1;
                        changeProgress(600, 100, 790);
                        startHandler();// 重试换脸
                    });
                    alertDialogView1.show(errorShowParentView);
                }
                break;
        }
    }

    /**
     * Passes the three values unchanged to onProgress, and does nothing without a listener.
     */
    public void changeProgress(int rank, int percent, int total) {
        if (resultListener != null) {
            resultListener.onProgress(rank, percent, total);
        }
    }

    public boolean isFaceRecognitionPage() {
        return this.enterType == 1;
    }

    /**
     * Returns an empty string when context is null, such as after deserialization.
     */
    public final String getString(int id) {
        if (context == null) {
            return "";
        }
        return context.getString(id);
    }
}
