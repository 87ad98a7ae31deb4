/*
 * Keeps one vertex buffer and one texture-coordinate buffer, shared by every layer and built once
 * from GlUtils' arrays when the class loads. prepare must run before each draw: it sets the
 * viewport and rewinds both buffers to position 0, so each draw reads them from the start.
 */
package com.face.effect.render.helper;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import app.model.gl.GlUtils;

/**
 * The full-frame quad an effect layer draws with: coords are its vertex positions and texCoords
 * its texture coordinates. prepare sets the viewport to the layer's size.
 */
public final class RenderHelper {
    public static final FloatBuffer coords = GlUtils.createFloatBuffer(GlUtils.VERTEX_COORDS);
    public static final FloatBuffer texCoords = GlUtils.createFloatBuffer(GlUtils.TEXTURE_COORDS);

    private RenderHelper() {
    }

    public static void prepare(int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        coords.position(0);
        texCoords.position(0);
    }
}
