/*
 * Keeps a float array for matrix math and a separate buffer that GL reads, both starting as the
 * identity.
 */
package app.gl.core;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A 4x4 column-major matrix, identity at first; buffer is the copy that is uploaded, so a change
 * to values reaches GL once it is put into buffer.
 */
public class TransformMatrix {
    public final float[] values = new float[16];
    /**
     * Direct and native-order, as GL calls taking a Buffer need; 64 bytes hold the 16 floats.
     */
    public final FloatBuffer buffer = ByteBuffer.allocateDirect(16 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();

    public TransformMatrix() {
        Matrix.setIdentityM(values, 0);
        // The position is reset to 0 so the upload reads from the first float.
        buffer.put(values).position(0);
    }

    /** A location of -1 (a shader without the uniform) is skipped. */
    public void uploadUniformMatrix(int location) {
        if (location != -1) {
            // Transpose must be false in GLES 2.0; the buffer is read from its current position.
            GLES20.glUniformMatrix4fv(location, 1, false, buffer);
        }
    }
}
