/*
 * Drives a fragment shader, picked by asset path, through a fixed set of uniforms, so one class
 * can serve any shader that uses the same uniform names. The setters store distortion, direction,
 * noise scale and speed, aspect ratio, complexity and time. workBeforeRendering calls the parent's
 * version first and then uploads these values along with the output size.
 */
package com.garviria.filterset.saber.shaders;

import android.content.Context;
import android.opengl.GLES20;

import com.garviria.filterset.saber.shader.HShaderImp;

public class SaberNoiseShader extends SaberBaseShader {
    public float aspectRatio;
    public int aspectRatioLoc;
    public int complexity;
    public int complexityLoc;
    public float direction;
    public int directionLoc;
    public float distortion;
    public int distortionLoc;
    public float noiseScale;
    public int noiseScaleLoc;
    public float noiseSpeed;
    public int noiseSpeedLoc;
    public int resolutionLoc;
    public float time;
    public int timeLoc;

    public SaberNoiseShader(Context context, String fsPath) {
        super(HShaderImp.readTextFromAssets(context, fsPath));
    }

    @Override
    public void initAttrs() {
        super.initAttrs();
        // A shader that lacks one of these uniforms gets location -1 here, and GL silently ignores
        // uploads to -1, so such a shader still works.
        this.distortionLoc = GLES20.glGetUniformLocation(this.programId, "uDistortion");
        this.directionLoc = GLES20.glGetUniformLocation(this.programId, "uDirection");
        this.noiseScaleLoc = GLES20.glGetUniformLocation(this.programId, "uNScale");
        this.noiseSpeedLoc = GLES20.glGetUniformLocation(this.programId, "uNSpeed");
        this.aspectRatioLoc = GLES20.glGetUniformLocation(this.programId, "uAspectRatio");
        this.complexityLoc = GLES20.glGetUniformLocation(this.programId, "uComplexity");
        this.timeLoc = GLES20.glGetUniformLocation(this.programId, "uTime");
        this.resolutionLoc = GLES20.glGetUniformLocation(this.programId, "uResolution");
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setComplexity(int complexity) {
        this.complexity = complexity;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public void setDistortion(float distortion) {
        this.distortion = distortion;
    }

    public void setNoiseScale(float noiseScale) {
        this.noiseScale = noiseScale;
    }

    public void setNoiseSpeed(float noiseSpeed) {
        this.noiseSpeed = noiseSpeed;
    }

    public void setTime(float time) {
        this.time = time;
    }

    @Override
    public void workBeforeRendering() {
        super.workBeforeRendering();
        GLES20.glUniform1f(this.distortionLoc, this.distortion);
        GLES20.glUniform1f(this.directionLoc, this.direction);
        GLES20.glUniform1f(this.noiseScaleLoc, this.noiseScale);
        GLES20.glUniform1f(this.noiseSpeedLoc, this.noiseSpeed);
        GLES20.glUniform1f(this.aspectRatioLoc, this.aspectRatio);
        // Complexity is the only integer uniform and is sent with glUniform1i; all the others are
        // floats.
        GLES20.glUniform1i(this.complexityLoc, this.complexity);
        GLES20.glUniform1f(this.timeLoc, this.time);
        // Resolution is read from the output size at each upload, so a resize takes effect on the
        // next draw without a setter; for example, 720 by 1280 sends (720.0, 1280.0).
        GLES20.glUniform2f(this.resolutionLoc, (float) this.outputWidth, (float) this.outputHeight);
    }
}
