/*
 * Blends the second texture over the first by the second's alpha and keeps the first's alpha. An
 * effect alpha of 0 leaves the picture, 1 replaces its colour, and 0.25 moves the colour a quarter
 * of the way.
 */
package ext.beauty.render.filter.face;

import app.filter.SecondTextureFilter;
import app.gpu.image.filter.base.GpuFilter;

/**
 * Lays the effects' result (the second texture) over the picture by the result's alpha.
 */
public class OverlayFilter extends SecondTextureFilter {

    public OverlayFilter() {
        super(GpuFilter.NO_FILTER_VERTEX_SHADER, "varying highp vec2 textureCoordinate;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "uniform sampler2D inputImageTexture2;\n"
                + "void main() {\n"
                + "    lowp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n"
                + "    lowp vec4 effect = texture2D(inputImageTexture2, textureCoordinate);\n"
                + "    gl_FragColor = vec4(mix(base.rgb, effect.rgb, effect.a), base.a);\n"
                + "}\n");
    }
}
