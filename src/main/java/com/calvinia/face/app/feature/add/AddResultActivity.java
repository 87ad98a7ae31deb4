/*
 * Shows and saves the result of the add flow, and can also play it as an animation. The still
 * result is decoded into imageView at start. loadFirstFrame starts a template download for a
 * segment. Once a segment's project is in resultCache, showFirstResult takes the timing from
 * segment 0 and showResult plays the segment through playSegment. playTimer steps the animation at
 * the template's frame rate, while progressTimer creeps the progress bar during a load. saveResult
 * exports a video while the animation shows and otherwise saves the picture to the gallery, and
 * shares reuse the saved path.
 */
package com.calvinia.face.app.feature.add;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.databinding.ActivityAddResultBinding;
import com.calvinia.face.app.feature.base.BaseActivity;
import com.calvinia.face.app.feature.editserver.EditServerResultActivity;
import com.calvinia.face.app.feature.editserver.template.animate.AnimateHelper;
import com.calvinia.face.app.feature.editserver.template.animate.AnimateRenderer;
import com.calvinia.face.app.feature.editserver.template.animate.AnimateTemplate;
import com.calvinia.face.app.feature.editserver.video.export.AnimateExporterHelper;
import com.calvinia.face.app.feature.editserver.template.TpDir;
import com.calvinia.face.app.feature.editserver.video.export.VideoExportParam;
import com.calvinia.face.app.feature.home.MainActivity;

import ads.display.Callback;
import c.a.a.b.g.h_2;
import app.data.BitmapUtils;
import app.data.MediaManager;
import app.dialog.ConfirmDialog2;
import app.dialog.ProgressDialog;
import app.face.edit.DownloadCallback;
import app.face.edit.NoOpClickListener;
import app.face.edit.OptionClickListener;
import app.face.edit.PreviewListener;
import app.face.edit.ProgressTask;
import app.face.edit.ProgressUpdateTask;
import app.face.edit.RenderListener;
import app.face.edit.SaveCallbackImpl;
import app.face.edit.SaveDialogListener;
import app.face.common.core.dialog.BaseDialog;
import app.openapi.client.ActivityHolder;
import app.openapi.client.ClientKey;
import app.openapi.client.launch.ShareLauncher;
import app.openapi.dispatch.DispatcherRegistry;
import app.openapi.dispatch.ShareRequest;
import app.openapi.request.ImagePayload;
import app.ui.dialog.MessageToast;
import app.util.ShareUtils;
import app.util.ThreadUtils;
import app.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import photo.project.Project;

/**
 * The "+" flow's result: the picture the editor saved (extra imagePath), saved to the gallery
 * and shared from here. The picture/video switch plays it as an animation: the template
 * TEMPLATE shows the original photo (extra originalPath), then the result.
 */
public class AddResultActivity extends BaseActivity {

    /**
     * The one template every segment is downloaded from.
     */
    public static final String TEMPLATE = "addresult1";

    public ActivityAddResultBinding binding;
    public String imagePath;
    // the result's path once it is in the gallery
    public String savedPath;
    public boolean isFromHome;

    // the animation: its faces, the downloaded template projects per segment and the playback
    public String userFacePath;
    public String resultFacePath;
    /**
     * Maps a segment index to its built project and template; playSegment does nothing for an
     * index that is not here yet, and showFirstResult needs index 0.
     */
    public final Map<Integer, Pair<Project, AnimateTemplate>> resultCache = new HashMap<>();
    public int currentIndex;
    public AnimateRenderer renderer;
    public Project project;
    public boolean glReady;
    /**
     * Cleared while a video export runs and set again when the export ends.
     */
    public boolean playing;
    // microseconds into the animation
    public long elapsedTime;
    // frames per second and length in seconds, from the template
    public float frameDuration = 24f;
    /**
     * Exported as microseconds, so the default of 2 seconds becomes 2,000,000.
     */
    public float duration = 2f;
    // the switch's stage: 0 the picture, 1 the animation
    public int currentState;
    /**
     * True while the still picture shows; playSegment clears it, and after that saveResult exports
     * a video instead of saving the picture.
     */
    public boolean panelShown = true;
    public Timer playTimer;
    public Timer progressTimer;
    public ProgressDialog exportDialog;
    public ConfirmDialog2 dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAddResultBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        new AddResultActivity_ViewBinding(this, binding.getRoot());
        imagePath = getIntent().getStringExtra("imagePath");
        isFromHome = getIntent().getBooleanExtra("isFromHome", false);
        userFacePath = getIntent().getStringExtra("originalPath");
        resultFacePath = imagePath;
        renderer = new AnimateRenderer(this);
        binding.surfaceView.setRender(new RenderListener(this));
        binding.slideShifter.setStepCallback(new PreviewListener(this));
        binding.errorLayout.setOnClickListener(new OptionClickListener(this));
        // taps on the playing animation go nowhere
        binding.surfaceLayout.setOnClickListener(new NoOpClickListener(this));
        // Starts at the default of 24 frames per second; showFirstResult reschedules with the
        // template's rate.
        schedulePlayback();
        showResultUi();
    }

    /** The still result. */
    public void showResultUi() {
        // Decoded on the main thread.
        binding.imageView.setImageBitmap(BitmapUtils.decodeBitmap(imagePath, 2048, true));
    }

    /** Advances the animation one frame at a time, at its frame rate. */
    public void schedulePlayback() {
        // A rate change replaces the running timer, so only one timer ever steps the animation.
        if (playTimer != null) {
            playTimer.cancel();
        }
        playTimer = new Timer();
        // 1000 / 24 is 41.67, cut to 41 ms; the floor of 1 keeps a rate above 1000 from giving 0,
        // which Timer would reject.
        long period = Math.max(1L, (long) (1000 / frameDuration));
        // The first step comes after one period, then one per period.
        playTimer.schedule(new ProgressUpdateTask(this), period, period);
    }

    /** Downloads the template of segment index and builds its project with the two faces. */
    public void loadFirstFrame(int index) {
        // A retry hides the earlier error first.
        showError(this, false);
        // Creeps from 0 by 3 per tick up to 90, reached after 30 ticks or about 3 seconds.
        updateProgress(this, 0, 3, 90);
        // The callback keeps the start time and the segment index it loads for.
        AnimateHelper.getInstance().downloadProject(TEMPLATE, new DownloadCallback(this, System.currentTimeMillis(), index));
    }

    public void loadSegment() {
        loadFirstFrame(currentIndex);
    }

    /** Plays the current segment on the surface from its start, once its project is built. */
    public void playSegment() {
        Pair<Project, AnimateTemplate> pair = resultCache.get(currentIndex);
        // A segment that is not built yet is skipped without an error.
        if (pair == null) {
            return;
        }
        project = pair.first;
        renderer.setProject(project);
        // Each play restarts at 0 microseconds.
        elapsedTime = 0;
        panelShown = false;
        playing = true;
        // The still and its layout are hidden and the surface is shown in their place.
        binding.imageView.setVisibility(View.GONE);
        binding.imageLayout.setVisibility(View.GONE);
        binding.surfaceView.setVisibility(View.VISIBLE);
        binding.surfaceLayout.setVisibility(View.VISIBLE);
        binding.surfaceView.requestRender();
    }

    /** Shows progress and lets it creep on by step every 100 ms up to limit. */
    public static void updateProgress(AddResultActivity activity, int progress, int step, int limit) {
        activity.binding.progressBar.setVisibility(View.VISIBLE);
        activity.binding.progressBar.setProgress(progress);
        // Replaced rather than reused, because a cancelled Timer can't be scheduled again; this
        // also keeps the bar from having two timers at once.
        if (activity.progressTimer != null) {
            activity.progressTimer.cancel();
        }
        activity.progressTimer = new Timer();
        // Ticks every 100 ms, starting 100 ms from now.
        activity.progressTimer.schedule(new ProgressTask(activity, step, limit), 100L, 100L);
    }

    public static void showError(AddResultActivity activity, boolean show) {
        activity.binding.errorLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public static void resetState(AddResultActivity activity) {
        // Nulled so that a later call, such as the one from onDestroy, skips the cancel.
        if (activity.progressTimer != null) {
            activity.progressTimer.cancel();
            activity.progressTimer = null;
        }
        activity.binding.progressBar.setVisibility(View.GONE);
    }

    /** The first segment sets the animation's frame rate and length. */
    public static void showFirstResult(AddResultActivity activity) {
        // Segment 0 must already be in resultCache.
        AnimateTemplate template = activity.resultCache.get(0).second;
        activity.frameDuration = template.frameRate;
        activity.duration = template.totalTime;
        // For example, a template at 30 frames per second gives a 33 ms period.
        activity.schedulePlayback();
    }

    /** A segment is built: it plays unless the switch went back to the picture meanwhile. */
    public static void showResult(AddResultActivity activity) {
        // State 0 means the user switched back to the picture during loading, so the built segment
        // stays in resultCache.
        if (activity.currentState != 0) {
            activity.playSegment();
        }
    }

    public static void onRetryClick(AddResultActivity activity) {
        // Retries currentIndex, the segment asked for last.
        activity.loadFirstFrame(activity.currentIndex);
    }

    public static void dismissTask(AddResultActivity activity) {
        // Nulled so a second call does nothing.
        if (activity.dialog != null) {
            activity.dialog.dismiss();
            activity.dialog = null;
        }
    }

    /** The video save was given up: its dialog closes and nothing is saved. */
    public void cancelExport() {
        if (exportDialog != null) {
            exportDialog.dismiss();
            exportDialog = null;
        }
    }

    /** Exports the animation to an MP4 and copies it into the gallery's export folder. */
    public void saveVideo(Callback<String> callback) {
        // Playback pauses while the export runs and resumes in the export callback.
        playing = false;
        exportDialog = new ProgressDialog(this);
        exportDialog.message = getString(R.string.save_vid_exporting);
        exportDialog.cancelText = getString(R.string.save_vid_cancel);
        exportDialog.dismissCallback = new SaveDialogListener(this);
        exportDialog.show();
        // Named by the current time in milliseconds, so each export writes a new file in the app's
        // external cache.
        String dstPath = getExternalCacheDir().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".mp4";
        // Worked: a duration of 2 and a frameDuration of 24 give 2,000,000 microseconds at 24
        // frames per second; a rate of 29.97 would be cut to 29.
        VideoExportParam param = new VideoExportParam((long) (duration * 1_000_000L), (int) frameDuration, dstPath, 10, false);
        AnimateExporterHelper.getInstance().exportMp4SimpleProject(project, param, new SaveCallbackImpl(this, path -> {
            cancelExport();
            playing = true;
            // A failed export still reaches the callback, with null and without the saved message.
            if (path == null) {
                ToastUtils.prepare();
                onSaved(null, callback);
                return;
            }
            // the copy into the export folder and its scan run off the main thread
            ThreadUtils.executor.execute(() -> {
                // The scan and onSaved get this destination path, not the cache file.
                String exported = TpDir.getTemplateExportAbsPath();
                h_2.m((String) path, exported);
                // Scanned so the gallery picks up the new video.
                MediaScannerConnection.scanFile(this, new String[]{exported}, null, null);
                // onSaved touches views, so it runs back on the main thread.
                ThreadUtils.postOnMainThread(() -> onSaved(exported, callback), 0L);
            });
        }));
    }

    /** A save ended with the saved file, or null: "Saved" is shown for a file, and callback hears the path. */
    public void onSaved(String path, Callback<String> callback) {
        // A closed activity neither shows the message nor calls back.
        if (isFinishingOrDestroyed()) {
            return;
        }
        if (path != null) {
            // Kept so that prepareShare hands this path out later without saving again.
            savedPath = path;
            MessageToast msg = new MessageToast(this);
            msg.message = getString(R.string.Saved);
            msg.show(1000L);
        }
        if (callback != null) {
            callback.onCallback(path);
        }
    }

    public void onClickIvBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onCreate's schedulePlayback always sets playTimer, and resetState stops the progress
        // timer.
        playTimer.cancel();
        resetState(this);
    }

    /** Puts the result in the gallery, then hands its path to callback, or null when that failed. */
    public void saveResult(Callback<String> callback) {
        // The animation is saved only while it is showing and has a project; otherwise the still
        // picture is saved.
        if (!panelShown && project != null) {
            saveVideo(callback);
            return;
        }
        ThreadUtils.executor.execute(() -> {
            // On success the saved path is imagePath itself, and later shares use that path.
            String saved = MediaManager.saveImageFile(this, imagePath) ? imagePath : null;
            ThreadUtils.postOnMainThread(() -> onSaved(saved, callback), 0L);
        });
    }

    /** Shares go out with the saved file; an unsaved result is saved first. */
    public void prepareShare(Callback<String> share) {
        if (savedPath != null) {
            share.onCallback(savedPath);
            return;
        }
        saveResult(path -> {
            // A failed save drops the share without any further notice here.
            if (path != null) {
                share.onCallback(path);
            }
        });
    }

    public void onClickShare() {
        prepareShare(path -> ShareUtils.shareMediaAsync(this, path, false, null, null));
    }

    /** To the short-video app through its open API; without that app the user is told so. */
    public void shareToDouyin(String path) {
        ImagePayload payload = new ImagePayload();
        payload.imagePaths = new ArrayList<>();
        // One picture per share request.
        payload.imagePaths.add(path);
        ShareRequest request = new ShareRequest();
        request.mediaContent.payload = payload;
        // The same key goes to both the client key and the dispatcher registry.
        String key = getString(R.string.douyin_client_key);
        ShareLauncher launcher = new ShareLauncher(this, new ClientKey(key),
                new DispatcherRegistry(this, key), new ActivityHolder(this, null));
        if (!launcher.share(request)) {
            ToastUtils.showResToast(R.string.app_not_installed);
        }
    }

    public void shareToWeixin(String path) {
        ShareUtils.shareWeChatMediaAsync(this, path, false, 0, null);
    }

    public void showExitDialog(BaseDialog.DialogClickListener confirmListener, BaseDialog.DialogClickListener cancelListener) {
        ConfirmDialog2 confirmDialog = new ConfirmDialog2(this);
        confirmDialog.setMessage(getString(R.string.you_still_have_tasks));
        // Both buttons pass the dialog and the caller's listener to the shared handlers in
        // EditServerResultActivity, so exits behave as they do on that screen.
        confirmDialog.setPositiveButton(getString(R.string.exit), (dialog, which) ->
                EditServerResultActivity.onExitConfirmed(confirmDialog, confirmListener, dialog, which));
        confirmDialog.setNegativeButton(getString(R.string.cancel), (dialog, which) ->
                EditServerResultActivity.onExitCancelled(confirmDialog, cancelListener, dialog, which));
        confirmDialog.show();
    }

    /** Leaving confirmed: back to the running home screen. */
    public void onExitDialogClick(BaseDialog dialog, int which) {
        Intent intent = new Intent(this, MainActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity is brought forward, the
        // activities above it are finished, and it gets the intent through onNewIntent instead of
        // being recreated.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
}
