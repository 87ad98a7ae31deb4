package lib.filter.gpu.core.mix;

import app.filter.BaseFilter;

/**
 * The before/after split of a source layer: left of the value (0..1 of the width) it shows the
 * background texture, right of it the drawn texture.
 */
public class CompareMixFilter extends BaseFilter {
    private static final String FRAGMENT = "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "uniform float split;\n"
            + "void main() {\n"
            + "    gl_FragColor = textureCoordinate.x < split ? texture2D(inputImageTexture2, textureCoordinate)\n"
            + "                                               : texture2D(inputImageTexture, textureCoordinate);\n"
            + "}\n";

    public int bgTextureLocation = -1;

    public CompareMixFilter() {
        super(FRAGMENT);
    }

    /** The background is bound on the next draw; recycle is accepted for the callers' form and unused. */
    public void setBgTexture(int textureId, boolean recycle) {
        runOnDraw(() -> addTexture(bgTextureLocation, textureId, 1));
    }

    @Override
    public void postCompile() {
        super.postCompile();
        bgTextureLocation = getUniformLocation("inputImageTexture2");
    }

    @Override
    public String registerValueId() {
        return "split";
    }
}
