package gpu.image.engine.render.filter.adjust;

import android.opengl.GLES20;

import app.gpu.image.filter.base.GpuFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;

/**
 * Exposure in stops, from GPUImage's shader; the slider's 50 leaves the picture as it is.
 */
public class ExposureFilter extends GpuFilter {

    public int exposureLocation;

    public ExposureFilter() {
        super(NO_FILTER_VERTEX_SHADER, GPUImageExposureFilter.EXPOSURE_FRAGMENT_SHADER);
        progress = 50;
    }

    @Override
    public void onInit() {
        super.onInit();
        exposureLocation = GLES20.glGetUniformLocation(getProgram(), "exposure");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setProgress(progress);
    }

    /** The slider (0 to 100) onto the exposure, from -1 to 1. */
    @Override
    public void setProgress(float progress) {
        super.setProgress(progress);
        setFloat(exposureLocation, range(progress, -1f, 1f));
    }
}
