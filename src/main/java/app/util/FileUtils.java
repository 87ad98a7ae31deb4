/*
 * Static helpers that share one context field: the folder lookups, asset reads and installed-app
 * checks all go through it, so App or init must set it before first use. Most failing I/O is
 * logged and turned into null or false instead of being thrown. Bitmap helpers decode with
 * sampling, copy to mutable ARGB_8888 and save as JPEG or PNG depending on the extension. The
 * class also holds a click throttle, small math helpers and an ad loader.
 */
package app.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.click.ClickTimestamp;

/**
 * The app's file helper: the app context, its folders, text and stream reads and writes, copies,
 * deletes, unzip, asset checks, bitmap copies, the feedback/refund request encoding and a click
 * throttle.
 */
public class FileUtils {

    public static final String TAG = "FileUtils";

    /** The app context: the one App sets first, until App sets it again. */
    public static volatile Context context = com.calvinia.face.app.App.appContext;
    public static volatile Application application;
    /** Scratch objects of the touch views, created by them on first use. */
    public static Matrix tempMatrix;
    public static float[] tempPoint;

    /**
     * One shared instance, locked by isNotFastClick so that concurrent calls check and record one
     * at a time.
     */
    private static final ClickTimestamp clickTimestamp = new ClickTimestamp(0);

    public static void init(Context appContext) {
        // getApplicationContext keeps an Activity passed in from being held by this static field.
        context = appContext.getApplicationContext();
    }

    /** Creates the app's storage, project and cache folders. */
    public static void setUp() {
        // getProjectDir goes through getStorageDir, so the storage folder is created along with
        // the projects folder; the mkdirs results are ignored.
        getProjectDir().mkdirs();
        new File(getCachePath()).mkdirs();
    }

    /** Makes sure the storage folder exists before the first feature reads it. */
    public static void preload() {
        getStorageDir();
    }

    public static File getStorageDir() {
        // The external app folder comes first; getExternalFilesDir returns null when shared
        // storage is not available, and then the internal files folder is used.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // Run on every lookup, so callers get a folder without creating it themselves.
        dir.mkdirs();
        return dir;
    }

    public static File getProjectDir() {
        return new File(getStorageDir(), "projects");
    }

    public static File getAppFilesDir() {
        return context.getFilesDir();
    }

    public static String getCachePath() {
        return context.getCacheDir().getAbsolutePath();
    }

    /** The largest bitmap side worth decoding on this device: 4096 with 3 GB of memory or more. */
    public static int getMaxDecodeSize() {
        // Compares the VM heap limit with 256 MB: a 512 MB limit gives 4096 and a 192 MB limit
        // gives 2048.
        long max = Runtime.getRuntime().maxMemory();
        return max >= 256L * 1024 * 1024 ? 4096 : 2048;
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** "a/b.PNG" gives "png"; "" when the name has no extension. */
    public static String getExtension(String path) {
        // A null path gives -1 and so "". A dot before the last slash belongs to a folder: "a.b/c"
        // gives "", and "x." gives "" as well.
        int dot = path == null ? -1 : path.lastIndexOf('.');
        if (dot < 0 || dot < path.lastIndexOf('/')) return "";
        return path.substring(dot + 1).toLowerCase();
    }

    public static boolean isContentUri(String path) {
        return path != null && path.startsWith("content://");
    }

    /** Creates the file and its missing parent folders. */
    public static void createFile(File file) throws IOException {
        File parent = file.getParentFile();
        // Missing parent folders are made first, because createNewFile throws when the parent does
        // not exist.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // An existing file is left as it is and not truncated.
        if (!file.exists()) {
            file.createNewFile();
        }
    }

    public static void createFile(String path) throws IOException {
        createFile(new File(path));
    }

    /** Deletes a file, or a folder with all it holds; false when something stays. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) return false;
        // listFiles is null for a plain file, which ends the recursion. The children's results are
        // ignored, and the folder's own delete fails if anything is left inside.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    public static boolean delete(String path) {
        return path != null && delete(new File(path));
    }

    public static String readString(InputStream is) {
        // A null stream gives null; try-with-resources closes the stream on every path.
        if (is == null) return null;
        try (InputStream in = is) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoded only after all bytes are read, so a multi-byte UTF-8 character split across
            // two buffers stays whole.
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.e(TAG, "readString: ", e);
            return null;
        }
    }

    /** The text of a file, or null when it cannot be read. */
    public static String readString(String path) {
        try {
            // A missing or unreadable file throws FileNotFoundException, which is an IOException,
            // and gives null.
            return readString(new FileInputStream(path));
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes the text over the file, creating its folders; false on failure. */
    public static boolean writeStringToFile(String content, String path) {
        try {
            // createFile makes the folders, then FileOutputStream truncates any old content. Null
            // content throws NullPointerException, which is caught and gives false.
            createFile(path);
            try (OutputStream out = new FileOutputStream(path)) {
                out.write(content.getBytes(StandardCharsets.UTF_8));
            }
            return true;
        } catch (IOException | NullPointerException e) {
            Log.e(TAG, "writeStringToFile: " + path, e);
            return false;
        }
    }

    public static boolean copyStreamToFile(InputStream is, File file) {
        // The input is closed on every path, even when creating the file fails.
        try (InputStream in = is) {
            createFile(file);
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (IOException | NullPointerException e) {
            Log.e(TAG, "copyStreamToFile: " + file, e);
            return false;
        }
    }

    public static boolean copyFile(String src, String dst) {
        try {
            // A missing source throws before copyStreamToFile runs, and that is caught as false.
            return copyStreamToFile(new FileInputStream(src), new File(dst));
        } catch (IOException | NullPointerException e) {
            return false;
        }
    }

    /** Unzips the archive into the folder; false when it cannot be read or an entry leaves it. */
    public static boolean unzip(String zipPath, String dstDir) {
        File root = new File(dstDir);
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            // The trailing separator keeps a sibling folder from matching: with root /d/out, an
            // entry that resolves to /d/out2/x does not start with "/d/out/".
            String rootPath = root.getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(root, entry.getName());
                // An entry such as ../x resolves outside root and ends the unzip with false; files
                // already written stay on disk.
                if (!out.getCanonicalPath().startsWith(rootPath)) return false;
                if (entry.isDirectory()) {
                    // A folder entry only creates folders; file entries make their own parents
                    // through createFile, because archives can leave folder entries out.
                    out.mkdirs();
                    continue;
                }
                createFile(out);
                try (OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    // zip.read stops at the end of the current entry, so each file gets only its
                    // own bytes.
                    while ((n = zip.read(buffer)) != -1) {
                        os.write(buffer, 0, n);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "unzip: " + zipPath, e);
            return false;
        }
    }

    public static boolean isAssetExists(String assetPath) {
        // Opening the asset and closing it again is the existence test; a null context is caught
        // and gives false.
        try (InputStream ignored = context.getAssets().open(assetPath)) {
            return true;
        } catch (IOException | NullPointerException e) {
            return false;
        }
    }

    public static boolean isAssetExistsInDir(String name, String dir) {
        try {
            // list names only what is directly in dir, so a file in a deeper folder does not
            // match.
            String[] names = context.getAssets().list(dir);
            if (names == null) return false;
            for (String n : names) {
                if (n.equals(name)) return true;
            }
        } catch (IOException ignored) {
        }
        return false;
    }

    /** The text of an asset, such as a shader, or null. */
    public static String readShaderAsset(String assetPath) {
        try {
            return readString(context.getAssets().open(assetPath));
        } catch (IOException e) {
            return null;
        }
    }

    public static Bitmap decodeBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** Decodes with the largest power-of-two sample size that keeps both sides at least w x h. */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Trace for a 4000x3000 file asked at 1000x1000: 2000 and 1500 both fit, so sample becomes
        // 2; then 1000 fits but 750 does not, so it decodes at 2000x1500. An unreadable file
        // reports sizes of -1, so the sample stays 1.
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** A mutable ARGB_8888 copy for a processing step; the source is recycled when asked. */
    public static Bitmap createProcessedCopy(Bitmap source, boolean recycleSource) {
        Bitmap copy = source.copy(Bitmap.Config.ARGB_8888, true);
        // The identity check stops the returned bitmap itself from being recycled.
        if (recycleSource && copy != source) recycleBitmap(source);
        return copy;
    }

    /** The input of the upscale step: a mutable ARGB_8888 copy, as createProcessedCopy. */
    public static Bitmap createUpscaleInput(Bitmap source, boolean recycleSource) {
        return createProcessedCopy(source, recycleSource);
    }

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        try {
            createFile(path);
            try (OutputStream out = new FileOutputStream(path)) {
                // Only a ".jpg" ending, in any case, picks JPEG; ".jpeg" and every other name are
                // written as PNG. PNG ignores the quality value of 100.
                return bitmap.compress(path.toLowerCase().endsWith(".jpg") ? Bitmap.CompressFormat.JPEG
                        : Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (IOException | NullPointerException e) {
            Log.e(TAG, "saveBitmap: " + path, e);
            return false;
        }
    }

    public static void recycleBitmap(Bitmap bitmap) {
        // Null and already recycled bitmaps are skipped, so a second call does nothing.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }

    /** "com.app" and "ui.Main" give "com.app.ui.Main". */
    public static String buildComponentClassName(String packageName, String className) {
        return packageName + "." + className;
    }

    /** The feedback/refund protocol's request encoding: Base64 (no wrap) of the UTF-8 text. */
    public static String encode(String text) {
        // NO_WRAP keeps the encoded text on one line with no line breaks.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** True when the last accepted click is more than a second ago (and records this one). */
    public static boolean isNotFastClick() {
        synchronized (clickTimestamp) {
            return !clickTimestamp.isRapidClick();
        }
    }

    /** (a - b) * t + c: a linear step from c by t times the difference, and a squared sum. */
    public static float multiplyDifferenceAdd(float a, float b, float t, float c) {
        // Example: a=10, b=4, t=0.5 and c=1 give 6 × 0.5 + 1 = 4.
        return (a - b) * t + c;
    }

    /** Rotates the point about the centre by the angle in radians. */
    public static PointF rotatePoint(PointF point, PointF center, float angle) {
        // Rotates the offset from the centre with the usual 2D formula: (1, 0) about (0, 0) by π/2
        // gives about (0, 1).
        double cos = Math.cos(angle), sin = Math.sin(angle);
        float dx = point.x - center.x, dy = point.y - center.y;
        return new PointF((float) (center.x + dx * cos - dy * sin), (float) (center.y + dx * sin + dy * cos));
    }

    public static boolean isNearlyEqual(float a, float b) {
        // The tolerance is fixed at 0.0001 and does not grow with the size of the values.
        return Math.abs(a - b) < 1e-4f;
    }

    public static StringBuilder newStringBuilder(String text) {
        return new StringBuilder(text);
    }

    public static void logError(String message, String name, String tag) {
        Log.e(tag, message + " " + name);
    }

    /** Loads and shows an ad of the type (2: full-screen video); the listener hears it shown or closed. */
    public static void loadAdByType(android.app.Activity activity, int type, ads.display.AdListener listener) {
        // Any type other than 2 reports onClose at once and loads nothing.
        if (type != 2) {
            listener.onClose();
            return;
        }
        c.a.a.b.g.h_2.R(activity, "YOUR_APP_ID");
        ads.display.FullScreenAdManager manager = ads.display.FullScreenAdManager.instance;
        // The loader is kept on the shared FullScreenAdManager instance. FullScreenLoadListener
        // gets the manager, the listener and the activity for when the load answers.
        manager.adLoader = com.bytedance.sdk.openadsdk.TTAdSdk.getAdManager().createAdNative(activity);
        manager.adLoader.loadFullScreenVideoAd(new com.bytedance.sdk.openadsdk.AdSlot.Builder()
                .setCodeId("YOUR_FULL_SCREEN_CODE_ID").build(), new ads.display.FullScreenLoadListener(manager, listener, activity));
    }
}
