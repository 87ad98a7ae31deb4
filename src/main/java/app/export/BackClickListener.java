/*
 * Closes the web detail screen when the bound view is clicked, by calling finish on the
 * WebDetailActivity given at construction.
 */
package app.export;

import android.view.View;

import com.calvinia.face.app.feature.setting.WebDetailActivity;

// 按钮返回键
public class BackClickListener implements View.OnClickListener {

    public final WebDetailActivity activity;

    public BackClickListener(WebDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
