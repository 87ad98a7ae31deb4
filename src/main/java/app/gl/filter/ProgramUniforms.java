/*
 * Static helpers only, behind a private constructor. Each one writes a value into the program
 * currently in use, so glUseProgram must have bound the right program first.
 */
package app.gl.filter;

import android.opengl.GLES20;

/**
 * Uniform uploads that skip a location of -1, the value GL gives for a name a shader lacks.
 */
public final class ProgramUniforms {
    private ProgramUniforms() {
    }

    public static void uploadUniformFloat1(float value, int location) {
        if (location != -1) {
            GLES20.glUniform1f(location, value);
        }
    }

    public static void uploadUniformFloat2(float x, float y, int location) {
        if (location != -1) {
            GLES20.glUniform2f(location, x, y);
        }
    }

    public static void uploadUniformInt1(int value, int location) {
        if (location != -1) {
            GLES20.glUniform1i(location, value);
        }
    }
}
