/*
 * Shared base for the app's screens. It offers liveness checks for late callbacks, a status bar
 * inset for a top bar, and a loading dialog that is made lazily and dismissed on destroy. It also
 * routes permission answers with request code 10 to permissionHelper's callback, which must be set
 * before the system replies.
 */
package com.calvinia.face.app.feature.base;

import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.dialog.LoadingDialog;
import app.permission.PermissionRequester;

/**
 * Base of the app's screens: alive checks, the status bar inset of a top bar, the loading dialog,
 * and the permission requester whose system answer (request code 10) goes to its callback.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Set by a screen that asks for permissions; its callback receives one combined answer.
     */
    public PermissionRequester permissionHelper;
    public LoadingDialog loadingDialog;

    public boolean isAlive() {
        return !isFinishing() && !isDestroyed();
    }

    /**
     * The exact negation of isAlive.
     */
    public boolean isFinishingOrDestroyed() {
        return isFinishing() || isDestroyed();
    }

    /** Pads the top bar down by the status bar's height, so its content sits below the bar. */
    public void adaptStatusBar(View topBar) {
        // Looked up by name in the platform's resources; if it is absent the inset is 0.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        // a bar of a fixed height grows by the padding, so its controls keep their size
        ViewGroup.LayoutParams params = topBar.getLayoutParams();
        if (params != null && params.height > 0) {
            // For example, a 144 px bar with no top padding under a 72 px status bar becomes 216
            // px tall with 72 px padding. A second call adds 72 - 72 = 0, so repeating it does not
            // grow the bar. Wrap-content and match-parent heights are left alone.
            params.height += height - topBar.getPaddingTop();
        }
        topBar.setPadding(topBar.getPaddingLeft(), height, topBar.getPaddingRight(), topBar.getPaddingBottom());
    }

    /** Shows or hides the screen's banner ad; screens without one have nothing to change. */
    public void refreshAdVisibility(boolean visible) {
        View ad = findViewById(com.calvinia.face.app.cn.R.id.ad_layout);
        if (ad != null) ad.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showLoadingDialog() {
        // Never shown on a finishing or destroyed screen.
        if (!isAlive()) return;
        if (loadingDialog == null) loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 10 || permissionHelper == null || permissionHelper.callback == null) return;
        // An empty result array counts as denied; otherwise every permission must be granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        permissionHelper.callback.onResult(granted);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the window goes, so the dialog does not outlive it.
        dismissLoadingDialog();
        super.onDestroy();
    }
}
