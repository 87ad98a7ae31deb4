package c.a.a.b.g;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import app.util.FileUtils;

/**
 * The file helper under its short names: the app context (j), stream and file text (q0, r0),
 * writing text (F0), copies (m, l) and creating files with their folders (q, r).
 */
public class h_2 {

    /** The app context, the one App sets first. */
    public static volatile Context j = com.calvinia.face.app.App.appContext;

    /** The text of the stream, which is closed; null on failure. */
    public static String q0(InputStream is) {
        return FileUtils.readString(is);
    }

    /** The text of the file; null on failure. */
    public static String r0(String path) {
        return FileUtils.readString(path);
    }

    /** Writes the text over the file at the path; false on failure. */
    public static boolean F0(String content, String path) {
        return FileUtils.writeStringToFile(content, path);
    }

    /** Copies a file, or downloads an http(s) URL, to the path; false on failure. */
    public static boolean m(String src, String dst) {
        if (src != null && (src.startsWith("http://") || src.startsWith("https://"))) {
            try {
                return FileUtils.copyStreamToFile(new URL(src).openStream(), new File(dst));
            } catch (IOException e) {
                return false;
            }
        }
        return FileUtils.copyFile(src, dst);
    }

    public static boolean l(File src, File dst) {
        return m(src.getPath(), dst.getPath());
    }

    /** Creates the file and its missing folders. */
    public static void q(File file) throws IOException {
        FileUtils.createFile(file);
    }

    /** As q, for a path; false on failure. */
    public static boolean r(String path) {
        try {
            q(new File(path));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
