/*
 * Draws one quad that covers clip space, with texture coordinates and both transform matrices
 * supplied to a subclass's shaders. draw runs in a fixed order: uploadUniforms sets uVertexMatrix,
 * uTextureMatrix and the texture-coordinate attribute, the base draw checks errors and sets the
 * viewport, the vertex buffer draws through the position attribute, and then the
 * texture-coordinate attribute is disabled. Subclass shaders must declare uniforms with those two
 * exact matrix names.
 */
package app.gl.filter;

import androidx.annotation.NonNull;

import app.gl.core.ShaderProgram;
import app.gl.core.TransformMatrix;
import app.gl.filter.buffer.TexCoordBuffer;
import app.gl.filter.buffer.VertexBuffer;

public abstract class QuadProgram extends ShaderProgram {
    public final VertexBuffer vertices;
    public final TexCoordBuffer textureCoords;
    public final TransformMatrix vertexMatrix;
    public final TransformMatrix textureMatrix;

    public QuadProgram(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);

        // Each vertex holds x, y, z, w. The order bottom-left, top-left, bottom-right, top-right
        // fits a triangle strip.
        vertices = new VertexBuffer().init(new float[]{
                -1.f, -1.f, 0.f, 1.f,
                -1.0f, 1.0f, 0.f, 1.f,
                1.0f, -1.0f, 0.f, 1.f,
                1.0f, 1.0f, 0.f, 1.f
        });


        // Each pair matches the vertex in the same position, so (0,0) lands at clip (-1,-1) and
        // (1,1) at clip (1,1).
        textureCoords = new TexCoordBuffer().init(new float[]{
                0.0f, 0.0f,
                0.0f, 1.0f,
                1.0f, 0.0f,
                1.0f, 1.0f
        });

        vertexMatrix = new TransformMatrix();
        textureMatrix = new TransformMatrix();
    }

    @NonNull
    public abstract String getPositionAttribName();

    @NonNull
    public abstract String getTextureCoordAttribName();

    @Override
    public final void draw() {
        uploadUniforms();

        super.draw();

        int verPtr = getAttribLocation(getPositionAttribName());
        vertices.draw(verPtr);

        disableAttribs();
    }

    public void disableAttribs() {
        int texPtr = getAttribLocation(getTextureCoordAttribName());
        // -1 means the shader has no such attribute or the program is not created, so there is
        // nothing to disable.
        if (texPtr != -1) {
            textureCoords.disableAttrib(texPtr);
        }
    }

    public void uploadUniforms() {
        vertexMatrix.uploadUniformMatrix(getUniformLocation("uVertexMatrix"));
        textureMatrix.uploadUniformMatrix(getUniformLocation("uTextureMatrix"));

        int texPtr = getAttribLocation(getTextureCoordAttribName());
        if (texPtr != -1) {
            textureCoords.uploadVertexAttrib(texPtr);
        }
    }
}
