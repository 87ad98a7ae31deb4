/*
 * Lazily builds one shared description of the resource server, whose base URL is read from string
 * resources, and joins that base with relative URIs; absolute http(s) URIs pass through untouched.
 */
package app.config;

import android.text.TextUtils;

import com.calvinia.face.app.cn.R;

import app.util.FileUtils;

/**
 * The resource server: its base URL (the setting resource_server_url) and the folder of the
 * resources under it; builds the URLs of config files, pictures, models and templates.
 */
public class ConfigManager {

    private static volatile ConfigManager instance;

    public final Server server = new Server();
    /** The resources' folder under the base URL, without a trailing slash. */
    public String resourcePath = "resource";

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    ConfigManager manager = new ConfigManager();
                    // Needs FileUtils.context set before the first getInstance call; the base URL
                    // is read once and kept.
                    manager.server.baseUrl = FileUtils.context.getString(R.string.resource_server_url);
                    instance = manager;
                }
            }
        }
        return instance;
    }

    public Server getServer() {
        return server;
    }

    /**
     * The URL of the resource: an http(s) uri is kept; else the base URL, then the resource folder
     * when asked, then the uri.
     */
    public String buildUrl(boolean inResourceFolder, String uri) {
        // Null or empty uris are returned as they are.
        if (TextUtils.isEmpty(uri) || uri.startsWith("http://") || uri.startsWith("https://")) return uri;
        // The leading slash is stripped because baseUrl ends with one: with inResourceFolder true,
        // "/a.png" becomes baseUrl + "resource/a.png"; with it false, baseUrl + "a.png".
        String path = uri.startsWith("/") ? uri.substring(1) : uri;
        return server.baseUrl + (inResourceFolder ? resourcePath + "/" : "") + path;
    }

    /** A server, known by its base URL (ending in a slash). */
    public static class Server {
        public String baseUrl;
    }
}
