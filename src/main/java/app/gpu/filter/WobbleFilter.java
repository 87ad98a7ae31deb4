/*
 * Drives a wobble fragment shader with four float uniforms: iTime, shake, speed and intensity.
 * onInit fetches the locations and onInitialized pushes the three stored settings.
 * setParamsWithParamMap replaces those settings from a map, and setTime updates iTime for each
 * frame. Each private setter both stores its value in the field and writes the uniform, so values
 * set before initialisation are sent when onInitialized runs.
 */
package app.gpu.filter;

import android.opengl.GLES20;

import androidx.annotation.NonNull;

import app.data.BitmapUtils;
import app.effects.ShaderResources;
import app.model.gl.GlUtils;
import app.gpu.image.filter.base.GpuFilter;

import java.util.HashMap;

public class WobbleFilter extends GpuFilter {
    public static final String fragmentShader = GlUtils.loadShader(ShaderResources.wobble);
    public int timeLocation;
    /**
     * These defaults, 1.0, 1.0 and 0.8, repeat the fallbacks passed in setParamsWithParamMap.
     */
    public float shake = 1.0f, speed = 1.0f, intensity = 0.800000f;
    public int shakeLocation, speedLocation, intensityLocation;

    public WobbleFilter() {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n   textureCoordinate = inputTextureCoordinate.xy;\n}",
                fragmentShader);
    }


    @Override
    public void onInit() {
        super.onInit();
        timeLocation = GLES20.glGetUniformLocation(getProgram(), "iTime");
        shakeLocation = GLES20.glGetUniformLocation(getProgram(), "shake");
        speedLocation = GLES20.glGetUniformLocation(getProgram(), "speed");
        // All four lookups need the program handle created by super.onInit.
        intensityLocation = GLES20.glGetUniformLocation(getProgram(), "intensity");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // The order of these three calls does not matter, because each writes its own uniform.
        this.setSpeed(speed);
        setShake(shake);
        setIntensity(intensity);
    }

    @Override
    public void setParamsWithParamMap(@NonNull HashMap<String, Float> map) {
        super.setParamsWithParamMap(map);
        // Each key is read on its own with its default passed as the fallback, so one map can set
        // any mix of the three.
        setShake(BitmapUtils.getFloatParam(map, "shake", 1.0f));
        setSpeed(BitmapUtils.getFloatParam(map, "speed", 1.0f));
        setIntensity(BitmapUtils.getFloatParam(map, "intensity", 0.800000f));
    }

    private void setIntensity(float intensity) {
        this.intensity = intensity;
        setFloat(intensityLocation, intensity);
    }

    private void setSpeed(float speed) {
        this.speed = speed;
        setFloat(speedLocation, speed);
    }

    private void setShake(float shake) {
        this.shake = shake;
        setFloat(shakeLocation, shake);
    }

    @Override
    public void setTime(float time) {
        // Only iTime changes here; shake, speed and intensity keep their values.
        setFloat(timeLocation, time);
    }
}
