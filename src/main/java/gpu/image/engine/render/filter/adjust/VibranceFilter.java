package gpu.image.engine.render.filter.adjust;

import android.opengl.GLES20;

import app.gpu.image.filter.base.GpuFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVibranceFilter;

/**
 * Vibrance (saturation that spares colours already saturated), from GPUImage's shader; the
 * slider's 50 leaves the picture as it is.
 */
public class VibranceFilter extends GpuFilter {

    public int vibranceLocation;

    public VibranceFilter() {
        super(NO_FILTER_VERTEX_SHADER, GPUImageVibranceFilter.VIBRANCE_FRAGMENT_SHADER);
        progress = 50;
    }

    @Override
    public void onInit() {
        super.onInit();
        vibranceLocation = GLES20.glGetUniformLocation(getProgram(), "vibrance");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setProgress(progress);
    }

    /** The slider (0 to 100) onto the vibrance, from -1 to 1. */
    @Override
    public void setProgress(float progress) {
        super.setProgress(progress);
        setFloat(vibranceLocation, range(progress, -1f, 1f));
    }
}
