/*
 * Hosts a hairstyle try-on editor that puts a chosen hair layer over the user's photo, previews
 * it, and saves the composed image. onCreate reads the intent extras, then builds a Project from
 * the image file on a background executor when needed, and hands over to EditInitRunnable on the
 * UI thread. applyHairItem and onCompareTouch share one rule: the Project layer at index 1 is the
 * hair layer, and index 0 is what remains to compare against. Saving posts a render onto the
 * render view's handler with an EditBitmapCallback; onBitmapRendered writes the bitmap to a temp
 * file off the main thread, and onResultSaved then routes the path either back to the caller or to
 * ResultActivity.
 */
package com.calvinia.face.app.feature.haircut;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.databinding.ActivityHaircutEditBinding;
import com.calvinia.face.app.feature.base.BaseActivity;
import com.calvinia.face.app.feature.haircut.render.HairFeatureRenderView;
import com.calvinia.face.app.feature.result.ResultActivity;

import ads.display.PopupAdHelper;
import app.data.EventLogger;
import app.data.HomeCartoonHolder;
import app.data.VipManager;
import app.data.BitmapUtils;
import app.dialog.ConfirmDialog2;
import app.dialog.ProgressDialog;
import app.haircut.edit.EditBitmapCallback;
import app.haircut.edit.EditInitRunnable;
import app.haircut.edit.HairStickerComposer;
import app.haircut.edit.PathCallback;
import app.face.edit.cache.FaceRecogCache;
import app.album.facerecognition.callbacks.ResultHelper;
import app.util.ThreadUtils;
import app.util.ToastUtils;
import app.view.AlertDialogView;
import photo.project.Project;
import app.layer.Layer;

import java.util.HashMap;

public class HairEditActivity extends BaseActivity {

    /**
     * Inflated in onCreate and used by every other method, so it must be set before any of them
     * runs.
     */
    public ActivityHaircutEditBinding binding;
    /**
     * Holds the hair layer removed while the compare button is pressed, ready to be re-added on
     * release.
     */
    public Layer savedLayer;
    /**
     * Records whether editBorder was visible at press time, so release restores it only in that
     * case.
     */
    public boolean wasCompareShown;
    /**
     * Layer list shared with the render view; access in applyHairItem is synchronized on this
     * object.
     */
    public Project project;
    public String userImagePath;
    public boolean isFemale;
    /**
     * Decoded only when the project is built here; its size becomes the new project's size.
     */
    public Bitmap bitmap;
    public int imageWidth;
    public int imageHeight;
    /**
     * True when the home holder's type is -1; that flow exits without a confirm dialog and returns
     * the result path to the caller.
     */
    public boolean skipResultPage;
    /**
     * Maps HairItem.id to its composed layer, so picking an item again reuses the layer instead of
     * composing it again.
     */
    public final HashMap<Integer, Layer> layerCache = new HashMap<>();
    public int currentIndex;
    public HairItem hairItem;

    public static void openResultFor(HairEditActivity activity, String resultPath) {
        activity.openResult(resultPath);
    }

    /**
     * Clears the lock overlay and shows the alert inside it, with only a retry button since the
     * negative button gets nulls; retry runs after dismiss and is skipped when null.
     */
    public static void showDownloadFailed(HairEditActivity activity, Runnable retry) {
        activity.binding.rlLock.removeAllViews();
        AlertDialogView alertView = new AlertDialogView(activity);
        alertView.setMessage(activity.getString(R.string.please_check_your_network));
        alertView.setTitle(activity.getString(R.string.failed_to_download));
        alertView.setNegativeButton(null, null);
        alertView.setPositiveButton(activity.getString(R.string.try_again), (view, which) -> {
            view.dismiss();
            if (retry != null) {
                retry.run();
            }
        });
        alertView.show(activity.binding.rlLock);
    }

    /**
     * Null items are ignored, and the swap runs while holding the project's lock. Example: picking
     * item 7 composes and caches it; picking 3 and then 7 again puts the cached layer back at
     * index 1.
     */
    public static void applyHairItem(HairEditActivity activity, HairItem item) {
        if (item != null) {
            synchronized (activity.project) {
                Layer cachedLayer = activity.layerCache.get(item.id);
                // The cache is used only when a hair slot already exists; with just the base layer
                // the item is composed again and the cache entry is replaced.
                if (cachedLayer != null && activity.project.layers.size() > 1) {
                    activity.project.layers.set(1, cachedLayer);
                } else {
                    Layer hairLayer = HairStickerComposer.getInstance().applyHairLayer(activity.project, item);
                    // A null layer means composing failed: the failure is logged and the editor
                    // closes.
                    if (hairLayer == null) {
                        EventLogger.logEvent("换发型功能编辑页_结果加载失败", "1.2");
                        activity.finish();
                        return;
                    }
                    activity.layerCache.put(item.id, hairLayer);
                    // The show-result events are logged only while the lock overlay is hidden.
                    if (activity.binding.rlLock.getVisibility() != View.VISIBLE) {
                        EventLogger.logEvent("换发型功能编辑页_展示结果", "1.2");
                        EventLogger.logEvent("换发型功能编辑页_展示结果_" + item.nameEN, "1.2");
                    }
                }
                // Layers are sized again even for locked pro items; only the redraw waits on the
                // pro check.
                activity.binding.featureRenderView.renderState.needsRebuild = true;
                // Only free items or VIP users get the unlocked result drawn
                if (item.pro == 0 || VipManager.isVipOrTrial()) {
                    activity.binding.featureRenderView.requestDraw();
                }
            }
        }
    }

    /**
     * Lets code off the main thread hide the spinner, since view changes must run on the UI
     * thread.
     */
    public static void hideLoadingOnUiThread(HairEditActivity activity) {
        activity.runOnUiThread(() -> activity.hideLoading());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityHaircutEditBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // With no home item the activity closes right after setContentView, before ButterKnife
        // binds or any extras are read.
        if (HomeCartoonHolder.INSTANCE.homeItem == null) {
            finish();
            return;
        }
        ButterKnife.bind(this);
        adaptStatusBar(binding.clTopBar);
        ResultHelper.logEditEnter();
        skipResultPage = HomeCartoonHolder.INSTANCE.getType() == -1;
        project = (Project) getIntent().getSerializableExtra("project");
        userImagePath = getIntent().getStringExtra("userImagePath");
        isFemale = getIntent().getBooleanExtra("isFemale", true);
        // Decoding and adding a layer from a file are disk work, so they run on the executor. In
        // the skip flow a project passed in the intent is replaced by one rebuilt from
        // userImagePath.
        Runnable runnable = () -> {
            if (skipResultPage || project == null) {
                Bitmap decoded = BitmapFactory.decodeFile(userImagePath);
                bitmap = decoded;
                // An unreadable or missing image file makes the decode return null, and the editor
                // closes.
                if (decoded == null) {
                    finish();
                    return;
                }
                imageWidth = decoded.getWidth();
                imageHeight = bitmap.getHeight();
                project = new Project(imageWidth, imageHeight);
                project.addNewLayerFromPath(userImagePath, false, false);
            }
            if (project == null) {
                finish();
                return;
            }
            // Initialization that touches views continues on the UI thread.
            runOnUiThread(new EditInitRunnable(this));
        };
        ThreadUtils.executor.execute(runnable);
    }

    /**
     * A null bitmap is ignored. The bitmap is recycled right after it is written, so callers must
     * not use it afterwards.
     */
    public void onBitmapRendered(ProgressDialog progressDialog, Bitmap renderedBitmap) {
        if (renderedBitmap == null) {
            return;
        }
        Runnable runnable = () -> {
            String path = BitmapUtils.newTempPath();
            BitmapUtils.saveBitmap(renderedBitmap, path);
            renderedBitmap.recycle();
            runOnUiThread(() -> onResultSaved(progressDialog, path));
        };
        ThreadUtils.executor.execute(runnable);
    }

    /**
     * Sends message 4 to the render thread's handler; any error is printed and swallowed so
     * teardown goes on.
     */
    public void stopRendering() {
        try {
            Handler renderHandler = binding.featureRenderView.renderHandler;
            if (renderHandler != null) {
                renderHandler.sendMessage(renderHandler.obtainMessage(4));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Returns early when already shown, so repeated calls don't restart the spinner; clearing
     * first leaves only one animation running.
     */
    public void showLoading() {
        if (binding.rlLoading.getVisibility() == View.VISIBLE) {
            return;
        }
        binding.rlLoading.setVisibility(View.VISIBLE);
        binding.ivLoading.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.loading_animation_mid_speed);
        binding.ivLoading.startAnimation(animation);
    }

    /**
     * Does nothing when already hidden, which makes it safe to call more than once.
     */
    public void hideLoading() {
        if (binding.rlLoading.getVisibility() != View.VISIBLE) {
            return;
        }
        binding.rlLoading.setVisibility(View.GONE);
        binding.ivLoading.clearAnimation();
    }

    @OnClick({R.id.iv_back, R.id.iv_back_2})
    public void onClickIvBack() {
        // isClickAllowed throttles repeated taps; a rejected tap logs nothing.
        if (!BitmapUtils.isClickAllowed()) {
            return;
        }
        ResultHelper.logEditReturn();
        if (skipResultPage) {
            finish();
            return;
        }
        // Outside the skip flow, leaving asks first: "exit" finishes, "cancel" only closes the
        // dialog.
        ConfirmDialog2 dialog = new ConfirmDialog2(this);
        dialog.setMessage(getString(R.string.Sure_to_return_without_saving));
        dialog.setNegativeButton(getString(R.string.exit), (dialog1, which) -> {
            dialog1.dismiss();
            finish();
        });
        dialog.setPositiveButton(getString(R.string.cancel), (dialog12, which) -> dialog12.dismiss());
        dialog.show();
    }

    @OnClick({R.id.iv_save, R.id.iv_save_2})
    public void onClickIvSave() {
        if (!BitmapUtils.isClickAllowed()) {
            return;
        }
        // Nothing is saved until a hairstyle has been picked.
        if (hairItem == null) {
            return;
        }
        ResultHelper.logEditSave();
        // The save events are logged before the loading check, so a tap rejected while loading is
        // still counted.
        EventLogger.logEvent("换发型功能编辑页_保存_" + hairItem.nameEN, "1.2");
        if (binding.rlLoading.getVisibility() == View.VISIBLE) {
            ToastUtils.showResToast(R.string.Processing_the_photo);
            return;
        }
        ProgressDialog progressDialog = new ProgressDialog(this);
        // The "Saving" message is set only when a result page follows.
        if (!skipResultPage) {
            progressDialog.message = getString(R.string.Saving);
        }
        progressDialog.show();
        HairFeatureRenderView renderView = binding.featureRenderView;
        EditBitmapCallback callback = new EditBitmapCallback(this, progressDialog);
        Handler renderHandler = renderView.renderHandler;
        // Without a render handler the callback gets null at once, so the save flow still ends
        // instead of waiting.
        if (renderHandler == null) {
            callback.onCallback(null);
        } else {
            // renderBitmap runs on the render thread that owns the drawing state, not on the UI
            // thread.
            renderHandler.post(() -> renderView.renderBitmap(callback));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Handler renderHandler = binding.featureRenderView.renderHandler;
        if (renderHandler != null) {
            // stopRendering is queued behind the render work already posted, not run at once.
            renderHandler.post(this::stopRendering);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The VIP badge shows only for users who are neither VIP nor on trial; the list is
        // refreshed on every return to the screen.
        binding.ivVip.setVisibility(VipManager.isVipOrTrial() ? View.GONE : View.VISIBLE);
        if (binding.bottomPanel.listAdapter != null) {
            binding.bottomPanel.listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Press and hold shows the image without the hair layer and restores it on release; returning
     * true consumes the DOWN event so UP and CANCEL reach this listener.
     */
    public boolean onCompareTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (project.layers.size() > 1) {
                    // The layer is removed only when a hair layer exists; with one layer
                    // savedLayer keeps its old value.
                    savedLayer = project.layers.remove(1);
                }
                wasCompareShown = binding.editBorder.getVisibility() == View.VISIBLE;
                binding.featureRenderView.requestDraw();
                binding.editBorder.setVisibility(View.INVISIBLE);
                // Every view is disabled during the press, and then the touched view is turned
                // back on so it still gets the rest of the gesture.
                BitmapUtils.setViewEnabled(binding.getRoot(), false);
                v.setEnabled(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The layer is re-added only when exactly the base layer remains, so a release
                // without a matching press adds no duplicate.
                if (project.layers.size() == 1 && savedLayer != null) {
                    project.layers.add(savedLayer);
                }
                binding.featureRenderView.requestDraw();
                if (wasCompareShown) {
                    binding.editBorder.setVisibility(View.VISIBLE);
                }
                BitmapUtils.setViewEnabled(binding.getRoot(), true);
                break;
        }
        return true;
    }

    /**
     * Type -1 goes straight to openResult; otherwise the popup ad helper is shown with a
     * PathCallback for this path.
     */
    public void onResultSaved(ProgressDialog progressDialog, String resultPath) {
        progressDialog.dismiss();
        if (HomeCartoonHolder.INSTANCE.getType() == -1) {
            openResult(resultPath);
        } else {
            PopupAdHelper.showPopupAd(binding.getRoot(), new PathCallback(this, resultPath), this);
        }
    }

    @Override
    public void onBackPressed() {
        onClickIvBack();
    }

    /**
     * Type -1 returns the path to the caller with RESULT_OK, turns off FaceRecogCache and
     * finishes; any other type starts ResultActivity and keeps this editor on the back stack.
     */
    public final void openResult(String resultPath) {
        if (HomeCartoonHolder.INSTANCE.getType() == -1) {
            Intent intent = new Intent();
            intent.putExtra("resultPath", resultPath);
            setResult(Activity.RESULT_OK, intent);
            FaceRecogCache.INSTANCE.enabled = false;
            finish();
        } else {
            Intent intent = new Intent(this, ResultActivity.class);
            intent.putExtra("imagePath", resultPath);
            startActivity(intent);
        }
    }

    public static void blockClick(View view) {}

    public static void blockLoadingClick(View view) {}
}
