/*
 * Holds one shader program, a fixed number of input slots and an output framebuffer, and draws a
 * full-screen quad from the inputs into that framebuffer. A subclass constructor calls loadProgram
 * and then initialize, and fills slots with setBitmap or attach. render binds the framebuffer,
 * puts slot i on texture unit i, calls setUniforms and draws. release frees the program, the owned
 * textures and the framebuffer. Chains work because an attached slot reads its source's output
 * texture at render time, so sources must render first.
 */
package app.gpu.filter3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;

import app.model.gl.GlUtils;
import render.framebuffer.FrameBuffer;

/**
 * Base of the preset filters (app/gpu/filter3): a program of two raw shader resources that draws
 * its inputs (slots 0..n-1, sampled as u_Texture0.. with a_Position and a_TexCoordinate) into its
 * own framebuffer at the output size. An input is a bitmap or the output of an attached filter;
 * render() leaves the result bound, so a pipeline's last filter can be read back.
 */
public class GlFilter {

    /**
     * One entry per slot in each array: the texture id, whether this filter created that texture
     * and must delete it, and an optional source filter whose output takes the place of the
     * texture.
     */
    public final int[] textures;
    public final boolean[] ownTextures;
    public final GlFilter[] inputs;
    public int programId;
    /** The output size. */
    public final Rect size = new Rect();
    public final FrameBuffer frameBuffer = new FrameBuffer();

    public GlFilter(int inputCount) {
        textures = new int[inputCount];
        ownTextures = new boolean[inputCount];
        inputs = new GlFilter[inputCount];
        // Slots start empty at -1, while the owned flags start false and the sources start null.
        java.util.Arrays.fill(textures, -1);
    }

    public void loadProgram(Context context, int vertexShaderRes, int fragmentShaderRes) {
        programId = GlUtils.createProgram(GlUtils.loadShader(vertexShaderRes), GlUtils.loadShader(fragmentShaderRes));
    }

    /** Takes the size from the texture info: the input's size when asked, else the output's. */
    public void initialize(TextureInfo info, boolean inputSize) {
        // An output width of 0 or less falls back to the input width. For example, width 1080 with
        // outputWidth 0 gives 1080, and outputWidth 540 gives 540 unless inputSize is true.
        int width = inputSize || info.outputWidth <= 0 ? info.width : info.outputWidth;
        int height = inputSize || info.outputHeight <= 0 ? info.height : info.outputHeight;
        size.set(0, 0, width, height);
    }

    /** The slot's input from a bitmap; the bitmap is recycled once uploaded when asked. */
    public void setBitmap(int slot, Bitmap bitmap, boolean recycle) {
        if (bitmap == null) return;
        // Marking the slot owned means release deletes this texture later.
        textures[slot] = GlUtils.createTexture(bitmap);
        ownTextures[slot] = true;
        if (recycle) bitmap.recycle();
    }

    /** The slot's input is the output of another filter, rendered before this one. */
    public void attach(int slot, GlFilter source, boolean keep) {
        // Only the reference is stored. The source's current output texture is fetched when this
        // filter renders.
        inputs[slot] = source;
    }

    /** Sets the subclass's uniforms; the program is in use. */
    public void setUniforms() {
    }

    /** The output texture; the buffer bound by a render that reads it stays bound. */
    public int getOutputTexture() {
        return frameBuffer.textureId;
    }

    public void render() {
        // Bound first, so the draw lands in this filter's own buffer at the output size.
        frameBuffer.bind(size.width(), size.height(), true);
        GLES20.glUseProgram(programId);
        int position = GLES20.glGetAttribLocation(programId, "a_Position");
        int texCoord = GLES20.glGetAttribLocation(programId, "a_TexCoordinate");
        GlUtils.CUBE_BUFFER.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, GlUtils.CUBE_BUFFER);
        GLES20.glEnableVertexAttribArray(position);
        GlUtils.TEXTURE_BUFFER.position(0);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, GlUtils.TEXTURE_BUFFER);
        GLES20.glEnableVertexAttribArray(texCoord);
        // Slot i goes to texture unit i and sampler u_Texture{i}. An attached source takes
        // priority over an uploaded texture in the same slot.
        for (int i = 0; i < textures.length; i++) {
            int texture = inputs[i] != null ? inputs[i].getOutputTexture() : textures[i];
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "u_Texture" + i), i);
        }
        // Runs after glUseProgram, because glUniform calls apply to the program in use.
        setUniforms();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
        // Unit 0 is selected again, so later binds made elsewhere go to unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    public void release() {
        // Resetting to 0 makes a second release skip the program delete.
        if (programId != 0) GLES20.glDeleteProgram(programId);
        programId = 0;
        for (int i = 0; i < textures.length; i++) {
            // Only owned textures are deleted. Attached sources are merely dropped, and their
            // resources stay with them.
            if (ownTextures[i]) GlUtils.deleteTextures(textures[i]);
            textures[i] = -1;
            inputs[i] = null;
        }
        frameBuffer.release();
    }
}
