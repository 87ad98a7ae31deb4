/*
 * Static path helpers: an existence check that is false for null or empty paths, and a tagged name
 * beside a file.
 */
package app.core.io.path;

import java.io.File;

/**
 * Path checks and names: whether a file exists, and a temp name beside a file.
 */
public class PathHelper {

    public static boolean exists(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }

    /** "dir/a.png" with tag "temp" gives "dir/a_temp.png". */
    public static String getTempPath(String path, String tag) {
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        // No dot after the last slash means there is no extension, so "my.dir/file" gives
        // "my.dir/file_temp".
        if (dot <= slash) return path + "_" + tag;
        return path.substring(0, dot) + "_" + tag + path.substring(dot);
    }
}
