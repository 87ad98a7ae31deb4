/*
 * Builds resource URLs from ConfigManager's server settings. buildVersionedUrl appends the current
 * time as a v query parameter, and resolveUrl defers to ConfigManager.buildUrl.
 */
package app.util;

import android.text.TextUtils;

import app.config.ConfigManager;

public class UrlUtils {

    public static String buildVersionedUrl(String uri) {
        ConfigManager configManager = ConfigManager.getInstance();
        uri = uri.trim();
        String url = null;

        // trim runs before this check, so a null uri throws, while blank input returns null
        // instead of a bare base URL.
        if (!TextUtils.isEmpty(uri)) {
            url = String.format("%s%s%s", configManager.getServer().baseUrl + configManager.resourcePath + "/" + uri, "?v=", System.currentTimeMillis());
        }
        return url;
    }

    public static String resolveUrl(String uri) {
        ConfigManager configManager = ConfigManager.getInstance();
        return configManager.buildUrl(true, uri);
    }
}
