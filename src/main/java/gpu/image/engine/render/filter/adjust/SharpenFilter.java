package gpu.image.engine.render.filter.adjust;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;

/**
 * Sharpening against the four neighbours, from GPUImage's shaders: -1 to 1; the slider's 50 leaves
 * the picture as it is, below it blurs.
 */
public class SharpenFilter extends SliderFilter {

    public int widthFactorLocation;
    public int heightFactorLocation;

    public SharpenFilter() {
        super(GPUImageSharpenFilter.SHARPEN_VERTEX_SHADER, GPUImageSharpenFilter.SHARPEN_FRAGMENT_SHADER,
                "sharpness", -1f, 1f, 50);
    }

    @Override
    public void onInit() {
        super.onInit();
        widthFactorLocation = GLES20.glGetUniformLocation(getProgram(), "imageWidthFactor");
        heightFactorLocation = GLES20.glGetUniformLocation(getProgram(), "imageHeightFactor");
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        setFloat(widthFactorLocation, 1f / width);
        setFloat(heightFactorLocation, 1f / height);
    }
}
