/*
 * Shader filter with a second input texture that takes per-pixel offsets plus sharpen and
 * blur-alpha strengths as uniforms. Locations are read in postCompile, the strengths are uploaded
 * in onCompiled, and the offsets are recomputed on each size change or call to updateOffsets.
 */
package gartalor.beauty;

import app.model.gl.GlUtils;
import app.filter.SecondTextureFilter;

public class SharpBlurFilter extends SecondTextureFilter {

    public int widthOffsetLocation = -1;
    public int heightOffsetLocation = -1;
    public int sharpenLocation = -1;
    public int blurAlphaLocation = -1;

    public float sharpenValue = 0.2f;
    public float blurAlphaValue = 0.6f;
    public float aspectScale = 1f;

    public SharpBlurFilter() {
        super(GlUtils.loadShader("akaf/gartalor/blur/sharp_vs.glsl"), GlUtils.loadShader("akaf/gartalor/blur/sharp_fs.glsl"));
    }

    public final void updateOffsets() {
        // Offsets are aspectScale pixels in texture units: width 1080 with aspectScale 2 gives
        // about 0.00185.
        this.setFloats(widthOffsetLocation, aspectScale / width, heightOffsetLocation, aspectScale / height);
    }

    @Override
    public void onCompiled() {
        super.onCompiled();
        // Uploads the field values current at compile time; later changes need setFloat, as the
        // composite group does.
        setFloats(new int[]{sharpenLocation, blurAlphaLocation}, new float[]{sharpenValue, blurAlphaValue});
    }

    @Override
    public void onSizeChange(int width, int height) {
        super.onSizeChange(width, height);
        updateOffsets();
    }

    @Override
    public void postCompile() {
        super.postCompile();
        widthOffsetLocation = getUniformLocation("widthOffset");
        heightOffsetLocation = getUniformLocation("heightOffset");
        sharpenLocation = getUniformLocation("sharpen");
        blurAlphaLocation = getUniformLocation("blurAlpha");
    }
}
