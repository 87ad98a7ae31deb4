/*
 * Sets up the application process and offers two static UI and WebView helpers. On creation it
 * stores the application context in many static holders used by file, effects, debug and model
 * code, and loads the OpenCV native library. It also installs a crash handler and registers
 * showNetworkErrorDialog as the network layer's error callback. That callback shows a dialog on
 * whichever activity the activity stack holds as current. initWebViewDataSuffix, for API 28 and
 * up, gives WebView its own data directory in any process other than the main one.
 */
package com.calvinia.face.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;
import androidx.multidex.MultiDexApplication;

import app.util.FileUtils;

import com.prilaren.utils.EncryptShaderUtil;
import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.feature.editserver.template.TemplateSpm;

import ads.core.ActivityTracker;
import app.permission.ActivityStack;
import app.dialog.ConfirmDialog2;
import app.util.AppUtils;
import app.util.ToastUtils;
import app.effects.ArtStyleManager;
import app.effects.CartoonResources;
import app.effects.FileStorage;
import app.effects.FilterProcessor;
import app.debug.DebugHelper;
import app.debug.store.DebugConfig;
import app.feedback.ui.FeedbackLauncher;
import app.debug.menu.DebugMenuState;
import app.model.ModelApplication;
import modules.kit.network.ErrorDialogConfig;
import security.signature.SignatureVerifier;
import app.vision.FaceLandmarkDetector;

import java.lang.ref.WeakReference;
import java.util.logging.Level;
import java.util.logging.Logger;

public class App extends MultiDexApplication {
    /**
     * Set at the start of onCreate and null before it; volatile so threads other than the main one
     * see the assignment.
     */
    public static volatile Context appContext;

    @RequiresApi(api = Build.VERSION_CODES.P)
    public static void initWebViewDataSuffix(Context context) {
        // Stays null if the context is null, if the lookup throws, or if no running process has
        // this pid.
        String processName = null;
        if (context != null) {
            try {
                ToastUtils.prepare();
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // The current process is found by matching its pid, which gives the process name,
                // such as the package name or "package:suffix".
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    if (info.pid == Process.myPid()) {
                        processName = info.processName;
                        break;
                    }
                }

            }catch (Exception exception){
                exception.printStackTrace();
            }
        }
        final String packageName = context.getPackageName();
        // The main process is named after the package, so only secondary processes get a suffix.
        // WebView needs a distinct data directory per process, and the call throws if WebView was
        // already used in this process.
        if (!packageName.equals(processName)){
            try {
                WebView.setDataDirectorySuffix(processName);
            }catch (Exception exception){
                exception.printStackTrace();
            }

        }
    }

    public static void showNetworkErrorDialog() {
        // The stack holds the activity weakly, so the reference may be null or already cleared.
        final WeakReference<Activity> activityRef = ActivityStack.instance.currentActivity;
        final Activity activity = activityRef == null ? null : activityRef.get();
        // A dialog needs a live activity window, so nothing is shown when no usable activity
        // exists.
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            // The callback may arrive on a network thread, and the dialog must be built and shown
            // on the UI thread.
            activity.runOnUiThread(() -> {
                final ConfirmDialog2 dialog = new ConfirmDialog2(activity);
                dialog.setMessage(activity.getString(R.string.please_check_your_network));
                dialog.setPositiveButton(activity.getString(R.string.feedback), (d, which) -> {
                    d.dismiss();
                    // Rechecked because the tap can come long after the dialog was shown.
                    if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                        FeedbackLauncher.getInstance().openFeedback(activity);
                    }
                });
                dialog.setNegativeButton(activity.getString(R.string.ok), (d, which) -> {
                    d.dismiss();
                });
                dialog.show();
            });
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so the rest of startup and any early callback can read the static
        // context.
        appContext = this;
        registerActivityLifecycleCallbacks(new ActivityTracker(this));
        AppUtils.getFixedCount();
        // Every step in this block is skipped once one step fails. A missing native library
        // therefore also leaves the file, shader and signature setup below undone.
        try {
            System.loadLibrary("opencv_java4");
            Logger.getLogger("org.opencv.osgi").log(Level.INFO, "Successfully loaded OpenCV native library.");
            synchronized (DebugHelper.class) {
                DebugHelper.appContext = this;
            }
            FileUtils.context = this;
            EncryptShaderUtil.instance.init(this);
            SignatureVerifier.verifySignatureIf(this, true);
            // Debug menu and debug config are switched off on every launch.
            DebugMenuState.debugEnabled = false;
            DebugConfig.enabled = false;
            FileUtils.init(this);
            FileUtils.application = this;
            FileUtils.setUp();
            FileUtils.preload();
            boolean isInitFailure = EncryptShaderUtil.instance.isInitFailure;
        } catch (Exception e) {
            e.printStackTrace();
        }catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            unsatisfiedLinkError.printStackTrace();
        }

        // Method reference to the static helper, so the network layer can raise the dialog without
        // holding an activity.
        ErrorDialogConfig.getInstance().onNetworkError = App::showNetworkErrorDialog;
        // The previous default handler is passed into the new one.
        Thread.setDefaultUncaughtExceptionHandler(new app.crash.CrashHandler(Thread.getDefaultUncaughtExceptionHandler()));
        FileStorage.instance.context = this;
        ArtStyleManager.appContext = this;
        if (CartoonResources.instance == null) {
            throw null;
        }
        CartoonResources.appContext = this;
        FilterProcessor.context = this;
        if (FaceLandmarkDetector.instance == null) {
            throw null;
        }
        FaceLandmarkDetector.appContext = this;
        ModelApplication.appContext = this;
        // The enhance step sees a memory class of 5 and does not use bundled models.
        ModelApplication.memoryClass = 5;
        ModelApplication.useBundledModels = false;
        // Runs last, after every static context holder above has been set.
        TemplateSpm.getInstance().init(this);
    }

}
