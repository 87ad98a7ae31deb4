package app.gpu.filter3;

/**
 * Plain holder of GL object names, and of the input's and the output's sizes in pixels; nothing
 * here creates or deletes them.
 */
public class TextureInfo {
    public int textureId;
    public int renderbufferId;
    public int programId;
    public int framebufferId;
    public int width;
    public int height;
    public int outputWidth;
    public int outputHeight;
}
