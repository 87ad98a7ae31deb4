/*
 * Wraps one GL program built from the stored vertex and fragment source, and caches attribute and
 * uniform locations and the texture unit given to each sampler uniform. createProgram or
 * ensureProgram must run on the GL thread before any lookup, because a programId of 0 means not
 * created: lookups then return -1 and empty their caches. release empties all three caches before
 * deleting the program, so a later program never reads locations from the old one. Subclasses
 * override draw() to issue geometry, and draw(Frame) wraps that call in the frame's bind and
 * unbind.
 */
package app.gl.core;

import android.opengl.GLES20;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseIntArray;

import app.model.gl.GlUtils;
import app.gl.model.Viewport;
import app.util.FileUtils;

public abstract class ShaderProgram {
    public final String tag = getClass().getSimpleName();
    public int programId = 0;
    public final Bundle uniformLocations = new Bundle();
    /**
     * Maps a sampler uniform location to a unit constant of the GL_TEXTUREn form, not to a
     * zero-based index.
     */
    public final SparseIntArray textureUnits = new SparseIntArray();
    public final Bundle attribLocations = new Bundle();
    public final Viewport viewport = new Viewport();


    public String vertexShader;
    public String fragmentShader;

    public ShaderProgram(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    public void release() {
        if (!isCreated()) {
            return;
        }
        uniformLocations.clear();
        attribLocations.clear();
        textureUnits.clear();
        GLES20.glDeleteProgram(programId);
        programId = 0;
    }

    public boolean checkErrors = true;
    public int stage = 0;

    /**
     * Reports GL errors left over from the step numbered by stage before it sets this program's
     * viewport, so later errors can be told apart from earlier ones.
     */
    public void draw() {
        if (checkErrors) {
            GlUtils.checkGlStage(stage);
        }
        GLES20.glViewport(viewport.x, viewport.y, viewport.width, viewport.height);
    }

    public final int getAttribLocation(String name) {
        if (!isCreated()) {
            Log.e(tag, "getAttribLoc: not initialzed");
            attribLocations.clear();
            return -1;
        }
        // -1 marks a cache miss. A name that GL cannot find is stored as -1, so it is queried
        // again on every call.
        int loc = attribLocations.getInt(name, -1);
        if (loc != -1) {
            return loc;
        }
        loc = GLES20.glGetAttribLocation(programId, name);
        attribLocations.putInt(name, loc);
        return loc;
    }

    public final int getUniformLocation(String name) {
        if (!isCreated()) {
            Log.e(tag, "getUniformLoc: not initialzed");
            uniformLocations.clear();
            return -1;
        }
        int loc = uniformLocations.getInt(name, -1);
        if (loc != -1) {
            return loc;
        }
        loc = GLES20.glGetUniformLocation(programId, name);
        uniformLocations.putInt(name, loc);
        return loc;
    }

    public void draw(Frame frame) {
        if (frame != null) {
            frame.bind();
        }
        draw();
        if (frame != null) {
            frame.unbind();
        }
    }

    public void bindTexture(String sampler2dName, TextureSource texture) {
        final int texLoc = getUniformLocation(sampler2dName);
        // -1 means either the program is not created or the shader has no such sampler, which
        // includes one the GLSL compiler removed as unused.
        if (texLoc == -1) {
            FileUtils.logError("glBindTexture: texture loc not found.", sampler2dName, tag);
            return;
        }

        // The unit is looked up by uniform location, so the same sampler keeps the same unit
        // across frames.
        final int texUnit = getTexUnit(texLoc);
        if (texUnit == -1) {
            FileUtils.logError("glBindTexture: texture unit not available.", sampler2dName, tag);
            return;
        }

        // The cast to Texture means every TextureSource passed in must also extend Texture.
        GLES20.glActiveTexture(texUnit);
        GLES20.glBindTexture(texture.getTextureTarget(), ((Texture) texture).getTextureId());
        // glUniform1i takes the zero-based index, so the enum is shifted back, for example
        // GL_TEXTURE3 minus GL_TEXTURE0 gives 3.
        GLES20.glUniform1i(texLoc, texUnit - GLES20.GL_TEXTURE0);
        GlUtils.checkGlError(getClass().getSimpleName() + " glBindTexture ");
    }

    private int getTexUnit(int texLoc) {
        if (!isCreated()) {
            Log.e(tag, "getTexUnit: not initialized");
            textureUnits.clear();
            return -1;
        }

        int unit = textureUnits.get(texLoc, -1);
        if (unit != -1) {
            return unit;
        }

        // take the first of the 16 texture units not yet assigned to a sampler
        for (unit = GLES20.GL_TEXTURE0; unit <= GLES20.GL_TEXTURE15; unit++) {
            // Units are never freed one at a time, so a program can bind at most 16 distinct
            // samplers before release.
            if (textureUnits.indexOfValue(unit) < 0) {
                textureUnits.put(texLoc, unit);
                return unit;
            }
        }

        Log.e(tag, "getTexUnit: device may not support more than 16 texture unit.");
        return -1;
    }

    public boolean createProgram() {
        if (isCreated()) {
            // Creating twice throws; callers that may repeat should use ensureProgram.
            throw new IllegalStateException("program has initialized.");
        }
        programId = GlUtils.createProgram(vertexShader, fragmentShader);
        return isCreated();
    }

    public boolean ensureProgram() {
        // The short-circuit means an existing program is kept and createProgram runs only when
        // programId is 0.
        return isCreated() || createProgram();
    }

    public boolean isCreated() {
        return programId != 0;
    }

    public void setViewport(int x, int y, int width, int height) {
        viewport.x = x;
        viewport.y = y;
        viewport.width = width;
        viewport.height = height;
    }
}
