/*
 * Produces a stepped horizontal split-and-ghost effect. A built-in shader samples the input at a
 * shifted x and blends in a second sample offset further along x. onInit looks up the iTime,
 * iDist, iSet and iAlpha uniforms, and onInitialized calls setTime(0). Each setTime call picks one
 * row of three parallel tables from the time and uploads its distance, shift and alpha, so the
 * motion is a fixed 25-step sequence rather than a computed curve.
 */
package app.gpu.filters;

import android.opengl.GLES20;

import app.gpu.image.filter.base.GpuFilter;

public class SplitShiftFilter extends GpuFilter {

    public int timeLocation;
    public int distanceLocation;
    public int shiftLocation;
    public int alphaLocation;
    /**
     * The three tables are read with the same index, which only ranges over 0..24, so each must
     * keep exactly 25 entries.
     */
    public static float[] distances = new float[]{0.2f, 0.14f, 0.05f, 0.0f, 0.03f, 0.08f, 0.18f, 0.2f, 0.18f, 0.08f, -0.05f,
            -0.18f, -0.2f, -0.18f, -0.08f, -0.03f, 0.0f, -0.04f, -0.1f, -0.19f, -0.20f, -0.1f, -0.02f, 0.1f, 0.18f};
    public static float[] shifts = new float[]{0.015f, 0.01f, 0.005f, 0.0f, 0.005f, 0.08f, 0.012f, 0.012f, 0.012f, 0.08f, 0.0f,
            -0.08f, -0.08f, -0.08f, -0.05f, -0.05f, 0.0f, 0.0f, -0.05f, -0.1f, -0.1f, -0.05f, 0.0f, 0.05f, 0.12f};
    public static float[] alphas = new float[]{0.1f, 0.35f, 0.6f, 0.0f, 0.8f, 0.5f, 0.1f, 0.05f, 0.1f, 0.5f, 0.5f, 0.2f, 0.1f, 0.2f,
            0.5f, 0.8f, 0.0f, 0.7f, 0.5f, 0.15f, 0.05f, 0.3f, 0.9f, 0.4f, 0.1f};

    public SplitShiftFilter() {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n   textureCoordinate = inputTextureCoordinate.xy;\n}",
                "#define iChannel0 inputImageTexture\n" +
                "#define texture(a,b) texture2D(a,fract(b))\n" +
                "#define fragColor gl_FragColor\n" +
                " varying highp vec2 textureCoordinate;\n" +
                "\n" +
                " uniform sampler2D inputImageTexture;\n" +
                "\n" +
                " uniform highp float iTime;\n" +
                " uniform highp float iDist;\n" +
                " uniform highp float iSet;\n" +
                " uniform highp float iAlpha;\n" +
                "\n" +
                " void main() {\n" +
                "\n" +
                "     highp vec2 uv = textureCoordinate;\n" +
                "\n" +
                "     uv.x += iSet;\n" +
                "     gl_FragColor = texture2D(inputImageTexture,uv);\n" +
                "     uv.x += iDist;\n" +
                "     gl_FragColor = mix(gl_FragColor,texture2D(inputImageTexture,uv),iAlpha);\n" +
                " }\n");
    }

    @Override
    public void onInit() {
        super.onInit();
        int program = getProgram();
        timeLocation = GLES20.glGetUniformLocation(program, "iTime");
        distanceLocation = GLES20.glGetUniformLocation(program, "iDist");
        shiftLocation = GLES20.glGetUniformLocation(program, "iSet");
        alphaLocation = GLES20.glGetUniformLocation(program, "iAlpha");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setTime(0f);
    }

    @Override
    public void setTime(float time) {
        setFloat(timeLocation, time);
        // Steps 50 times per second through the 25 rows, so the sequence repeats every 0.5
        // seconds. For example, time 1.23 gives 61.5 % 25 = 11.5, which truncates to row 11:
        // distance −0.18, shift −0.08 and alpha 0.2.
        int index = (int) (time * 25f * 2f % 25f);
        setFloat(distanceLocation, distances[index]);
        setFloat(shiftLocation, shifts[index]);
        setFloat(alphaLocation, alphas[index]);
    }
}
