package gpu.image.engine.render.filter.adjust;

import android.opengl.GLES20;

import app.gpu.image.filter.base.GpuFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;

/**
 * Sharpening against the four neighbours, from GPUImage's shaders; the slider's 50 leaves the
 * picture as it is, below it blurs.
 */
public class SharpenFilter extends GpuFilter {

    public int sharpnessLocation;
    public int widthFactorLocation;
    public int heightFactorLocation;

    public SharpenFilter() {
        super(GPUImageSharpenFilter.SHARPEN_VERTEX_SHADER, GPUImageSharpenFilter.SHARPEN_FRAGMENT_SHADER);
        progress = 50;
    }

    @Override
    public void onInit() {
        super.onInit();
        sharpnessLocation = GLES20.glGetUniformLocation(getProgram(), "sharpness");
        widthFactorLocation = GLES20.glGetUniformLocation(getProgram(), "imageWidthFactor");
        heightFactorLocation = GLES20.glGetUniformLocation(getProgram(), "imageHeightFactor");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setProgress(progress);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        setFloat(widthFactorLocation, 1f / width);
        setFloat(heightFactorLocation, 1f / height);
    }

    /** The slider (0 to 100) onto the sharpness, from -1 to 1. */
    @Override
    public void setProgress(float progress) {
        super.setProgress(progress);
        setFloat(sharpnessLocation, range(progress, -1f, 1f));
    }
}
