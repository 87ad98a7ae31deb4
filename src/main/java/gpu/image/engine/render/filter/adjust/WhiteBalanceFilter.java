package gpu.image.engine.render.filter.adjust;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * Temperature (the slider onto -0.5, cooler, to 0.5, 50 neutral) and tint (tint / 100 in the
 * shader, 0 neutral), from GPUImage's shader.
 */
public class WhiteBalanceFilter extends SliderFilter {

    public int tintLocation;
    public float tint;

    public WhiteBalanceFilter() {
        super(NO_FILTER_VERTEX_SHADER, GPUImageWhiteBalanceFilter.WHITE_BALANCE_FRAGMENT_SHADER, "temperature", -0.5f, 0.5f, 50);
    }

    @Override
    public void onInit() {
        super.onInit();
        tintLocation = GLES20.glGetUniformLocation(getProgram(), "tint");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setFloat(tintLocation, tint / 100f);
    }
}
