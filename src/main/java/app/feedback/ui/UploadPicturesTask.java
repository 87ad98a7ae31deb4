/*
 * Starts one upload per picture in dealPicsByTag. Each image is compressed first, and the
 * compressed file goes to ImageUploader with a BatchUploadCallback.
 */
package app.feedback.ui;

import app.support.ImageUploader;
import com.prilaren.feedback.RefundFormActivity;

import java.io.File;
import java.util.Map;

public class UploadPicturesTask implements Runnable {
    public final RefundFormActivity activity;

    public UploadPicturesTask(RefundFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A mutable int holder shared by every callback created in this run.
        int[] failedCount = new int[1];

        activity.dealPics.clear();
        for (Map.Entry<Object, String> entry : activity.dealPicsByTag.entrySet()) {
            try {
                // Each upload takes one permit first; acquire blocks until a permit is free.
                activity.uploadPermits.acquire();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Once submitting is set, the permit just taken is given back and no further uploads
            // start.
            if (activity.submitting) {
                activity.uploadPermits.release();
                break;
            }
            String path = ImageUploader.compressImage(activity, entry.getValue());
            ImageUploader.getInstance().upload(new File(path), new BatchUploadCallback(activity, failedCount, path));
        }
    }
}
