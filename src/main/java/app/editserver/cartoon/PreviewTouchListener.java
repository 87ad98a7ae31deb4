/*
 * Shows the original photo over the result while the preview is pressed, for comparison. Down and
 * move events load the original into ivCompare with Glide and make it visible; any other action,
 * such as up or cancel, hides it and clears the Glide request. Every event is consumed.
 */
package app.editserver.cartoon;

import android.view.MotionEvent;
import android.view.View;

import com.calvinia.face.app.feature.editserver.editrender.EditServerActivity;

import app.data.HomeCartoonHolder;

import com.bumptech.glide.Glide;

public class PreviewTouchListener implements View.OnTouchListener {

    public final EditServerActivity activity;

    public PreviewTouchListener(EditServerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN
                || event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            String picUrl;
            // Type -1 compares against the original added image, other types against the square
            // original; both prefer the first upload task's result params and fall back to
            // originalPathParam when those are null.
            if (HomeCartoonHolder.INSTANCE.getType() == -1) {
                picUrl = activity.firstUploadTask.getResultParams() != null
                        ? activity.firstUploadTask.getResultParams().originalPathTypeAdd
                        : activity.originalPathParam.originalPathTypeAdd;
            } else {
                picUrl = activity.firstUploadTask.getResultParams() != null
                        ? activity.firstUploadTask.getResultParams().comparedSquareOriginalPath
                        : activity.originalPathParam.comparedSquareOriginalPath;
            }
            Glide.with(activity)
                    .load(picUrl)
                    .into(activity.binding.ivCompare);
            activity.binding.ivCompare.setVisibility(View.VISIBLE);
        } else {
            activity.binding.ivCompare.setVisibility(View.GONE);
            Glide.with(activity).clear(activity.binding.ivCompare);
        }
        return true;
    }
}
