package gpu.image.engine.render.filter.adjust;

/**
 * Ambiance: above the slider's 50 the shadows and highlights are drawn towards mid grey and the
 * colours made richer, below it the tones are spread and the colours muted; 50 leaves the picture
 * as it is (-1 to 1).
 */
public class AmbianceFilter extends SliderFilter {

    public static final String AMBIANCE_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform lowp float ambiance;\n"
            + "void main() {\n"
            + "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    lowp float luminance = dot(color.rgb, vec3(0.299, 0.587, 0.114));\n"
            + "    lowp vec3 rgb = color.rgb + (0.5 - luminance) * 0.5 * ambiance;\n"
            + "    lowp float toned = dot(rgb, vec3(0.299, 0.587, 0.114));\n"
            + "    gl_FragColor = vec4(clamp(mix(vec3(toned), rgb, 1.0 + 0.3 * ambiance), 0.0, 1.0), color.a);\n"
            + "}\n";

    public AmbianceFilter() {
        super(NO_FILTER_VERTEX_SHADER, AMBIANCE_FRAGMENT_SHADER, "ambiance", -1f, 1f, 50);
    }
}
