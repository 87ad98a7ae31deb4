package app.gpu.image.filter.base;

import android.graphics.PointF;
import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.LinkedList;

import app.model.gl.GlUtils;

/**
 * Base of the GPU filters: a program of a vertex and a fragment shader that draws its input
 * texture on the full quad into the bound framebuffer. Uniform changes are queued and applied
 * before the next draw on the GL thread; subclasses hook in at onInit, onInitialized,
 * onDrawArraysPre and onDestroy, and may take a second input texture, a time and a progress.
 */
public class GpuFilter {

    public static final String NO_FILTER_VERTEX_SHADER = "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}\n";
    public static final String NO_FILTER_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}\n";

    public final String vertexShader;
    public final String fragmentShader;
    private final LinkedList<Runnable> pendingDraws = new LinkedList<>();

    public int mGLProgId;
    public int mGLAttribPosition;
    public int mGLAttribTextureCoordinate;
    public int mGLUniformTexture;
    public int mOutputWidth;
    public int mOutputHeight;
    public boolean mIsInitialized;
    /** When set, onDraw leaves the framebuffer as it is. */
    public boolean notNeedDraw;
    /** The seconds of the animation the filter shows. */
    public float time;
    public float progress;

    /** A second input texture, sampled as inputImageTexture2; -1 for none. */
    public int mFilterSourceTexture2 = -1;
    /** Whether the second input texture belongs to the filter, which then deletes it. */
    public boolean recycleTexture2 = true;
    public int mGLUniformTexture2 = -1;

    public GpuFilter() {
        this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public GpuFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    /** Builds the program once, on the GL thread. */
    public final void ifNeedInit() {
        if (mIsInitialized) return;
        onInit();
        onInitialized();
    }

    public void onInit() {
        mGLProgId = GlUtils.createProgram(vertexShader, fragmentShader);
        mGLAttribPosition = GLES20.glGetAttribLocation(mGLProgId, "position");
        mGLUniformTexture = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture");
        mGLAttribTextureCoordinate = GLES20.glGetAttribLocation(mGLProgId, "inputTextureCoordinate");
        mGLUniformTexture2 = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture2");
        mIsInitialized = true;
    }

    public void onInitialized() {
    }

    public int getProgram() {
        return mGLProgId;
    }

    public void onOutputSizeChanged(int width, int height) {
        mOutputWidth = width;
        mOutputHeight = height;
    }

    /**
     * Draws the texture through the program into the bound framebuffer and returns 1, or -1 when
     * nothing was drawn (not initialised or not needed).
     */
    public int onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        ifNeedInit();
        GLES20.glUseProgram(mGLProgId);
        runPendingOnDrawTasks();
        if (!mIsInitialized || notNeedDraw) return -1;
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(mGLUniformTexture, 0);
        }
        if (mFilterSourceTexture2 != -1 && mGLUniformTexture2 >= 0) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mFilterSourceTexture2);
            GLES20.glUniform1i(mGLUniformTexture2, 3);
        }
        onDrawArraysPre();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        return 1;
    }

    /** Runs right before the quad is drawn, with the program in use. */
    public void onDrawArraysPre() {
    }

    public final void destroy() {
        mIsInitialized = false;
        GLES20.glDeleteProgram(mGLProgId);
        onDestroy();
    }

    public void onDestroy() {
    }

    protected void runPendingOnDrawTasks() {
        synchronized (pendingDraws) {
            while (!pendingDraws.isEmpty()) {
                pendingDraws.removeFirst().run();
            }
        }
    }

    /** Queues work for the GL thread, run before the next draw. */
    public void runOnDraw(Runnable runnable) {
        synchronized (pendingDraws) {
            pendingDraws.addLast(runnable);
        }
    }

    /** The second input texture; recycle tells whether the texture belongs to the filter. */
    public void setFilterSourceTexture2(int textureId, boolean recycle) {
        mFilterSourceTexture2 = textureId;
        recycleTexture2 = recycle;
    }

    public void setInteger(int location, int value) {
        runOnDraw(() -> GLES20.glUniform1i(location, value));
    }

    public void setFloat(int location, float value) {
        runOnDraw(() -> GLES20.glUniform1f(location, value));
    }

    public void setFloatVec2(int location, float[] values) {
        runOnDraw(() -> GLES20.glUniform2fv(location, 1, FloatBuffer.wrap(values)));
    }

    public void setFloatVec3(int location, float[] values) {
        runOnDraw(() -> GLES20.glUniform3fv(location, 1, FloatBuffer.wrap(values)));
    }

    public void setPoint(int location, PointF point) {
        runOnDraw(() -> GLES20.glUniform2fv(location, 1, new float[]{point.x, point.y}, 0));
    }

    public void setTime(float time) {
        this.time = time;
    }

    /** The user's setting, 0 to 100. */
    public void setProgress(float progress) {
        this.progress = progress;
    }

    /** progress (0 to 100) mapped linearly onto [start, end]. */
    public float range(float progress, float start, float end) {
        return (end - start) * progress / 100f + start;
    }

    /** Takes the parameters an animation template gives by name; the base knows none. */
    public void setParamsWithParamMap(HashMap<String, Float> params) {
    }

    /** True when the filter leaves the picture as it is. */
    public boolean isDefaultValue() {
        return false;
    }
}
