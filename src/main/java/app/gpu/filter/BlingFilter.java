/*
 * Drives a fragment shader with three float uniforms: frequency, accelerate and iTime. onInit
 * looks up the uniform locations once the base class has built the program. onInitialized then
 * pushes the stored frequency and accelerate values, and setParamsWithParamMap or setTime change
 * them later. The fields keep the last values, so settings made before initialisation reach the
 * shader once it is ready.
 */
package app.gpu.filter;

import android.opengl.GLES20;

import androidx.annotation.NonNull;

import app.data.BitmapUtils;
import app.effects.ShaderResources;
import app.model.gl.GlUtils;
import app.gpu.image.filter.base.GpuFilter;

import java.util.HashMap;

public class BlingFilter extends GpuFilter {
    public static final String fragmentShader = GlUtils.loadShader(ShaderResources.am_bling_white);
    /**
     * The defaults 2.0 and 0.0 are the same literals passed as fallbacks in setParamsWithParamMap.
     */
    public float frequency = 2.0f, accelerate = 0.0f;
    public int frequencyLocation, timeLocation, accelerateLocation;

    public BlingFilter() {
        // The vertex shader passes position straight to gl_Position and forwards the xy of the
        // texture coordinate to the fragment shader.
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n   textureCoordinate = inputTextureCoordinate.xy;\n}",
                fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        // These lookups need the program handle, so they must come after super.onInit.
        frequencyLocation = GLES20.glGetUniformLocation(getProgram(), "frequency");
        accelerateLocation = GLES20.glGetUniformLocation(getProgram(), "accelerate");
        timeLocation = GLES20.glGetUniformLocation(getProgram(), "iTime");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // setFloat uses the locations fetched in onInit, so this only works after that lookup has
        // run.
        setFrequency(frequency);
        setAccelerate(accelerate);
    }

    @Override
    public void setParamsWithParamMap(@NonNull HashMap<String, Float> map) {
        super.setParamsWithParamMap(map);
        // Passes 2.0f as the fallback for frequency, matching the field default.
        setFrequency(BitmapUtils.getFloatParam(map, "frequency", 2.0f));
        setAccelerate(BitmapUtils.getFloatParam(map, "accelerate", 0.0f));
    }

    private void setFrequency(float frequency) {
        this.frequency = frequency;
        setFloat(frequencyLocation, frequency);
    }

    private void setAccelerate(float accelerate) {
        this.accelerate = accelerate;
        setFloat(accelerateLocation, accelerate);
    }

    @Override
    public void setTime(float time) {
        // Time is not kept in a field; each call sends it straight to iTime.
        setFloat(timeLocation, time);
    }
}
