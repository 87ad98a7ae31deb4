/*
 * Shows the results of server-side face processing in two modes: a picture mode with four compare
 * tabs (tab 0 is the source or pre-processed image, tabs 1 to 3 are the three results) and a video
 * mode with two morph templates keyed by task ids 101 and 102. onCreate reads the path data from
 * the intent, loads the thumbnails, builds both VideoMorphTask objects and attaches a
 * ServerRenderer to the texture view. Tab and template switches change the renderer's mode and
 * overlays, and point updates are posted to the render view's handler so they run on the render
 * thread. Saving also runs on that handler: it either snapshots the render view or exports an MP4,
 * then records the file in savedPaths, keyed by tab index in picture mode and by task id in video
 * mode. Sharing first looks up that saved path and saves when none exists.
 */
package com.calvinia.face.app.feature.editserver;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calvinia.face.app.App;
import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.databinding.ActivityResultServerBinding;
import com.calvinia.face.app.feature.album.facerecognition.FaceCropData;
import com.calvinia.face.app.feature.base.BaseActivity;
import com.calvinia.face.app.feature.editserver.video.ServerRenderPlugin;
import com.calvinia.face.app.feature.editserver.video.export.AnimateExporterHelper;
import com.calvinia.face.app.feature.editserver.video.export.VideoExportParam;
import com.calvinia.face.app.feature.editserver.video.network.VideoMorphTask;
import com.calvinia.face.app.feature.home.MainActivity;
import com.calvinia.face.app.feature.result.ResultActivity;

import ads.display.Callback;

import app.face.common.core.dialog.BaseDialog;
import app.dialog.ConfirmDialog2;
import app.ui.dialog.MessageToast;
import app.dialog.ProgressDialog;

import app.album.facerecognition.callbacks.ResultHelper;
import app.click.ClickDebouncer;
import app.data.EventLogger;
import app.data.HomeCartoonHolder;
import app.data.MediaManager;
import app.data.BitmapUtils;
import app.editor.render.server.CurrPointProgram;
import app.editor.render.server.DragPointView;
import app.editor.render.server.ServerRenderer;
import app.editserver.result.DelayedRedrawRunnable;
import app.editserver.result.EditPathParam;
import app.editserver.result.EditRenderCallback;
import app.editserver.result.AbortTaskCallback;
import app.editserver.result.RenderOnDismiss;
import app.editserver.result.PointDragListener;
import app.editserver.result.MorphProgressCallback;
import app.editserver.result.PlaybackTimerTask;
import app.editserver.result.ResultRefreshRunnable;
import app.editserver.result.SaveResultCallback;
import app.editserver.result.ResultKeyFilter;
import app.export.pipeline.ErrorReporter;
import app.toon.effect.FaceImageCache;
import app.util.AppUtils;
import app.util.ScreenUtils;
import app.util.ShareHelper;
import app.util.ShareUtils;
import app.util.ThreadUtils;
import app.util.ToastUtils;

import photo.project.Project;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import prilaren.com.pack.bean.bgres.BgResItem;
import prilaren.com.pack.video.commonrender.CommonTextureView;

/**
 * 服务端处理完成页面
 * 多风格预览、保存和分享
 */
@SuppressLint("NonConstantResourceId")
public class EditServerResultActivity extends BaseActivity {
    // 当前状态
    public int lastState;
    /**
     * The same object is handed to the renderer as renderer.paths, so onCreate's rewrite of
     * preProcessedPic is seen by the renderer too.
     */
    public EditPathParam pathParam;
    public FaceCropData faceCropData;
    @Nullable
    public BgResItem selectedBgRes;
    // 正在保存
    public boolean saving = false;
    // 渲染相关
    public Timer renderTimer;
    public ServerRenderer renderer;

    private static final String VIDELTEMPLATE = "VideoTemplate1";

    // 预览图片列表的当前选中
    public int currentIndex = 0;

    // 预览视频列表的当前选中的任务id
    public int currentTaskId = 101;
    public VideoMorphTask currentTask;
    public ServerRenderPlugin renderPlugin; // 渲染模板插件
    public Project ResultHelperProject;
    /**
     * Picture mode stores under tab indexes 0 to 3 and video mode under task ids 101 and 102, so
     * the two key ranges do not collide in one map; getSavedPath picks the key by mode.
     */
    public final Map<Integer, String> savedPaths = new HashMap<>();
    public List<View> tabViews;
    public final HashMap<Integer, VideoMorphTask> tasks = new HashMap<>();
    /**
     * Lazily filled by startRendering, one animate template project per task id, so switching
     * templates reuses a built project.
     */
    public final HashMap<Integer, Project> projects = new HashMap<>();
    /**
     * Maps each task id to its selection indicator; resetTabVisibility shows only the one for
     * currentTaskId.
     */
    public final HashMap<Integer, View> tabTemplates = new HashMap<>();
    /**
     * Last reported progress per task id, which selectTemplate restores to the progress bar when
     * switching back.
     */
    public final HashMap<Integer, Integer> taskProgress = new HashMap<>();
    /**
     * One-shot flags so the switch-to-video and template-click events are logged only the first
     * time each template is shown successfully.
     */
    public boolean template1;
    public boolean template2;

    public ActivityResultServerBinding binding;

    public static int getCurrentTaskId(EditServerResultActivity activity) {
        return activity.currentTaskId;
    }

    public static ServerRenderPlugin getRenderPlugin(EditServerResultActivity activity) {
        return activity.renderPlugin;
    }

    public static Project getProject(EditServerResultActivity activity) {
        return activity.ResultHelperProject;
    }

    public static boolean checkVideoMode(EditServerResultActivity activity) {
        return activity.isVideoMode();
    }

    /**
     * 两种类型的页面
     */
    public final boolean isVideoMode() {
        // The mode lives in the selected state of the video save tab; onCreate and resetToFirstTab
        // set it back to picture mode.
        return binding.tvSaveVid.isSelected();
    }

    public final List<View> getTabViews() {
        // Built on first use; the list position equals the tab index used by currentIndex, and
        // selectTab indexes it directly.
        if (null == tabViews) {
            tabViews = new ArrayList<>(8);
            tabViews.add(binding.vCompareSel1);
            tabViews.add(binding.vCompareSel2);
            tabViews.add(binding.vCompareSel3);
            tabViews.add(binding.vCompareSel4);
        }
        return tabViews;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding's root must be the content view before ButterKnife.bind, so the @OnClick
        // handler for iv_back finds its view.
        binding = ActivityResultServerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ButterKnife.bind(this);
        HomeCartoonHolder holder = HomeCartoonHolder.INSTANCE;
        // Later code reads homeItem for the title and logging, so without both holder items the
        // page closes before touching them.
        if (holder.homeItem == null || holder.getCartoonItem() == null) {
            finish();
            return;
        }
        adaptStatusBar(binding.rlTopBar);
        binding.tvTitle.setText(HomeCartoonHolder.INSTANCE.homeItem.getShowName());
        AppUtils.isAvailable();
        binding.clBottom1.setVisibility(View.GONE);
        binding.clBottomCn.setVisibility(View.VISIBLE);
        pathParam = (EditPathParam) getIntent().getSerializableExtra("pathParam");
        faceCropData = (FaceCropData) getIntent().getSerializableExtra("faceCropData");
        selectedBgRes = (BgResItem) getIntent().getSerializableExtra("selectedBgResItem");
        String imagePath = getIntent().getStringExtra("imagePath");
        boolean initSuccess = true;
        // All three extras are required; if any is missing, initSuccess stays false and the
        // memory-limited toast plus finish below end the page.
        if (null == pathParam || null == faceCropData || null == imagePath) {
            initSuccess = false;
        } else {
            // The incoming image is saved on a worker thread; on success onSavedPath is posted to
            // the main thread and records it under whatever tab is current when that post runs.
            ThreadUtils.executor.execute(() -> saveImageAfterPermission(imagePath));

            // Holder type -1 uses the add-type paths: the pre-processed picture becomes
            // resultForServerPath and tab 0 shows addResultPath. Any other type uses the passed
            // image for both.
            if (HomeCartoonHolder.INSTANCE.getType() == -1) {
                pathParam.preProcessedPic = pathParam.resultForServerPath;
                Glide.with(this).load(pathParam.addResultPath).into(binding.ivCompare1);
            } else {
                pathParam.preProcessedPic = imagePath;
                Glide.with(this).load(pathParam.preProcessedPic).into(binding.ivCompare1);
            }
            Glide.with(this).load(pathParam.resultPath1).diskCacheStrategy(DiskCacheStrategy.ALL).into(binding.ivCompare2);
            Glide.with(this).load(pathParam.resultPath2).diskCacheStrategy(DiskCacheStrategy.ALL).into(binding.ivCompare3);
            Glide.with(this).load(pathParam.resultPath3).diskCacheStrategy(DiskCacheStrategy.ALL).into(binding.ivCompare4);
            binding.rlCompare1.setOnClickListener(v -> selectTab(0, true));
            binding.rlCompare2.setOnClickListener(v -> selectTab(1, true));
            binding.rlCompare3.setOnClickListener(v -> selectTab(2, true));
            binding.rlCompare4.setOnClickListener(v -> selectTab(3, true));
            // With animate false, selectTab only moves the selection indicator to tab 0 and does
            // not touch render mode or overlays.
            selectTab(0, false);
            binding.tvSavePic.setSelected(true);
            binding.tvSaveVid.setSelected(false);
            tasks.clear();
            MorphProgressCallback progressCallback = new MorphProgressCallback(this);
            // The two branches build the same pair of tasks, ids 102 and 101, and differ only in
            // the source path. Both share one progress callback and are set to local morph with
            // pathParam. currentTask is the first array entry, so the page starts on id 102.
            if (HomeCartoonHolder.INSTANCE.getType() == -1) {
                VideoMorphTask[] tasks1 = {
                        new VideoMorphTask(this, pathParam.sourcePathTypeAdd, 102, "facemorph1", progressCallback),
                        new VideoMorphTask(this, pathParam.sourcePathTypeAdd, 101, VIDELTEMPLATE, progressCallback)
                };
                for (VideoMorphTask task : tasks1) {
                    task.setLocalMorph(true, pathParam);
                    tasks.put(task.getIndex(), task);

                }

                currentTask = tasks1[0];//第一个任务;
                currentTaskId = currentTask.getIndex();
            } else {
                VideoMorphTask[] tasks1 = {
                        new VideoMorphTask(this, pathParam.sourcePath, 102, "facemorph1", progressCallback),
                        new VideoMorphTask(this, pathParam.sourcePath, 101, VIDELTEMPLATE, progressCallback)
                };
                for (VideoMorphTask task : tasks1) {
                    task.setLocalMorph(true, pathParam);
                    tasks.put(task.getIndex(), task);

                }

                currentTask = tasks1[0];//第一个任务;
                currentTaskId = currentTask.getIndex();
            }


            binding.slidePivVid.setStepCallback(new ResultKeyFilter(this));

            Glide.with(this).load(R.drawable.save_thumbnail_facemorph).into(binding.ivCompareVid2);
            Glide.with(this).load(R.drawable.save_thumbnail_videltemplate).into(binding.ivCompareVid1);
            // These tiles pass animate false, so tapping the template that is already current
            // returns early in selectTemplate.
            binding.rlCompareVid1.setOnClickListener(v -> selectTemplate(101, false));
            binding.rlCompareVid2.setOnClickListener(v -> selectTemplate(102, false));
            tabTemplates.put(101, binding.vCompareVidSel1);
            tabTemplates.put(102, binding.vCompareVidSel2);
        }
        if (!initSuccess) {
            ToastUtils.showResToast(R.string.Memory_Limited);
            finish();
            return;
        }
        // The renderer draws into binding.renderView; the view is told to use it and the renderer
        // reads pathParam.
        renderer = new ServerRenderer(this);
        this.renderer.renderView = binding.renderView;
        renderer.renderView.setRender(renderer);
        renderer.paths = pathParam;
        BgResItem bgResItem = selectedBgRes;
        // A background passed by the caller is applied only when present; bgPending is raised only
        // when it differs from the renderer's current item, so an equal item does not trigger a
        // reload.
        if (bgResItem != null) {
            // 背景变化时标记需要重新加载
            if (renderer.bgItem != bgResItem) {
                renderer.bgPending = true;
            }
            renderer.bgItem = bgResItem;
            renderer.renderView.requestRender();
        }
        renderer.renderDoneListener = new EditRenderCallback(this);
        // save, and the share buttons of the bottom panel, which save first when nothing is saved
        binding.tvSave.setOnClickListener(v -> requestSave(null));
        // Both share buttons go through resolveSavedPath, so an unsaved tab or template is saved
        // first and the share runs with the new path.
        binding.relativeLayout15.setOnClickListener(v -> resolveSavedPath(this::shareToChat));
        binding.relativeLayout16.setOnClickListener(v -> resolveSavedPath(this::shareToSystem));
        // Posting to rlCenter defers the first redraw until that view has been through layout, so
        // sizes read during the redraw are real.
        binding.rlCenter.post(() -> {
            runNow(new DelayedRedrawRunnable(this));
        });
        refreshAdVisibility(false);
        // 按图标和文字的宽度比例分配分享按钮的宽度
        binding.clBottom1.post(() -> {
            // Example: measured widths of 100, 150 and 250 px give allWidth 500. On a 1080 px
            // screen where 30 dp is 90 px, allScreenLen is 990, so the buttons get 198, 297 and
            // 495 px. The int cast truncates, so the sum can fall a pixel or two short. If every
            // view measures 0, the float division gives NaN and the cast yields a width of 0.
            RelativeLayout[] rls = {binding.rlIns, binding.rlFacebook, binding.rlShare};
            ImageView[] ivs = {binding.ivIns, binding.ivFacebook, binding.ivShare};
            TextView[] tvs = {binding.tvIns, binding.tvFacebook, binding.tvShare};
            int[] lens = new int[3];
            int allLen = ScreenUtils.dpToPx(30.0F);
            int allScreenLen = ScreenUtils.getScreenWidth() - allLen;
            int allWidth = 0;
            for (int i = 0; i < 3; i++) {
                lens[i] = ivs[i].getMeasuredWidth() + tvs[i].getMeasuredWidth();
                allWidth += lens[i];
            }
            for (int i = 0; i < 3; i++) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rls[i].getLayoutParams();
                layoutParams.width = (int) ((float) lens[i] / allWidth * allScreenLen);
                rls[i].setLayoutParams(layoutParams);
            }
        });
        ResultHelper.logFinishEnter(HomeCartoonHolder.INSTANCE.homeItem);
    }

    /**
     * Runs the runnable synchronously on the calling thread; nothing is posted.
     */
    public final void runNow(Runnable r) {
        r.run();
    }

    public final void selectTab(int index, boolean animate) {
        // Tapping the tab that is already current does nothing while lastState is 0; a non-zero
        // lastState lets the same tab be re-applied.
        if (index == currentIndex && animate && lastState == 0) {
            return;
        }
        binding.rlMaskView.removeAllViews();
        binding.rlMaskView.setVisibility(View.INVISIBLE);
        // All indicators are hidden first, so exactly one, the one for index, is visible
        // afterwards.
        for (int i = 0; i < getTabViews().size(); i++) {
            tabViews.get(i).setVisibility(View.INVISIBLE);
        }
        getTabViews().get(index).setVisibility(View.VISIBLE);
        currentIndex = index;

        // Non-animated calls stop after moving the indicator; only user taps go on to change
        // render mode and overlays.
        if (!animate) {
            return;
        }

        runNow(new Runnable() {
            @Override
            public void run() {
                EditServerResultActivity.updateStateView(EditServerResultActivity.this, index);
            }
        });
        // Tabs 1 and 2 carry a draggable point; dropping their saved path makes the next save or
        // share take a fresh snapshot.
        if (currentIndex == 1 || currentIndex == 2) {
            savedPaths.remove(currentIndex);
        }

    }

    public final void selectTemplate(int taskId, boolean animate) {
        // A non-animated call for the current template is a no-op; animate true forces a refresh
        // of the same template.
        if (!animate && taskId == currentTaskId) {
            return;
        }
        // Templates exist only in video mode, so in picture mode nothing changes, not even
        // currentTaskId.
        if (!isVideoMode()) {
            return;
        }
        // currentTaskId must be set before setMorphProgress, which stores under currentTaskId. The
        // taskId must be a key of tasks, or currentTask becomes null.
        currentTaskId = taskId;
        Integer progress = taskProgress.get(taskId);
        setMorphProgress(null == progress ? 0 : progress);
        currentTask = tasks.get(taskId);
        // A failed task is restarted behind the loading panel, with save and share hidden; a task
        // still running (the last branch) shows the same panel without restarting.
        if (currentTask.isFailed()) {
            resetTabVisibility();
            hideBottomPanels();
            binding.clLoadingVideo.setVisibility(View.VISIBLE);
            currentTask.startVideoMorph();

        } else if (currentTask.isSuccess()) {
            if (currentTaskId == 101 && !template1) {
                template1 = true;
                ResultHelper.logSwitchToVideo();
                ResultHelper.logVideoTemplateClick(currentTaskId);
            } else if (currentTaskId == 102 && !template2) {
                template2 = true;
                ResultHelper.logSwitchToVideo();
                ResultHelper.logVideoTemplateClick(currentTaskId);
            }
            ResultHelper.logShowVideoTemplate(currentTaskId, "");
            ResultHelper.logShowVideoTemplate(currentTaskId, ResultHelper.getFunctionName());

            ResultRefreshRunnable hideRunnable = new ResultRefreshRunnable(this);
            Runnable r = hideRunnable;
            // On tab 3 the render view is first made square at the smaller side of rlCenter, for
            // example 1080 by 1400 gives 1080 by 1080. The refresh is posted so it runs after that
            // layout change applies.
            if (currentIndex == 3) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.renderView.getLayoutParams();
                layoutParams.width = layoutParams.height = Math.min(binding.rlCenter.getWidth(), binding.rlCenter.getHeight());
                binding.renderView.setLayoutParams(layoutParams);
                binding.renderView.post(() -> {
                    if (r != null) {
                        r.run();
                    }
                });
            } else {
                hideRunnable.run();
            }
            showBottomPanels();
        } else {
            resetTabVisibility();
            hideBottomPanels();
            binding.clLoadingVideo.setVisibility(View.VISIBLE);
        }
    }

    public final void resetTabVisibility() {
        // Switches the strip to the video templates and hides the picture compare strip and the
        // loading overlay.
        binding.llCompareVid.setVisibility(View.VISIBLE);
        binding.llCompare.setVisibility(View.GONE);
        binding.rlMaskView.removeAllViews();
        binding.rlLoading.setVisibility(View.GONE);
        for (Map.Entry<Integer, View> entry : tabTemplates.entrySet()) {
            if (null != entry) {
                entry.getValue().setVisibility(entry.getKey() == currentTaskId ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * Save and share controls are hidden while a video is loading or failed, and the bottom bar is
     * dimmed to 70% opacity.
     */
    public final void hideBottomPanels() {
        BitmapUtils.setViewsVisible(false, new View[]{
                binding.tvSave,
                binding.rlIns,
                binding.rlFacebook,
                binding.rlShare});
        binding.rlBottom.setAlpha(0.7f);
    }

    public final void showBottomPanels() {
        binding.rlBottom.setAlpha(1f);
        BitmapUtils.setViewsVisible(true, new View[]{
                binding.tvSave,
                binding.rlIns,
                binding.rlFacebook,
                binding.rlShare});
    }

    /**
     * Progress is recorded under currentTaskId, so a report arriving after a template switch is
     * stored under the new template.
     */
    public final void setMorphProgress(int progress) {
        taskProgress.put(currentTaskId, progress);
        binding.progressBar.setProgress(progress);
    }

    @OnClick(R.id.iv_back)
    public void onClickIvBack() {
        // Without a render plugin or a saved file for the current tab or template, leaving asks
        // for confirmation and finishes only through onLeaveConfirmed; otherwise the page finishes
        // at once.
        boolean toHome = null == renderPlugin || null == getSavedPath();
        if (toHome) {
            showExitDialog(this::onLeaveConfirmed, null);
        } else {
            finish();
            ResultHelper.logFinishReturn(HomeCartoonHolder.INSTANCE.homeItem);
        }
    }

    @Override
    public void onBackPressed() {
        onClickIvBack();
    }

    // 应用渲染资源
    public void applyRenderPaths() {
        // Called on the render thread from startRendering. Template 101 takes the edge-cropped
        // face as its source texture; 102 takes the source path, the add-type one for holder type
        // -1.
        String srcPath = pathParam.sourcePath;
        if (HomeCartoonHolder.INSTANCE.getType() == -1) {
            srcPath = pathParam.sourcePathTypeAdd;
        }
        renderPlugin.setSrcTexPath(currentTaskId == 101 ? faceCropData.cropWithEdgePath : srcPath);
        renderPlugin.setResultTexPath(pathParam.preProcessedPic);
        renderPlugin.setProject(ResultHelperProject);
    }

    public static void updateStateView(EditServerResultActivity activity, int index) {
        // May run after the page has closed, so it stops when the activity is finishing or the
        // renderer is gone.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        ServerRenderer renderer = activity.renderer;
        if (null == renderer) {
            return;
        }
        // The render mode is activity.currentIndex, which selectTab has already set to index. Tabs
        // 0 and 3 clear the point overlay; tabs 1 and 2 replace it with one square DragPointView.
        if (index == 0) {
            activity.binding.rlMaskView.setVisibility(View.INVISIBLE);
            activity.binding.rlMaskView.removeAllViews();
            activity.renderer.setRenderMode(activity.currentIndex);
        } else if (index == 1) {
            renderer.setRenderMode(activity.currentIndex);
            activity.binding.rlMaskView.setVisibility(View.VISIBLE);
            activity.binding.rlMaskView.removeAllViews();
            DragPointView firstFocusView = new DragPointView(activity);
            // The overlay is a centred square with the shorter side of the render view, for
            // example 1080 by 1300 gives 1080 by 1080.
            int min = Math.min(activity.binding.renderView.getWidth(), activity.binding.renderView.getHeight());
            RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(min, min);
            rllp.addRule(RelativeLayout.CENTER_IN_PARENT);
            activity.binding.rlMaskView.addView(firstFocusView, rllp);
            firstFocusView.listener = new PointDragListener(activity);
            PointF currentFocusPoint = firstFocusView.point;
            CommonTextureView textureView = activity.renderer.renderView;
            // The view's initial point is pushed to the renderer on the render thread; if the view
            // has no render handler yet, the initial point is not applied.
            Runnable runnable = () -> activity.applyFirstFocus(currentFocusPoint);
            Handler handler = textureView.renderHandler;
            if (handler != null) {
                handler.post(runnable);
            }
        } else if (index == 2) {
            renderer.setRenderMode(activity.currentIndex);
            // 显示第二个点
            activity.binding.rlMaskView.setVisibility(View.VISIBLE);
            activity.binding.rlMaskView.removeAllViews();
            DragPointView secondFocusView = new DragPointView(activity);
            int min = Math.min(activity.binding.renderView.getWidth(), activity.binding.renderView.getHeight());
            RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(min, min);
            rllp.addRule(RelativeLayout.CENTER_IN_PARENT);
            activity.binding.rlMaskView.addView(secondFocusView, rllp);
            secondFocusView.listener = new PointDragListener(activity);
            PointF currentFocusPoint = secondFocusView.point;
            CommonTextureView textureView = activity.renderer.renderView;
            Runnable runnable = () -> activity.applySecondFocus(currentFocusPoint);
            Handler handler = textureView.renderHandler;
            if (handler != null) {
                handler.post(runnable);
            }

        } else if (index == 3) {
            activity.binding.rlMaskView.setVisibility(View.INVISIBLE);
            activity.binding.rlMaskView.removeAllViews();
            activity.renderer.setRenderMode(activity.currentIndex);
        }
    }

    // 重置到第一页
    public static void resetToFirstTab(EditServerResultActivity EditServerResultActivity) {
        // Returns to picture mode but re-selects the current tab rather than tab 0. The render
        // plugin is disabled so video playback stops drawing.
        if (null != EditServerResultActivity.renderPlugin) {
            EditServerResultActivity.renderPlugin.setEnabled(false);
        }
        EditServerResultActivity.binding.slidePivVid.setStageIndex(0);
        EditServerResultActivity.binding.tvSavePic.setSelected(true);
        EditServerResultActivity.binding.tvSaveVid.setSelected(false);
        EditServerResultActivity.binding.llCompareVid.setVisibility(View.GONE);
        EditServerResultActivity.binding.llCompare.setVisibility(View.VISIBLE);
        EditServerResultActivity.binding.clLoadingVideo.setVisibility(View.GONE);
        // selectTab runs before lastState is reset to 0, so its same-tab early return does not
        // fire and the tab's render mode and overlay are re-applied.
        EditServerResultActivity.selectTab(EditServerResultActivity.currentIndex, true);
        EditServerResultActivity.lastState = 0;
    }

    public void applyFirstFocus(PointF currentFocusPoint) {
        // Runs on the render thread, possibly after the page closed or before the point program
        // exists; either case skips silently.
        if (isFinishing() || isDestroyed() || null == renderer) {
            return;
        }
        CurrPointProgram program = renderer.currPointProgram;
        if (null == program) {
            return;
        }
        program.setCurrPoint(currentFocusPoint);
        renderer.renderView.requestRender();
    }

    public void applySecondFocus(PointF currentFocusPoint) {
        // Same as applyFirstFocus: the point goes to the current point program and a redraw is
        // requested.
        if (isFinishing() || isDestroyed() || null == renderer) {
            return;
        }
        CurrPointProgram program = renderer.currPointProgram;
        if (null == program) {
            return;
        }
        program.setCurrPoint(currentFocusPoint);
        renderer.renderView.requestRender();
    }

    public void shareToFacebook(String savedPath) {
        // The log key is the template id in video mode and the compare tab index in picture mode.
        if (isVideoMode()) {
            ResultHelper.logShareVideoTemplate(currentTaskId, "");
            ResultHelper.logShareVideoTemplate(currentTaskId, ResultHelper.getFunctionName());
        } else {
            ResultHelper.logShareCompareMode(currentIndex, "");
            ResultHelper.logShareCompareMode(currentIndex, ResultHelper.getFunctionName());
        }
        ShareHelper helper = new ShareHelper(this);
        // createShareAction is null in picture mode, so only video shares carry the success log
        // action.
        helper.shareWithPackage(savedPath, isVideoMode(), "com.facebook.katana", getString(R.string.app_not_installed), createShareAction());
        ResultHelper.logFinishFacebookShare(HomeCartoonHolder.INSTANCE.homeItem);
    }

    public void shareToDefaultApp(String savedPath) {
        ShareHelper helper = new ShareHelper(this);
        helper.share(savedPath, isVideoMode(), null, getString(R.string.app_not_installed));
        // Unlike the package-specific shares, the action is run right after share is called
        // instead of being passed to it.
        Runnable shareAction = createShareAction();
        if (null != shareAction) {
            shareAction.run();
        }
        ResultHelper.logFinishSystemShare(HomeCartoonHolder.INSTANCE.homeItem);
    }

    public final Runnable createShareAction() {
        // Only video mode gets an action, which logs success for the current template id.
        return isVideoMode() ? () -> ResultHelper.logShareSuccessAll(currentTaskId) : null;
    }

    public void shareToInstagram(String savedPath) {
        ShareHelper helper = new ShareHelper(this);
        helper.shareWithPackage(savedPath, isVideoMode(), "com.instagram.android", getString(R.string.app_not_installed), createShareAction());
        ResultHelper.logInsShare(HomeCartoonHolder.INSTANCE.homeItem);
    }

    public void shareToSystem(String savedPath) {
        ShareUtils.shareMediaAsync(this, savedPath, isVideoMode(), null, null);
    }

    public void shareToChat(String savedPath) {
        // Video goes through ShareHelper's video path; images go through ShareUtils' async image
        // share.
        if (isVideoMode()) {
            ShareHelper helper = new ShareHelper(this);
            helper.shareVideoToWeChat(savedPath);
        } else {
            ShareUtils.shareWeChatMediaAsync(this, savedPath, false, 0, null);
        }
    }

    public void saveImageAfterPermission(String imgPath) {
        // Called on a worker thread; only a successful media save posts back to the main thread,
        // where savedPaths and views are touched.
        if (MediaManager.saveImageFile(this, imgPath)) {
            ThreadUtils.postOnMainThread(() -> onSavedPath(imgPath), 0L);
        }
    }

    public void onSavedPath(String imgPath) {
        // The path is stored before the finishing check, so the map is updated even if the page is
        // already closing; only the toast is skipped.
        savedPaths.put(currentIndex, imgPath);
        if (isFinishing() || isDestroyed()) {
            return;
        }
        MessageToast msg = new MessageToast(this);
        msg.message = getString(R.string.Saved);
        msg.onDismiss = () -> ResultActivity.showRateUsDialog(this);
        msg.show(1000L);
    }

    public void onSaveFinished(ProgressDialog progressDialog, Runnable callback) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        progressDialog.dismiss();
        // A callback replaces the Saved toast; resolveSavedPath uses this to go on to sharing.
        if (null != callback) {
            callback.run();
        } else {
            MessageToast msg = new MessageToast(this);
            msg.message = getString(R.string.Saved);
            msg.show(1000L);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops PlaybackTimerTask from firing after the activity is gone.
        if (renderTimer != null) {
            renderTimer.cancel();
            renderTimer = null;
        }
        FaceImageCache.getInstance().clear();
    }

    public void startRendering() {
        // 初始化渲染模板插件
        if (renderPlugin == null) {
            renderPlugin = new ServerRenderPlugin();
            renderer.renderPlugin = renderPlugin;
            renderPlugin.onAttachToRender(renderer);
        }
        // 创建渲染工程
        if (null == projects.get(currentTaskId)) {

            if (HomeCartoonHolder.INSTANCE.getType() == -1) {
                projects.put(currentTaskId, currentTask.loadAnimateTemplateProject(pathParam.sourcePathTypeAdd, faceCropData));
            } else {
                projects.put(currentTaskId, currentTask.loadAnimateTemplateProject(pathParam.sourcePath, faceCropData));
            }

        }
        // The project for the current template becomes the one the render plugin and the video
        // export use.
        ResultHelperProject = projects.get(currentTaskId);
        CommonTextureView textureView = renderer.renderView;
        Runnable applyPaths = this::applyRenderPaths;
        Handler handler = textureView.renderHandler;
        if (handler != null) {
            // Path and project changes are posted to the render thread; with no handler yet they
            // are not applied.
            handler.post(applyPaths);
        }
        // 启动定时器渲染视频
        if (renderTimer == null) {//创建定时器
            // 1000 / 24.0 is about 41.67, which the cast truncates to a 41 ms period, about 24.4
            // ticks a second. The first tick runs at once.
            renderTimer = new Timer();
            renderTimer.schedule(new PlaybackTimerTask(this), 0, (long) (1000 / 24.0));
        }
        resetTabVisibility();
        binding.clLoadingVideo.setVisibility(View.GONE);
        // Every start rewinds playback to time 0 and re-enables the plugin, which resetToFirstTab
        // disables.
        renderPlugin.setCurrTimeUs(0);
        renderPlugin.setEnabled(true);
        renderer.renderView.requestRender();
    }

    public final void requestSave(Runnable callback) {
        // Fast repeat taps are dropped before any state changes.
        if (ClickDebouncer.isFastClick(binding.tvSave)) {
            return;
        }
        if (null == pathParam) {
            finish();
            return;
        }
        // A second save inside the 2000 ms window is ignored; the flag is cleared on a timer, not
        // when the save ends.
        if (saving) {
            return;
        }
        saving = true;
        ThreadUtils.executeDelayed(() -> saving = false, 2000L);
        // Video export needs a render plugin, so video mode without one saves as a picture.
        final boolean isVideo = isVideoMode() && null != renderPlugin;
        ProgressDialog progressDialog = new ProgressDialog(this);
        // Slot 1 holds the cancel handler the dialog calls; slot 0 is filled later by saveResult
        // with a handler for the running export.
        ProgressDialog.DismissCallback[] dismissOpHolder = new ProgressDialog.DismissCallback[2];
        if (isVideo) {
            progressDialog.message = getString(R.string.save_vid_exporting);
            progressDialog.cancelText = getString(R.string.save_vid_cancel);
            dismissOpHolder[1] = new AbortTaskCallback(this, dismissOpHolder);
            progressDialog.dismissCallback = dismissOpHolder[1];
        }
        progressDialog.show();
        CommonTextureView textureView = binding.renderView;
        Runnable saveTask = () -> saveResult(isVideo, progressDialog, dismissOpHolder, callback);
        Handler handler = textureView.renderHandler;
        if (handler != null) {
            // Saving runs on the render thread, where the snapshot and export read render state.
            handler.post(saveTask);
        }
    }

    public void saveResult(boolean isVideo, ProgressDialog progressDialog, ProgressDialog.DismissCallback[] exportCancelHolder, Runnable callback) {
        if (isVideo) {
            if (null == renderPlugin) {
                Log.w("EditServerResultAct", "toSave: ++++++++++++++++++++++++++++");
                runOnUiThread(progressDialog::dismiss);
            } else {
                // Playback is paused and the plugin's project detached, so the export works on a
                // clone of the project.
                renderPlugin.setPause(true);
                renderPlugin.setProject(null);
                System.gc();
                System.gc();
                System.gc();
                ResultHelper.logSaveVideoAll(currentTaskId);
                // The output goes to the app's external cache dir with a millisecond timestamp as
                // its name.
                String dstPath = App.appContext.getExternalCacheDir().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".mp4";
                // The duration comes from the current task and the frame rate is 24, matching the
                // playback timer.
                VideoExportParam pipeline = new VideoExportParam(currentTask.getDuration(), 24, dstPath, 10, false);
                pipeline.setSrcResTexPath(renderPlugin.getSrcTexPath(), renderPlugin.getResultTexPath());//纹理路径
                ErrorReporter errorReporter = AnimateExporterHelper.getInstance().
                        exportMp4(ResultHelperProject.clone(), pipeline, new SaveResultCallback(this, progressDialog, exportCancelHolder, callback));
                // A null reporter means no export is running, so the dialog is closed at once;
                // otherwise slot 0 lets cancelling stop the export.
                if (errorReporter == null) {
                    progressDialog.dismiss();
                } else {
                    exportCancelHolder[0] = new RenderOnDismiss(this, errorReporter);
                }
            }
        } else {
            // Tab 3 snapshots at 2048 by 1024 and other tabs at 1024 by 1024. Holder type -1 on
            // tab 0 instead uses the original add-type image's size.
            int width = currentIndex == 3 ? 2048 : 1024;
            int height = 1024;
            //图片类型获取高度宽度
            if (HomeCartoonHolder.INSTANCE.getType() == -1 && currentIndex == 0) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // With inJustDecodeBounds, BitmapFactory returns no bitmap and only fills outWidth
                // and outHeight.
                options.inJustDecodeBounds = true; // 只获取尺寸，不加载到内存
                BitmapFactory.decodeFile(pathParam.originalPathTypeAdd, options);
                width = options.outWidth;
                height = options.outHeight;
            }
            String savedPath;
            // Tab 3 saves the existing third result file directly; other tabs snapshot the render
            // view to a temp PNG.
            if (currentIndex == 3) {
                savedPath = pathParam.resultPath3;
            } else {
                Bitmap snapshot = binding.renderView.snapshot(width, height);
                if (null == snapshot) {
                    ToastUtils.showResToast(R.string.Memory_Limited);
                    // The progress dialog is dismissed on the main thread before returning.
                    runOnUiThread(progressDialog::dismiss);
                    return;
                }
                savedPath = BitmapUtils.tempPath("rs") + "_rs.png";
                BitmapUtils.saveBitmap(snapshot, savedPath);
            }
            // Only a successful media save records the path and posts onSaveFinished; on failure
            // the callback never runs.
            if (MediaManager.saveImageFile(this, savedPath)) {
                ResultHelper.logSaveCompareMode(currentIndex);
                savedPaths.put(currentIndex, savedPath);
                ThreadUtils.postOnMainThread(() -> onSaveFinished(progressDialog, callback), 0L);
            } else {
                progressDialog.dismiss();
            }
        }
    }

    public final String getSavedPath() {
        // Video mode keys by task id and picture mode by tab index, matching how saveResult and
        // onSavedPath store paths.
        return isVideoMode() ? savedPaths.get(currentTaskId) : savedPaths.get(currentIndex);
    }

    public void onLeaveConfirmed(BaseDialog dialog, int which) {
        finish();

        ResultHelper.logFinishReturn(HomeCartoonHolder.INSTANCE.homeItem);
    }

    public void goHome(BaseDialog dialog, int which) {
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front, closes the
        // activities above it and delivers the intent to it instead of creating a new instance.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    public final void resolveSavedPath(Callback<String> callback) {
        String savedPath = getSavedPath();
        // With nothing saved, it saves first and calls back with the newly stored path; a null
        // callback is tolerated only on this branch.
        if (null == savedPath) {
            requestSave(() -> {
                if (null != callback) {
                    callback.onCallback(getSavedPath());
                }
            });
        } else {
            callback.onCallback(savedPath);
        }
    }

    public final void showExitDialog(BaseDialog.DialogClickListener confirmListener, BaseDialog.DialogClickListener cancelListener) {
        ConfirmDialog2 confirmDialog = new ConfirmDialog2(this);
        confirmDialog.setMessage(getString(R.string.you_still_have_tasks));
        // The confirm listener runs after the dialog is dismissed and the exit event is logged.
        confirmDialog.setPositiveButton(getString(R.string.exit), (dialog, which) -> onExitConfirmed(confirmDialog, confirmListener, dialog, which));
        confirmDialog.setNegativeButton(getString(R.string.cancel), (dialog, which) -> onExitCancelled(confirmDialog, null, dialog, which));
        confirmDialog.show();
        // The event logged depends on whether the holder type is -1.
        if (HomeCartoonHolder.INSTANCE.getType() == -1) {
            EventLogger.logEvent("加号完成页_二次确认弹窗弹出", "1.2");
        } else {
            EventLogger.logEvent("完成页_二次确认弹窗弹出", "1.1");
        }
    }

    public static void onExitCancelled(ConfirmDialog2 confirmDialog, BaseDialog.DialogClickListener cancelListener, BaseDialog dialog, int which) {
        // Dismisses, logs the cancel event for the holder type, then forwards to the listener when
        // one is given.
        confirmDialog.dismiss();
        if (HomeCartoonHolder.INSTANCE.getType() == -1) {
            EventLogger.logEvent("加号完成页_二次确认弹窗_取消", "1.2");
        } else {
            EventLogger.logEvent("完成页_二次确认弹窗_取消", "1.1");
        }
        if (null != cancelListener) {
            cancelListener.onClick(dialog, which);
        }
    }

    public static void onExitConfirmed(ConfirmDialog2 confirmDialog, BaseDialog.DialogClickListener confirmListener, BaseDialog dialog, int which) {
        // Dismisses, logs the exit event for the holder type, then forwards to the listener, which
        // for back navigation is onLeaveConfirmed.
        confirmDialog.dismiss();
        if (HomeCartoonHolder.INSTANCE.getType() == -1) {
            EventLogger.logEvent("加号完成页_二次确认弹窗_退出", "1.2");
        } else {
            EventLogger.logEvent("完成页_二次确认弹窗_退出", "1.1");
        }
        if (null != confirmListener) {
            confirmListener.onClick(dialog, which);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshAdVisibility(false);
        // The renderer exists only after a successful onCreate. Any error from the redraw request
        // is printed and swallowed, so it does not break resume.
        if (null != renderer) {
            try {
                renderer.renderView.requestRender();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
