package app.editserver.result;

import android.os.Handler;

import com.calvinia.face.app.feature.editserver.EditServerResultActivity;

import app.export.pipeline.ErrorReporter;
import app.dialog.ProgressDialog;

import prilaren.com.pack.video.commonrender.CommonTextureView;

public class RenderOnDismiss implements ProgressDialog.DismissCallback {

    public final EditServerResultActivity activity;
    public final ErrorReporter renderTask;
    public boolean rendered;

    public RenderOnDismiss(EditServerResultActivity activity, ErrorReporter renderTask) {
        this.activity = activity;
        this.renderTask = renderTask;
    }

    /**
     * The confirmed abort cancels the export at most once, on the render thread: the flag is set
     * even when the texture view has no render handler yet, so a later dismissal does nothing.
     */
    @Override
    public void onDismiss(ProgressDialog dialog) {
        if (!rendered) {
            CommonTextureView textureView = activity.binding.renderView;
            Runnable runnable = renderTask::cancel;
            Handler handler = textureView.renderHandler;
            if (handler != null) {
                handler.post(runnable);
            }
        }
        rendered = true;
    }
}
