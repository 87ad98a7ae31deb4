/*
 * While a finger is down or moving on the view, shows the original photo in an overlay image view,
 * transformed so it sits over the edited layer; any other touch action hides it. The layer's four
 * corner points come from the render view's feature renderer in view coordinates, and the
 * overlay's matrix is built from them.
 */
package app.face.edit;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvinia.face.app.feature.add.AddAllEditActivity;
import com.calvinia.face.app.feature.add.AddAllPathParam;

import app.data.BitmapUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class PreviewTouchListener implements View.OnTouchListener {

    public final AddAllEditActivity activity;

    public PreviewTouchListener(AddAllEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // The original is loaded again on every down and move event; the target only swaps the
            // bitmap in, and the matrix below is set separately.
            RequestBuilder<Bitmap> requestBuilder = Glide.with(activity).asBitmap().load(activity.pathParam.originalPath);

            requestBuilder.into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    Bitmap bitmap = resource;
                    activity.binding.previewImage.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });

            // Shown at once, before the load finishes.
            activity.binding.previewImage.setVisibility(View.VISIBLE);

            // Corners come as x,y pairs: corner 0 to corner 1 runs along the layer's width, corner
            // 0 to corner 2 along its height, and corner 3 is opposite corner 0.
            float[] points = activity.binding.renderView.getFeatureRender().computeLayerPoints(0, activity.binding.renderView.getWidth(), activity.binding.renderView.getHeight(), false);

            ImageView imageView = activity.binding.previewImage;
            AddAllPathParam pathParam = activity.pathParam;
            int originalWidth = pathParam.originalWidth;
            int originalHeight = pathParam.originalHeight;

            // 将原图对齐到图层的位置、角度和大小
            Matrix matrix = new Matrix();
            // Angle of the width edge in degrees, moved from the atan2 range into 0 to 360, e.g.
            // -90 becomes 270.
            float angle = (float) (Math.toDegrees(Math.atan2(points[3] - points[1], points[2] - points[0])) + 360.0) % 360.0F;
            float imageWidth = originalWidth;
            float imageHeight = originalHeight;
            float layerWidth = BitmapUtils.distance(new PointF(points[0], points[1]), new PointF(points[2], points[3]));
            float layerHeight = BitmapUtils.distance(new PointF(points[0], points[1]), new PointF(points[4], points[5]));
            // The centre is the midpoint of the diagonal from corner 0 to corner 3.
            float centerX = (points[6] + points[0]) / 2.0F;
            float centerY = (points[1] + points[7]) / 2.0F;
            // Order matters. First centre the bitmap on the layer at its own size, then scale to
            // the layer's size along the bitmap's own axes, then rotate about that centre. An image
            // 1000 wide on a layer 500 wide scales by 0.5.
            matrix.setTranslate(centerX - imageWidth / 2.0F, centerY - imageHeight / 2.0F);
            matrix.postScale(layerWidth / imageWidth, layerHeight / imageHeight, centerX, centerY);
            matrix.postRotate(angle, centerX, centerY);
            imageView.setImageMatrix(matrix);
        } else {
            // Up, cancel and every other action hide the overlay.
            activity.binding.previewImage.setVisibility(View.GONE);
        }
        // Every event is consumed so the view keeps receiving the move and up events of the
        // gesture.
        return true;
    }
}
