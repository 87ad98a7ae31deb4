package gpu.image.engine.render.filter.adjust;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;

/**
 * Fades the picture towards a grey monochrome of itself, from GPUImage's shader: intensity 0 to 1;
 * the slider's 0 leaves the picture as it is.
 */
public class MonochromeFilter extends SliderFilter {

    public int colorLocation;

    public MonochromeFilter() {
        super(NO_FILTER_VERTEX_SHADER, GPUImageMonochromeFilter.MONOCHROME_FRAGMENT_SHADER, "intensity", 0f, 1f, 0);
    }

    @Override
    public void onInit() {
        super.onInit();
        colorLocation = GLES20.glGetUniformLocation(getProgram(), "filterColor");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setFloatVec3(colorLocation, new float[]{0.5f, 0.5f, 0.5f});
    }
}
