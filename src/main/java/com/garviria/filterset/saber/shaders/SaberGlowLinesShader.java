/*
 * Deprecated glow-line shader that runs one fragment shader read from assets and drives it only
 * through uniforms: line width, diffusion, bias, two RGBA colors, time and three twinkle values.
 * The setters store values, with colors either copied from float arrays or unpacked from packed
 * ints, and workBeforeRendering pushes all of them to the current program before the draw. Any
 * value never set stays at zero, so an unset color uploads as transparent black.
 */
package com.garviria.filterset.saber.shaders;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLES20;

import com.garviria.filterset.saber.shader.HShaderImp;

@Deprecated
public class SaberGlowLinesShader extends SaberBaseShader {
    public float bias;
    public int biasLoc;
    /**
     * Kept final and filled in place by both color setters, so the array handed to glUniform4fv is
     * the same object for the shader's whole lifetime.
     */
    public final float[] diffuseColor = new float[4];
    public int diffuseColorLoc;
    public float diffusion;
    public int diffusionLoc;
    public float lineWidth;
    public int lineWidthLoc;
    public final float[] shineColor = new float[4];
    public int shineColorLoc;
    public float time;
    public int timeLoc;
    public float twinkleIntensity;
    public int twinkleIntensityLoc;
    public float twinkleRand;
    public int twinkleRandLoc;
    public float twinkleVelocity;
    public int twinkleVelocityLoc;

    public SaberGlowLinesShader(Context context) {
        super(HShaderImp.readTextFromAssets(context, "saber/saber_glow_lines_fs.glsl"));
    }

    @Override
    public void initAttrs() {
        super.initAttrs();
        this.lineWidthLoc = GLES20.glGetUniformLocation(this.programId, "uLineWidth");
        this.diffusionLoc = GLES20.glGetUniformLocation(this.programId, "uDiffusion");
        this.biasLoc = GLES20.glGetUniformLocation(this.programId, "uBias");
        this.shineColorLoc = GLES20.glGetUniformLocation(this.programId, "uShineColor");
        this.diffuseColorLoc = GLES20.glGetUniformLocation(this.programId, "uDiffuseColor");
        this.timeLoc = GLES20.glGetUniformLocation(this.programId, "uTime");
        this.twinkleIntensityLoc = GLES20.glGetUniformLocation(this.programId, "uTwinkleIntensity");
        this.twinkleVelocityLoc = GLES20.glGetUniformLocation(this.programId, "uTwinkleVelocity");
        this.twinkleRandLoc = GLES20.glGetUniformLocation(this.programId, "uTwinkleRand");
    }

    public void setBias(float v) {
        this.bias = v;
    }

    public void setDiffuseColor(float[] color) {
        // Copies the first four floats, so later edits to the caller's array do not reach the
        // shader; an array shorter than four throws.
        System.arraycopy(color, 0, this.diffuseColor, 0, 4);
    }

    public void setDiffusion(float diffusion) {
        this.diffusion = diffusion;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setShineColor(float[] color) {
        System.arraycopy(color, 0, this.shineColor, 0, 4);
    }

    public void setTime(float time) {
        this.time = time;
    }

    public void setTwinkleIntensity(float twinkleIntensity) {
        this.twinkleIntensity = twinkleIntensity;
    }

    public void setTwinkleRand(float twinkleRand) {
        this.twinkleRand = twinkleRand;
    }

    public void setTwinkleVelocity(float twinkleVelocity) {
        this.twinkleVelocity = twinkleVelocity;
    }

    @Override
    public void workBeforeRendering() {
        // Uniform uploads apply to the current program, so this must run after the program has
        // been made current.
        GLES20.glUniform1f(this.lineWidthLoc, this.lineWidth);
        GLES20.glUniform1f(this.diffusionLoc, this.diffusion);
        GLES20.glUniform1f(this.biasLoc, this.bias);
        GLES20.glUniform4fv(this.shineColorLoc, 1, this.shineColor, 0);
        GLES20.glUniform4fv(this.diffuseColorLoc, 1, this.diffuseColor, 0);
        GLES20.glUniform1f(this.timeLoc, this.time);
        GLES20.glUniform1f(this.twinkleIntensityLoc, this.twinkleIntensity);
        GLES20.glUniform1f(this.twinkleVelocityLoc, this.twinkleVelocity);
        GLES20.glUniform1f(this.twinkleRandLoc, this.twinkleRand);
    }

    public void setShineColor(int color) {
        // Each channel is scaled from 0 to 255 down to 0 to 1; for example 0xFF3366CC gives red
        // 0.2, green 0.4, blue 0.8 and alpha 1.0.
        this.shineColor[0] = Color.red(color) / 255.0f;
        this.shineColor[1] = Color.green(color) / 255.0f;
        this.shineColor[2] = Color.blue(color) / 255.0f;
        this.shineColor[3] = Color.alpha(color) / 255.0f;
    }

    public void setDiffuseColor(int color) {
        // Same unpacking as setShineColor(int), writing into the diffuse array instead.
        this.diffuseColor[0] = Color.red(color) / 255.0f;
        this.diffuseColor[1] = Color.green(color) / 255.0f;
        this.diffuseColor[2] = Color.blue(color) / 255.0f;
        this.diffuseColor[3] = Color.alpha(color) / 255.0f;
    }
}
