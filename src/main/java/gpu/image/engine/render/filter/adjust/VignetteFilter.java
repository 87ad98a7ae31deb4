package gpu.image.engine.render.filter.adjust;

import android.opengl.GLES20;

import app.gpu.image.filter.base.GpuFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * A black vignette around the centre, from GPUImage's shader: it darkens from vignetteValue
 * (the distance from the centre where it starts) out to 0.75, so 0.75 shows none.
 */
public class VignetteFilter extends GpuFilter {

    public int vignetteLocation;
    public int endLocation;
    public int centerLocation;
    public int colorLocation;
    public float vignetteValue = 0.75f;

    public VignetteFilter() {
        super(NO_FILTER_VERTEX_SHADER, GPUImageVignetteFilter.VIGNETTING_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        vignetteLocation = GLES20.glGetUniformLocation(getProgram(), "vignetteStart");
        endLocation = GLES20.glGetUniformLocation(getProgram(), "vignetteEnd");
        centerLocation = GLES20.glGetUniformLocation(getProgram(), "vignetteCenter");
        colorLocation = GLES20.glGetUniformLocation(getProgram(), "vignetteColor");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setFloat(vignetteLocation, vignetteValue);
        setFloat(endLocation, 0.75f);
        setFloatVec2(centerLocation, new float[]{0.5f, 0.5f});
        setFloatVec3(colorLocation, new float[]{0f, 0f, 0f});
    }
}
