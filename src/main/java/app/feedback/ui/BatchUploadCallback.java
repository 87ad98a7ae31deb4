/*
 * Upload listener for the deal pictures of a refund form. Each finished upload, success or
 * failure, bumps a counter shared by every callback of the batch and returns one of the activity's
 * upload permits. A success records the returned image URL and copies the local file to that URL's
 * storage path. The first failure sets the activity's submitting flag and reports the error. When
 * the counter reaches the number of deal pictures and no failure has set the flag, the listener
 * either submits the refund or starts uploading the other pictures, each with its own
 * RefundUploadCallback.
 */
package app.feedback.ui;

import com.prilaren.feedback.RefundFormActivity;
import com.prilaren.feedback.http.response.UploadResponse;
import app.util.FileUtils;
import app.feedback.ui.error.ErrorCode;
import app.support.ImageUploader;

import java.io.File;
import java.util.Map;

public class BatchUploadCallback implements ImageUploader.UploadListener {
    /**
     * Single-element array, so that every callback of one batch increments the same count.
     */
    public final int[] uploadCounter;
    public final RefundFormActivity activity;
    public final String imageKey;

    public BatchUploadCallback(RefundFormActivity activity, int[] uploadCounter, String imageKey) {
        this.activity = activity;
        this.uploadCounter = uploadCounter;
        this.imageKey = imageKey;
    }


    @Override
    public void onUploadFailed(ErrorCode code) {
        // Failures are counted too, so the batch total is still reached.
        ++uploadCounter[0];
        // Only the first failure reports; it sets submitting, and later failures stay quiet.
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
            activity.dealPics.add(response.imgUrl);
            FileUtils.copyFile(imageKey,RefundFormActivity.getImgStoragePath(activity,response.imgUrl));
        }else{
            if(!activity.submitting){
                activity.submitting=true;
                RefundFormActivity.onSubmitFailed(activity, ErrorCode.ResponseParseError);
            }
        }
        activity.uploadPermits.release();
        // once every deal picture is done, submit or go on with the other pictures
        if(uploadCounter[0] == activity.dealPicsByTag.size()){
            if(!activity.submitting){
                if(activity.otherPicsByTag.size() == 0){
                    activity.submitRefund();
                }else{
                    // The other-picture URL list is emptied before a new round starts, so results
                    // from an earlier round are not mixed in.
                    activity.otherPics.clear();
                    // Fresh counter for the second round; RefundUploadCallback compares it with
                    // otherPicsByTag.size().
                    int[] otherUploadCounter = new int[]{0};
                    for(Map.Entry<Object, String> entry : activity.otherPicsByTag.entrySet()){
                        try {
                            activity.uploadPermits.acquire();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Once a failure has set submitting, no further uploads start, and the
                        // permit just taken is given back first.
                        if(activity.submitting){
                            activity.uploadPermits.release();
                            break;
                        }
                        // The compressed file's path is also the key that the callback later
                        // copies to storage.
                        String path = ImageUploader.compressImage(activity, entry.getValue());
                        ImageUploader.getInstance().upload(new File(path),
                                new RefundUploadCallback(activity, otherUploadCounter, path));
                    }
                }
            }
        }
    }
}
