/*
 * Upload listener for the other pictures of a refund form, the second round that
 * BatchUploadCallback starts. Each result bumps the shared counter and returns an upload permit. A
 * success adds the image URL to otherPics and copies the local file to that URL's storage path.
 * When the counter equals the number of other pictures and no failure has set submitting, the
 * refund is submitted.
 */
package app.feedback.ui;

import com.prilaren.feedback.RefundFormActivity;
import com.prilaren.feedback.http.response.UploadResponse;
import app.util.FileUtils;
import app.feedback.ui.error.ErrorCode;
import app.support.ImageUploader;

public class RefundUploadCallback implements ImageUploader.UploadListener {
    public final int[] uploadCounter;
    public final RefundFormActivity activity;
    public final String imageKey;


    public RefundUploadCallback(RefundFormActivity activity, int[] uploadCounter, String imageKey) {
        this.activity = activity;
        this.uploadCounter = uploadCounter;
        this.imageKey = imageKey;
    }


    @Override
    public void onUploadFailed(ErrorCode code) {
        // Counted even on failure, so the final check can still match otherPicsByTag.size().
        ++uploadCounter[0];
        if(!activity.submitting){
            activity.submitting=true;
            RefundFormActivity.onSubmitFailed(activity,code);
        }
        activity.uploadPermits.release();
    }

    @Override
    public void onUploadSucceeded(UploadResponse response) {
        ++uploadCounter[0];
        if(response!=null){
            activity.otherPics.add(response.imgUrl);
            FileUtils.copyFile(imageKey,RefundFormActivity.getImgStoragePath(activity,response.imgUrl));
        }else{
            if(!activity.submitting){
                activity.submitting=true;
                RefundFormActivity.onSubmitFailed(activity, ErrorCode.ResponseParseError);
            }
        }

        activity.uploadPermits.release();
        if(uploadCounter[0] == activity.otherPicsByTag.size()){
            if(!activity.submitting){
                activity.submitRefund();
            }
        }
    }
}
