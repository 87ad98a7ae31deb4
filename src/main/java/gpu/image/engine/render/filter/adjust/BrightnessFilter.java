package gpu.image.engine.render.filter.adjust;

import android.opengl.GLES20;

import app.gpu.image.filter.base.GpuFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;

/**
 * Brightness added to each channel, from GPUImage's shader; the slider's 50 leaves the picture as it is.
 */
public class BrightnessFilter extends GpuFilter {

    public int brightnessLocation;

    public BrightnessFilter() {
        super(NO_FILTER_VERTEX_SHADER, GPUImageBrightnessFilter.BRIGHTNESS_FRAGMENT_SHADER);
        progress = 50;
    }

    @Override
    public void onInit() {
        super.onInit();
        brightnessLocation = GLES20.glGetUniformLocation(getProgram(), "brightness");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setProgress(progress);
    }

    /** The slider (0 to 100) onto the brightness, from -0.5 to 0.5. */
    @Override
    public void setProgress(float progress) {
        super.setProgress(progress);
        setFloat(brightnessLocation, range(progress, -0.5f, 0.5f));
    }
}
