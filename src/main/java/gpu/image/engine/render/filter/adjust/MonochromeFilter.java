package gpu.image.engine.render.filter.adjust;

import android.opengl.GLES20;

import app.gpu.image.filter.base.GpuFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;

/**
 * Fades the picture towards a grey monochrome of itself, from GPUImage's shader; the slider's 0
 * leaves the picture as it is.
 */
public class MonochromeFilter extends GpuFilter {

    public int intensityLocation;
    public int colorLocation;

    public MonochromeFilter() {
        super(NO_FILTER_VERTEX_SHADER, GPUImageMonochromeFilter.MONOCHROME_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        intensityLocation = GLES20.glGetUniformLocation(getProgram(), "intensity");
        colorLocation = GLES20.glGetUniformLocation(getProgram(), "filterColor");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setFloatVec3(colorLocation, new float[]{0.5f, 0.5f, 0.5f});
        setProgress(progress);
    }

    /** The slider (0 to 100) onto the intensity, from 0 to 1. */
    @Override
    public void setProgress(float progress) {
        super.setProgress(progress);
        setFloat(intensityLocation, range(progress, 0f, 1f));
    }
}
