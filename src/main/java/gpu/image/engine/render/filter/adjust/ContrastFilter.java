package gpu.image.engine.render.filter.adjust;

import android.opengl.GLES20;

import app.gpu.image.filter.base.GpuFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;

/**
 * Contrast around mid grey, from GPUImage's shader; the slider's 50 leaves the picture as it is.
 */
public class ContrastFilter extends GpuFilter {

    public int contrastLocation;

    public ContrastFilter() {
        super(NO_FILTER_VERTEX_SHADER, GPUImageContrastFilter.CONTRAST_FRAGMENT_SHADER);
        progress = 50;
    }

    @Override
    public void onInit() {
        super.onInit();
        contrastLocation = GLES20.glGetUniformLocation(getProgram(), "contrast");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setProgress(progress);
    }

    /** The slider (0 to 100) onto the contrast, from 0.5 to 1.5. */
    @Override
    public void setProgress(float progress) {
        super.setProgress(progress);
        setFloat(contrastLocation, range(progress, 0.5f, 1.5f));
    }
}
