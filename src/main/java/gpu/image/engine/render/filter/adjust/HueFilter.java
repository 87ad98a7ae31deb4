package gpu.image.engine.render.filter.adjust;

import android.opengl.GLES20;

import app.gpu.image.filter.base.GpuFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;

/**
 * Hue rotation, from GPUImage's shader; the slider's 50 leaves the picture as it is.
 */
public class HueFilter extends GpuFilter {

    public int hueLocation;

    public HueFilter() {
        super(NO_FILTER_VERTEX_SHADER, GPUImageHueFilter.HUE_FRAGMENT_SHADER);
        progress = 50;
    }

    @Override
    public void onInit() {
        super.onInit();
        hueLocation = GLES20.glGetUniformLocation(getProgram(), "hueAdjust");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setProgress(progress);
    }

    /** The slider (0 to 100) onto a turn of -180 to 180 degrees, sent in radians. */
    @Override
    public void setProgress(float progress) {
        super.setProgress(progress);
        setFloat(hueLocation, (float) Math.toRadians(range(progress, -180f, 180f)));
    }
}
