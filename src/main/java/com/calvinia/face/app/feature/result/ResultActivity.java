package com.calvinia.face.app.feature.result;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.feature.base.BaseActivity;

import app.data.BitmapUtils;
import app.ui.dialog.ReviewDialog;

/**
 * Shows the finished picture (extra imagePath) that a hair or retouch save wrote; back returns.
 */
public class ResultActivity extends BaseActivity {

    public String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        imagePath = getIntent().getStringExtra("imagePath");
        if (imagePath != null) {
            ((ImageView) findViewById(R.id.iv_result)).setImageBitmap(BitmapUtils.decodeBitmap(imagePath, 2048, true));
        }
    }

    /** Asks for a rating of the app; its buttons close it. */
    public static void showRateUsDialog(Activity activity) {
        ReviewDialog dialog = new ReviewDialog(activity);
        dialog.listener = new ReviewDialog.ReviewListener() {
            @Override
            public void onLater(ReviewDialog d) {
                d.dismiss();
            }

            @Override
            public void onRate(ReviewDialog d) {
                d.dismiss();
            }
        };
        dialog.show();
    }
}
