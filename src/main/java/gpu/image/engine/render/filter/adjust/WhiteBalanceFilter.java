package gpu.image.engine.render.filter.adjust;

import android.opengl.GLES20;

import app.gpu.image.filter.base.GpuFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * Temperature (the slider, 50 neutral) and tint (tint / 100 in the shader, 0 neutral), from
 * GPUImage's shader.
 */
public class WhiteBalanceFilter extends GpuFilter {

    public int temperatureLocation;
    public int tintLocation;
    public float tint;

    public WhiteBalanceFilter() {
        super(NO_FILTER_VERTEX_SHADER, GPUImageWhiteBalanceFilter.WHITE_BALANCE_FRAGMENT_SHADER);
        progress = 50;
    }

    @Override
    public void onInit() {
        super.onInit();
        temperatureLocation = GLES20.glGetUniformLocation(getProgram(), "temperature");
        tintLocation = GLES20.glGetUniformLocation(getProgram(), "tint");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setProgress(progress);
        setFloat(tintLocation, tint / 100f);
    }

    /** The slider (0 to 100) onto the warming, from -0.5 (cooler) to 0.5. */
    @Override
    public void setProgress(float progress) {
        super.setProgress(progress);
        setFloat(temperatureLocation, range(progress, -0.5f, 0.5f));
    }
}
