/*
 * Static helpers shared across the app, mostly over Android bitmaps and views. Decoding reads the
 * bounds first, picks a power-of-two sample size, decodes, then shrinks the result to fit.
 * Transforms return a new bitmap and recycle the source only when asked, so the caller owns
 * whatever is returned. The GL helpers need a current GL context on the calling thread, and the
 * context-based helpers fall back to FileUtils.context while App.appContext is null.
 */
package app.data;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Shader;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.face.app.App;

import app.util.AffineTransform;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.click.ClickTimestamp;
import app.util.FileUtils;
import app.util.FloatRect;

/**
 * The app's bitmap helper: decode (scaled, sized, bounds), save, temp and storage paths, fit and
 * crop rects, ranges and easing, textures, recycle, view toggles, the click throttle, the network
 * check, toasts, and the purchase protocol's cipher.
 */
public class BitmapUtils {

    public static final String TAG = "BitmapUtils";
    /** The purchase protocol's key, as the purchase client names it. */
    private static final byte[] PURCHASE_KEY = "KEY_HERE".getBytes(StandardCharsets.UTF_8);

    /** The app's files folder, set by the template code on first use. */
    public static File appFilesDir;

    /**
     * One throttle for the whole app: every isClickAllowed caller shares it, and it is also the
     * lock around that method's check.
     */
    private static final ClickTimestamp clickTimestamp = new ClickTimestamp(0);

    private static Context context() {
        return App.appContext != null ? App.appContext : FileUtils.context;
    }

    // ---- decoding ----

    public static BitmapFactory.Options decodeBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only outWidth, outHeight and the type are filled in; no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    public static Size decodeImageSize(String path) {
        BitmapFactory.Options options = decodeBounds(path);
        return new Size(options.outWidth, options.outHeight);
    }

    private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sample = 1;
        // Doubles while both halved sides still reach the target, so the decode never drops below
        // it. For 4000x3000 to 1000x1000 it stops at 2 (2000x1500), because a sample of 4 would
        // give a height of 750.
        while (width / (sample * 2) >= reqWidth && height / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }

    /** Decodes the file at most w x h: sampled, then scaled down to fit inside, keeping its aspect. */
    public static Bitmap decodeScaled(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = decodeBounds(path);
        // Unreadable or non-image files leave non-positive bounds, so null is returned before any
        // decode.
        if (options.outWidth <= 0 || options.outHeight <= 0) return null;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) return null;
        // The sampled decode belongs only to this method, so fitBitmap may recycle it; 2000x1500
        // fitted to 1000x1000 ends at 1000x750.
        return fitBitmap(bitmap, reqWidth, reqHeight, true);
    }

    /** Decodes the file with its longer side at most maxSide pixels. */
    public static Bitmap decodeScaled(String path, float maxSide) {
        return decodeScaled(path, (int) maxSide, (int) maxSide);
    }

    public static Bitmap decodeScaled(String path, int maxSide) {
        return decodeScaled(path, maxSide, maxSide);
    }

    /** As decodeScaled, turned upright by the file's EXIF orientation when asked. */
    public static Bitmap decodeBitmap(String path, int maxSide, boolean applyOrientation) {
        // The bound is square, so the result still fits within maxSide after rotation.
        Bitmap bitmap = decodeScaled(path, maxSide);
        if (bitmap == null || !applyOrientation) return bitmap;
        int degrees = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations are handled; mirrored orientations and an unreadable
            // EXIF block leave degrees at 0, and the bitmap is returned as decoded.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) degrees = 90;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) degrees = 180;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) degrees = 270;
        } catch (IOException ignored) {
        }
        if (degrees == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap can hand back its input, so the source is recycled only when a new bitmap
        // was made.
        if (rotated != bitmap) bitmap.recycle();
        return rotated;
    }

    /** A file path, or else an asset path. */
    public static Bitmap loadBitmap(String path) {
        if (path == null) return null;
        // A file on disk wins over an asset with the same path; both decode at full size, and a
        // failed decode or a missing asset gives null.
        if (new File(path).exists()) return BitmapFactory.decodeFile(path);
        try (InputStream in = context().getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** An asset decoded with its longer side at most maxSide pixels. */
    public static Bitmap loadAssetBitmap(String assetPath, int maxSide) {
        Bitmap bitmap = loadBitmap(assetPath);
        return bitmap == null ? null : fitBitmap(bitmap, maxSide, maxSide, true);
    }

    public static Bitmap decodeResource(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inScaled false keeps the file's pixel size instead of scaling it to the screen density.
        options.inScaled = false;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }

    // ---- transforms ----

    /** Scales the bitmap to fit inside w x h keeping its aspect (never up); recycles the source if asked. */
    public static Bitmap fitBitmap(Bitmap bitmap, int maxWidth, int maxHeight, boolean recycleSource) {
        if (bitmap == null) return null;
        // The tighter axis sets the scale: 4000x3000 into 1000x1000 gives min(0.25, 0.333) = 0.25,
        // so the result is 1000x750.
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        // A bitmap that already fits is returned as the same instance, not recycled, so callers
        // must not assume the result differs from the source.
        if (scale >= 1f) return bitmap;
        return scaleBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), recycleSource);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height, boolean recycleSource) {
        if (bitmap == null) return null;
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // createScaledBitmap returns its input when the size is unchanged, and recycling it then
        // would destroy the result.
        if (recycleSource && scaled != bitmap) bitmap.recycle();
        return scaled;
    }

    /** The part of the rect inside the bitmap (an expanded face rect may pass its border); null when none is. */
    public static Bitmap crop(Bitmap bitmap, int x, int y, int width, int height, boolean recycleSource) {
        // Clamps the rect to the bitmap: for a 100x100 bitmap, x -10, y 20, width 50 and height
        // 200 give left 0, top 20, right 40 and bottom 100, so the crop is 40x80.
        int left = Math.max(0, x);
        int top = Math.max(0, y);
        int right = Math.min(bitmap.getWidth(), x + width);
        int bottom = Math.min(bitmap.getHeight(), y + height);
        // With no overlap, null is returned and the source is left unrecycled even when
        // recycleSource is true.
        if (right <= left || bottom <= top) return null;
        Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
        if (recycleSource && cropped != bitmap) bitmap.recycle();
        return cropped;
    }

    /** A box blur of the given radius in source pixels, computed on a smaller copy and scaled back. */
    public static Bitmap blur(Bitmap bitmap, int radius, boolean recycleSource) {
        // Works on a copy shrunk by radius / 4 to keep the per-pixel cost small: radius 20 on
        // 1000x800 gives factor 5, a 200x160 copy and r = 4. Radii under 8 keep factor 1.
        int factor = Math.max(1, radius / 4);
        int w = Math.max(1, bitmap.getWidth() / factor), h = Math.max(1, bitmap.getHeight() / factor);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true);
        int r = Math.max(1, radius / factor);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        // Two one-dimensional passes, horizontal then vertical, give a square box of side 2r + 1
        // at 2r + 1 reads a pixel per pass instead of (2r + 1) squared.
        for (int pass = 0; pass < 2; pass++) {
            boolean horizontal = pass == 0;
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int a = 0, rr = 0, g = 0, b = 0, n = 0;
                    for (int k = -r; k <= r; k++) {
                        int sx = horizontal ? x + k : x, sy = horizontal ? y : y + k;
                        // Samples past the edge are skipped rather than clamped, so border pixels
                        // average fewer values; n never reaches 0 because k = 0 always lands
                        // inside.
                        if (sx < 0 || sy < 0 || sx >= w || sy >= h) continue;
                        int c = pixels[sy * w + sx];
                        a += c >>> 24;
                        rr += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                    out[y * w + x] = (a / n) << 24 | (rr / n) << 16 | (g / n) << 8 | (b / n);
                }
            }
            // The swap makes the second pass read the first pass's output; after both passes,
            // pixels holds the final values.
            int[] swap = pixels;
            pixels = out;
            out = swap;
        }
        small.setPixels(pixels, 0, w, 0, 0, w, h);
        Bitmap result = Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
        if (small != result) small.recycle();
        if (recycleSource) bitmap.recycle();
        return result;
    }

    public static Bitmap makeCircleBitmap(Bitmap bitmap) {
        // The circle's diameter is the shorter side, and the shader is shifted to centre it:
        // 300x200 gives size 200 and a shift of (-50, 0). The source is not recycled.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }

    public static boolean hasAlpha(Bitmap bitmap) {
        return bitmap != null && bitmap.hasAlpha();
    }

    public static boolean isAvailable(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    // ---- files ----

    /** Saves the bitmap encoded as PNG (JPEG for a .jpg name), so any reader decodes it from the path. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return FileUtils.saveBitmap(bitmap, path);
    }

    public static String getRootDir() {
        return context().getFilesDir().getAbsolutePath();
    }

    /** The template folder under the root folder: getBaseDir() + "/animate/x" = getRootDir() + "/template/animate/x". */
    public static String getBaseDir() {
        return getRootDir() + "/template";
    }

    public static String getStorageDir() {
        return FileUtils.getStorageDir().getAbsolutePath();
    }

    /** A fixed path for the name in the cache folder, e.g. tempPath("human") = cache + "/human". */
    public static String tempPath(String name) {
        // mkdirs on every call makes sure the cache folder exists. The file itself is not created,
        // and the same name always maps to the same path, so later writes overwrite earlier ones.
        File dir = new File(FileUtils.getCachePath());
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator + name;
    }

    /** A new, unused path in the cache folder. */
    public static String newTempPath() {
        // The name comes from the clock, the millisecond time plus nanoTime modulo 100000; it is
        // not checked against files already present.
        return tempPath("tmp_" + System.currentTimeMillis() + "_" + System.nanoTime() % 100000);
    }

    /** Copies the picked photo into the cache folder as the file to upload, at most 2048 pixels a side. */
    public static String prepareUploadPath(String localPath) {
        // The copy is rotated upright and bounded to 2048 pixels a side. If decoding or saving
        // fails, the original path is returned, so the caller always gets a path to upload.
        Bitmap bitmap = decodeBitmap(localPath, 2048, true);
        if (bitmap == null) return localPath;
        String path = newTempPath() + ".jpg";
        boolean saved = saveBitmap(bitmap, path);
        bitmap.recycle();
        return saved ? path : localPath;
    }

    // ---- geometry ----

    /** The largest rect of the given aspect (width / height) inside w x h, centred. */
    public static FloatRect fitRect(float width, float height, float aspect) {
        // Starts from the full width and falls back to the full height when that is too tall:
        // 1000x500 with aspect 1 gives a 500x500 rect at (250, 0).
        float w = width, h = width / aspect;
        if (h > height) {
            h = height;
            w = height * aspect;
        }
        return new FloatRect((width - w) / 2f, (height - h) / 2f, w, h);
    }

    /** The rect of a contentW x contentH picture fitted inside w x h, centred. */
    public static FloatRect fitRect(int width, int height, int contentWidth, int contentHeight) {
        return fitRect(width, height, (float) contentWidth / contentHeight);
    }

    /** The smallest rect of the given aspect covering w x h, centred (its origin may be negative). */
    public static FloatRect getCenterCropRect(float width, float height, float aspect) {
        float w = width, h = width / aspect;
        // The mirror of fitRect: 1000x500 with aspect 1 keeps a 1000x1000 rect at (0, -250),
        // overflowing top and bottom.
        if (h < height) {
            h = height;
            w = height * aspect;
        }
        return new FloatRect((width - w) / 2f, (height - h) / 2f, w, h);
    }

    /** {width, height} of a w x h picture fitted inside the viewport. */
    public static float[] getFitSize(float width, float height, float viewportWidth, float viewportHeight) {
        // Unlike fitBitmap, this also scales up: 100x50 in 400x400 gives scale 4 and a size of
        // 400x200.
        float scale = Math.min(viewportWidth / width, viewportHeight / height);
        return new float[]{width * scale, height * scale};
    }

    /** value mapped linearly from [inMin, inMax] to [outMin, outMax]. */
    public static float mapRange(float value, float inMin, float inMax, float outMin, float outMax) {
        // Equal input ends would divide by zero, so outMin is returned. Other values are not
        // clamped, so 15 in [0, 10] mapped to [100, 200] gives 250.
        if (inMax == inMin) return outMin;
        return outMin + (value - inMin) / (inMax - inMin) * (outMax - outMin);
    }

    public static float distance(PointF a, PointF b) {
        return (float) Math.hypot(a.x - b.x, a.y - b.y);
    }

    /** The corners of a w x h rect as x,y pairs: top-left, top-right, bottom-right, bottom-left. */
    public static float[] createCornerPoints(int width, int height) {
        return new float[]{0, 0, width, 0, width, height, 0, height};
    }

    /** The mean of x,y pairs. */
    public static PointF computeCenter(float[] points) {
        float x = 0, y = 0;
        // An odd-length array ignores its last value; an empty one divides by zero and yields NaN
        // coordinates.
        int n = points.length / 2;
        for (int i = 0; i < n; i++) {
            x += points[2 * i];
            y += points[2 * i + 1];
        }
        return new PointF(x / n, y / n);
    }

    /** Scales the 4x4 matrix (column-major) about (px, py). */
    public static void scaleAround(float[] matrix, float px, float py, float scale) {
        // translateM and scaleM multiply on the right, so points take the last step first: they
        // are moved by -p, scaled, then moved back by p, which leaves (px, py) fixed.
        android.opengl.Matrix.translateM(matrix, 0, px, py, 0);
        android.opengl.Matrix.scaleM(matrix, 0, scale, scale, 1);
        android.opengl.Matrix.translateM(matrix, 0, -px, -py, 0);
    }

    /** out = the 4x4 matrix moved by (tx, ty) after its own transform; out may be the input. */
    public static void translate(float[] out, float[] matrix, float tx, float ty) {
        // Multiplying t on the left applies the move after the matrix's own transform. The
        // separate result array lets out be the same array as matrix, since multiplyMM's output
        // must not overlap its inputs.
        float[] t = new float[16];
        android.opengl.Matrix.setIdentityM(t, 0);
        android.opengl.Matrix.translateM(t, 0, tx, ty, 0);
        float[] result = new float[16];
        android.opengl.Matrix.multiplyMM(result, 0, t, 0, matrix, 0);
        System.arraycopy(result, 0, out, 0, 16);
    }

    /**
     * The y of a cubic Bezier easing curve at x = t: the curve runs from (x0, y0) to (x3, y3) with
     * control points (x1, y1) and (x2, y2); x is solved by bisection.
     */
    public static double smoothStep(double x0, double y0, double x1, double y1, double x2, double y2,
                                    double x3, double y3, double t) {
        double lo = 0, hi = 1, u = t;
        // Forty halvings narrow u to within 2^-40 of the solution. This needs x to rise with u,
        // and a t outside [x0, x3] settles at an end. With x1 = 1/3 and x2 = 2/3 on a 0..1 span,
        // x(u) = u, so the result is the y curve at t.
        for (int i = 0; i < 40; i++) {
            u = (lo + hi) / 2;
            double x = bezier(x0, x1, x2, x3, u);
            if (x < t) lo = u;
            else hi = u;
        }
        return bezier(y0, y1, y2, y3, u);
    }

    private static double bezier(double p0, double p1, double p2, double p3, double u) {
        double v = 1 - u;
        return v * v * v * p0 + 3 * v * v * u * p1 + 3 * v * u * u * p2 + u * u * u * p3;
    }

    public static float getFloatParam(Map<String, Float> map, String key, float defaultValue) {
        // A null map and a missing key both give the default; a present value is unboxed.
        Float value = map == null ? null : map.get(key);
        return value == null ? defaultValue : value;
    }

    public static boolean isPositive(int value) {
        return value > 0;
    }

    public static boolean isValidResId(int resId) {
        return resId != 0 && resId != -1;
    }

    // ---- GL textures ----

    /** Uploads the bitmap to a texture: a new one when textureId is -1, else that one; recycles it if asked. */
    public static int loadTexture(Bitmap bitmap, int textureId, boolean recycle) {
        // The one-element array is the output slot for glGenTextures; otherwise it just holds the
        // given id.
        int[] ids = new int[]{textureId};
        if (textureId == -1) {
            GLES20.glGenTextures(1, ids, 0);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        // Linear filtering without mipmaps, together with clamped edges, is what OpenGL ES 2.0
        // allows for textures whose sides are not powers of two.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // texImage2D takes the format and size from the bitmap, so reusing an id replaces its
        // storage with this bitmap's size. The pixels are already uploaded when the bitmap is
        // recycled.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        if (recycle) bitmap.recycle();
        return ids[0];
    }

    public static int createTexture(Bitmap bitmap, boolean recycle) {
        return loadTexture(bitmap, -1, recycle);
    }

    public static void deleteTextures(int[] textureIds) {
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
    }

    // ---- device ----

    public static int getMemoryGb() {
        android.app.ActivityManager.MemoryInfo info = new android.app.ActivityManager.MemoryInfo();
        ((android.app.ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // Total memory is rounded up to whole gigabytes, so a reported 3.7 GB counts as 4.
        return (int) Math.ceil(info.totalMem / (1024.0 * 1024 * 1024));
    }

    /** A rough device score: memory in GB plus one for each pair of cores beyond four. */
    public static float getPerformanceScore() {
        int cores = Runtime.getRuntime().availableProcessors();
        // The integer cores - 4 is halved as a float: 6 GB with 8 cores gives 6 + 2 = 8, 5 cores
        // add 0.5, and 4 or fewer add nothing.
        return getMemoryGb() + Math.max(0, cores - 4) / 2f;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** False for a null context or an activity that is finishing or destroyed. */
    public static boolean isContextValid(Context context) {
        if (context == null) return false;
        // Only activities are checked for finishing or destruction; any other context counts as
        // valid.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    /** True when the last accepted click is more than a second ago (and records this one). */
    public static boolean isClickAllowed() {
        // The shared lock keeps concurrent callers from interleaving inside the throttle's check.
        synchronized (clickTimestamp) {
            return !clickTimestamp.isRapidClick();
        }
    }

    // ---- views ----

    /** Fades the views to the alpha; they are enabled only when shown. */
    public static void animateViews(boolean enable, float alpha, View... views) {
        for (View view : views) {
            if (view == null) continue;
            // The fade lasts 200 ms, but enabled is set at once, before the fade ends; null views
            // are skipped.
            view.animate().alpha(alpha).setDuration(200).start();
            view.setEnabled(enable);
        }
    }

    public static void setViewsVisible(boolean visible, View[] views) {
        for (View view : views) {
            if (view != null) view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Enables or disables the view and everything inside it. */
    public static void setViewEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) setViewEnabled(group.getChildAt(i), enabled);
        }
    }

    /** Scrolls so that the item sits in the middle of the list. */
    public static void scrollToPositionCentered(RecyclerView recyclerView, int position, boolean smooth) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only LinearLayoutManager exposes orientation and offsets, so other managers get a plain
        // scroll that does not centre the item.
        if (!(manager instanceof LinearLayoutManager)) {
            recyclerView.scrollToPosition(position);
            return;
        }
        LinearLayoutManager linear = (LinearLayoutManager) manager;
        View item = linear.findViewByPosition(position);
        boolean horizontal = linear.getOrientation() == RecyclerView.HORIZONTAL;
        // A position not laid out yet has no view, so size is 0 and the offset path below centres
        // the item's start edge instead.
        int size = item == null ? 0 : (horizontal ? item.getWidth() : item.getHeight());
        int extent = horizontal ? recyclerView.getWidth() : recyclerView.getHeight();
        if (smooth && item != null) {
            int start = horizontal ? item.getLeft() : item.getTop();
            // delta is how far the item's start lies from where a centred item would start: with
            // extent 1000 and a 200-wide item starting at 100, delta is 100 - 400 = -300, which
            // scrolls back.
            int delta = start - (extent - size) / 2;
            recyclerView.smoothScrollBy(horizontal ? delta : 0, horizontal ? 0 : delta);
        } else {
            linear.scrollToPositionWithOffset(position, (extent - size) / 2);
        }
    }

    /** Shows a short toast on the main thread. */
    public static void showToast(String message) {
        // Posting makes this callable from any thread; even on the main thread, the toast appears
        // on a later turn of the loop.
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context(), message, Toast.LENGTH_SHORT).show());
    }

    // ---- the purchase protocol's cipher ----

    /** DES (ECB, PKCS5 padding) with the 8-byte key; the caller Base64-encodes the result. */
    public static byte[] encrypt(byte[] data, byte[] key) throws Exception {
        // Throws on a key that DES does not accept. PKCS5 pads up to a multiple of 8 bytes, so 5
        // data bytes become 8 and 8 become 16.
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DES"));
        return cipher.doFinal(data);
    }

    /** The text of Base64 data encrypted as encrypt does with the protocol's key; null if it is not. */
    public static String decrypt(String data) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            // Bad Base64 and a padding error both end in the catch and return null.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(PURCHASE_KEY, "DES"));
            return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Takes apart the transform that the gestures added on top of the start matrix: current times
     * the inverse of start. width and height are the image's size.
     */
    public static AffineTransform decomposeMatrix(Matrix start, Matrix current, int width, int height) {
        Matrix inverse = new Matrix();
        Matrix gesture = new Matrix(current);
        // If start cannot be inverted, current is decomposed as it is.
        if (start.invert(inverse)) {
            // preConcat puts the inverse on the right, so gesture = current x inverse(start) and
            // start's own transform is undone first.
            gesture.preConcat(inverse);
        }
        float[] v = new float[9];
        gesture.getValues(v);
        AffineTransform transform = new AffineTransform();
        // scaleX and skewX come from the image of the x axis (MSCALE_X, MSKEW_Y); scaleY and skewY
        // come from the y axis (MSKEW_X, MSCALE_Y). A pure 30-degree turn at scale 2 gives both
        // scales 2 and both angles 30; a shear makes the angles differ. Translation is not read.
        transform.scaleX = Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]);
        transform.scaleY = Math.hypot(v[Matrix.MSKEW_X], v[Matrix.MSCALE_Y]);
        transform.skewX = Math.toDegrees(Math.atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X]));
        transform.skewY = Math.toDegrees(Math.atan2(-v[Matrix.MSKEW_X], v[Matrix.MSCALE_Y]));
        return transform;
    }
}
