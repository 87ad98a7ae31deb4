package app.model.gl;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.util.Log;

import com.prilaren.utils.EncryptShaderUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import app.util.FileUtils;

/**
 * The app's GL helpers: shader text from raw resources and assets, programs, float and short
 * buffers, textures from bitmaps, reading pixels back to a bitmap, the viewport, error checks,
 * and the full-screen quad's coordinates and the identity matrix.
 */
public class GlUtils {

    public static final String TAG = "GlUtils";

    /** The full-screen quad in clip space: bottom-left, bottom-right, top-left, top-right. */
    public static final float[] VERTEX_COORDS = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /** The texture coordinates of VERTEX_COORDS. */
    public static final float[] TEXTURE_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
    /** TEXTURE_COORDS upside down, for textures whose rows run top to bottom. */
    public static final float[] TEXTURE_COORDS_FLIPPED = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    public static final float[] IDENTITY_MATRIX = new float[16];
    /** Flips y: maps a texture's rows the other way up. */
    public static final float[] flippedMatrix = new float[16];

    public static final FloatBuffer CUBE_BUFFER = createFloatBuffer(VERTEX_COORDS);
    public static final FloatBuffer TEXTURE_BUFFER = createFloatBuffer(TEXTURE_COORDS);
    public static final FloatBuffer TEX_COORD_FLIP = createFloatBuffer(TEXTURE_COORDS_FLIPPED);

    static {
        Matrix.setIdentityM(IDENTITY_MATRIX, 0);
        Matrix.setIdentityM(flippedMatrix, 0);
        Matrix.scaleM(flippedMatrix, 0, 1f, -1f, 1f);
    }

    // ---- buffers ----

    public static FloatBuffer createFloatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    public static ShortBuffer createShortBuffer(short[] values) {
        ShortBuffer buffer = ByteBuffer.allocateDirect(values.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    // ---- shader text ----

    /** The text of a raw resource, such as a shader; null when it cannot be read. */
    public static String loadShader(int rawResId) {
        try (InputStream in = FileUtils.context.getResources().openRawResource(rawResId)) {
            return FileUtils.readString(in);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "loadShader: " + rawResId, e);
            return null;
        }
    }

    /** A shader of the app's encrypted assets, read through EncryptShaderUtil. */
    public static String loadShader(String assetPath) {
        return loadShaderAsset(assetPath);
    }

    public static String loadShaderAsset(String assetPath) {
        return EncryptShaderUtil.instance.getShaderStringFromAsset(assetPath);
    }

    // ---- programs ----

    /** A compiled shader of the type, or 0 with the compiler's log written out. */
    public static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source == null ? "" : source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e(TAG, "compileShader: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /** A linked program of the two shader texts, or 0 when either fails. */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertex = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (vertex == 0 || fragment == 0) return 0;
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        if (status[0] == 0) {
            Log.e(TAG, "createProgram: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    public static boolean isValidProgram(int program) {
        return program > 0;
    }

    public static boolean isValidLocation(int location) {
        return location >= 0;
    }

    // ---- textures ----

    /** A new linear, edge-clamped texture holding the bitmap; -1 for no bitmap. */
    public static int createTexture(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) return -1;
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return ids[0];
    }

    /** Deletes the valid textures among the ids. */
    public static void deleteTextures(int... textureIds) {
        for (int id : textureIds) {
            if (!isInvalidTexture(id)) GLES20.glDeleteTextures(1, new int[]{id}, 0);
        }
    }

    /** True for an id that names no texture (0 or negative). */
    public static boolean isInvalidTexture(int textureId) {
        return textureId <= 0;
    }

    /** Positive sizes, and within the device's largest texture when asked. */
    public static boolean isSizeValid(int width, int height, boolean checkMaxTextureSize) {
        if (width <= 0 || height <= 0) return false;
        if (!checkMaxTextureSize) return true;
        int[] max = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, max, 0);
        return max[0] <= 0 || (width <= max[0] && height <= max[0]);
    }

    // ---- reading back ----

    /** The pixels of the bound framebuffer as a bitmap, turned upright when flip is set. */
    public static Bitmap readBitmap(int width, int height, boolean flip) {
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        pixels.position(0);
        bitmap.copyPixelsFromBuffer(pixels);
        if (!flip) return bitmap;
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.postScale(1f, -1f);
        Bitmap flipped = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        bitmap.recycle();
        return flipped;
    }

    public static Bitmap readBitmap(int width, int height) {
        return readBitmap(width, height, false);
    }

    /** The pixels of the texture, read through a temporary framebuffer. */
    public static Bitmap readBitmap(int textureId, int width, int height, boolean flip) {
        int[] frameBuffer = new int[1];
        int[] previous = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, previous, 0);
        GLES20.glGenFramebuffers(1, frameBuffer, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0);
        Bitmap bitmap = readBitmap(width, height, flip);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, previous[0]);
        GLES20.glDeleteFramebuffers(1, frameBuffer, 0);
        return bitmap;
    }

    // ---- state ----

    public static void setViewport(int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    /** Clears the bound framebuffer to the ARGB colour. */
    public static void clearColor(int argb) {
        GLES20.glClearColor(Color.red(argb) / 255f, Color.green(argb) / 255f, Color.blue(argb) / 255f, Color.alpha(argb) / 255f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    /** True when GL reports an error, which is logged with the stage's name. */
    public static boolean checkGlError(String stage) {
        int error = GLES20.glGetError();
        if (error == GLES20.GL_NO_ERROR) return false;
        Log.e(TAG, stage + ": glError 0x" + Integer.toHexString(error));
        return true;
    }

    public static boolean checkGlStage(Object stage) {
        return checkGlError(String.valueOf(stage));
    }

    public static boolean supportsGles3(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return manager != null && manager.getDeviceConfigurationInfo().reqGlEsVersion >= 0x30000;
    }
}
