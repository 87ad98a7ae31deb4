package gpu.image.engine.render.filter.adjust;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/**
 * Saturation against the luminance, from GPUImage's shader: 0 to 2;
 * the slider's 50 leaves the picture as it is.
 */
public class SaturationFilter extends SliderFilter {

    public SaturationFilter() {
        super(NO_FILTER_VERTEX_SHADER, GPUImageSaturationFilter.SATURATION_FRAGMENT_SHADER, "saturation", 0f, 2f, 50);
    }
}
