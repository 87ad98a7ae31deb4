/*
 * A Runnable that sets a vec2 uniform from a float array; it must run on the GL thread while the
 * program is in use.
 */
package app.model.gl;

import android.opengl.GLES20;

import app.gpu.image.filter.base.GpuFilter;

import java.nio.FloatBuffer;

public class UniformFloatsUpdate implements Runnable {
    public final int location;
    public final float[] values;

    public UniformFloatsUpdate(final GpuFilter program,
                             final int location, final float[] floatValue) {
        this.location = location;
        this.values = floatValue;
    }

    @Override
    public void run() {
        // A count of 1 means one vec2, so only values[0] and values[1] are read.
        GLES20.glUniform2fv(location, 1, FloatBuffer.wrap(values));
    }
}
