/*
 * Runs an edit session on one photo. showImage decodes a picture, puts it into a fresh
 * single-layer project for the render view and starts face detection on the shared executor; the
 * result comes back through FaceDetectResultHandler and onFaceRecognized. A tapped style waits in
 * pendingAction until the current picture's faces are known, and then openStyle starts the
 * matching editor. onActivityResult makes the returned path the current picture and runs showImage
 * again, so styles stack while ConfigState counts them. Back and reset compare against the
 * original path kept in pathParam.
 */
package com.calvinia.face.app.feature.add;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.accordion.perfectme.bean.FaceInfoBean;
import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.databinding.ActivityAddAllBinding;
import com.calvinia.face.app.feature.album.facerecognition.FaceRecogData;
import com.calvinia.face.app.feature.base.BaseActivity;
import com.calvinia.face.app.feature.faceretouch.FaceRetouchActivity;
import com.calvinia.face.app.feature.haircut.HairEditActivity;
import com.calvinia.face.app.feature.home.HomeToonItem;

import app.data.BitmapUtils;
import app.data.HomeCartoonHolder;
import app.dialog.ConfirmDialog;
import app.dialog.ConfirmDialog2;
import app.face.common.core.dialog.BaseDialog;
import app.face.edit.ConfigState;
import app.face.edit.FaceDetectResultHandler;
import app.face.edit.PreviewTouchListener;
import app.face.edit.RectListener;
import app.face.edit.recog.FaceRecogInfo;
import app.face.edit.recog.FaceRecogUtil;
import app.face.edit.render.LayerRenderer;
import app.haircut.edit.HairStickerComposer;
import app.home.listener.HomeToonRepository;
import app.util.ThreadUtils;
import photo.project.Project;

import java.util.HashMap;
import java.util.Map;

/**
 * The "+" editor: the photo picked in the add album (extra imagePath). Its faces are detected; an
 * effect picked for them (a style of AddServerEditActivity, the retouch or a hairstyle) replaces
 * the current image with its result, and save hands the result on to AddResultActivity.
 * pathParam keeps the original photo and the current result.
 */
public class AddAllEditActivity extends BaseActivity {

    /**
     * The only request code onActivityResult accepts; every style editor is started with it.
     */
    public static final int REQUEST_STYLE = 1;

    public ActivityAddAllBinding binding;
    /**
     * originalPath stays the picked photo, imagePath follows the latest result, and lastPath keeps
     * the one before it.
     */
    public AddAllPathParam pathParam;
    public Project project;
    public Bitmap currentBitmap;
    // Counts the images shown so far; a detection result for an older image is ignored.
    public int selectedIndex = -1;
    // 1 one face, 2 several faces, 3 no face, per decoded image
    public final Map<Bitmap, Integer> faceFlagMap = new HashMap<>();
    /**
     * While this is true a style tap shows the no-face dialog instead of waiting; showImage clears
     * it for each new picture.
     */
    public boolean waitingForFace;
    public boolean syncLayerRect = true;
    /**
     * Made new for each picture; openStyle stores the retouch's recognition data in it.
     */
    public FaceRecogInfo faceRecogHolder;
    /**
     * Null from showImage until detection sets it; openStyle reads the selected face, the
     * landmarks and the genders from it.
     */
    public FaceRecogUtil.DetectResult faceState;
    // Runs once detection of the current image is done.
    public Runnable pendingAction;
    /**
     * The style whose editor is open; its type is recorded once that editor returns a result.
     */
    public HomeToonItem pickedItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_add_all, null, false);
        // Built by hand with findViewById, in the order of ActivityAddAllBinding's constructor, so
        // each argument lands in the field at the same position.
        binding = new ActivityAddAllBinding((ConstraintLayout) root, root.findViewById(R.id.rl_top_bar),
                root.findViewById(R.id.render_view), root.findViewById(R.id.iv_back), root.findViewById(R.id.iv_reset),
                root.findViewById(R.id.iv_preview), root.findViewById(R.id.iv_save), root.findViewById(R.id.iv_vip),
                root.findViewById(R.id.iv_compare), root.findViewById(R.id.ll_effects), root.findViewById(R.id.mosaic_view),
                root.findViewById(R.id.progressBar), root.findViewById(R.id.rl_center), root.findViewById(R.id.rl_reset),
                root.findViewById(R.id.rl_compare), root.findViewById(R.id.rl_bottom), root.findViewById(R.id.rl_effects),
                root.findViewById(R.id.rl_loading), root.findViewById(R.id.rl_top_bar), root.findViewById(R.id.rect_view),
                root.findViewById(R.id.tv_hint), root.findViewById(R.id.tv_title));
        setContentView(root);
        new AddAllEditActivity_ViewBinding(this, root);
        adaptStatusBar(binding.headerLayout);

        pathParam = new AddAllPathParam();
        pathParam.initPath(getIntent().getStringExtra("imagePath"));
        // A new session starts with no styles counted; onActivityResult adds one for each accepted
        // result, and reset clears them again.
        ConfigState.INSTANCE.styleTypes.clear();
        ConfigState.INSTANCE.count = 0;

        binding.renderView.getFeatureRender().listener = new RectListener(this);
        binding.fifthImageView.setOnTouchListener(new PreviewTouchListener(this));
        HomeToonRepository.getInstance().loadConfig();
        for (HomeToonItem item : HomeToonRepository.getInstance().toonItems) {
            // gender swap, older, younger, beauty, art, hair
            if (item.type >= 0 && item.type <= 5) {
                // Each type from 0 to 5 gets one text button and other types get none; for
                // example, an item of type 6 is left out of this bar.
                TextView button = new TextView(this);
                button.setText(item.getShowName());
                button.setTextColor(0xFFFFFFFF);
                button.setGravity(Gravity.CENTER);
                button.setPadding(24, 0, 24, 0);
                button.setOnClickListener(v -> onStyleClick(item));
                binding.contentLinearLayout.addView(button);
            }
        }
        // The first picture is detected with refreshAfter true, as after a reset; a style result
        // passes false.
        showImage(pathParam.imagePath, true);
    }

    /** Shows the image at path as the only layer and detects its faces again. */
    public void showImage(String path, boolean refreshAfter) {
        // Starts at -1, so the first picture is 0 and each later one is one higher; the handler
        // below is built with this number.
        selectedIndex++;
        // Flags of earlier pictures are dropped, so a tap waits until the new picture has been
        // detected.
        faceFlagMap.clear();
        currentBitmap = BitmapUtils.decodeBitmap(path, 2048, true);
        project = new Project(currentBitmap.getWidth(), currentBitmap.getHeight());
        project.addNewLayerFromBitmap(currentBitmap, true, false);
        LayerRenderer renderer = binding.renderView.getFeatureRender();
        renderer.setProject(project);
        // The renderer is told to rebuild its layers from the new project before the redraw is
        // requested.
        renderer.needResetLayers = true;
        binding.renderView.requestDraw();

        waitingForFace = false;
        faceState = null;
        faceRecogHolder = new FaceRecogInfo();
        // Captured as a local, so the background task detects this picture even if a newer
        // showImage replaces currentBitmap first.
        Bitmap bitmap = currentBitmap;
        FaceDetectResultHandler handler = new FaceDetectResultHandler(this, selectedIndex, refreshAfter);
        ThreadUtils.executor.execute(() -> FaceRecogUtil.detectFaces(bitmap, handler));
    }

    /** One face was found in the current image (called off the main thread). */
    public void onFaceRecognized() {
        // Written on the detecting thread before the post, so a tap that arrives afterwards opens
        // its style at once instead of waiting.
        faceFlagMap.put(currentBitmap, 1);
        ThreadUtils.postOnMainThread(() -> {
            // The activity may have closed while detection ran.
            if (isFinishingOrDestroyed()) {
                return;
            }
            dismissLoadingDialog();
            // A style tapped during detection opens now; with no tap pending, nothing else
            // happens.
            if (pendingAction != null) {
                pendingAction.run();
            }
        }, 0L);
    }

    public void onStyleClick(HomeToonItem item) {
        if (waitingForFace) {
            showNoFaceDialog();
            return;
        }
        // Each tap replaces any earlier pending one, so when two styles are tapped before
        // detection ends only the last one opens.
        pendingAction = () -> openStyle(item);
        // Until detection of the current image is done, the style opens when it is.
        if (faceFlagMap.containsKey(currentBitmap)) {
            pendingAction.run();
        } else {
            // onFaceRecognized later dismisses this dialog and runs the pending style.
            showLoadingDialog();
        }
    }

    public void openStyle(HomeToonItem item) {
        // Cleared so that onFaceRecognized does not open the same style a second time.
        pendingAction = null;
        dismissLoadingDialog();
        pickedItem = item;
        // with several faces the first one gets the retouch and the hairstyle
        int face = Math.max(faceState.selectedIndex, 0);
        HomeCartoonHolder.INSTANCE.fallbackItem = item;
        Intent intent;
        // Worked: a selectedIndex of -1 gives face 0, and 2 stays 2; type 3 then goes to the
        // retouch and type 5 to the hair editor.
        if (item.type == 3) {
            // the retouch reads the 106-point layout, as the home face recognition hands on
            FaceInfoBean faceInfo = faceState.flippedFaces.get(face);
            FaceRecogData data = new FaceRecogData();
            data.setSourceBitmapSize(currentBitmap.getWidth(), currentBitmap.getHeight());
            data.setUsedFaceRect(faceInfo.getRectF());
            faceRecogHolder.recogData = data;
            intent = new Intent(this, FaceRetouchActivity.class).putExtra("imagePath", pathParam.imagePath)
                    .putExtra("faceRecogData", (Parcelable) data).putExtra("selectedFaceInfoBean", faceInfo);
        } else if (item.type == 5) {
            // the composer reads the picked face's points in the photo as the hair editor decodes it
            BitmapFactory.Options size = BitmapUtils.decodeBounds(pathParam.imagePath);
            HairStickerComposer composer = HairStickerComposer.getInstance();
            // Cloned so the scaling below leaves faceState's landmarks in the decoded bitmap's
            // coordinates.
            composer.landmarks = faceState.landmarks.clone();
            Matrix scale = new Matrix();
            // Only the file's bounds were read, so this compares the full photo with the decoded
            // bitmap; for example, a 4096 x 3072 photo decoded to 2048 x 1536 gives a scale of 2
            // on both axes, and a point at (100, 50) becomes (200, 100).
            scale.setScale(size.outWidth / (float) currentBitmap.getWidth(), size.outHeight / (float) currentBitmap.getHeight());
            // Scales in place, from index 1, as x, y pairs, leaving the first float unscaled;
            // length / 2 points fit only when the length is odd, so 5 floats give 2 points at
            // indices 1 to 4.
            scale.mapPoints(composer.landmarks, 1, composer.landmarks, 1, composer.landmarks.length / 2);
            composer.faceIndex = face;
            composer.isFemale = faceState.genders[face] == 1;
            intent = new Intent(this, HairEditActivity.class).putExtra("userImagePath", pathParam.imagePath)
                    .putExtra("isFemale", composer.isFemale);
        } else {
            // Every other type shown, that is 0, 1, 2 and 4, goes to the server style editor with
            // the current picture.
            intent = new Intent(this, AddServerEditActivity.class).putExtra("oriPath", pathParam.imagePath);
        }
        startActivityForResult(intent, REQUEST_STYLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor may return no intent, which counts the same as a missing path.
        String resultPath = data == null ? null : data.getStringExtra("resultPath");
        if (requestCode != REQUEST_STYLE || resultCode != RESULT_OK || resultPath == null) {
            return;
        }
        // Counted only for a result that arrived, so a cancelled editor leaves the count
        // unchanged.
        ConfigState.INSTANCE.styleTypes.add(pickedItem.type);
        ConfigState.INSTANCE.count++;
        pathParam.lastPath = pathParam.imagePath;
        // The result becomes the base for the next style, so styles stack.
        pathParam.imagePath = resultPath;
        showImage(resultPath, false);
    }

    public void showNoFaceDialog() {
        if (isFinishingOrDestroyed()) {
            return;
        }
        // A loading dialog shown by onStyleClick would otherwise stay open under this one.
        dismissLoadingDialog();
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.message = getString(R.string.No_face_is_recognized_2);
        dialog.show();
    }

    public void onClickIvBack() {
        // With nothing applied yet, back leaves without asking.
        if (pathParam.originalPath.equals(pathParam.imagePath)) {
            finish();
            return;
        }
        ConfirmDialog2 dialog = new ConfirmDialog2(this);
        dialog.setMessage(getString(R.string.Are_you_sure_you_want_to_discard));
        dialog.setPositiveButton(getString(R.string.Yes), (d, w) -> finish());
        dialog.setNegativeButton(getString(R.string.cancel), AddAllEditActivity::dismissDialog);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        onClickIvBack();
    }

    /** Reset confirmed: back to the original photo with no styles applied. */
    public void onDiscardEditsConfirmed(BaseDialog dialog, int which) {
        dialog.dismiss();
        ConfigState.INSTANCE.styleTypes.clear();
        ConfigState.INSTANCE.count = 0;
        // initPath with the original path also puts imagePath back to it, so a back press
        // afterwards leaves without asking.
        pathParam.initPath(pathParam.originalPath);
        showImage(pathParam.imagePath, true);
    }

    public static void dismissDialog(BaseDialog dialog, int which) {
        dialog.dismiss();
    }

    /** Save passed the ad gate: the current result goes on to the result screen. */
    public static void requestSave(AddAllEditActivity activity) {
        // Called outside the click, so the activity may already be closing.
        if (activity.isFinishingOrDestroyed()) {
            return;
        }
        Intent intent = new Intent(activity, AddResultActivity.class);
        intent.putExtra("imagePath", activity.pathParam.imagePath);
        // The result screen plays its animation from this original photo to the result.
        intent.putExtra("originalPath", activity.pathParam.originalPath);
        activity.startActivity(intent);
    }
}
