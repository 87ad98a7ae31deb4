package gles.render.engine.core.frame;

import render.filter.BlendFilter;

/**
 * Draws a source texture through a mask into the bound frame buffer: the source's colour with its
 * alpha times the mask's alpha and the given strength. The program is made on the first blend.
 */
public class MaskBlendFilter extends BlendFilter {

    public MaskBlendFilter() {
        super(FilterMode.NORMAL);
    }

    @Override
    public String fragmentShader() {
        return "precision mediump float;\n"
                + "uniform sampler2D uBase;\n"
                + "uniform sampler2D uTop;\n"
                + "uniform float uOpacity;\n"
                + "varying vec2 vTexCoord;\n"
                + "void main() {\n"
                + "    gl_FragColor = texture2D(uBase, vTexCoord) * texture2D(uTop, vTexCoord).a * uOpacity;\n"
                + "}\n";
    }

    /** The source through the mask, at the strength. */
    public void blend(int srcTexId, int maskTexId, float strength) {
        apply(srcTexId, maskTexId, strength);
    }
}
