/*
 * Static analytics hooks. Each one sends a single fixed event name with the version "1.0" to
 * EventLogger. The exception is logWithSuffix, which builds the name from two parts and passes the
 * caller's version through.
 */
package core.helper;

import app.data.EventLogger;

/**
 * Analytics events of the album screens and the "+" style editor, sent through EventLogger.
 */
public class FileUtils {

    public static void onAlbumExit() {
        EventLogger.logEvent("导入页_返回", "1.0");
    }

    public static void onCameraClick() {
        EventLogger.logEvent("导入页_点击相机", "1.0");
    }

    public static void onCameraOpened() {
        EventLogger.logEvent("导入页_相机展示", "1.0");
    }

    public static void onDemoClick() {
        EventLogger.logEvent("导入页_点击示例图", "1.0");
    }

    public static void onPhotoPicked() {
        EventLogger.logEvent("导入页_选择图片", "1.0");
    }

    /** Logs prefix + suffix, e.g. the editor's confirm tap with the style's name. */
    public static void logWithSuffix(String prefix, String suffix, String version) {
        // The parts are joined with no separator: prefix "P_" and suffix "Oil" log "P_Oil", and a
        // null part becomes the text "null".
        EventLogger.logEvent(prefix + suffix, version);
    }
}
