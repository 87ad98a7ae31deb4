/*
 * Holds the feedback settings for the whole process in one shared instance: the application id,
 * the extra info sent with user messages, and a device id that is created once and kept in shared
 * preferences so it outlasts restarts.
 */
package app.feedback.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import java.util.Map;
import java.util.UUID;
import app.util.FileUtils;

/**
 * 反馈配置
 */
public class FeedbackConfig {

    public static class SingletonHolder {
        public static FeedbackConfig instance = new FeedbackConfig();
    }

    private FeedbackConfig() {
    }

    /**
     * 应用标识
     */
    public String appId;
    /**
     * 设备标识
     */
    public String deviceUuid;

    /**
     * It is synchronized so two first callers cannot each generate a different id. The id comes
     * from the field, then from the "feedback_config" preferences, and is generated and stored
     * only when both are empty.
     */
    public final synchronized String getDeviceUuid() {
        if (TextUtils.isEmpty(deviceUuid)) {
            SharedPreferences sharedPreferences = FileUtils.
                    context.getSharedPreferences("feedback_config", Context.MODE_PRIVATE);
            String tmpDeviceUuid = sharedPreferences.getString("device_uuid", null);
            if (TextUtils.isEmpty(tmpDeviceUuid)) {
                tmpDeviceUuid = UUID.randomUUID().toString();
                sharedPreferences.edit().putString("device_uuid", tmpDeviceUuid).apply();
            }
            deviceUuid = tmpDeviceUuid;
        }
        return deviceUuid;
    }

    public Map extraInfo;

}
