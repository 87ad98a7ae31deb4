/*
 * Runs one video-template morph for a single image and reports progress and outcome through
 * TaskCallback, tagged with index. startVideoMorph downloads the animate template on the executor
 * if none is loaded yet, then upload decodes a scaled copy of the image and saves it. In local
 * mode it finishes at once. Otherwise startTask walks ABServerTask through prepare, upload, commit
 * and download, and each stage's callback advances taskState and calls startTask again. result
 * unzips the downloaded archive into numbered frame paths in midPath and preloads them. Every
 * failure goes through showServerDialog, which sets currState to failed, and all listener calls
 * are posted to the main thread.
 */
package com.calvinia.face.app.feature.editserver.video.network;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import ads.display.Callback;
import app.data.HomeCartoonHolder;
import app.data.BitmapUtils;
import app.editserver.result.EditPathParam;
import app.util.DownloadManager;
import app.util.ThreadUtils;
import photo.project.Project;
import app.layer.Layer;
import app.toon.effect.FaceImageCache;

import app.util.FileUtils;

import com.calvinia.face.app.feature.album.facerecognition.FaceCropData;
import com.calvinia.face.app.feature.base.BaseActivity;
import com.calvinia.face.app.feature.editserver.template.animate.ATemplateProject;
import com.calvinia.face.app.feature.editserver.template.animate.AnimateHelper;
import com.calvinia.face.app.feature.editserver.template.animate.AnimateTemplate;
import com.calvinia.face.app.feature.editserver.template.layer.CameraPosLayer;
import com.calvinia.face.app.feature.editserver.template.layer.VideoLayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.bean.Blend;
import prilaren.com.pack.bean.CartoonCallback;

/**
 * 视频模板合成任务
 */
public class VideoMorphTask {

    public static final String TAG = "VideoMorphTask";

    /**
     * The TASK_CODE values are result codes passed to onResult; the TASK_STATE values below are
     * for currState. Both groups contain 1.
     */
    public static final int TASK_CODE_SUCCESS = 1;
    public static final int TASK_CODE_TEMPLATE_DOWNLOAD_FAIL = 100;
    public static final int TASK_CODE_RES_PREPARE_FAIL = 101;
    public static final int TASK_STATE_FAIL = 1;
    public static final int TASK_STATE_PROC = 2;
    public static final int TASK_STATE_SUC = 3;

    public final BaseActivity activity;
    public final String imagePath;
    public final int index;

    public final String tempName;//需要的模版名
    public AnimateTemplate animateTemplate;//实际下载到的模版

    public final String rootPath;

    public final ATemplateProject aTemplateProject;
    public final ABServerTask task;

    public boolean localMorph;

    /**
     * Frame image paths handed to FaceImageCache; filled by setLocalMorph or by result, and
     * cleared by startVideoMorph.
     */
    public final List<String> midPath = new ArrayList<>();

    /**
     * Starts as FAIL, so isFailed is true until startVideoMorph sets PROC.
     */
    public int currState = TASK_STATE_FAIL;

    public final TaskCallback taskCallback;

    /**
     * Set by the upload, commit and download success callbacks; reset when the upload stage
     * begins.
     */
    public boolean isTaskUploaded = false;
    public boolean isTaskProcessed = false;
    public boolean isTaskFinished = false;

    public boolean isPopBackDialog = false;
    public boolean isPopUploadDialog = false;
    public boolean isPopCommitDialog = false;
    public boolean isPopDownloadDialog = false;

    public VideoMorphTask(@NonNull BaseActivity activity, String imagePath, int index, String tempName, @NonNull TaskCallback taskCallback) {
        this.activity = activity;
        this.imagePath = imagePath;
        this.taskCallback = taskCallback;
        this.index = index;
        this.tempName = tempName;
        aTemplateProject = new ATemplateProject(tempName);
        task = new ABServerTask();
        task.realPhoto = new ArtBreederPhoto();
        // Fixed at construction; later used as the download target for the result archive.
        rootPath = getImageCachePath();
    }

    public String getImageCachePath() {
        // Each call names a path under the cache directory after the current millisecond, e.g.
        // <cache>/<millis>.
        return FileUtils.getCachePath() + File.separator + System.currentTimeMillis();
    }

    public long getDuration() {
        if (animateTemplate == null) {
            return 0;
        }
        // Scales totalTime by one million, e.g. 2.5 gives 2500000; returns 0 before a template is
        // loaded.
        return (long) (animateTemplate.totalTime * 1000000);
    }

    private String getString(int id) {
        return activity.getString(id);
    }

    private boolean isAlive() {
        return activity.isAlive();
    }

    private void finish() {
        activity.finish();
    }

    private void downloadFile(String fileUrl, String filePath, CartoonCallback<String> callback) {
        // When the activity is no longer alive nothing starts and no callback fires, so currState
        // stays PROC.
        if (!isAlive()) {
            return;
        }
        DownloadManager.getInstance().download(fileUrl, filePath, null, new DownloadManager.DownloadListener() {
            @Override
            public void onDownloading(int progress) {
            }

            @Override
            public void onDownloadSuccess(String filePath) {
                // The flag is set before the callback, which advances taskState and calls
                // startTask again.
                isTaskFinished = true;
                callback.onCallback(filePath, 1);
            }

            @Override
            public void onDownloadFailed(int errCode) {
                // Failure goes straight to the listener; the caller's callback is only ever
                // invoked with code 1.
                showServerDialog(ABServerTask.TASK_STATE_DOWNLOAD_FAILED);
            }
        });
    }

    private void commitFile(ABServerTask task, CartoonCallback<String> callback) {
        if (!isAlive()) {
            return;
        }
        ABServerManager.getInstance().commitMorphTask(task, new ABServerManager.CommitTaskCallback() {
            @Override
            public void commitSuccess(String resultUrl) {
                // On success the URL from the server becomes the download source in the next
                // stage.
                isTaskProcessed = true;
                callback.onCallback(resultUrl, 1);
            }

            @Override
            public void onError() {
                showServerDialog(ABServerTask.TASK_STATE_COMMIT_FAILED);
            }
        });
    }

    private void uploadImageFile(ABServerTask task, ABUploadCallback callback) {
        if (!isAlive()) {
            return;
        }
        uploadPhotoFile(task.realPhoto, (url, code) -> {
            // Only code 1 is forwarded; the photo is marked uploaded before the caller continues.
            if (code == 1) {
                task.realPhoto.isUploaded = true;
                isTaskUploaded = true;
                callback.onCallback(url, 1);
            }
        });
    }

    private void uploadPhotoFile(ArtBreederPhoto photo, ABUploadCallback callback) {
        // Sends uploadPath, which the prepare stage of startTask fills from localPath.
        ABServerManager.getInstance().uploadImageFile(photo.uploadPath, new ABServerManager.UploadFileCallback() {
            @Override
            public void onError() {
                showServerDialog(ABServerTask.TASK_STATE_UPLOAD_FAILED);
            }

            @Override
            public void uploadSuccess(String url) {
                callback.onCallback(url, 1);
            }
        });
    }

    public int getIndex() {
        return index;
    }

    public boolean isFailed() {
        return currState == TASK_STATE_FAIL;
    }

    public boolean isProcessing() {
        return currState == TASK_STATE_PROC;
    }

    public boolean isSuccess() {
        return currState == TASK_STATE_SUC;
    }

    public Project loadAnimateTemplateProject(String userImagePath, FaceCropData faceCropData) {
        // Needs animateTemplate to be loaded first, i.e. after startVideoMorph has downloaded it.
        // Camera layers receive the face crop data and video layers get the lineDoge blend.
        Project ret = AnimateHelper.getInstance().loadAnimateTemplateProject(true, aTemplateProject, animateTemplate);
        for (Layer layer : ret.layers) {
            if (layer instanceof CameraPosLayer) {
                ((CameraPosLayer) layer).init(faceCropData);
            } else if (layer instanceof VideoLayer) {
                layer.blend = Blend.lineDoge;
            }
        }
        return ret;
    }

    final void nextStage(int nextProgress, int baseProgress, int maxProgress) {
        // Posts with zero delay so listeners always run on the main thread, even when called from
        // executor or network callbacks.
        ThreadUtils.postOnMainThread(() -> taskCallback.onNextStage(nextProgress, baseProgress, maxProgress, index), 0);
    }

    final void upload() {
        // A null decode is reported as RES_PREPARE_FAIL, and the task stops there.
        Bitmap bitmap = BitmapUtils.decodeScaled(imagePath, 256, 256);
        if (bitmap == null) {
            showServerDialog(TASK_CODE_RES_PREPARE_FAIL);
            return;
        }
        String targetImgSrc = getImageCachePath();
        BitmapUtils.saveBitmap(bitmap, targetImgSrc);
        // Turns realPhoto into a user photo pointing at the scaled copy and marks it not uploaded.
        task.realPhoto.setUserPhoto(targetImgSrc, ArtBreederPhoto.FaceType.REAL_FACE);
        if (localMorph) {
            // Skips the server entirely. The result code is TASK_STATE_SUC (3), whereas the server
            // path reports TASK_CODE_SUCCESS (1).
            result(TASK_STATE_SUC);
        } else {
            startTask();
        }
    }

    private void startTask() {
        // Each case starts asynchronous work, and its success callback sets the next state and
        // calls back in here. States without a case, such as the failures or CANCELLED, do
        // nothing.
        switch (task.taskState) {
            case ABServerTask.TASK_STATE_PRE_PROCESSED: {
                // File preparation runs on the executor; afterwards progress moves to 20 within
                // base 1, max 40.
                ThreadUtils.executor.execute(() -> {
                    task.realPhoto.uploadPath = BitmapUtils.prepareUploadPath(task.realPhoto.localPath);
                    task.taskState = ABServerTask.TASK_STATE_PRE_PROCESSED_COMPLETE;
                    nextStage(20, 1, 40);
                    startTask();
                });
                break;
            }

            case ABServerTask.TASK_STATE_PRE_PROCESSED_COMPLETE: {
                // Clears the stage flags before a new upload so earlier runs do not leak through.
                isTaskUploaded = false;
                isTaskProcessed = false;
                isTaskFinished = false;
                uploadImageFile(task, (url, code) -> {
                    if (code == 1) {
                        task.realPhoto.uploadUrl = url;
                        task.taskState = ABServerTask.TASK_STATE_UPLOAD_COMPLETE;
                        nextStage(40, 1, 60);
                        startTask();
                    } else {
                        showServerDialog(ABServerTask.TASK_STATE_UPLOAD_FAILED);
                    }
                });
                break;
            }
            case ABServerTask.TASK_STATE_UPLOAD_COMPLETE: {
                commitFile(task, (url, code) -> {
                    if (code == 1) {
                        task.taskState = ABServerTask.TASK_STATE_COMMIT_COMPLETE;
                        task.resultUrl = url;
                        nextStage(60, 1, 80);
                        startTask();
                    } else {
                        showServerDialog(ABServerTask.TASK_STATE_COMMIT_FAILED);
                    }
                });
                break;
            }
            case ABServerTask.TASK_STATE_COMMIT_COMPLETE: {
                // The archive is written to rootPath, which was fixed when the task was
                // constructed.
                String fileName = rootPath;
                downloadFile(task.resultUrl, fileName, (url, code) -> {
                    if (code == 1) {
                        task.taskState = ABServerTask.TASK_STATE_DOWNLOAD_COMPLETE;
                        task.resultPath = url;
                        nextStage(80, 1, 95);
                        startTask();
                    } else {
                        showServerDialog(ABServerTask.TASK_STATE_DOWNLOAD_FAILED);
                    }
                });
                break;
            }
            case ABServerTask.TASK_STATE_DOWNLOAD_COMPLETE: {
                // Terminal state: unpacks the archive and reports success.
                result(TASK_CODE_SUCCESS);
                break;
            }
        }
    }

    /**
     * Marks success before the result is unpacked; if the file list below cannot be read, the task
     * is reported as failed instead.
     */
    private void result(int resultCode) {
        currState = TASK_STATE_SUC;
        if (!localMorph) {
            // Extracts into a fixed "morph" folder under the cache directory.
            String unzipDir = FileUtils.getCachePath() + File.separator + "morph";
            FileUtils.unzip(task.resultPath, unzipDir);
            String[] list = new File(unzipDir).list();
            if (list == null) {
                showServerDialog(TASK_CODE_RES_PREPARE_FAIL);
                return;
            }
            for (int i = 0; i < list.length; ++i) {
                // Paths are built from position, not from entry names: a folder with 3 entries
                // yields 0.jpg, 1.jpg and 2.jpg.
                String path = new StringBuilder(unzipDir).append(File.separator).append(i).append(".jpg").toString();
                midPath.add(path);
            }
            FaceImageCache.getInstance().loadImages(midPath);
        }
        // complete is true here and false in showServerDialog.
        ThreadUtils.postOnMainThread(() -> taskCallback.onResult(resultCode, true, index), 0);
    }

    public void setLocalMorph(boolean local, EditPathParam param) {
        localMorph = local;
        // A holder type of -1 selects sourcePathTypeAdd; any other type selects
        // sourceForServerPath. The preprocessed picture is always added second.
        if (HomeCartoonHolder.INSTANCE.getType() == -1) {
            midPath.add(param.sourcePathTypeAdd);
        } else {
            midPath.add(param.sourceForServerPath);
        }
        midPath.add(param.preProcessedPic);

        // List.equals is order-sensitive, so images reload unless the cache already holds exactly
        // these paths in this order.
        if (!FaceImageCache.getInstance().imagePaths.equals(midPath)) {
            FaceImageCache.getInstance().loadImages(midPath);
        }
    }

    final void showServerDialog(int errorCode) {
        // Marks the task failed before the listener hears the error code.
        currState = TASK_STATE_FAIL;
        ThreadUtils.postOnMainThread(() -> taskCallback.onResult(errorCode, false, index), 0);
    }

    @UiThread
    public void startVideoMorph() {
        // Clears midPath, so paths added earlier by setLocalMorph are dropped at this point.
        midPath.clear();
        currState = TASK_STATE_PROC;
        // Local runs report 0 with base 10, max 90; server runs report 0 with base 1, max 10.
        if (localMorph) {
            nextStage(0, 10, 90);
        } else {
            nextStage(0, 1, 10);
        }
        ThreadUtils.executor.execute(() -> {
            // The template is downloaded once; later runs on the same object reuse it and go
            // straight to upload.
            if (animateTemplate == null) {
                AnimateHelper.getInstance().downloadTemplate(aTemplateProject, new Callback<AnimateTemplate>() {
                    @Override
                    public void onCallback(AnimateTemplate result) {
                        // A null template ends the run with TEMPLATE_DOWNLOAD_FAIL.
                        if (result == null) {
                            showServerDialog(TASK_CODE_TEMPLATE_DOWNLOAD_FAIL);
                            return;
                        }
                        animateTemplate = result;
                        if (localMorph) {
                            nextStage(90, 10, 100);
                        } else {
                            nextStage(10, 1, 20);
                        }
                        upload();
                    }
                });
            } else {
                upload();
            }
        });
    }

    public interface TaskCallback {
        void onResult(int resultCode, boolean complete, int taskIndex);

        void onNextStage(int nextProgress, int baseProgress, int maxProgress, int taskIndex);
    }

    public interface ABUploadCallback {
        void onCallback(String url, int code);
    }

}
