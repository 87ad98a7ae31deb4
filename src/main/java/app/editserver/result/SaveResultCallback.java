/*
 * Finishes a project save. On the UI thread it reattaches the project to the render plugin and
 * unpauses it, dismisses the progress dialog and notifies listeners[1] with null. On success, a
 * worker thread runs h_2.m from the saved file to the template export path and has the media
 * scanner index that path. Back on the UI thread, it records the path in savedPaths under the
 * current task id, then runs onDone or shows a "Saved" toast.
 */
package app.editserver.result;

import android.media.MediaScannerConnection;
import android.util.Log;

import c.a.a.b.g.h_2;

import com.calvinia.face.app.App;
import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.feature.editserver.EditServerResultActivity;
import com.calvinia.face.app.feature.editserver.template.TpDir;
import com.calvinia.face.app.feature.editserver.video.network.BaseProject;

import app.album.facerecognition.callbacks.ResultHelper;
import app.util.ThreadUtils;
import app.util.ToastUtils;
import app.ui.dialog.MessageToast;
import app.dialog.ProgressDialog;

public class SaveResultCallback implements BaseProject.SaveCallback {

    public final EditServerResultActivity activity;
    public final ProgressDialog dialog;
    public final ProgressDialog.DismissCallback[] listeners;
    public final Runnable onDone;

    public SaveResultCallback(EditServerResultActivity activity, ProgressDialog dialog,
                       ProgressDialog.DismissCallback[] listeners, Runnable onDone) {
        this.activity = activity;
        this.dialog = dialog;
        this.listeners = listeners;
        this.onDone = onDone;
    }

    /**
     * The onDone parameter shadows the field, and the caller passes the field in; when it is null
     * a toast shows for 1000 ms instead.
     */
    public void onSaved(String path, Runnable onDone) {
        activity.savedPaths.put(activity.currentTaskId, path);
        if (onDone != null) {
            onDone.run();
        } else {
            MessageToast toast = new MessageToast(activity);
            toast.message = activity.getString(R.string.Saved);
            toast.show(1000L);
        }
    }

    @Override
    public void onCallback(String srcPath, Boolean success) {
        System.gc();
        System.gc();
        System.gc();
        activity.runOnUiThread(() -> {
            // The posted runnable may run after the screen has closed, so nothing is touched then.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            if (EditServerResultActivity.getRenderPlugin(activity) != null) {
                EditServerResultActivity.getRenderPlugin(activity).setProject(EditServerResultActivity.getProject(activity));
                EditServerResultActivity.getRenderPlugin(activity).setPause(false);
            } else {
                // Without a render plugin the project is not reattached and only a warning is
                // logged.
                Log.w("EditServerResultAct", "onCallback: +++++++++++++++++++++++++");
            }
            dialog.dismiss();
            // Listeners get null rather than the dialog; AbortTaskCallback, for one, treats null
            // as "close any open confirmation".
            if (listeners[1] != null) {
                listeners[1].onDismiss(null);
            }
            // success must not be null, since unboxing a null Boolean throws NullPointerException.
            if (success) {
                ResultHelper.logSaveSuccessAll(EditServerResultActivity.getCurrentTaskId(activity));
                // Copying and scanning run off the UI thread, and the export path is read inside
                // the worker.
                ThreadUtils.execute(() -> {
                    String dstPath = TpDir.getTemplateExportAbsPath();
                    h_2.m(srcPath, dstPath);
                    // 扫描导出的文件, 把它加入相册
                    MediaScannerConnection.scanFile(
                            App.appContext,
                            new String[] {dstPath},
                            null,
                            null
                    );
                    // savedPaths and the toast are updated back on the UI thread; unlike the outer
                    // block, no finishing check is made here.
                    activity.runOnUiThread(() -> onSaved(dstPath, onDone));
                });
            } else {
                // On failure nothing is added to savedPaths.
                ToastUtils.prepare();
            }
        });
    }
}
