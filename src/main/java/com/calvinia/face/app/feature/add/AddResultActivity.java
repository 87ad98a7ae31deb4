package com.calvinia.face.app.feature.add;

import android.content.Intent;
import android.os.Bundle;

import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.databinding.ActivityAddResultBinding;
import com.calvinia.face.app.feature.base.BaseActivity;
import com.calvinia.face.app.feature.editserver.EditServerResultActivity;
import com.calvinia.face.app.feature.home.MainActivity;

import ads.display.Callback;
import app.data.BitmapUtils;
import app.data.MediaManager;
import app.dialog.ConfirmDialog2;
import app.face.common.core.dialog.BaseDialog;
import app.openapi.client.ActivityHolder;
import app.openapi.client.ClientKey;
import app.openapi.client.launch.ShareLauncher;
import app.openapi.dispatch.DispatcherRegistry;
import app.openapi.dispatch.ShareRequest;
import app.openapi.request.ImagePayload;
import app.ui.dialog.MessageToast;
import app.util.ShareUtils;
import app.util.ThreadUtils;
import app.util.ToastUtils;

import java.util.ArrayList;

/**
 * The "+" flow's result: the picture the editor saved (extra imagePath), saved to the gallery
 * and shared from here.
 */
public class AddResultActivity extends BaseActivity {

    public ActivityAddResultBinding binding;
    public String imagePath;
    // the result's path once it is in the gallery
    public String savedPath;
    public boolean isFromHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAddResultBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        new AddResultActivity_ViewBinding(this, binding.getRoot());
        imagePath = getIntent().getStringExtra("imagePath");
        isFromHome = getIntent().getBooleanExtra("isFromHome", false);
        binding.imageView.setImageBitmap(BitmapUtils.decodeBitmap(imagePath, 2048, true));
    }

    public void onClickIvBack() {
        finish();
    }

    /** Puts the result in the gallery, then hands its path to callback, or null when that failed. */
    public void saveResult(Callback<String> callback) {
        ThreadUtils.executor.execute(() -> {
            boolean saved = MediaManager.saveImageFile(this, imagePath);
            ThreadUtils.postOnMainThread(() -> {
                if (isFinishingOrDestroyed()) {
                    return;
                }
                if (saved) {
                    savedPath = imagePath;
                    MessageToast msg = new MessageToast(this);
                    msg.message = getString(R.string.Saved);
                    msg.show(1000L);
                }
                if (callback != null) {
                    callback.onCallback(savedPath);
                }
            }, 0L);
        });
    }

    /** Shares go out with the saved file; an unsaved result is saved first. */
    public void prepareShare(Callback<String> share) {
        if (savedPath != null) {
            share.onCallback(savedPath);
            return;
        }
        saveResult(path -> {
            if (path != null) {
                share.onCallback(path);
            }
        });
    }

    public void onClickShare() {
        prepareShare(path -> ShareUtils.shareMediaAsync(this, path, false, null, null));
    }

    /** To the short-video app through its open API; without that app the user is told so. */
    public void shareToDouyin(String path) {
        ImagePayload payload = new ImagePayload();
        payload.imagePaths = new ArrayList<>();
        payload.imagePaths.add(path);
        ShareRequest request = new ShareRequest();
        request.mediaContent.payload = payload;
        String key = getString(R.string.douyin_client_key);
        ShareLauncher launcher = new ShareLauncher(this, new ClientKey(key),
                new DispatcherRegistry(this, key), new ActivityHolder(this, null));
        if (!launcher.share(request)) {
            ToastUtils.showResToast(R.string.app_not_installed);
        }
    }

    public void shareToWeixin(String path) {
        ShareUtils.shareWeChatMediaAsync(this, path, false, 0, null);
    }

    public void showExitDialog(BaseDialog.DialogClickListener confirmListener, BaseDialog.DialogClickListener cancelListener) {
        ConfirmDialog2 confirmDialog = new ConfirmDialog2(this);
        confirmDialog.setMessage(getString(R.string.you_still_have_tasks));
        confirmDialog.setPositiveButton(getString(R.string.exit), (dialog, which) ->
                EditServerResultActivity.onExitConfirmed(confirmDialog, confirmListener, dialog, which));
        confirmDialog.setNegativeButton(getString(R.string.cancel), (dialog, which) ->
                EditServerResultActivity.onExitCancelled(confirmDialog, cancelListener, dialog, which));
        confirmDialog.show();
    }

    /** Leaving confirmed: back to the running home screen. */
    public void onExitDialogClick(BaseDialog dialog, int which) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
}
