/*
 * Picks default geometry for BaseFilter's draw and binds both attribute arrays at two floats a
 * vertex. draw passes the chosen buffers on to BaseFilter's draw, and bindBuffer, an override of
 * BaseFilter's, points the vertex and coordinate attributes at them.
 */
package com.calvinia.face.app.feature.editserver.video;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import app.filter.BaseFilter;
import app.model.gl.GlUtils;

/**
 * Draws a texture as a two-component triangle strip into the bound frame buffer. A null texture
 * coordinate buffer takes the full texture, upside down when flipY is set; a null vertex buffer
 * takes the full frame.
 */
public class TriangleStripFilter extends BaseFilter {
    public boolean flipY;

    public void setFlipY(boolean flipY) {
        this.flipY = flipY;
    }

    @Override
    public int draw(int texture, FloatBuffer texBuffer, FloatBuffer verBuffer) {
        return super.draw(texture, texBuffer != null ? texBuffer : flipY ? GlUtils.TEX_COORD_FLIP : GlUtils.TEXTURE_BUFFER,
                verBuffer != null ? verBuffer : GlUtils.CUBE_BUFFER);
    }

    @Override
    public void bindBuffer(FloatBuffer texBuffer, FloatBuffer verBuffer) {
        // Rewinding to 0 is needed because glVertexAttribPointer reads a client buffer from its
        // current position, so a buffer left advanced by an earlier read would shift every vertex.
        verBuffer.position(0);
        GLES20.glVertexAttribPointer(locVertex, 2, GLES20.GL_FLOAT, false, 0, verBuffer);
        GLES20.glEnableVertexAttribArray(locVertex);
        texBuffer.position(0);
        GLES20.glVertexAttribPointer(locCoord, 2, GLES20.GL_FLOAT, false, 0, texBuffer);
        GLES20.glEnableVertexAttribArray(locCoord);
    }
}
