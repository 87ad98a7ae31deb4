/*
 * Applies a shaking fragment shader that takes three uniforms: tingle, iTime and iResolution.
 * onInit fetches their locations and onInitialized pushes the stored tingle. onOutputSizeChanged
 * sends the pixel size, and setTime advances iTime. Tingle can also come from a parameter map,
 * with 1.5 passed as its fallback.
 */
package app.gpu.filter;

import android.content.Context;
import android.opengl.GLES20;

import androidx.annotation.NonNull;

import app.data.BitmapUtils;
import app.effects.ShaderResources;
import app.model.gl.GlUtils;
import app.gpu.image.filter.base.GpuFilter;

import java.util.HashMap;

public class ShakeDownFilter extends GpuFilter {
    /**
     * This field is not final, so the static shader source can be reassigned. The constructor
     * reads whatever value it holds at the time.
     */
    public static String fragmentShader = GlUtils.loadShader(ShaderResources.shake_down_fast_fs);

    public int resolutionLocation, timeLocation, tingleLocation;
    public float tingle = 1.5f;

    public ShakeDownFilter(Context context) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n   textureCoordinate = inputTextureCoordinate.xy;\n}",
                fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        tingleLocation = GLES20.glGetUniformLocation(getProgram(), "tingle");
        timeLocation = GLES20.glGetUniformLocation(getProgram(), "iTime");
        // All three lookups need the program handle created by super.onInit.
        resolutionLocation = GLES20.glGetUniformLocation(getProgram(), "iResolution");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Applies the stored tingle value and resets time to 0, so tingle settings made
        // before init are kept.
        setTingle(this.tingle);
        setTime(0);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // For example, 720 by 1280 is sent as vec2(720.0, 1280.0).
        setFloatVec2(resolutionLocation, new float[]{width, height});
    }

    @Override
    public void setParamsWithParamMap(@NonNull HashMap<String, Float> map) {
        super.setParamsWithParamMap(map);
        // Passes 1.5f as the fallback, the same as the field default.
        setTingle(BitmapUtils.getFloatParam(map, "tingle", 1.5f));
    }

    private void setTingle(float tingle) {
        this.tingle = tingle;
        setFloat(tingleLocation, tingle);
    }

    @Override
    public void setTime(float time) {
        // Only iTime changes; tingle and resolution keep their last values.
        setFloat(timeLocation, time);
    }
}
