/*
 * Two passes replace the base copy: a 3 × 3 average, then rounding of each channel to the nearest
 * quarter. Smoothing first makes the band borders follow averaged colours rather than single noisy
 * pixels.
 */
package ext.art.chain.effects;

import ext.art.chain.EffectChain;
import ext.art.chain.EffectPass;

/**
 * Soft cartoon look: a smoothing pass, then the colours posterized to four levels.
 */
public class Effect9Chain extends EffectChain {

    /**
     * Nine equally weighted samples one texel apart, centre included, divided by 9; alpha is
     * averaged too.
     */
    public static final String PASS_1 = "precision mediump float;\n"
            + "uniform sampler2D u_Texture;\n"
            + "uniform vec2 u_Size;\n"
            + "varying vec2 v_TexCoordinate;\n"
            + "void main() {\n"
            + "    vec2 px = 1.0 / u_Size;\n"
            + "    vec4 sum = vec4(0.0);\n"
            + "    for (int x = -1; x <= 1; x++) {\n"
            + "        for (int y = -1; y <= 1; y++) {\n"
            + "            sum += texture2D(u_Texture, v_TexCoordinate + vec2(float(x), float(y)) * px);\n"
            + "        }\n"
            + "    }\n"
            + "    gl_FragColor = sum / 9.0;\n"
            + "}\n";

    /**
     * 0.3 × 4 + 0.5 = 1.7, floor 1, so 0.3 becomes 0.25; the outputs are 0, 0.25, 0.5, 0.75 and 1.
     */
    public static final String PASS_2 = "precision mediump float;\n"
            + "uniform sampler2D u_Texture;\n"
            + "uniform vec2 u_Size;\n"
            + "varying vec2 v_TexCoordinate;\n"
            + "void main() {\n"
            + "    vec4 c = texture2D(u_Texture, v_TexCoordinate);\n"
            + "    gl_FragColor = vec4(floor(c.rgb * 4.0 + 0.5) / 4.0, c.a);\n"
            + "}\n";

    public Effect9Chain() {
        // Clears the inherited copy pass before adding these two.
        passes.clear();
        passes.add(new EffectPass(PASS_1));
        passes.add(new EffectPass(PASS_2));
    }
}
