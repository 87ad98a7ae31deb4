/*
 * Rebuilds each pixel from its own detail plus the blurred picture sampled a set distance away.
 * The shader takes the detail as the input minus its blur at the same place, adds the blur read at
 * the shifted coordinate, clamps to 0..1 and keeps the input's alpha. The offset location is found
 * after compiling, for the caller to set.
 */
package effect.eyebag;

import app.filter.SecondTextureFilter;
import app.gpu.image.filter.base.GpuFilter;

/**
 * Moves the picture's detail onto the blurred picture (the second texture) taken the offset (in
 * pixels) further on, so the tone under the eyes comes from just below them.
 */
public class ShiftFilter extends SecondTextureFilter {

    /**
     * Stays -1 until postCompile runs, and GL ignores uniform writes to location -1.
     */
    public int offsetLoc = -1;

    public ShiftFilter() {
        // The offset is in pixels and is divided by width and height, each floored at 1 so an
        // unset size cannot divide by zero: offset (0, 20) on a 1000-pixel-high picture moves the
        // sample by 0.02 along y.
        super(GpuFilter.NO_FILTER_VERTEX_SHADER, "varying highp vec2 textureCoordinate;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "uniform sampler2D inputImageTexture2;\n"
                + "uniform highp vec2 offset;\n"
                + "uniform highp float width;\n"
                + "uniform highp float height;\n"
                + "void main() {\n"
                + "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
                + "    lowp vec3 blur = texture2D(inputImageTexture2, textureCoordinate).rgb;\n"
                + "    highp vec2 shifted = textureCoordinate + offset / vec2(max(width, 1.0), max(height, 1.0));\n"
                + "    lowp vec3 below = texture2D(inputImageTexture2, shifted).rgb;\n"
                + "    gl_FragColor = vec4(clamp(color.rgb - blur + below, 0.0, 1.0), color.a);\n"
                + "}\n");
    }

    @Override
    public void postCompile() {
        super.postCompile();
        offsetLoc = getUniformLocation("offset");
    }
}
