/*
 * Adds one extra texture, u_Texture1, to a shader that also receives the output size.
 */
package beauty.smooth;

public class SmoothTextureFilter extends SmoothSizeFilter {

    public int texture1Location = -1;

    public SmoothTextureFilter(String fs) {
        super(fs);
    }

    /**
     * Queued with runOnDraw, so the binding happens during the next draw, when the location looked
     * up in postCompile is valid.
     */
    public void bindTexture(int texture1) {
        runOnDraw(() -> addTexture(texture1Location, texture1, 1));
    }

    @Override
    public void postCompile() {
        super.postCompile();
        texture1Location = getUniformLocation("u_Texture1");
    }
}
