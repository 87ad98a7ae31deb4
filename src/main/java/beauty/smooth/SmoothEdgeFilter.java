/*
 * Wraps an edge smoothing shader that reads two textures and the output size. The second
 * constructor lets a subclass or caller supply a different fragment shader that uses the same
 * uniforms.
 */
package beauty.smooth;

import app.filter.BaseFilter;
import app.model.gl.GlUtils;

public class SmoothEdgeFilter extends BaseFilter {

    public int texture1Location = -1;
    public int texture2Location = -1;
    public int sizeLocation = -1;

    public SmoothEdgeFilter() {
        super(GlUtils.loadShaderAsset("akaf/gartalor/smooth/smooth_e_fs.glsl"));
    }

    public SmoothEdgeFilter(String fs) {
        super(fs);
    }

    /**
     * Binds que to unit 1 and effect to unit 2, using locations that are only valid after
     * postCompile.
     */
    public void bindEdgeTextures(int que, int effect) {
        addTexture(texture1Location, que, 1);
        addTexture(texture2Location, effect, 2);
    }

    /**
     * Passes the size in pixels to u_Size, for example 720×1280 becomes (720.0, 1280.0).
     */
    @Override
    public void onSizeChange(int width, int height) {
        super.onSizeChange(width, height);
        setFloats(sizeLocation, new float[]{width, height});
    }

    @Override
    public void postCompile() {
        super.postCompile();

        sizeLocation = getUniformLocation("u_Size");
        texture1Location = getUniformLocation("u_Texture1");
        texture2Location = getUniformLocation("u_Texture2");
    }

    @Override
    public String registerValueId() {
        return "intensity";
    }
}
