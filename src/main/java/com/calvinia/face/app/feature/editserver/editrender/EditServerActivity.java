/*
 * Sends the chosen face crop through the processing server and shows the result. onCreate reads
 * the extras, points the renderer at the original pictures, and creates and starts the task for
 * index 0. Each CartoonTask reports through ActivityTaskCallback, and showResultState moves the
 * renderer onto that task's result. Save snapshots the GL view on its render thread, writes the
 * picture and three compare pictures on the worker pool, and opens the result screen. tasks is
 * keyed by style index and shared by start, result, save and cancel; back and destroy cancel every
 * task in it.
 */
package com.calvinia.face.app.feature.editserver.editrender;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.databinding.ActivityEditServerBinding;
import com.calvinia.face.app.feature.album.facerecognition.FaceCropData;
import com.calvinia.face.app.feature.editserver.EditServerResultActivity;
import com.calvinia.face.app.feature.base.BaseActivity;
import com.calvinia.face.app.feature.editserver.bg.EditServerBackgroundAdapter;
import com.calvinia.face.app.feature.editserver.bg.EditServerBackgroundPanel;
import com.calvinia.face.app.feature.purchase.PurchaseActivity;

import app.album.facerecognition.callbacks.ResultHelper;
import app.data.BitmapUtils;
import app.data.HomeCartoonHolder;
import app.data.VipManager;
import app.editserver.cartoon.ActivityTaskCallback;
import app.editserver.cartoon.ActivityVisibilityListener;
import app.editserver.cartoon.CartoonRenderer;
import app.editserver.cartoon.CartoonTask;
import app.editserver.cartoon.PreviewTouchListener;
import app.editserver.cartoon.ProgressRange;
import app.editserver.cartoon.RenderUpdateTask;
import app.editserver.result.EditPathParam;
import app.util.ThreadUtils;
import app.util.ToastUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import prilaren.com.pack.bean.bgres.BgResItem;

/**
 * The cartoon edit screen: runs the home item's cartoon style on the chosen face through the
 * processing server (one CartoonTask per style index), shows the selected index's progress, then
 * its result over the background chosen in the panel; save renders the picture.
 * Extras: imagePath (the face crop to upload), sourcePath (the picked photo), faceCropData.
 */
public class EditServerActivity extends BaseActivity {

    public ActivityEditServerBinding binding;
    public CartoonRenderer renderer;
    /**
     * The style index whose result is on screen; tasks and the save look it up.
     */
    public int selectedIndex = 0;
    public Timer timer;
    public final Map<Integer, ProgressRange> progressByIndex = new HashMap<>();
    /**
     * The background shown with each index's result, read when that result is shown.
     */
    public final Map<Integer, BgResItem> bgItemsByIndex = new HashMap<>();
    /**
     * One task per style index; createTask replaces any earlier task for the same index.
     */
    public final Map<Integer, CartoonTask> tasks = new HashMap<>();
    public BgResItem selectedBgItem;
    /** The result of the selected index, set by its task. */
    public EditPathParam pathParam;
    /** The pictures before any result: the face crop and the picked photo. */
    public EditPathParam originalPathParam;
    /** The uploaded photo's address, so later styles skip the upload. */
    public String uploadFile;
    /**
     * The task created in onCreate for the starting index.
     */
    public CartoonTask firstUploadTask;
    public String imagePath;
    public String sourcePath;
    public FaceCropData faceCropData;
    /** The picture the last save wrote. */
    public String savedPath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityEditServerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ButterKnife.bind(this);
        imagePath = getIntent().getStringExtra("imagePath");
        sourcePath = getIntent().getStringExtra("sourcePath");
        faceCropData = (FaceCropData) getIntent().getSerializableExtra("faceCropData");
        // Without a crop or a cartoon group there is nothing to run, so the screen closes at once.
        if (imagePath == null || HomeCartoonHolder.INSTANCE.getCartoonGroup() == null) {
            finish();
            return;
        }
        if (sourcePath == null) {
            // With no picked photo, the crop is also used as the source.
            sourcePath = imagePath;
        }
        adaptStatusBar(binding.rlTopBar);
        // The VIP badge shows only for users who have neither VIP nor a trial.
        binding.ivVip.setVisibility(VipManager.isVipOrTrial() ? View.GONE : View.VISIBLE);
        originalPathParam = new EditPathParam();
        originalPathParam.comparedSquareOriginalPath = imagePath;
        originalPathParam.originalPathTypeAdd = sourcePath;

        renderer = new CartoonRenderer(this);
        // The renderer starts on the original pictures until a task's result replaces them.
        renderer.result = originalPathParam;
        renderer.renderView = binding.renderView;
        renderer.listener = new ActivityVisibilityListener(this);
        binding.renderView.setRender(renderer);

        binding.bgPanel.setSelectedListener(new BackgroundPanelCallback(this));
        binding.bgPanel.setup();
        binding.tvCompare.setOnTouchListener(new PreviewTouchListener(this));

        // Created for index 0; startPendingTask finds it in tasks and starts its handler.
        firstUploadTask = createTask(selectedIndex);
        startPendingTask(this);
    }

    /** The task of a style index: uploads the face crop (or reuses the upload) and runs the group. */
    public CartoonTask createTask(int index) {
        CartoonTask task = new CartoonTask(this);
        task.setName("cartoon_" + index);
        task.setEnterType(0, binding.resultContainer);
        // Once known, the address is reused so a later task skips the upload.
        if (uploadFile != null) {
            task.setUploadFile(uploadFile);
        }
        // The callback is bound to this task and index, so its results reach the right entry.
        task.init(sourcePath, imagePath, HomeCartoonHolder.INSTANCE.getCartoonGroup(),
                new ActivityTaskCallback(this, task, index));
        tasks.put(index, task);
        return task;
    }

    /** Starts the selected index's task unless it has been started already. */
    public static void startPendingTask(EditServerActivity activity) {
        CartoonTask task = activity.tasks.get(activity.selectedIndex);
        if (task == null) {
            task = activity.createTask(activity.selectedIndex);
        }
        // hasStartHandler keeps a task from being started twice when the same index is selected
        // again.
        if (!task.hasStartHandler) {
            task.startHandler();
        }
    }

    public boolean hasResultForSelected() {
        CartoonTask task = tasks.get(selectedIndex);
        // False until the selected task has a result, which also blocks saving.
        return task != null && task.getResultParams() != null;
    }

    /** Hides the progress and shows the index's result with its background. */
    public static void showResultState(EditServerActivity activity, int index) {
        // Posted to the main thread with no delay, so callers on other threads can use it.
        ThreadUtils.postOnMainThread(() -> {
            CartoonTask task = activity.tasks.get(index);
            // Nothing changes if the screen is gone or the index has no result yet.
            if (!activity.isAlive() || task == null || task.getResultParams() == null) {
                return;
            }
            EditPathParam result = task.getResultParams();
            // The task knows only its own files; the pictures before the edit come from this screen.
            if (result.comparedSquareOriginalPath == null) {
                result.comparedSquareOriginalPath = activity.originalPathParam.comparedSquareOriginalPath;
            }
            if (result.originalPathTypeAdd == null) {
                result.originalPathTypeAdd = activity.originalPathParam.originalPathTypeAdd;
            }
            activity.binding.llProgress.setVisibility(View.GONE);
            activity.binding.llBottom.setVisibility(View.VISIBLE);
            activity.binding.tvCompare.setVisibility(View.VISIBLE);
            // The background follows the shown index; an index that never got one gives null.
            activity.selectedBgItem = activity.bgItemsByIndex.get(index);
            activity.renderer.result = result;
            // The flag is set first so the update task reloads the bitmaps for the new result.
            activity.renderer.needsBitmapRefresh = true;
            new RenderUpdateTask(activity).run();
        }, 0L);
    }

    public void onClickIvBack() {
        // Every task, not only the selected one, is asked to stop before leaving.
        for (CartoonTask task : tasks.values()) {
            task.requestCancel();
        }
        finish();
    }

    /** Renders the result at the view's size on the GL thread; a pro background asks for VIP first. */
    public void onClickIvSave() {
        if (!hasResultForSelected()) {
            return;
        }
        if (isProBackground()) {
            // A pro background opens the purchase screen instead of saving.
            PurchaseActivity.launch(this, 2, null);
            return;
        }
        Handler handler = binding.renderView.renderHandler;
        // The size is read on the UI thread and captured for the render thread.
        int width = binding.renderView.getWidth();
        int height = binding.renderView.getHeight();
        handler.post(() -> {
            // Snapshot taken on the render handler's thread; the bitmap is then handed back to the
            // UI thread.
            Bitmap bitmap = binding.renderView.snapshot(width, height);
            runOnUiThread(() -> onResultRendered(bitmap));
        });
    }

    /** Whether the selected background carries the pro badge of the panel (see its adapter). */
    public boolean isProBackground() {
        // Only a selected item can be pro; the badge rule is the adapter's, checked at the panel's
        // selected position.
        return selectedBgItem != null
                && EditServerBackgroundAdapter.showsProBadge(selectedBgItem, binding.bgPanel.adapter.selectedPosition);
    }

    /**
     * Writes the rendered picture, and from the result's original and it the compare pictures of
     * the result screen's tabs 2-4 as resultPath1..3; a null render (no GL) says the memory ran short.
     */
    public void onResultRendered(Bitmap bitmap) {
        // A null snapshot is reported as low memory and nothing is saved.
        if (bitmap == null) {
            ToastUtils.showResToast(R.string.Memory_Limited);
            return;
        }
        // File writes and composing run on the worker pool, off the UI thread.
        ThreadUtils.executor.execute(() -> {
            String path = BitmapUtils.newTempPath() + ".jpg";
            boolean saved = BitmapUtils.saveBitmap(bitmap, path);
            // The result of the index selected when saving; the compose calls combine its
            // sourcePath with the new picture.
            EditPathParam result = tasks.get(selectedIndex).getResultParams();
            result.resultPath1 = ResultHelper.composeCircleAvatar(result.sourcePath, path);
            result.resultPath2 = ResultHelper.composeCompare2(result.sourcePath, path);
            result.resultPath3 = ResultHelper.composeCompare3(result.sourcePath, path);
            runOnUiThread(() -> {
                // The result screen opens only when the picture was written, and its path is kept
                // in savedPath.
                if (saved) {
                    savedPath = path;
                    Intent intent = new Intent(this, EditServerResultActivity.class);
                    intent.putExtra("pathParam", result);
                    intent.putExtra("faceCropData", (Serializable) faceCropData);
                    intent.putExtra("selectedBgResItem", selectedBgItem);
                    intent.putExtra("imagePath", path);
                    startActivity(intent);
                } else {
                    ToastUtils.showResToast(R.string.Memory_Limited);
                }
            });
        });
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        for (CartoonTask task : tasks.values()) {
            // Every task is asked to stop when the screen is destroyed.
            task.requestCancel();
        }
        super.onDestroy();
    }

    /** The background panel's listener; the panel's item clicks reach this screen through it. */
    public static class BackgroundPanelCallback implements EditServerBackgroundPanel.SelectionListener {
        public final EditServerActivity activity;

        public BackgroundPanelCallback(EditServerActivity activity) {
            this.activity = activity;
        }
    }
}
