/*
 * Handles the result of a face detection run for one image slot of the edit activity. Results are
 * dropped when the activity is closing or the user has moved to another slot. When no face is
 * found, it flags the bitmap and, on the main thread, closes the loading dialog and may show a
 * no-face dialog. Otherwise it crops the chosen face once per recognition holder and stores the
 * result as the activity's face state. Then it either runs the pending action when several faces
 * were found or runs onFaceRecognized on a background executor.
 */
package app.face.edit;

import android.graphics.Bitmap;

import com.accordion.perfectme.bean.FaceInfoBean;
import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.feature.add.AddAllEditActivity;

import ads.display.Callback;
import app.data.BitmapUtils;
import app.album.facerecognition.callbacks.FaceCropUtils;
import app.face.edit.recog.FaceRecogInfo;
import app.face.edit.recog.FaceRecogUtil;
import app.util.ThreadUtils;
import app.util.ToastUtils;

import java.io.File;

public class FaceDetectResultHandler implements Callback {

    /**
     * The slot this detection was started for; it is compared with activity.selectedIndex so that
     * stale results are discarded.
     */
    public final AddAllEditActivity activity;
    public final int index;
    /**
     * When true, a detection with no face ends by showing the no-face dialog.
     */
    public final boolean refreshAfter;

    public FaceDetectResultHandler(AddAllEditActivity activity, int index, boolean refreshAfter) {
        this.activity = activity;
        this.index = index;
        this.refreshAfter = refreshAfter;
    }

    @Override
    public void onCallback(Object arg) {
        final FaceRecogUtil.DetectResult result = (FaceRecogUtil.DetectResult) arg;
        if (activity.isFinishingOrDestroyed() || activity.selectedIndex != index) {
            return;
        }

        // A null result, a null list and an empty list all count as no face; detectFaces passes
        // null for a missing or recycled bitmap or too few landmark values.
        if (result == null || result.faces == null || result.faces.size() == 0) {
            activity.waitingForFace = true;
            // 3 marks this bitmap as having no face; 2 further down marks several faces.
            activity.faceFlagMap.put(activity.currentBitmap, 3);
            ThreadUtils.postOnMainThread(() -> {
                // Checked again inside the posted task, since the activity may close or the slot
                // may change before the task runs.
                if (activity.isFinishingOrDestroyed()) {
                    return;
                }
                if (activity.selectedIndex != index) {
                    return;
                }

                activity.dismissLoadingDialog();

                if (refreshAfter) {
                    activity.showNoFaceDialog();
                }
            }, 0L);
            return;
        }

        FaceRecogInfo info = activity.faceRecogHolder;
        // The crop is made only once per holder; a later result for the same holder keeps whatever
        // is stored, including null.
        if (info.cropHolder == null) {
            final Bitmap bitmap = activity.currentBitmap;
            FaceRecogUtil.CropHolder cropHolder = null;
            // selectedIndex is -1 whenever more than one face was found, so no crop is made and
            // cropHolder stays null.
            if (bitmap != null && !bitmap.isRecycled() && result.selectedIndex != -1) {
                FaceInfoBean face = result.faces.get(result.selectedIndex);
                FaceInfoBean flippedFace = result.flippedFaces.get(result.selectedIndex);
                int gender = result.genders[result.selectedIndex];
                flippedFace.getLandmark();
                FaceCropUtils.getExpandedFaceRect(face, false, 0f);
                FaceRecogUtil.CropHolder holder = new FaceRecogUtil.CropHolder();
                // Cleared so the saved-file check below passes only when the crop call writes a
                // path.
                holder.cropData.cropWithEdgePath = null;
                Bitmap cropped;
                try {
                    cropped = FaceCropUtils.cropFaceBitmap(bitmap, face, true, 0, holder.cropData, 1);
                    // Odd sizes are rounded up to even, e.g. 301 by 200 becomes 302 by 200.
                    if (cropped != null && (cropped.getWidth() % 2 != 0 || cropped.getHeight() % 2 != 0)) {
                        Bitmap newBmp = Bitmap.createScaledBitmap(cropped,
                                (int) Math.ceil(cropped.getWidth() / 2f) * 2,
                                (int) Math.ceil(cropped.getHeight() / 2f) * 2,
                                false);
                        // createScaledBitmap can hand back the same bitmap, which must not be
                        // recycled.
                        if (cropped != newBmp) {
                            cropped.recycle();
                        }
                        cropped = newBmp;
                    }
                } catch (OutOfMemoryError | Exception e) {
                    e.printStackTrace();
                    cropped = null;
                }
                // 仅在裁剪图保存成功时记录
                if (cropped != null && holder.cropData.cropWithEdgePath != null) {
                    if (new File(holder.cropData.cropWithEdgePath).exists()) {
                        // A 512 square copy is written to a temp file and recycled; only then is
                        // the holder kept.
                        Bitmap square = FaceCropUtils.scaleToSquareBitmap(cropped, 512);
                        if (square != null) {
                            BitmapUtils.saveBitmap(square, BitmapUtils.tempPath("") + "_compare_original_image.raw");
                            square.recycle();
                            cropHolder = holder;
                        }
                    }
                }
            }
            info.cropHolder = cropHolder;
        }

        activity.faceState = result;

        // With several faces the result is kept, but recognition waits: only the pending action
        // runs, on the main thread, under the same stale checks.
        if (result.faces.size() > 1) {
            activity.faceFlagMap.put(activity.currentBitmap, 2);
            ThreadUtils.postOnMainThread(() -> {
                if (activity.isFinishingOrDestroyed()) {
                    return;
                }
                if (activity.selectedIndex != index) {
                    return;
                }
                if (activity.pendingAction != null) {
                    activity.pendingAction.run();
                }
            }, 0L);
            return;
        }
        if (activity.faceState == null) {
            ToastUtils.showResToast(R.string.Memory_Limited);
            return;
        }
        // With a single face, recognition runs off the main thread.
        ThreadUtils.executor.execute(() -> {
            activity.onFaceRecognized();
        });
    }
}
