package app.gpu.filter3;

/**
 * Plain holder of GL object names; nothing here creates or deletes them.
 */
public class TextureInfo {
    public int textureId;
    public int renderbufferId;
    public int programId;
    public int framebufferId;
}
