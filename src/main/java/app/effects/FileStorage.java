/*
 * A shared holder that maps a directory name to a path, preferring the app's external files
 * directory and falling back to internal files when that directory is null.
 */
package app.effects;

import android.content.Context;

import java.io.File;

public class FileStorage {
    public static FileStorage instance = new FileStorage();

    public volatile Context context;

    public String getFilePath(String name) {
        // An empty string comes back until context is assigned.
        if (context == null) return "";

        File parentFile;
        if ((parentFile = context.getExternalFilesDir(name)) == null) {
            parentFile = new File(context.getFilesDir(), name);
        }
        return parentFile.getPath();
    }
}
