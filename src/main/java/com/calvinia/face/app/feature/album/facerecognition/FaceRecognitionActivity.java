/*
 * Turns a picked photo into one chosen face and hands that face to the next editor. onCreate wires
 * the views and posts loadAndDetect. loadAndDetect fits the photo into the picture area, starts a
 * progress timer and runs landmark detection on a worker thread. onFacesFound takes the result
 * back on the UI thread and then shows no face, selects the only face, or waits for handleTouch.
 * selectFace animates imageMatrix toward the face, and finishDetect then routes it by the home
 * item's type to the hair, cartoon or retouch path. refreshState reads state, so the panels change
 * only when it is called after a state change.
 */
package com.calvinia.face.app.feature.album.facerecognition;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.accordion.perfectme.bean.FaceInfoBean;
import com.calvinia.face.app.bean.FileItem;
import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.databinding.ActivityFaceRecognitionBinding;
import com.calvinia.face.app.feature.base.BaseActivity;
import com.calvinia.face.app.feature.editserver.editrender.EditServerActivity;
import com.calvinia.face.app.feature.faceretouch.FaceRetouchActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import app.album.facerecognition.callbacks.EmptyTouchListener;
import app.album.facerecognition.callbacks.FaceCropUtils;
import app.album.facerecognition.callbacks.HairResultCallback;
import app.album.facerecognition.callbacks.MatrixAnimatorListener;
import app.album.facerecognition.callbacks.ProgressTimerTask;
import app.album.facerecognition.callbacks.ScaleAnimationUpdater;
import app.album.facerecognition.callbacks.TouchMoveListener;
import app.data.BitmapUtils;
import app.data.HomeCartoonHolder;
import app.haircut.edit.HairParamBuilder;
import app.haircut.edit.HairStickerComposer;
import app.util.ThreadUtils;
import app.util.ToastUtils;
import app.vision.FaceLandmarkDetector;

/**
 * Finds the faces in the photo picked in the album (extras imagePath and fileItem). While it looks
 * the progress shows (state 0); no face shows "no face" and the way back to the album (state 1);
 * several faces wait for a tap on one (state 2); the chosen face is zoomed to (state 3) and then
 * handed on (state 4).
 */
public class FaceRecognitionActivity extends BaseActivity {

    /**
     * The values of state. refreshState sets the panels and title from it, and only
     * STATE_SELECTING lets a tap choose a face.
     */
    public static final int STATE_DETECTING = 0;
    public static final int STATE_NO_FACE = 1;
    public static final int STATE_SELECTING = 2;
    public static final int STATE_ZOOMING = 3;
    public static final int STATE_DONE = 4;

    public ActivityFaceRecognitionBinding binding;
    public String imagePath;
    public FileItem fileItem;
    /** The photo scaled to fit the picture area; face rects are in its pixels. */
    public Bitmap bitmap;
    /**
     * Faces found in bitmap, replaced as a whole by onFacesFound. Indices into this list are the
     * ones passed to selectFace and to the hair composer.
     */
    public List<FaceInfoBean> faces = new ArrayList<>();
    public FaceInfoBean selectedFaceInfoBean;
    /**
     * Starts at detecting, so the first refreshState shows the progress panel.
     */
    public int state = STATE_DETECTING;
    /**
     * Set true only while several faces wait for a tap, and false once one is chosen.
     */
    public boolean touchEnabled;
    /** Where the fitted photo starts inside the picture area. */
    public float offsetX;
    public float offsetY;
    /**
     * Maps bitmap pixels into the picture area. It starts as a plain shift by the offsets, is
     * shared with touchView, and the zoom's end matrix is copied from it.
     */
    public Matrix imageMatrix = new Matrix();
    /**
     * Drives the progress bar during detection; null before detection starts and after
     * stopProgress.
     */
    public Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFaceRecognitionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        imagePath = getIntent().getStringExtra("imagePath");
        fileItem = (FileItem) getIntent().getSerializableExtra("fileItem");
        binding.ivBack.setOnClickListener(v -> finish());
        binding.tvNoFaceReSelect.setOnClickListener(v -> finish());
        // Two-finger handling is turned off; single-finger moves go to TouchMoveListener.
        binding.touchView.useDoubleFinger = false;
        binding.touchView.touchListener = new TouchMoveListener(this);
        binding.touchView.doubleFingerListener = new EmptyTouchListener(this);
        // Shows the progress panel and title before the photo is loaded.
        refreshState();
        // Posted so the area has been laid out and has a size; if it still measures zero,
        // loadAndDetect goes to no face.
        binding.flCenter.post(this::loadAndDetect);
    }

    public static ActivityFaceRecognitionBinding getBinding(FaceRecognitionActivity activity) {
        return activity.binding;
    }

    /** Fits the photo into the picture area, shows it and looks for faces on a worker thread. */
    public void loadAndDetect() {
        int areaWidth = binding.flCenter.getWidth();
        int areaHeight = binding.flCenter.getHeight();
        // A missing path, an undecodable file or an unmeasured area all end in the no face state
        // before any timer exists, which stopProgress handles through its null check.
        Bitmap source = imagePath == null ? null : BitmapUtils.decodeBitmap(imagePath, 2048, true);
        if (source == null || areaWidth <= 0 || areaHeight <= 0) {
            showNoFace();
            return;
        }
        // Fit inside, so the smaller ratio wins. For a 2048x1536 photo in a 1080x1440 area, scale
        // is min(0.527, 0.9375) = 0.527, giving 1080x810 and offsets 0 and 315, which centres the
        // picture vertically.
        float scale = Math.min(areaWidth / (float) source.getWidth(), areaHeight / (float) source.getHeight());
        // Clamped to 1 so a very thin photo still gives a valid bitmap size.
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        bitmap = Bitmap.createScaledBitmap(source, width, height, true);
        offsetX = (areaWidth - width) / 2f;
        offsetY = (areaHeight - height) / 2f;
        imageMatrix.setTranslate(offsetX, offsetY);
        binding.imageView.setImageBitmap(bitmap);
        binding.imageView.setImageMatrix(imageMatrix);
        // The touch view and the rect view get the same matrix and offsets, so taps and drawn
        // rects line up with the picture.
        binding.touchView.setMatrix(imageMatrix, width, height);
        binding.faceRectView.offsetX = offsetX;
        binding.faceRectView.offsetY = offsetY;

        timer = new Timer();
        // Ticks every 50 ms from now until stopProgress or onDestroy cancels it.
        timer.schedule(new ProgressTimerTask(this, 90, 3), 0L, 50L);
        // Captured in a local so the worker reads the bitmap taken here, whatever the field holds
        // later.
        Bitmap detectOn = bitmap;
        ThreadUtils.executor.execute(() -> {
            float[] data = FaceLandmarkDetector.instance.detectFaces(detectOn);
            // A null result, fewer than two values, or a first value below 1 is taken as no face
            // without parsing.
            List<FaceInfoBean> found = data == null || data.length <= 1 || data[0] < 1
                    ? new ArrayList<>() : FaceLandmarkDetector.instance.parseFaces(data, true);
            // Returns to the UI thread, since onFacesFound touches views.
            runOnUiThread(() -> onFacesFound(found));
        });
    }

    public void onFacesFound(List<FaceInfoBean> found) {
        // The worker may finish after the screen has closed; its result is then dropped.
        if (!isAlive()) {
            return;
        }
        stopProgress();
        faces = found;
        if (faces.isEmpty()) {
            showNoFace();
            return;
        }
        // Rects are drawn at once in full, with no fade-in.
        binding.faceRectView.setFaceInfoBeanList(faces);
        binding.faceRectView.drawEnabled = true;
        binding.faceRectView.animProgress = 1f;
        // A single face is chosen without waiting for a tap.
        if (faces.size() == 1) {
            selectFace(0);
        } else {
            state = STATE_SELECTING;
            touchEnabled = true;
            refreshState();
        }
    }

    public void showNoFace() {
        stopProgress();
        state = STATE_NO_FACE;
        refreshState();
    }

    public void stopProgress() {
        if (timer != null) {
            // Nulled after cancelling, so a second call only sets the bar again.
            timer.cancel();
            timer = null;
        }
        // The bar ends full whether detection finished before the timer reached it or not.
        binding.progressBar.setProgress(100);
    }

    /** A tap at (x, y) of the photo: on release, the face under it is chosen. */
    public static void handleTouch(FaceRecognitionActivity activity, float x, float y, boolean up) {
        // Acts only on release and only while waiting for a choice, so taps during detection or
        // zoom are ignored.
        if (!up || activity.state != STATE_SELECTING) {
            return;
        }
        // Faces are tried in list order, so where rects overlap the first listed face wins; a tap
        // outside every rect does nothing.
        for (int i = 0; i < activity.faces.size(); i++) {
            if (FaceCropUtils.getFaceBounds(activity.faces.get(i), true).contains(x, y)) {
                activity.selectFace(i);
                return;
            }
        }
    }

    /** Marks the face and zooms the photo so that it fills half the area's width, centred. */
    public void selectFace(int index) {
        selectedFaceInfoBean = faces.get(index);
        binding.faceRectView.setSelectedIndex(index);
        // No later tap can change the choice, since touches and the selecting state both end here.
        touchEnabled = false;
        state = STATE_ZOOMING;
        // STATE_ZOOMING shows none of the three panels, only the detecting title.
        refreshState();

        RectF face = FaceCropUtils.getFaceBounds(selectedFaceInfoBean, true);
        // The face centre moved into picture-area coordinates by the fit offsets.
        float[] pivot = {face.centerX() + offsetX, face.centerY() + offsetY};
        // The face is zoomed to half the area's width, with the scale kept between 1 and 3. In a
        // 1080 wide area a 200 px face gives 540 / 200 = 2.7, and a 100 px face would need 5.4 and
        // is held at 3. A face wider than 540 px is never shrunk, and Math.max(1, width) keeps a
        // zero-width rect from dividing by zero.
        float scale = Math.max(1f, Math.min(3f, binding.flCenter.getWidth() * 0.5f / Math.max(1f, face.width())));
        float translateX = binding.flCenter.getWidth() / 2f - pivot[0];
        float translateY = binding.flCenter.getHeight() / 2f - pivot[1];
        Matrix end = new Matrix(imageMatrix);
        // Scaling about the pivot leaves the face centre in place, so the translate after it moves
        // that centre exactly to the middle of the area.
        end.postScale(scale, scale, pivot[0], pivot[1]);
        end.postTranslate(translateX, translateY);

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(400L);
        // The updater gets the same scale, pivot and shift that built the end matrix, and the
        // listener gets the end matrix itself.
        animator.addUpdateListener(new ScaleAnimationUpdater(this, scale, pivot, translateX, translateY));
        animator.addListener(new MatrixAnimatorListener(this, end));
        animator.start();
    }

    /** Shows the bottom panel of the current state. */
    public void refreshState() {
        binding.rlPreProcessing.setVisibility(state == STATE_DETECTING ? View.VISIBLE : View.GONE);
        binding.llNoFace.setVisibility(state == STATE_NO_FACE ? View.VISIBLE : View.GONE);
        binding.rlSelectFace.setVisibility(state == STATE_SELECTING ? View.VISIBLE : View.GONE);
        // The start panel is always hidden on this screen.
        binding.llStartCartoon.setVisibility(View.GONE);
        // Zooming and done fall through to the detecting title.
        binding.tvTitle.setText(state == STATE_NO_FACE ? getString(R.string.No_face_is_recognized_2)
                : state == STATE_SELECTING ? getString(R.string.select_a_face) : getString(R.string.face_detecting));
    }

    /**
     * Ends the detection. found is true when a face was chosen and zoomed to; the chosen face is
     * then handed on to the screen of the home item's effect (5: the hair editor).
     */
    public static void finishDetect(FaceRecognitionActivity activity, boolean found) {
        // A failed zoom, or no chosen face, falls back to the no face panel.
        if (!found || activity.selectedFaceInfoBean == null) {
            activity.showNoFace();
            return;
        }
        // Set without refreshState, so the panels stay as they were during the zoom.
        activity.state = STATE_DONE;
        if (HomeCartoonHolder.INSTANCE.getType() == 5) {
            // The composer detects the landmarks again on the photo and places the hair on this face.
            HairStickerComposer.getInstance().faceIndex = activity.faces.indexOf(activity.selectedFaceInfoBean);
            new HairParamBuilder(true, activity.imagePath).prepareParam(null, null, new HairResultCallback(activity));
        } else if (HomeCartoonHolder.INSTANCE.getType() <= 4 && HomeCartoonHolder.INSTANCE.getType() >= 0
                && HomeCartoonHolder.INSTANCE.getType() != 3) {
            // 0 cartoon, 1 older, 2 younger, 4 art: the styles of the processing server
            openCartoonEdit(activity);
        } else if (HomeCartoonHolder.INSTANCE.getType() == 3) {
            openRetouch(activity);
        }
    }

    /** Opens the retouch screen on the photo with the chosen face, measured on the picture it was found in. */
    public static void openRetouch(FaceRecognitionActivity activity) {
        FaceRecogData data = new FaceRecogData();
        // The fitted bitmap's size, not the file's, since the face rect is measured in those
        // pixels.
        data.setSourceBitmapSize(activity.bitmap.getWidth(), activity.bitmap.getHeight());
        data.setUsedFaceRect(activity.selectedFaceInfoBean.getRectF());
        Intent intent = new Intent(activity, FaceRetouchActivity.class);
        intent.putExtra("imagePath", activity.imagePath);
        intent.putExtra("faceRecogData", (Parcelable) data);
        intent.putExtra("selectedFaceInfoBean", activity.selectedFaceInfoBean);
        activity.startActivity(intent);
        // Finishing here removes this screen from the back stack, so going back from the next
        // screen does not return to it.
        activity.finish();
    }

    /** Crops the chosen face (as the face edit's detect step does) and opens the cartoon edit screen on it. */
    public static void openCartoonEdit(FaceRecognitionActivity activity) {
        FaceCropData cropData = new FaceCropData();
        // The crop is taken from the fitted bitmap. cropData is handed to the crop call and then
        // sent to the edit screen with the crop.
        Bitmap face = FaceCropUtils.cropFaceBitmap(activity.bitmap, activity.selectedFaceInfoBean, true, 0,
                cropData, activity.faces.size());
        // A fresh temporary jpg on each call.
        String path = BitmapUtils.newTempPath() + ".jpg";
        // A failed crop or a failed write shows no face instead of opening the editor.
        if (face == null || !BitmapUtils.saveBitmap(face, path)) {
            activity.showNoFace();
            return;
        }
        Intent intent = new Intent(activity, EditServerActivity.class);
        // The editor gets the crop as imagePath and the picked photo as sourcePath.
        intent.putExtra("imagePath", path);
        intent.putExtra("sourcePath", activity.imagePath);
        intent.putExtra("faceCropData", (java.io.Serializable) cropData);
        activity.startActivity(intent);
        activity.finish();
    }

    /** The default hair could not be put on the face: says so and goes back to the album. */
    public static void onHairLoadFailed(FaceRecognitionActivity activity) {
        ToastUtils.showResToast(R.string.failed_to_download);
        activity.finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the progress ticks if detection is still running when the screen goes.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
