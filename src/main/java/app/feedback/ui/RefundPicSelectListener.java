/*
 * Preview listener that holds the refund form activity together with the ExamplePreview it was
 * created for.
 */
package app.feedback.ui;

import app.refund.view.ExamplePreview;
import com.prilaren.feedback.RefundFormActivity;

public class RefundPicSelectListener implements ExamplePreview.PreviewListener {
    public final RefundFormActivity activity;
    public final ExamplePreview preview;

    public RefundPicSelectListener(RefundFormActivity activity, ExamplePreview preview) {
        this.activity = activity;
        this.preview = preview;
    }
}
