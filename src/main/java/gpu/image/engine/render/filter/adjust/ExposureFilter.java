package gpu.image.engine.render.filter.adjust;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;

/**
 * Exposure in stops, from GPUImage's shader: -1 to 1;
 * the slider's 50 leaves the picture as it is.
 */
public class ExposureFilter extends SliderFilter {

    public ExposureFilter() {
        super(NO_FILTER_VERTEX_SHADER, GPUImageExposureFilter.EXPOSURE_FRAGMENT_SHADER, "exposure", -1f, 1f, 50);
    }
}
