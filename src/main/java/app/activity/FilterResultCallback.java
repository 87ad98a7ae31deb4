/*
 * Receives the output of a filter run in TestFilterActivity and shows it. The result Bitmap goes
 * into secondImage, and a toast carrying the filter's tag confirms that processing is done, both
 * on the main thread.
 */
package app.activity;

import android.graphics.Bitmap;

import com.garviria.filterset.activity.TestFilterActivity;

import app.util.ThreadUtils;
import app.util.ToastUtils;

import prilaren.com.pack.bean.Filter;
import prilaren.com.pack.bean.FilterCallback;

public class FilterResultCallback implements FilterCallback {
    public final TestFilterActivity activity;
    public final Filter filter;

    public FilterResultCallback(TestFilterActivity activity, Filter filter) {
        this.activity = activity;
        this.filter = filter;
    }

    @Override
    public void onProgress(float progress) {

    }

    /**
     * The code and progress values are ignored. A result that is neither a Bitmap nor null fails
     * the cast with a ClassCastException.
     */
    @Override
    public void onCallback(final Object result, int code) {
        final Bitmap bitmap = (Bitmap) result;
        // Posted with zero delay, so the view and the toast are touched on the main thread
        // whatever thread calls onCallback.
        ThreadUtils.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                activity.binding.secondImage.setImageBitmap(bitmap);
                // A fixed message followed by filter.tag, which tells which filter has finished.
                ToastUtils.showToast("处理完毕" + filter.tag);
            }
        }, 0L);
    }
}
