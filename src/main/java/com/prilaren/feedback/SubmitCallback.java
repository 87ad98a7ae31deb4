/*
 * Receives the result of submitRefund's HTTP request and turns it into UI on the activity's
 * thread. On success it deletes the compressed-image and media directories, then posts
 * SuccessRunnable. On error it posts FailureRunnable with the code. Both paths go through
 * postIfAlive, so nothing is shown once the activity is finishing or destroyed.
 */
package com.prilaren.feedback;

import app.feedback.ui.error.http.HttpCallback;
import app.util.FileUtils;

import app.feedback.ui.error.ErrorCode;
import app.feedback.ui.error.http.HttpClient;
import app.support.ImageUploader;

import java.io.File;

public class SubmitCallback implements HttpCallback {

    public final RefundFormActivity activity;

    public SubmitCallback(RefundFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String resp) {
        File tempFile = new File(ImageUploader.getCompressDir(activity));
        if (tempFile.exists()) {
            FileUtils.delete(tempFile);
        }
        File picFile = new File(ImageUploader.getMediaDir(activity));
        if (picFile.exists()) {
            FileUtils.delete(picFile);
        }

        RefundFormActivity.postIfAlive(activity, new SuccessRunnable(this));
    }

    @Override
    public void onError(ErrorCode code, String msg) {
        RefundFormActivity.postIfAlive(activity, new FailureRunnable(this, code));
    }

}
