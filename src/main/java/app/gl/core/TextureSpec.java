/*
 * A 2D texture that records its own size and allocates storage for it on resize, without uploading
 * pixel data. reset clears the recorded size along with the base texture state.
 */
package app.gl.core;

import android.opengl.GLES20;
import android.util.Log;

import app.model.gl.GlUtils;
import app.gl.model.Size;

public class TextureSpec extends Texture implements TextureSource {
    public final Size textureSize = new Size();

    @Override
    public void reset() {
        super.reset();
        // Zeroing the size makes the next resize with any valid size allocate again instead of
        // taking the same-size shortcut.
        textureSize.width = 0;
        textureSize.height = 0;
    }

    public boolean resize(int w, int h, TextureOptions options, int internalformat, int format, int type) {
        // create(null) comes first, so resize also creates the texture object on first use and
        // returns false if that fails.
        if (!create(null)) {
            return false;
        }

        if (!isInitialized()) {
            throw new IllegalStateException("has not initialized");
        }

        boolean success;
        if (GlUtils.isSizeValid(w, h, true)) {
            // The same size counts as success without reallocating, so the current contents are
            // kept.
            if (textureSize.width == w && textureSize.height == h) {
                Log.e(tag, "resize: size the same " + w + " " + h);
                success = true;
            } else {
                textureSize.width = w;
                textureSize.height = h;

                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, getTextureId());
                // A null data pointer allocates uninitialized storage of w by h in the given
                // format.
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, internalformat, textureSize.width, textureSize.height, 0, format, type, null);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

                // a GL error during the upload resets the texture
                success = !GlUtils.checkGlError("texture init");
                // On failure reset also zeroes textureSize, so the stored size never describes
                // storage that failed to allocate.
                if (!success) {
                    reset();
                }
            }
        } else {
            // An invalid size returns false and leaves the texture and its recorded size as they
            // were.
            Log.e(tag, "init: exceed size limit " + w + " " + h);
            success = false;
        }

        return success;
    }

    @Override
    public int getTextureTarget() {
        return GLES20.GL_TEXTURE_2D;
    }
}
