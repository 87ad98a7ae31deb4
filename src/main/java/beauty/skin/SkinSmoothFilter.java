/*
 * Blends a second texture into the picture, pixel by pixel, in a fragment shader; the strength
 * comes from the uniform that registerValueId names.
 */
package beauty.skin;

import app.filter.SecondTextureFilter;
import app.gpu.image.filter.base.GpuFilter;

/**
 * Lays the skin texture of the second texture (mid grey is no change) over the picture, mixed in
 * by the value.
 */
public class SkinSmoothFilter extends SecondTextureFilter {

    public SkinSmoothFilter() {
        // Each channel moves by (skin − 0.5) × 0.5, so skin 0.8 lifts 0.6 to 0.75, and value 0.5
        // then gives 0.675. Alpha always stays the picture's own.
        super(GpuFilter.NO_FILTER_VERTEX_SHADER, "varying highp vec2 textureCoordinate;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "uniform sampler2D inputImageTexture2;\n"
                + "uniform lowp float value;\n"
                + "void main() {\n"
                + "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
                + "    lowp vec3 skin = texture2D(inputImageTexture2, textureCoordinate).rgb;\n"
                + "    lowp vec3 textured = clamp(color.rgb + (skin - 0.5) * 0.5, 0.0, 1.0);\n"
                + "    gl_FragColor = vec4(mix(color.rgb, textured, value), color.a);\n"
                + "}\n");
    }

    @Override
    public String registerValueId() {
        // This must match the shader's uniform name, or the strength never reaches it.
        return "value";
    }
}
