/*
 * Draws with a second input texture bound to unit 1, plus an optional second set of texture
 * coordinates. setTexture attaches the texture and records whether the filter owns it;
 * releaseTexture deletes it only when owned, and onDestroy calls that. postCompile looks up the
 * second sampler and the inputTextureCoordinate2 attribute, and bindBuffer, preDraw and postDraw
 * enable the attribute, bind the texture and disable the attribute again around GlFilter.draw.
 */
package app.filter;

import android.opengl.GLES20;

import app.model.gl.GlUtils;

import java.nio.FloatBuffer;

public class SecondTextureFilter extends BaseFilter {

    public boolean ownsTexture;
    public String textureUniformName = "inputImageTexture2";
    public int textureUniformLocation2;
    public int textureId;
    public int coordAttribLocation2;
    /**
     * Fixed corner coordinates, one (s, t) pair per vertex, feeding the inputTextureCoordinate2
     * attribute.
     */
    public final FloatBuffer coordBuffer = GlUtils.createFloatBuffer(new float[]{
            0.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
            1.0f, 1.0f,
    });

    /** Masks the input with the second texture: the input keeps the share that the mask's red gives. */
    public SecondTextureFilter() {
        super("varying highp vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nuniform sampler2D inputImageTexture2;\n\nvoid main()\n{\n    gl_FragColor = texture2D(inputImageTexture, textureCoordinate) * texture2D(inputImageTexture2, textureCoordinate).r;\n}");
    }

    public SecondTextureFilter(String vertex, String fragment) {
        super(vertex, fragment);
    }

    @Override
    public void bindBuffer(FloatBuffer texBuffer, FloatBuffer verBuffer) {
        super.bindBuffer(texBuffer, verBuffer);
        if (GlUtils.isValidLocation(coordAttribLocation2)) {
            coordBuffer.position(0);
            GLES20.glEnableVertexAttribArray(coordAttribLocation2);
            // The stride 2 << 2 is 8 bytes, one pair of floats per vertex.
            GLES20.glVertexAttribPointer(coordAttribLocation2, 4, GLES20.GL_FLOAT, false, 2 << 2, coordBuffer);
        }
    }

    public final void releaseTexture() {
        if (ownsTexture && GLES20.glIsTexture(textureId)) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
        textureId = -1;
    }

    public void setTexture(int texture, boolean own) {
        // Ids that glIsTexture rejects are ignored and the current texture is kept; a different
        // valid id first releases the old one, which deletes it only if owned.
        if (!GLES20.glIsTexture(texture)) {
            return;
        }
        if (texture != textureId) {
            releaseTexture();
        }
        textureId = texture;
        ownsTexture = own;
    }

    @Override
    public void onDestroy() {
        releaseTexture();
    }

    @Override
    public void postCompile() {
        super.postCompile();
        coordAttribLocation2 = GLES20.glGetAttribLocation(getProgramId(), "inputTextureCoordinate2");
        textureUniformLocation2 = getUniformLocation(textureUniformName);
    }

    @Override
    public void postDraw() {
        if (GlUtils.isValidLocation(coordAttribLocation2))
            GLES20.glDisableVertexAttribArray(coordAttribLocation2);
    }

    @Override
    public void preDraw() {
        if (!GlUtils.isInvalidTexture(textureId)) {
            if (GlUtils.isValidLocation(textureUniformLocation2)) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                GLES20.glUniform1i(textureUniformLocation2, 1);
            }
        }

        // The second texture is bound before super.preDraw drains the queued uniform writes.
        super.preDraw();
    }
}
