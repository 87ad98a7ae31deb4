/*
 * Draws a textured mesh with indexed triangles, by default a full-screen quad split into two
 * triangles whose texture coordinates cover the whole image. The arrays are turned into native
 * buffers in onCompiled, and each setter reuses its buffer when the new array has the same length
 * or allocates a new one. draw binds the position and texture attributes and the input texture on
 * unit 0, draws indices.length indices and then unbinds everything. The vertexMatrix location is
 * read in postCompile, and the identity matrix is queued for upload on a later draw.
 */
package gartalor.beauty;

import android.opengl.GLES20;

import app.model.gl.GlUtils;
import app.filter.BaseFilter;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class FaceMaskFilter extends BaseFilter {

    public float[] vertexCoords = new float[]{
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    public float[] texCoords = new float[]{
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
    };

    public short[] indices = new short[]{
            0, 1, 2,
            1, 2, 3
    };

    /**
     * Native copies of the arrays above; null until onCompiled, so draw and same-length updates
     * rely on onCompiled having run.
     */
    public FloatBuffer vertexBuffer;
    public FloatBuffer texCoordBuffer;
    public ShortBuffer indexBuffer;

    public int matrixLocation = -1;

    public FaceMaskFilter() {
        super(
                GlUtils.loadShader("akaf/gartalor/facemask/gartalor_face_mask_vs.glsl"),
                GlUtils.loadShader(("akaf/gartalor/facemask/gartalor_face_mask_fs.glsl"))
        );
    }

    @Override
    public int draw(int textureId, FloatBuffer vertexCoord, FloatBuffer textureCoord) {
        // An invalid filter draws nothing and returns -1 instead of a texture id.
        if (!isFilterValid()) {
            return -1;
        }

        GLES20.glUseProgram(getProgramId());

        preDrawInit();

        FloatBuffer TRIANGLE_VERTICES = texCoordBuffer;
        FloatBuffer CUBE = vertexBuffer;

        // Positions are reset to 0 because a setter's put leaves them at the end of the written
        // data.
        CUBE.position(0);
        GLES20.glEnableVertexAttribArray(locVertex);
        GLES20.glVertexAttribPointer(locVertex, 2, GLES20.GL_FLOAT, false, 0, CUBE);

        TRIANGLE_VERTICES.position(0);
        GLES20.glEnableVertexAttribArray(locCoord);
        GLES20.glVertexAttribPointer(locCoord, 2, GLES20.GL_FLOAT, false, 0, TRIANGLE_VERTICES);

        // A texture id of GL_NONE skips binding, so unit 0 keeps whatever was bound before.
        if (textureId != GLES20.GL_NONE) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(textureType, textureId);
            GLES20.glUniform1i(locTex, 0);
        }

        preDraw();

        indexBuffer.position(0);
        // The count comes from indices.length, so indices and indexBuffer must stay in step;
        // setIndices updates both together.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indices.length, GLES20.GL_UNSIGNED_SHORT, indexBuffer);

        postDraw();

        GLES20.glDisableVertexAttribArray(locVertex);
        GLES20.glDisableVertexAttribArray(locCoord);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, GLES20.GL_NONE);
        GLES20.glUseProgram(GLES20.GL_NONE);
        return textureId;
    }

    public void setTexCoords(float[] texCoords) {
        // A same-length array overwrites the existing buffer in place, a different length
        // allocates a new one: swapping the 8-float quad for a 12-float array creates a buffer,
        // another 8-float array reuses it.
        if (texCoords != null && texCoords.length != this.texCoords.length) {
            this.texCoordBuffer = GlUtils.createFloatBuffer(texCoords);
        } else {
            this.texCoordBuffer.position(0);
            this.texCoordBuffer.put(texCoords);
        }
        this.texCoords = texCoords;
    }

    public void setVertexCoords(float[] vertexCoords) {
        // Same reuse-or-allocate rule as setTexCoords, applied to positions.
        if (vertexCoords != null && vertexCoords.length != this.vertexCoords.length) {
            this.vertexBuffer = GlUtils.createFloatBuffer(vertexCoords);
        } else {
            this.vertexBuffer.position(0);
            this.vertexBuffer.put(vertexCoords);
        }
        this.vertexCoords = vertexCoords;
    }

    public void setIndices(short[] indices) {
        // Same rule for indices; a new length also changes how many indices draw uses.
        if (indices != null && indices.length != this.indices.length) {
            this.indexBuffer = GlUtils.createShortBuffer(indices);
        } else {
            this.indexBuffer.position(0);
            this.indexBuffer.put(indices);
        }
        this.indices = indices;
    }

    @Override
    public void onCompiled() {
        super.onCompiled();

        indexBuffer = GlUtils.createShortBuffer(indices);
        vertexBuffer = GlUtils.createFloatBuffer(vertexCoords);
        texCoordBuffer = GlUtils.createFloatBuffer(texCoords);

        // Queued with runOnDraw, so the identity matrix is uploaded on a later draw rather than
        // here.
        runOnDraw(() -> GLES20.glUniformMatrix4fv(matrixLocation, 1, false, GlUtils.IDENTITY_MATRIX, 0));
    }

    @Override
    public void postCompile() {
        super.postCompile();
        matrixLocation = getUniformLocation("vertexMatrix");
    }

}
