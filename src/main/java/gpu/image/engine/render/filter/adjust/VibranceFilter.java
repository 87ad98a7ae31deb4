package gpu.image.engine.render.filter.adjust;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageVibranceFilter;

/**
 * Vibrance (saturation that spares colours already saturated), from GPUImage's shader: -1 to 1;
 * the slider's 50 leaves the picture as it is.
 */
public class VibranceFilter extends SliderFilter {

    public VibranceFilter() {
        super(NO_FILTER_VERTEX_SHADER, GPUImageVibranceFilter.VIBRANCE_FRAGMENT_SHADER, "vibrance", -1f, 1f, 50);
    }
}
