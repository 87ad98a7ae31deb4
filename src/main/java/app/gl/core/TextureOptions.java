/*
 * Fixed sampling settings for a texture: linear filtering for both minification and magnification,
 * and clamp-to-edge wrapping on both axes.
 */
package app.gl.core;

import android.opengl.GLES20;

public final class TextureOptions {
    public final int minFilter = GLES20.GL_LINEAR;
    public final int magFilter = GLES20.GL_LINEAR;
    public final int wrapS = GLES20.GL_CLAMP_TO_EDGE;
    public final int wrapT = GLES20.GL_CLAMP_TO_EDGE;
}
