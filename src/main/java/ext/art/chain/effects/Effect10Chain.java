/*
 * Three passes replace the base chain's copy: a saturation boost, rounding of each channel to the
 * nearest sixth, and an outline that darkens pixels where the neighbouring brightness changes
 * sharply. Each pass reads the previous output, so the outline marks the borders between
 * posterized bands as well as the picture's edges.
 */
package ext.art.chain.effects;

import ext.art.chain.EffectChain;
import ext.art.chain.EffectPass;

/**
 * Vivid cartoon look: the colours saturated, posterized to six levels, then outlined.
 */
public class Effect10Chain extends EffectChain {

    /**
     * mix with 1.6 puts each channel 1.6 times its distance from grey, then clamps: (0.6, 0.4,
     * 0.4) has a grey of about 0.46 and becomes about (0.68, 0.36, 0.36).
     */
    public static final String PASS_1 = "precision mediump float;\n"
            + "uniform sampler2D u_Texture;\n"
            + "uniform vec2 u_Size;\n"
            + "varying vec2 v_TexCoordinate;\n"
            + "void main() {\n"
            + "    vec4 c = texture2D(u_Texture, v_TexCoordinate);\n"
            + "    float grey = dot(c.rgb, vec3(0.299, 0.587, 0.114));\n"
            + "    gl_FragColor = vec4(clamp(mix(vec3(grey), c.rgb, 1.6), 0.0, 1.0), c.a);\n"
            + "}\n";

    /**
     * Rounds to the nearest of 0, 1/6, and so on up to 1: 0.45 × 6 + 0.5 = 3.2, floor 3, giving
     * 0.5.
     */
    public static final String PASS_2 = "precision mediump float;\n"
            + "uniform sampler2D u_Texture;\n"
            + "uniform vec2 u_Size;\n"
            + "varying vec2 v_TexCoordinate;\n"
            + "void main() {\n"
            + "    vec4 c = texture2D(u_Texture, v_TexCoordinate);\n"
            + "    gl_FragColor = vec4(floor(c.rgb * 6.0 + 0.5) / 6.0, c.a);\n"
            + "}\n";

    /**
     * edge is the length of the left-right and top-bottom differences of the neighbours' channel
     * mean, one texel away. Below 0.1 the pixel is kept and above 0.3 it turns black: with l 0.2,
     * r 0.6 and t equal to b, edge is 0.4, so black.
     */
    public static final String PASS_3 = "precision mediump float;\n"
            + "uniform sampler2D u_Texture;\n"
            + "uniform vec2 u_Size;\n"
            + "varying vec2 v_TexCoordinate;\n"
            + "void main() {\n"
            + "    vec2 px = 1.0 / u_Size;\n"
            + "    vec4 c = texture2D(u_Texture, v_TexCoordinate);\n"
            + "    float l = dot(texture2D(u_Texture, v_TexCoordinate - vec2(px.x, 0.0)).rgb, vec3(0.333));\n"
            + "    float r = dot(texture2D(u_Texture, v_TexCoordinate + vec2(px.x, 0.0)).rgb, vec3(0.333));\n"
            + "    float t = dot(texture2D(u_Texture, v_TexCoordinate - vec2(0.0, px.y)).rgb, vec3(0.333));\n"
            + "    float b = dot(texture2D(u_Texture, v_TexCoordinate + vec2(0.0, px.y)).rgb, vec3(0.333));\n"
            + "    float edge = length(vec2(r - l, b - t));\n"
            + "    gl_FragColor = vec4(c.rgb * (1.0 - smoothstep(0.1, 0.3, edge)), c.a);\n"
            + "}\n";

    public Effect10Chain() {
        // The base constructor's copy pass is removed first, otherwise it would run ahead of these
        // three.
        passes.clear();
        passes.add(new EffectPass(PASS_1));
        passes.add(new EffectPass(PASS_2));
        passes.add(new EffectPass(PASS_3));
    }
}
