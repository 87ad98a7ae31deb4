/*
 * onCreate decodes the picture for display and then copies it to the gallery on a background
 * executor. Only a successful copy posts onSaved to the main thread. onSaved shows a one-second
 * toast whose dismissal opens the rating dialog, and it returns early when the screen is finishing
 * or gone, so a copy that ends after the user left shows nothing.
 */
package com.calvinia.face.app.feature.result;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.feature.base.BaseActivity;

import app.data.BitmapUtils;
import app.data.MediaManager;
import app.export.ReviewDialogListener;
import app.ui.dialog.MessageToast;
import app.ui.dialog.ReviewDialog;
import app.util.ThreadUtils;

/**
 * The end of a hair or retouch save: shows the finished picture (extra imagePath), copies it to
 * the gallery, says so and asks for a rating; back returns.
 */
public class ResultActivity extends BaseActivity {

    public String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        imagePath = getIntent().getStringExtra("imagePath");
        // Without an image path nothing is shown or saved, and the screen only offers back.
        if (imagePath != null) {
            ((ImageView) findViewById(R.id.iv_result)).setImageBitmap(BitmapUtils.decodeBitmap(imagePath, 2048, true));
            // the gallery copy is file I/O: off the main thread, as the cartoon result screen does
            ThreadUtils.executor.execute(() -> {
                if (MediaManager.saveImageFile(this, imagePath)) {
                    ThreadUtils.postOnMainThread(this::onSaved, 0L);
                }
            });
        }
    }

    public void onSaved() {
        // The copy can end after the user has left, and this check keeps the toast and the dialog
        // off a dead activity.
        if (isFinishingOrDestroyed()) {
            return;
        }
        MessageToast msg = new MessageToast(this);
        msg.message = getString(R.string.Saved);
        msg.onDismiss = () -> showRateUsDialog(this);
        msg.show(1000L);
    }

    /** Asks for a rating of the app: a low one thanks, a high one opens the store page. */
    public static void showRateUsDialog(Activity activity) {
        ReviewDialog dialog = new ReviewDialog(activity);
        dialog.listener = new ReviewDialogListener(activity);
        dialog.show();
    }
}
