package gpu.image.engine.render.filter.adjust;

/**
 * The blur slider over the engine's Gaussian blur: 0 leaves the picture as it is, 100 blurs over
 * four pixels.
 */
public class GaussianBlurFilter extends gles.render.engine.core.filter.blur.GaussianBlurFilter {

    public GaussianBlurFilter() {
        blurSize = 0f;
    }

    @Override
    public void setProgress(float progress) {
        super.setProgress(progress);
        setBlurSize(range(progress, 0f, 4f));
    }
}
