/*
 * Packs vertex positions, texture coordinates and triangle indices into NIO buffers for OpenGL
 * drawing. SaberBean keeps one for the glow and one for the body.
 */
package com.garviria.filterset.saber.data;

import app.model.gl.GlUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public class MeshData {
    public FloatBuffer vertexBuffer;
    public FloatBuffer texCoordBuffer;

    public int indexCount;
    public IntBuffer indexBuffer;

    public MeshData(float[] vertex, float[] texCoord, int[] index) {
        // A null input leaves every buffer null and indexCount at 0.
        if (vertex == null || texCoord == null || index == null) {
            return;
        }
        this.vertexBuffer = GlUtils.createFloatBuffer(vertex);
        this.texCoordBuffer = GlUtils.createFloatBuffer(texCoord);

        this.indexCount = index.length;
        ByteBuffer buffer = ByteBuffer.allocateDirect(index.length * 4);
        buffer.order(ByteOrder.nativeOrder());
        IntBuffer intBuffer = buffer.asIntBuffer();
        intBuffer.put(index);
        // Rewinds the buffer so a reader starts at the first index. It uses 4 bytes per int in
        // native byte order.
        intBuffer.position(0);

        this.indexBuffer = intBuffer;
    }

    public int getIndexCount() {
        return indexCount;
    }

}
