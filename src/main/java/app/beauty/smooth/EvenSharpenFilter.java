/*
 * Sharpen pass over the main input plus three extra textures in slots 1 to 3, with size and center
 * uniforms. onCompiled uploads the two array fields, which start at center 0.5, 0.5 and size 1, 1.
 */
package app.beauty.smooth;

import app.filter.BaseFilter;
import app.model.gl.GlUtils;

public class EvenSharpenFilter extends BaseFilter {
    public int inputTexture2Location = -1;
    public int inputTexture3Location = -1;
    public int inputTexture4Location = -1;

    public int sizeLocation = -1;
    public int centerLocation = -1;
    /**
     * These arrays are final only as references. SmoothGroupFilter overwrites their contents with
     * the face center and the crop factors, so a later onCompiled uploads those values and not the
     * starting ones.
     */
    public final float[] defaultCenter = new float[]{0.5f, 0.5f};
    public final float[] defaultSize = new float[]{1.0f, 1.0f};

    public EvenSharpenFilter() {
        super(GlUtils.loadShader("akaf/gartalor/blur/even_sharp_vs.glsl"),
                GlUtils.loadShader("akaf/gartalor/blur/even_sharp_fs.glsl"));
    }

    @Override
    public void onCompiled() {
        super.onCompiled();
        setFloats(sizeLocation, defaultSize);
        setFloats(centerLocation, defaultCenter);
    }

    public void setTextures(int texture2, int texture3, int texture4) {
        addTexture(inputTexture2Location, texture2, 1);
        addTexture(inputTexture3Location, texture3, 2);
        addTexture(inputTexture4Location, texture4, 3);
    }

    @Override
    public void postCompile() {
        super.postCompile();
        inputTexture2Location = getUniformLocation("inputImageTexture2");
        inputTexture3Location = getUniformLocation("inputImageTexture3");
        inputTexture4Location = getUniformLocation("inputImageTexture4");
        sizeLocation = getUniformLocation("size");
        centerLocation = getUniformLocation("center");
    }
}
