package gpu.image.engine.render.filter.adjust;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;

/**
 * Hue rotation, from GPUImage's shader: -180 to 180 degrees, sent in radians; the slider's 50
 * leaves the picture as it is.
 */
public class HueFilter extends SliderFilter {

    public HueFilter() {
        super(NO_FILTER_VERTEX_SHADER, GPUImageHueFilter.HUE_FRAGMENT_SHADER, "hueAdjust", -180f, 180f, 50);
    }

    @Override
    public float value(float progress) {
        return (float) Math.toRadians(super.value(progress));
    }
}
