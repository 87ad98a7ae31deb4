/*
 * Click handler that closes an example preview: it casts the stored listener to
 * RefundPicSelectListener and removes that listener's preview root from the activity's root view.
 */
package app.refund.view;

import android.view.View;

import app.feedback.ui.RefundPicSelectListener;

public class RemovePreviewClickListener implements View.OnClickListener {

    public final ExamplePreview.PreviewListener callback;

    public RemovePreviewClickListener(ExamplePreview preview, ExamplePreview.PreviewListener listener) {
        this.callback = listener;
    }

    @Override
    public void onClick(View v) {
        ExamplePreview.PreviewListener listener = callback;
        // Null makes the click a no-op; any other listener must be a RefundPicSelectListener for
        // the cast to succeed.
        if (listener != null) {
            RefundPicSelectListener l = (RefundPicSelectListener) listener;
            l.activity.rootView.removeView(l.preview.rootView);
        }
    }

}
