/*
 * Runs an Android screen for retouching one detected face. It reads an image path,
 * face-recognition data and a chosen face from the launching intent, and builds adjustment items
 * from a JSON asset. Those items, keyed by id, go to a RetouchSurfaceView that renders the edited
 * image. The slider, the item list and the AI-correction toggle change item values, and each
 * change ends in applyRetouchChanges, which re-renders and refreshes the save button. Saving
 * captures a bitmap on the GL thread, writes a PNG on a background executor and posts the path
 * back to the main thread. A HomeCartoonHolder type of -1 selects the preview layout and a
 * result-returning flow throughout.
 */
package com.calvinia.face.app.feature.faceretouch;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.accordion.perfectme.bean.FaceInfoBean;
import com.alibaba.fastjson.JSON;
import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.databinding.ActivityFaceRetouchBinding;
import com.calvinia.face.app.feature.album.facerecognition.FaceRecogData;
import com.calvinia.face.app.feature.base.BaseActivity;
import com.calvinia.face.app.feature.faceretouch.item.RetouchAdjust;
import com.calvinia.face.app.feature.faceretouch.item.RetouchAdjustAdapter;
import com.calvinia.face.app.feature.home.HomeToonItem;

import ads.display.PopupAdHelper;
import app.dialog.ConfirmDialog2;
import app.dialog.ProgressDialog;
import app.data.BitmapUtils;
import app.util.AssetHelper;
import app.util.FileUtils;
import app.util.ScreenUtils;
import app.util.ThreadUtils;
import app.util.ToastUtils;
import app.face.edit.cache.FaceRecogCache;
import app.retouch.ui.RetouchAlphaController;
import app.retouch.ui.RetouchAdjustSelector;
import app.retouch.ui.ResultNavigationCallback;
import app.retouch.ui.SeekBarValueListener;
import app.retouch.ui.model.RetouchAdjustRepository;
import app.retouch.ui.model.ValueSetter;
import app.retouch.ui.render.GlHandlerThreadEnv;
import app.retouch.ui.render.RetouchSurfaceView;
import app.data.HomeCartoonHolder;
import app.data.EventLogger;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FaceRetouchActivity extends BaseActivity implements View.OnClickListener {
    public ActivityFaceRetouchBinding binding;

    /**
     * Built in onCreate from the entries of adjustList, so it holds the same instances, and it is
     * handed to the render view. If two items share an id, the later one wins here while both stay
     * in the list.
     */
    public HashMap<Long, RetouchAdjust> adjustMap;
    public String imagePath;
    public FaceInfoBean selectedFaceInfo;
    public FaceRecogData faceRecogData;

    public RetouchSurfaceView renderView;
    public View overlayView;

    public List<RetouchAdjust> adjustList;
    public RetouchAdjustAdapter adjustAdapter;
    public ValueSetter retouchHelper;
    /**
     * True only when the intent carried valid face data and the holder type is -1. It makes exit
     * skip the confirmation dialog and lets updateSaveButton dim the save icon.
     */
    public boolean isPreviewOnly;
    /**
     * Nothing in this class assigns it. The reset paths null-check it before moving the slider to
     * the selected item's new value.
     */
    public RetouchAdjust selectedAdjust;

    public ProgressDialog loadingDialog2;
    public ConfirmDialog2 aiCorrectionDialog, exitDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These stay null if the holder has no home item or an extra is missing or of the wrong
        // type, and the check below then finishes the activity.
        FaceRecogData faceRecogDate = null;
        FaceInfoBean faceInfoBean = null;

        HomeToonItem homeItem = HomeCartoonHolder.INSTANCE.homeItem;
        if (homeItem != null) {
            Intent intent = getIntent();
            imagePath = intent.getStringExtra("imagePath");
            Object object1 = intent.getSerializableExtra("faceRecogData");
            if (object1 instanceof FaceRecogData) {
                faceRecogDate = (FaceRecogData) object1;
                Object object2 = intent.getSerializableExtra("selectedFaceInfoBean");
                if (object2 instanceof FaceInfoBean) {
                    faceInfoBean = (FaceInfoBean) object2;
                    // Preview mode is decided only after both extras have passed their type
                    // checks.
                    isPreviewOnly = HomeCartoonHolder.INSTANCE.getType() == -1;
                }
            }
        }

        // The activity bails out before any view or surface exists. That is why onStop and
        // onDestroy null-check renderView and overlayView.
        if (!(faceRecogDate != null && FaceRecogData.check(faceRecogDate)
                && faceInfoBean != null && faceInfoBean.getLandmark() != null)) {
            finish();
            return;
        }

        this.faceRecogData = faceRecogDate;
        this.selectedFaceInfo = faceInfoBean;

        binding = ActivityFaceRetouchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        adaptStatusBar(binding.rlTopBar);

        // Preview layout: hides the top bar buttons and shows the bottom menu bar titled from
        // fallbackItem, the second compare button and the preset container. It also pushes the
        // item list down 20dp.
        if (HomeCartoonHolder.INSTANCE.getType() == -1) {
            binding.btnBack.setVisibility(View.INVISIBLE);
            binding.btnSave.setVisibility(View.INVISIBLE);

            binding.rlBottomMenuBar.setVisibility(View.VISIBLE);
            binding.tvTitle.setVisibility(View.INVISIBLE);
            binding.tvTitle2.setText(HomeCartoonHolder.INSTANCE.fallbackItem.getShowName());

            binding.btnCompare2.setVisibility(View.VISIBLE);
            binding.functionToggles.setVisibility(View.GONE);
            binding.clRetouchPreset.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams tip2LP = (RelativeLayout.LayoutParams) binding.rvAdjust.getLayoutParams();
            tip2LP.topMargin = ScreenUtils.dpToPx(20.0F);
            binding.rvAdjust.setLayoutParams(tip2LP);

        } else {
            binding.btnCompare2.setVisibility(View.GONE);
            binding.functionToggles.setVisibility(View.VISIBLE);
            binding.clRetouchPreset.setVisibility(View.GONE);

            binding.rlBottomMenuBar.setVisibility(View.GONE);
        }

        this.adjustList = new ArrayList<>();
        var list = adjustList; // fetch once

        RetouchAdjustRepository repository = RetouchAdjustRepository.RetouchAdjustRepositoryHolder.repository;
        List<RetouchAdjust> adjusts = repository.adjusts;
        // Double-checked load: the unlocked test skips locking once the shared repository is
        // filled, and the test under the lock stops two screens from parsing the asset at once.
        if (adjusts == null || adjusts.size() == 0) {
            // Load the adjust config from assets once, guarded against concurrent loads
            synchronized (repository) {
                if (repository.adjusts == null || repository.adjusts.size() == 0) {
                    try {
                        InputStream stream = AssetHelper.instance.openAsset("config/face_retouch_config.json");
                        String json = FileUtils.readString(stream);
                        stream.close();
                        repository.adjusts = JSON.parseArray(json).toJavaList(RetouchAdjust.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Each non-null template is wrapped in a new RetouchAdjust, so this screen edits its own
        // instances rather than the repository's list.
        for (var adjust : repository.adjusts) {
            if (adjust == null) continue;
            list.add(new RetouchAdjust(adjust));
        }

        adjustMap = new HashMap<>(adjustList.size());
        for (RetouchAdjust retouchAdjust : adjustList) {
            adjustMap.put(retouchAdjust.getId(), retouchAdjust);
        }

        adjustAdapter = new RetouchAdjustAdapter(adjustList);
        binding.rvAdjust.setAdapter(adjustAdapter);
        binding.rvAdjust.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // Turning off change animations stops every notifyDataSetChanged after a value reset from
        // cross-fading the items.
        var itemAnimator = binding.rvAdjust.getItemAnimator();
        if (itemAnimator instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        adjustAdapter.listener = new RetouchAdjustSelector(this);

        // Posted so the reset runs after the bar has been laid out.
        binding.adjustBar.post(() -> { // HorizontalWheelSeekBar
            binding.adjustBar.setProgress(0, false);
            binding.adjustBar.invalidate();
        });
        binding.adjustBar.setCallback(new SeekBarValueListener(this));

        // The surface is created in code and fills the container. The overlay added after it sits
        // on top of it.
        RetouchSurfaceView surfaceView = renderView = new RetouchSurfaceView(this);
        binding.retouchContainer.addView(surfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        renderView.setImgSrcPath(imagePath);
        RetouchSurfaceView view = renderView;
        FaceInfoBean currentFaceInfo = selectedFaceInfo;
        FaceRecogData currentFaceRecogData = faceRecogData;
        view.faceInfo = currentFaceInfo;
        // The face frame size comes from the source bitmap dimensions stored in the recognition
        // data, not from the image at imagePath.
        view.faceFrameWidth = currentFaceRecogData.getSourceBitmapWidth();
        view.faceFrameHeight = currentFaceRecogData.getSourceBitmapHeight();
        view.faceRecogData = currentFaceRecogData;

        renderView.setAdjustValueList(adjustMap);

        // An opaque, near-white cover over the surface that swallows every touch. Nothing in this
        // class hides it, and onStop makes it visible again.
        overlayView = new View(this);
        overlayView.setBackgroundColor(0xFFFAFAFA);
        binding.retouchContainer.addView(overlayView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        renderView.setSurfaceInputCallback(new RetouchAlphaController(this));

        overlayView.setOnTouchListener(FaceRetouchActivity::consumeTouch);

        binding.btnBack.setOnClickListener(v -> {
            confirmExit();
        });
        binding.ivBack2.setOnClickListener(v -> {
            confirmExit();
        });

        // The entries share the onClick dispatch below. The null check skips any binding view that
        // is absent.
        for (View v : new View[] {
                binding.btnRetouchPreset,
                binding.btnResetRetouch,
                binding.btnSave,
                binding.ivSave2,
                binding.clRetouchPreset,
        }) {
            if (v != null) {
                v.setOnClickListener(this);
            }
        }

        // Press and hold to compare. Down makes the renderer ignore the parameters and shows the
        // pressed state on btnCompare. Up or cancel is handled before the busy check, so a release
        // always restores the edits even if the view turned busy mid-press.
        final View.OnTouchListener compareDownListener = (v, event) -> {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                renderView.setIgnoreParameters(false);
                binding.btnCompare.setPressed(false);
            }

            if (isViewBusy()) return true;

            if (action == MotionEvent.ACTION_DOWN) {
                binding.btnCompare.setPressed(true);
                renderView.setIgnoreParameters(true);
                EventLogger.logBeautyContrastClick();
            }
            return true;
        };
        binding.btnCompare.setOnTouchListener(compareDownListener);
        binding.btnCompare2.setOnTouchListener(compareDownListener);

        // Activity.runOnUiThread runs the action at once when it is already called on the UI
        // thread, so this happens before onCreate returns.
        runOnUiThread(this::initRetouchState);

        EventLogger.logEvent("美颜功能编辑页_进入", "1.0");
    }

    /**
     * In preview mode the screen starts with the AI icon off. Otherwise applyAiCorrection(false)
     * is called: if the preset button is unselected, it switches AI correction on and applies
     * preset values without logging.
     */
    public void initRetouchState() {
        if (HomeCartoonHolder.INSTANCE.getType() == -1) {
            updateAiIcon(false);
            updateSaveButton();
        } else {
            applyAiCorrection(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (renderView != null) {
            renderView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * Throttled by BitmapUtils.isClickAllowed. Preview mode leaves at once, and otherwise a lazily
     * built dialog, reused on later presses, asks for confirmation.
     */
    public final void confirmExit() {
        if (!BitmapUtils.isClickAllowed()) return;

        if (isPreviewOnly) {
            finish();
            return;
        }

        if (exitDialog == null) {
            exitDialog = new ConfirmDialog2(this);
            exitDialog.setMessage(getString(R.string.you_still_have_tasks));
            exitDialog.setPositiveButton(getString(R.string.exit), (dialog, which) -> {
                exitDialog.dismiss();
                finish();
                EventLogger.logBeautyExit();
            });
            exitDialog.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                exitDialog.dismiss();
                EventLogger.logBeautyCancel();
            });
        }
        exitDialog.show();

        EventLogger.logEvent("美颜功能编辑页_返回", "1.0");
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped while the render view is busy or hidden, or while the slider is being
        // held.
        if (isViewBusy()) return;
        if (binding.adjustBar.isPressed()) return;

        if (v == binding.btnRetouchPreset || v == binding.clRetouchPreset) {
            applyAiCorrection(true);
        } else if (v == binding.btnResetRetouch) {
            if (isAiCorrectionSelected()) {
                EventLogger.logEvent("美颜功能编辑页_一键美颜打开_重置", "1.0");
            } else {
                EventLogger.logEvent("美颜功能编辑页_一键美颜关闭_重置", "1.0");
            }
            resetAdjustValues(false);
        } else if (v == binding.btnSave) {
            if (!BitmapUtils.isClickAllowed()) return;
            saveRetouchEdits();
        } else if (v == binding.ivSave2) {
            saveRetouchEdits();
        }
    }

    /**
     * When AI correction is on, the user must confirm before it is turned off, and only the
     * positive button toggles it. When it is off, it is turned on immediately, and showDialog then
     * only decides whether the event is logged.
     */
    public final void applyAiCorrection(boolean showDialog) {
        if (isAiCorrectionSelected()) {
            if (aiCorrectionDialog == null) {
                aiCorrectionDialog = new ConfirmDialog2(this);
                aiCorrectionDialog.setMessage(getString(R.string.allert_ai_correction));
                aiCorrectionDialog.setNegativeButton(getString(R.string.allert_ai_correction_cancel), (dialog, which) -> {
                    aiCorrectionDialog.dismiss();
                });
                aiCorrectionDialog.setPositiveButton(getString(R.string.allert_ai_correction_yes), (dialog, which) -> {
                    toggleAiCorrection();
                    aiCorrectionDialog.dismiss();
                    EventLogger.logBeautyOff();
                });
            }
            aiCorrectionDialog.show();
            // The window exists once the dialog is shown, so its transparent background and zero
            // dim are applied after show().
            if (aiCorrectionDialog.getWindow() != null) {
                aiCorrectionDialog.getWindow().setBackgroundDrawableResource(R.drawable.ui_transparent);
            }
            if (aiCorrectionDialog.getWindow() != null) {
                aiCorrectionDialog.getWindow().setDimAmount(0.0F);
            }
        } else {
            toggleAiCorrection();
            if (showDialog) {
                EventLogger.logEvent("美颜功能编辑页_一键美颜_打开", "1.0");
            }
        }
    }

    /**
     * The progress dialog is shown and the capture is queued on the GL thread, with
     * saveResultBitmap as its callback. The analytics below run at once on this thread while the
     * capture is pending.
     */
    public final void saveRetouchEdits() {
        if (loadingDialog2 == null) {
            loadingDialog2 = new ProgressDialog(this);
        }
        loadingDialog2.show();
        loadingDialog2.resetProgress();
        RetouchSurfaceView surfaceView = renderView;
        surfaceView.runOnGlThread(() -> surfaceView.captureBitmap(this::saveResultBitmap));
        var list = adjustList; // fetch once
        boolean isAiOn = isAiCorrectionSelected();
        EventLogger.logEvent("美颜功能编辑页_保存", "1.0");
        // Stays true only while every item equals its preset, and it is checked before the zero
        // skip, so zero-valued items count too. With presets 0.5 and 0 and values 0.5 and 0.3, it
        // becomes false on the second item.
        boolean isPresetParm = true;
        for (RetouchAdjust adjust : list) {
            float value = adjust.getVal();
            if (isPresetParm) {
                isPresetParm = value == adjust.getPresetVal();
            }
            if (value == 0) {
                continue;
            }
            // Ids 1 to 10 each log their own save event. Any other id logs nothing.
            long id = adjust.getId();
            if (id == 1) {
                EventLogger.logEvent("美颜功能编辑页_保存_磨皮","1.0");
            } else if (id == 2) {
                EventLogger.logEvent("美颜功能编辑页_保存_祛痘","1.0");
            } else if (id == 3) {
                EventLogger.logEvent("美颜功能编辑页_保存_匀肤","1.0");
            } else if (id == 4) {
                EventLogger.logEvent("美颜功能编辑页_保存_肤质","1.0");
            } else if (id == 5) {
                EventLogger.logEvent("美颜功能编辑页_保存_眼袋","1.0");
            } else if (id == 6) {
                EventLogger.logEvent("美颜功能编辑页_保存_法令纹","1.0");
            } else if (id == 7) {
                EventLogger.logEvent("美颜功能编辑页_保存_白牙","1.0");
            } else if (id == 8) {
                EventLogger.logEvent("美颜功能编辑页_保存_亮眼","1.0");
            } else if (id == 9) {
                EventLogger.logEvent("美颜功能编辑页_保存_哑光","1.0");
            } else if (id == 10) {
                EventLogger.logEvent("美颜功能编辑页_保存_高光","1.0");
            }
        }
        if (isAiOn) {
            EventLogger.logEvent("美颜功能编辑页_保存_一键美颜打开","1.0");
            if (isPresetParm) {
                EventLogger.logEvent("美颜功能编辑页_保存_一键美颜预设参数","1.0");
            }
        } else {
            EventLogger.logEvent("美颜功能编辑页_保存_一键美颜关闭","1.0");
        }
    }

    /**
     * A null or recycled capture posts a null path, which leads to the memory toast. Otherwise the
     * PNG is written on the shared executor, and the bitmap is recycled only after the result has
     * been posted.
     */
    public void saveResultBitmap(Bitmap srcBm) {
        if (srcBm == null || srcBm.isRecycled()) {
            postResultPath(null);
            return;
        }

        Runnable saveRunnable = () -> {
            String path = BitmapUtils.tempPath("rs") + "_rs.png";
            var saved = BitmapUtils.saveBitmap(srcBm, path);
            postResultPath(!saved ? null : path);
            srcBm.recycle();
        };

        ThreadUtils.executor.execute(saveRunnable);
    }

    /**
     * Only the preview layout has this value view. The icon and value 0 or 1 mirror the AI state.
     */
    public final void updateAiIcon(boolean enable) {
        if (HomeCartoonHolder.INSTANCE.getType() == -1) {
            binding.faceRetouchValueView.setCenterIcon(!enable ?
                    R.drawable.edit_icon_aicorrection_nor :
                    R.drawable.edit_icon_aicorrection_sel
            );
            binding.faceRetouchValueView.setValue(!enable ? 0f : 1f);
            binding.faceRetouchTvAdjust.setSelected(true);
        }
    }

    /**
     * Moves the result to the main thread with no delay, since it is posted from the executor.
     */
    public final void postResultPath(String resultPath) {
        ThreadUtils.postOnMainThread(() -> onResultPathReady(resultPath), 0L);
    }

    /**
     * The progress dialog is always dismissed first. An empty or null path shows the memory toast
     * and keeps the screen open. Preview mode returns the path as the activity result, turns off
     * FaceRecogCache and finishes, while other modes continue through the popup ad callback, which
     * carries the path.
     */
    public void onResultPathReady(String resultPath) {
        if (loadingDialog2 != null) {
            loadingDialog2.dismiss();
        }
        if (TextUtils.isEmpty(resultPath)) {
            ToastUtils.showResToast(R.string.Memory_Limited);
            return;
        }

        if (HomeCartoonHolder.INSTANCE.getType() == -1) {
            Intent intent = new Intent();
            intent.putExtra("resultPath", resultPath);
            setResult(RESULT_OK, intent);

            FaceRecogCache.INSTANCE.enabled = false;
            finish();
        } else {
            PopupAdHelper.showPopupAd(binding.getRoot(), new ResultNavigationCallback(this, resultPath), this);
        }
    }

    public final void setSeekBarProgress(float value) {
        // Slider progress is value times 100, truncated: 0.356 becomes 35.
        binding.adjustBar.setProgress((int) (value * 100f), false);
        binding.adjustBar.invalidate();
    }

    /**
     * Acts only in preview mode. When every value is 0 (or the list is empty), the save icon is
     * dimmed to 0.2, and any nonzero value restores it to full opacity.
     */
    public final void updateSaveButton() {
        if (isPreviewOnly) {
            boolean changed = true;

            for (var adjust : adjustList) {
                if (adjust.getVal() != 0) {
                    changed = false;
                    break;
                }
            }

            if (changed) {
                BitmapUtils.animateViews(false, 0.2f, binding.ivSave2);
            } else {
                BitmapUtils.animateViews(true, 1f, binding.ivSave2);
            }
        }
    }

    /**
     * AI correction state lives only in the selected state of the preset button.
     */
    public final boolean isAiCorrectionSelected() {
        return binding.btnRetouchPreset.isSelected();
    }

    public final void toggleAiCorrection() {
        // The selection flips first, so resetAdjustValues and updateAiIcon see the new state.
        binding.btnRetouchPreset.setSelected(!isAiCorrectionSelected());

        resetAdjustValues(true);
        updateAiIcon(isAiCorrectionSelected());
    }

    /**
     * With AI correction on, every item goes to its preset. With it off, items are zeroed, but
     * when called from the toggle (isDialogCancel true) only items still at their preset are
     * zeroed. With preset 0.5, an item at 0.5 becomes 0 and one at 0.8 keeps the user's edit. Both
     * branches then resync the slider, re-render and refresh the list.
     */
    public final void resetAdjustValues(boolean isDialogCancel) {
        if (isAiCorrectionSelected()) {
            for (RetouchAdjust adjust : adjustList) {
                adjust.setValPreset();
            }

            if (selectedAdjust != null) {
                setSeekBarProgress(selectedAdjust.getVal());
            }

            applyRetouchChanges();
        } else {
            for (RetouchAdjust adjust : adjustList) {
                if (isDialogCancel && adjust.getVal() != adjust.getPresetVal()) {
                    continue;
                }

                adjust.setVal(0f);
            }

            if (selectedAdjust != null) {
                setSeekBarProgress(selectedAdjust.getVal());
            }

            applyRetouchChanges();
        }

        adjustAdapter.notifyDataSetChanged();
    }

    /**
     * Every value change goes through here, so the render and the save icon stay in step.
     */
    public final void applyRetouchChanges() {
        renderView.requestRender(true);

        updateSaveButton();
    }

    /**
     * Busy when there is no view, no frame has been scheduled yet, or the view is hidden. Because
     * onStop sets the surface to GONE, input is ignored until onStart shows it again.
     */
    public final boolean isViewBusy() {
        return renderView == null || !renderView.frameScheduled || renderView.getVisibility() != View.VISIBLE;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is flagged released and its release is queued on the GL thread. Then the
        // environment is flagged abandoned, its release is posted, and quitSafely lets messages
        // already due, including that release, run before the looper stops. The references are
        // cleared afterwards so nothing posts to a dead thread.
        RetouchSurfaceView surfaceView = renderView;
        if (surfaceView != null) {
            surfaceView.released = true;
            surfaceView.runOnGlThread(() -> surfaceView.release());
            GlHandlerThreadEnv glEnv = surfaceView.glThread;
            if (glEnv != null) {
                glEnv.abandoned = true;
                Handler handler = glEnv.handler;
                if (handler != null) {
                    handler.post(() -> glEnv.release());
                    glEnv.handler = null;
                }
                HandlerThread handlerThread = glEnv.thread;
                if (handlerThread != null) {
                    handlerThread.quitSafely();
                    glEnv.thread = null;
                }
                surfaceView.glThread = null;
            }
        }
    }

    @Override
    public void onStop() {
        // The overlay is shown and the surface removed before super.onStop. onStart brings the
        // surface back but leaves the overlay visible.
        if (overlayView != null) {
            overlayView.setVisibility(View.VISIBLE);
        }

        if (renderView != null) {
            renderView.setVisibility(View.GONE);
        }

        super.onStop();
    }

    // Consumes every touch so the overlay blocks the views beneath it
    public static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }

}
