/*
 * Adds a size, a single float value and a queue of deferred uniform writes to GlFilter. Setters
 * such as setFloat, setInt and setMatrix do not call GL right away; they check the location and
 * append a Runnable to runOnDraw. preDraw drains that queue during GlFilter.draw, with the program
 * in use and after the input texture is bound, just before the quad is drawn. postCompile looks up
 * the width and height uniforms and the value uniform name, and onCompiled, which GlFilter.init
 * calls next, queues their first uploads.
 */
package app.filter;

import android.opengl.GLES20;
import android.text.TextUtils;

import app.model.gl.GlUtils;

import render.framebuffer.FrameBuffer;

import java.nio.FloatBuffer;
import java.util.Iterator;
import java.util.LinkedList;

public class BaseFilter extends GlFilter {

    public static final String TAG = "BaseFilter";

    public int width;
    public int height;

    public float value;
    public String valueId;

    /**
     * Uniform locations start at -1 and stay there until postCompile or setValue resolves them;
     * every queued write checks them with GlUtils.isValidLocation first.
     */
    public int locValue = -1;
    public int locWidth = -1;
    public int locHeight = -1;

    public String indexUniformWidth = "width";
    public String indexUniformHeight = "height";

    public final LinkedList<Runnable> runOnDraw = new LinkedList<>();

    public BaseFilter() {
        super();
    }

    public BaseFilter(String fragment) {
        super(fragment);
    }

    public BaseFilter(String vertex, String frag) {
        super(vertex, frag);
    }

    @Override
    public void postCompile() {
        super.postCompile();
        locWidth = getUniformLocation(indexUniformWidth);
        locHeight = getUniformLocation(indexUniformHeight);
        valueId = registerValueId();
    }

    public String registerValueId() {
        return null;
    }

    @Override
    public void preDrawInit() {
    }

    /**
     * Binds textureId to texture unit idx and points the sampler at location to that unit, so idx
     * 2 selects GL_TEXTURE2 and sets the sampler to 2. Unlike the setters it calls GL at once, so
     * the program must already be in use.
     */
    public void addTexture(int location, int textureId, int idx) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + idx);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(location, idx);
    }

    public void bindFrameBuffer(FrameBuffer buffer) {
        super.bindFrameBuffer(buffer, width, height);
    }

    public int draw(int texture, FloatBuffer texBuffer, FloatBuffer verBuffer) {
        return super.draw(texture, texBuffer, verBuffer);
    }

    public int getHeight() {
        return height;
    }

    public float getValue() {
        return value;
    }

    public int getWidth() {
        return width;
    }

    public boolean needResize(int w, int h) {
        return width != w || height != h;
    }

    @Override
    public void onCompiled() {
        // These lambdas read the width and height fields when preDraw runs, so the upload uses the
        // size current at draw time rather than at compile time.
        setValue();
        if (GlUtils.isValidLocation(locWidth)) {
            runOnDraw(() -> GLES20.glUniform1f(locWidth, width));
        }
        if (GlUtils.isValidLocation(locHeight)) {
            runOnDraw(() -> GLES20.glUniform1f(locHeight, height));
        }
    }

    public void onSizeChange(int width, int height) {
        this.width = width;
        this.height = height;
        if (GlUtils.isValidLocation(locWidth) && GlUtils.isValidLocation(locHeight)) {
            setFloats(locWidth, width, locHeight, height);
        }
    }

    public synchronized void preDraw() {
        Runnable r;
        for (Iterator it = this.runOnDraw.iterator(); it.hasNext(); ) {
            r = (Runnable) it.next();
            if (r != null) {
                r.run();
            }
            it.remove();
        }
        runOnDraw.clear();
    }

    public void resizeIfNeed(int w, int h) {
        if (needResize(w, h)) {
            onSizeChange(w, h);
        }
    }

    public synchronized void runOnDraw(Runnable r) {
        if (r == null) return;
        runOnDraw.add(r);
    }

    public void setFloat(int idx, float val) {
        if (!GlUtils.isValidLocation(idx)) return;
        this.runOnDraw(() -> {
            GLES20.glUniform1f(idx, val);
        });
    }

    public void setFloatArr(int idx, float... val) {
        if (val == null || val.length < 1) return;
        if (!GlUtils.isValidLocation(idx)) return;
        this.runOnDraw(() -> {
            GLES20.glUniform1fv(idx, val.length, val, 0);
        });
    }

    public void setFloats(int idx0, float val0, int idx1, float val1) {
        if (!GlUtils.isValidLocation(idx0) && !GlUtils.isValidLocation(idx1)) return;
        this.runOnDraw(() -> {
            if (GlUtils.isValidLocation(idx0)) GLES20.glUniform1f(idx0, val0);
            if (GlUtils.isValidLocation(idx1)) GLES20.glUniform1f(idx1, val1);
        });
    }

    public void setInt(int idx, int val) {
        if (!GlUtils.isValidLocation(idx)) return;
        this.runOnDraw(() -> {
            GLES20.glUniform1i(idx, val);
        });
    }

    public void setMatrix(int idx, FloatBuffer buff) {
        if (buff == null) return;
        if (!GlUtils.isValidLocation(idx)) return;
        this.runOnDraw(() -> {
            // glUniformMatrix4fv reads from the buffer's current position, so it is rewound each
            // time the task runs.
            buff.position(0);
            GLES20.glUniformMatrix4fv(idx, 1, false, buff);
        });
    }

    public void setFloats(final int[] locs, final float... val) {
        if (locs == null || locs.length < 1 ||
                val == null || val.length < 1) {
            return;
        }
        // Pairs locations with values up to the shorter array, so three locations and two values
        // write only the first two.
        final int v = Math.min(locs.length, val.length);
        this.runOnDraw(() -> {
            for (int i = 0; i < v; i++) {
                if (GlUtils.isValidLocation(locs[i]))
                    GLES20.glUniform1f(locs[i], val[i]);
            }
        });
    }

    public void setFloats(final int loc, final float... val) {
        // Only 2 or 4 values are accepted, uploaded as one vec2 or vec4; 3 values, for example,
        // are dropped without a write.
        if (val == null || (val.length != 2 && val.length != 4)) {
            return;
        }
        if (!GlUtils.isValidLocation(loc)) return;
        this.runOnDraw(() -> {
            if (val.length == 2)
                GLES20.glUniform2fv(loc, 1, FloatBuffer.wrap(val));
            else
                GLES20.glUniform4fv(loc, 1, FloatBuffer.wrap(val));
        });
    }

    public void setValue(float value) {
        this.value = value;
        this.setValue();
    }

    /**
     * Resolves the value uniform lazily: while locValue is not valid and valueId is set, it is
     * looked up in the program and kept once found. The queued write reads the value field when it
     * runs, so several setValue calls before one draw upload only the latest.
     */
    private void setValue() {
        // Before init marks the filter valid there is no program, so only the field changes;
        // onCompiled calls this again to queue the stored value.
        if (!isFilterValid()) return;
        if (!GlUtils.isValidLocation(locValue)) {
            if (TextUtils.isEmpty(valueId)) {
                return;
            }
            locValue = GLES20.glGetUniformLocation(getProgramId(), valueId);
        }
        if (!GlUtils.isValidLocation(locValue)) return;
        runOnDraw(() -> GLES20.glUniform1f(locValue, value));
    }
}
