/*
 * Handles the result of a refund reason request, using a file cache at storageDir/reason.json. A
 * usable result is written to that file and then shown. A null or empty result falls back to the
 * cached copy, if one exists and parses to a non-empty list.
 */
package app.feedback.ui;

import app.crash.LogCallback;
import com.prilaren.feedback.RefundFormActivity;
import com.prilaren.feedback.http.response.WechatRefundReasonResponse;
import app.util.FileUtils;
import json.util.JsonUtils;

import java.io.File;

public class RefundReasonCallback implements LogCallback {
    public final RefundFormActivity activity;

    public RefundReasonCallback(RefundFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final Object result) {
        //没有拿到原因列表时展示缓存数据
        if (result == null ||
                ((WechatRefundReasonResponse) result).reasons == null ||
                ((WechatRefundReasonResponse) result).reasons.isEmpty()) {
            WechatRefundReasonResponse response = null;
            File file = new File(activity.storageDir + "/reason.json");
            // Without a cache file, nothing is shown.
            if (file.exists()) {
                String json = FileUtils.readString(file.getAbsolutePath());
                try {
                    response = JsonUtils.fromJsonOrThrow(json, WechatRefundReasonResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A failed parse leaves response null and an empty cached list is ignored; in both
                // cases the menu is not rebuilt.
                if (response != null && response.reasons != null && !response.reasons.isEmpty()) {
                    activity.runIfAlive(new BuildReasonOptionsTask(activity, response));
                }
            }
        } else {
            //缓存数据
            String json = null;
            try {
                json = JsonUtils.toJsonOrThrow((WechatRefundReasonResponse) result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If serializing fails, the cache write is skipped, but the fresh reasons are still
            // shown.
            if (json != null) {
                FileUtils.writeStringToFile(json, activity.storageDir + "/reason.json");
            }
            RefundFormActivity.showRefundReasons(activity, (WechatRefundReasonResponse) result);
        }
    }
}
