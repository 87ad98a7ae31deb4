/*
 * Runs one photo through a remote ArtBreeder task as a state machine and reports progress, errors
 * and the final file to a TaskCallback. start saves a small JPEG copy as the user photo of a fresh
 * ABServerTask. processTask then switches on taskState: 0 prepares the upload path, 1 uploads, 2
 * commits a morph or infer job, 3 downloads the result, and 8 posts notifyResult to the main
 * thread. Each step's listener sets the next state and calls processTask again. Failure codes 4
 * (upload), 5 (commit) and 9 (download) bring up a dialog whose retry button restarts at state 1.
 */
package app.editserver.cartoon;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.calvinia.face.app.App;
import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.feature.editserver.video.network.ABServerManager;
import com.calvinia.face.app.feature.editserver.video.network.ABServerTask;
import com.calvinia.face.app.feature.editserver.video.network.ArtBreederPhoto;

import app.data.BitmapUtils;
import app.dialog.ConfirmDialog2;
import app.editserver.result.EditPathParam;
import app.util.DownloadManager;
import app.util.ThreadUtils;
import app.view.AlertDialogView;

import java.io.File;

import prilaren.com.pack.bean.CartoonCallback;

/**
 * ArtBreeder 控制器
 */
public class ArtBreederController {

    /**
     * Used for dialogs and string lookups. Every dialog built with it is first posted to the main
     * thread.
     */
    public transient Context context;
    public ViewGroup container;

    // 任务的缓存文件夹
    public String cacheDir = "";

    // 任务的原始图片
    public String sourcePath;

    /**
     * Receives progress, stage, result and cancel events. When it is null, handleError and
     * showErrorDialog return before building a dialog, and progress reports are dropped.
     */
    public TaskCallback viewListener;
    /**
     * Created fresh by start. Its taskState selects the step processTask runs, and every retry
     * button resets it to 1.
     */
    public ABServerTask serverTask;
    /**
     * 最后一次错误码
     */
    public int lastErrorCode;
    // 是否已经取消了
    public boolean cancelled = false;
    // 是否使用 infer 结果
    public boolean useInfer = true;
    /**
     * Passed to the server only on the infer path, that is, when useInfer is true.
     */
    public int inferParam;
    /**
     * Set by the commit listeners before they forward the result, so it is already true when the
     * download step begins.
     */
    public boolean committed;
    /**
     * Set by ModelDownloadListener once the result file has arrived.
     */
    public boolean downloaded;
    // 是否强制模式
    public int forceMode;

    public ArtBreederController(Context context) {
        this.context = context;
    }

    /**
     * Reports a failure code from one of the steps. In force mode the code goes to
     * showErrorDialog; otherwise a ConfirmDialog2 is posted. Codes 4, 5 or 6, and 9 pick the
     * upload, server and download messages. Any other code shows no dialog.
     */
    public void handleError(int result) {
        if (isForceMode()) {
            showErrorDialog(result);
            return;
        }
        if (viewListener == null) {
            return;
        }

        // The dialog is only queued here, so viewListener.onCancel below runs before it appears.
        // The queued lambda re-checks cancelled, so a task cancelled in between shows nothing.
        switch (result) {
            case 4: {
                ThreadUtils.postOnMainThread(() -> {
                    if (cancelled) {
                        return;
                    }
                    ConfirmDialog2 confirmDialog = new ConfirmDialog2(context);
                    confirmDialog.setMessage(getText(R.string.please_check_your_network));
                    confirmDialog.setTitle(getText(R.string.failed_to_upload));
                    // Exit only dismisses the dialog and leaves taskState where the failure left
                    // it.
                    confirmDialog.setNegativeButton(isForceMode() ? null : getText(R.string.exit), !isForceMode() ? (dialog, which) -> {
                        dialog.dismiss();
                    } : null);
                    confirmDialog.setPositiveButton(getText(R.string.try_again), (dialog, which) -> {
                        dialog.dismiss();
                        // Every retry resumes at the upload step, even after a commit or download
                        // failure, so the already prepared upload path is sent again. The view's
                        // bar is reset to 0 in the 66..320 range first.
                        serverTask.taskState = 1;
                        reportProgress(0, 66, 320);
                        processTask();
                    });
                    confirmDialog.show();
                }, 0L);
                break;
            }
            case 5:
            case 6: {
                ThreadUtils.postOnMainThread(() -> {
                    if (cancelled) {
                        return;
                    }
                    ConfirmDialog2 confirmDialog = new ConfirmDialog2(context);
                    confirmDialog.setMessage(getText(R.string.server_processing_failed));
                    confirmDialog.setTitle(getText(R.string.server_error));
                    confirmDialog.setNegativeButton(isForceMode() ? null : getText(R.string.exit), !isForceMode() ? (dialog, which) -> {
                        dialog.dismiss();
                    } : null);
                    confirmDialog.setPositiveButton(getText(R.string.try_again), (dialog, which) -> {
                        dialog.dismiss();
                        serverTask.taskState = 1;
                        reportProgress(0, 66, 320);
                        processTask();
                    });
                    confirmDialog.show();
                }, 0L);
                break;
            }
            case 9: {
                ThreadUtils.postOnMainThread(() -> {
                    if (cancelled) {
                        return;
                    }
                    ConfirmDialog2 confirmDialog = new ConfirmDialog2(context);
                    confirmDialog.setMessage(getText(R.string.processing_completed_please));
                    confirmDialog.setTitle(getText(R.string.failed_to_download));
                    confirmDialog.setNegativeButton(isForceMode() ? null : getText(R.string.exit), !isForceMode() ? (dialog, which) -> {
                        dialog.dismiss();
                    } : null);
                    confirmDialog.setPositiveButton(getText(R.string.try_again), (dialog, which) -> {
                        dialog.dismiss();
                        serverTask.taskState = 1;
                        reportProgress(0, 66, 320);
                        processTask();
                    });
                    confirmDialog.show();
                }, 0L);
                break;
            }
            default:
        }
        // Runs for every code, unknown ones included, right after the dialog has been queued.
        if (viewListener != null) {
            viewListener.onCancel();
        }
    }

    /**
     * Force-mode counterpart of handleError. It stores the code in lastErrorCode even when no
     * listener is set. It then shows the same three messages as an AlertDialogView placed inside
     * container, with shared singleton listeners for exit.
     */
    public void showErrorDialog(int result) {
        lastErrorCode = result;
        if (viewListener == null) {
            return;
        }
        switch (result) {
            case 4: {
                ThreadUtils.postOnMainThread(() -> {
                    if (cancelled) {
                        return;
                    }
                    AlertDialogView alertDialog = new AlertDialogView(context);
                    alertDialog.setMessage(getText(R.string.please_check_your_network));
                    alertDialog.setTitle(getText(R.string.failed_to_upload));
                    // Exit gets no label or listener in force mode, so try again is the only way
                    // on.
                    alertDialog.setNegativeButton(isForceMode() ? null : getText(R.string.exit), !isForceMode() ? UploadFailDismissListener.INSTANCE : null);
                    alertDialog.setPositiveButton(getText(R.string.try_again), (dialog, which) -> {
                        dialog.dismiss();
                        serverTask.taskState = 1;
                        reportProgress(0, 66, 320);
                        processTask();
                    });
                    alertDialog.show(container);
                }, 0L);
                break;
            }
            case 5:
            case 6: {
                ThreadUtils.postOnMainThread(() -> {
                    if (cancelled) {
                        return;
                    }
                    AlertDialogView alertDialog = new AlertDialogView(context);
                    alertDialog.setMessage(getText(R.string.server_processing_failed));
                    alertDialog.setTitle(getText(R.string.server_error));
                    alertDialog.setNegativeButton(isForceMode() ? null : getText(R.string.exit), !isForceMode() ? ServerFailDismissListener.INSTANCE : null);
                    alertDialog.setPositiveButton(getText(R.string.try_again), (dialog, which) -> {
                        dialog.dismiss();
                        serverTask.taskState = 1;
                        reportProgress(0, 66, 320);
                        processTask();
                    });
                    alertDialog.show(container);
                }, 0L);
                break;
            }
            case 9: {
                ThreadUtils.postOnMainThread(() -> {
                    if (cancelled) {
                        return;
                    }
                    AlertDialogView alertDialog = new AlertDialogView(context);
                    alertDialog.setMessage(getText(R.string.processing_completed_please));
                    alertDialog.setTitle(getText(R.string.failed_to_download));
                    alertDialog.setNegativeButton(isForceMode() ? null : getText(R.string.exit), !isForceMode() ? DownloadFailDismissListener.INSTANCE : null);
                    alertDialog.setPositiveButton(getText(R.string.try_again), (dialog, which) -> {
                        dialog.dismiss();
                        serverTask.taskState = 1;
                        reportProgress(0, 66, 320);
                        processTask();
                    });
                    alertDialog.show(container);
                }, 0L);
                break;
            }
            default:
        }
        if (viewListener != null) {
            viewListener.onCancel();
        }
    }

    /**
     * Runs the step named by serverTask.taskState and returns at once. Each step finishes
     * asynchronously and re-enters here with the next state, so states 0, 1, 2, 3 and 8 follow in
     * that order on whatever thread the last callback used. Other states do nothing. Needs start
     * to have created serverTask.
     */
    public void processTask() {
        switch (serverTask.taskState) {
            case 0: {
                reportProgress(0, 100, 330);
                Runnable r = () -> {
                    // Builds the file to upload from the local photo path off the main thread,
                    // then advances to state 1.
                    serverTask.realPhoto.uploadPath = BitmapUtils.prepareUploadPath(serverTask.realPhoto.localPath);
                    // 进入下一步
                    serverTask.taskState = 1;
                    processTask();
                };
                ThreadUtils.executor.execute(r);
                break;
            }
            case 1: {
                // Success stores the returned URL and moves on to the commit step; any other state
                // reports upload failure code 4.
                TaskResultCallback callback = (result, state) -> {
                    if (state == 1) {
                        serverTask.realPhoto.uploadUrl = result;
                        serverTask.taskState = 2;
                        processTask();
                    } else {
                        handleError(4);
                    }
                };
                // Captures the task at upload time, so isUploaded lands on that task even if start
                // has since replaced serverTask.
                ABServerTask serverTask1 = serverTask;
                // Only success is forwarded; upload failures reach handleError through
                // UploadFileListener.onError instead.
                TaskResultCallback callback1 = (result, state) -> {
                    if (state == 1) {
                        serverTask1.realPhoto.isUploaded = true;
                        callback.onCallback(result, 1);
                    }
                };
                ABServerManager.getInstance().uploadImageFile(
                        serverTask.realPhoto.uploadPath,
                        new UploadFileListener(this, callback1)
                );
                break;
            }
            case 2: {
                // Stores the server's result URL and moves on to the download step, or reports
                // code 5.
                CartoonCallback callback = (result, state) -> {
                    if (state == 1) {
                        serverTask.taskState = 3;
                        serverTask.resultUrl = (String) result;
                        processTask();
                    } else {
                        handleError(5);
                    }
                };
                // useInfer picks the infer variant, which also sends inferParam. Both listeners
                // report success and failure in the same way.
                if (useInfer) {
                    ABServerManager.getInstance().commitMorphInferTask(serverTask, inferParam, new InferCommitListener(this, callback));
                } else {
                    ABServerManager.getInstance().commitMorphTask(serverTask, new MorphCommitListener(this, callback));
                }
                break;
            }
            case 3: {
                // The destination is the cacheDir path made by start, named by the time in
                // milliseconds of that call.
                String cacheFile = cacheDir;
                String remoteUrl = serverTask.resultUrl;
                CartoonCallback callback = (result, state) -> {
                    if (state == 1) {
                        // The downloaded file's path becomes resultPath, which notifyResult hands
                        // to the listener.
                        serverTask.taskState = 8;
                        serverTask.resultPath = (String) result;
                        processTask();
                    } else {
                        handleError(9);
                    }
                };
                ModelDownloadListener callback1 = new ModelDownloadListener(this, callback);
                DownloadManager.getInstance().download(remoteUrl, cacheFile, null, callback1);
                break;
            }
            case 8: {
                // The result is always delivered on the main thread, whichever thread finished the
                // download.
                ThreadUtils.postOnMainThread(() -> {
                    notifyResult();
                }, 0L);
            }
        }
    }

    /**
     * Wraps resultPath in an EditPathParam as resultForServerPath. Nothing happens when no task
     * was started.
     */
    public final void notifyResult() {
        if (serverTask == null) {
            return;
        }
        EditPathParam cartoonResult = new EditPathParam();
        cartoonResult.resultForServerPath = serverTask.resultPath;
        if (viewListener != null) {
            viewListener.onResult(cartoonResult);
        }
    }

    /**
     * Static helpers used by the listener classes; they signal stage 0 to the view, or forward
     * progress, only when a listener is set.
     */
    public static void clearProgress(ArtBreederController owner) {
        if (owner.viewListener != null) {
            owner.viewListener.onStageBegin(0);
        }
    }

    public static void updateProgress(ArtBreederController owner, int progress, int startProgress, int endProgress) {
        if (owner.viewListener != null) {
            owner.viewListener.onProgress(progress, startProgress, endProgress);
        }
    }

    /**
     * forceMode 1 routes errors to in-layout dialogs with no exit button; any other value uses
     * ConfirmDialog2.
     */
    public boolean isForceMode() {
        return forceMode == 1;
    }

    /**
     * 任务回调
     */
    public interface TaskResultCallback {
        /**
         * @param result 函数结果
         * @param state  state == 1 表示成功
         */
        void onCallback(String result, int state);
    }

    public final void reportProgress(int progress, int startProgress, int endProgress) {
        if (viewListener != null) {
            viewListener.onProgress(progress, startProgress, endProgress);
        }
    }

    /**
     * Prefers the external cache directory and falls back to internal cache when it is
     * unavailable. A call at 1234 ms yields that directory, a separator and 1234.
     */
    public String newCachePath() {
        if (App.appContext.getExternalCacheDir() != null) {
            return App.appContext.getExternalCacheDir() + File.separator + System.currentTimeMillis();
        } else {
            return App.appContext.getCacheDir() + File.separator + System.currentTimeMillis();
        }
    }

    public final String getText(int resId) {
        return context.getString(resId);
    }

    /**
     * Prepares a new task but does not start processing; processTask must be called afterwards. It
     * replaces any previous serverTask, cacheDir and callback.
     */
    public void start(String sourcePath, int inferParam, TaskCallback callback) {
        this.sourcePath = sourcePath;
        this.inferParam = inferParam;
        this.viewListener = callback;
        this.cacheDir = newCachePath();
        this.serverTask = new ABServerTask();
        serverTask.realPhoto = new ArtBreederPhoto();
        // 重新加载图片为一个 256 * 256 的图片
        Bitmap bitmap = BitmapUtils.decodeScaled(this.sourcePath, 256, 256);
        // 保存图片到缓存目录
        String sourceFile = newCachePath() + ".jpg";
        // newCachePath is called a second time here, but the .jpg suffix keeps this copy apart
        // from cacheDir even when both calls fall in the same millisecond.
        BitmapUtils.saveBitmap(bitmap, sourceFile);
        // 设置用户的图片
        serverTask.realPhoto.setUserPhoto(sourceFile, 0);
    }
}
