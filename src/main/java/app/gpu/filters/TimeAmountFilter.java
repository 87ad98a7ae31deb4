/*
 * Wraps a caller-supplied fragment shader that takes an iTime uniform and a fixed amount uniform.
 * onInit looks up both uniforms. onInitialized sets iTime to 0 and uploads the amount given to the
 * constructor, which is logged first. After that, setTime updates only the time.
 */
package app.gpu.filters;

import android.opengl.GLES20;
import android.util.Log;

import app.gpu.image.filter.base.GpuFilter;

public class TimeAmountFilter extends GpuFilter {

    public int timeLocation;
    public int amountLocation;
    /**
     * Sent to the shader only in onInitialized, so changing this field afterwards does not reach
     * the shader until the next initialisation.
     */
    public float amount;

    public TimeAmountFilter(String ps, float amount) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n   textureCoordinate = inputTextureCoordinate.xy;\n}",
                ps);
        this.amount = amount;
    }

    @Override
    public void onInit() {
        super.onInit();
        int program = getProgram();
        timeLocation = GLES20.glGetUniformLocation(program, "iTime");
        amountLocation = GLES20.glGetUniformLocation(program, "amount");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setFloat(timeLocation, 0f);
        Log.e("GpuImageFilter", "amount:  " + amount);
        setFloat(amountLocation, amount);
    }

    @Override
    public void setTime(float time) {
        setFloat(timeLocation, time);
    }
}
