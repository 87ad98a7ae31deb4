/*
 * A texture whose GL target is the external OES type rather than 2D, so shaders must sample it
 * through samplerExternalOES.
 */
package app.gl.core;

import android.opengl.GLES11Ext;

public class TextureGenerator extends Texture implements TextureSource {
    @Override
    public int getTextureTarget() {
        return GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }
}
