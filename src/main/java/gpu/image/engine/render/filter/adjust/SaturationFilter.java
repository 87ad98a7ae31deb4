package gpu.image.engine.render.filter.adjust;

import android.opengl.GLES20;

import app.gpu.image.filter.base.GpuFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/**
 * Saturation against the luminance, from GPUImage's shader; the slider's 50 leaves the picture as it is.
 */
public class SaturationFilter extends GpuFilter {

    public int saturationLocation;

    public SaturationFilter() {
        super(NO_FILTER_VERTEX_SHADER, GPUImageSaturationFilter.SATURATION_FRAGMENT_SHADER);
        progress = 50;
    }

    @Override
    public void onInit() {
        super.onInit();
        saturationLocation = GLES20.glGetUniformLocation(getProgram(), "saturation");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setProgress(progress);
    }

    /** The slider (0 to 100) onto the saturation, from 0 to 2. */
    @Override
    public void setProgress(float progress) {
        super.setProgress(progress);
        setFloat(saturationLocation, range(progress, 0f, 2f));
    }
}
