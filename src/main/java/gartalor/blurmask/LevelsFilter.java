/*
 * Raises the black point, then maps each channel through a one-row colour table held in the second
 * texture, and blends the table result with the original by value. The location of level is found
 * after compiling, for the caller to set. registerValueId points the base class at the value
 * uniform.
 */
package gartalor.blurmask;

import app.filter.SecondTextureFilter;
import app.gpu.image.filter.base.GpuFilter;

/**
 * Levels and a colour table: each channel is stretched up from the level (its black point), then
 * looked up along the x axis of the second texture (the table), mixed in by the value.
 */
public class LevelsFilter extends SecondTextureFilter {

    public int levelLocation = -1;

    public LevelsFilter() {
        // With level 0.2, a channel of 0.6 becomes (0.6 − 0.2) / 0.8 = 0.5 and is looked up at x
        // 0.5 in the table's middle row. A value of 0 keeps the input and 1 takes the table; level
        // must stay under 1.
        super(GpuFilter.NO_FILTER_VERTEX_SHADER, "varying highp vec2 textureCoordinate;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "uniform sampler2D inputImageTexture2;\n"
                + "uniform lowp float level;\n"
                + "uniform lowp float value;\n"
                + "void main() {\n"
                + "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
                + "    lowp vec3 c = clamp((color.rgb - level) / (1.0 - level), 0.0, 1.0);\n"
                + "    lowp vec3 table = vec3(texture2D(inputImageTexture2, vec2(c.r, 0.5)).r,\n"
                + "            texture2D(inputImageTexture2, vec2(c.g, 0.5)).g, texture2D(inputImageTexture2, vec2(c.b, 0.5)).b);\n"
                + "    gl_FragColor = vec4(mix(color.rgb, table, value), color.a);\n"
                + "}\n");
    }

    @Override
    public String registerValueId() {
        return "value";
    }

    @Override
    public void postCompile() {
        super.postCompile();
        // Looked up only after compiling, since locations exist once the program is linked.
        levelLocation = getUniformLocation("level");
    }
}
