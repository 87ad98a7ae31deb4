package gpu.image.engine.render.filter.adjust;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;

/**
 * Brightness added to each channel, from GPUImage's shader: -0.5 to 0.5;
 * the slider's 50 leaves the picture as it is.
 */
public class BrightnessFilter extends SliderFilter {

    public BrightnessFilter() {
        super(NO_FILTER_VERTEX_SHADER, GPUImageBrightnessFilter.BRIGHTNESS_FRAGMENT_SHADER, "brightness", -0.5f, 0.5f, 50);
    }
}
