/*
 * Subclasses choose the target through getTextureTarget. create generates one name and binds it to
 * that target just long enough to set the min/mag filters and S/T wrap from TextureOptions, then
 * unbinds. Because create returns early while a name exists, new options apply only after reset.
 */
package app.gl.core;

import android.opengl.GLES20;

/**
 * A GL texture name of one target. create makes the name once and sets its filtering and
 * wrapping; reset deletes it, and a texture id of 0 means none.
 */
public abstract class Texture {
    public final String tag = getClass().getSimpleName();
    public int textureId = 0;

    public abstract int getTextureTarget();

    /** Creates the name when there is none; null options take the default ones. */
    public boolean create(TextureOptions options) {
        if (isInitialized()) {
            return true;
        }
        TextureOptions o = options == null ? new TextureOptions() : options;
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        textureId = ids[0];
        int target = getTextureTarget();
        GLES20.glBindTexture(target, textureId);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, o.minFilter);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, o.magFilter);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, o.wrapS);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, o.wrapT);
        // Leaves the target unbound (0), not whatever texture was bound before.
        GLES20.glBindTexture(target, 0);
        // False only when GL handed back a name of 0.
        return isInitialized();
    }

    public boolean isInitialized() {
        return textureId != 0;
    }

    public int getTextureId() {
        return textureId;
    }

    public void reset() {
        // A second call deletes nothing, since the id is already 0.
        if (textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
        textureId = 0;
    }

    public void release() {
        reset();
    }
}
