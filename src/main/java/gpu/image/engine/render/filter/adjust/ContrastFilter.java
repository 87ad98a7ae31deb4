package gpu.image.engine.render.filter.adjust;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;

/**
 * Contrast around mid grey, from GPUImage's shader: 0.5 to 1.5;
 * the slider's 50 leaves the picture as it is.
 */
public class ContrastFilter extends SliderFilter {

    public ContrastFilter() {
        super(NO_FILTER_VERTEX_SHADER, GPUImageContrastFilter.CONTRAST_FRAGMENT_SHADER, "contrast", 0.5f, 1.5f, 50);
    }
}
