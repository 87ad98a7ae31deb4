/*
 * Renders the saber effect in three stages that share framebuffers. First the glow lines are drawn
 * from glowMesh into coloringFb, and the noise shader chosen by the glow's distortType warps them
 * into glowFb. The body then goes through the same path using bodyMesh, reusing coloringFb and
 * ending in bodyFb. Finally the compose shader merges glowFb, bodyFb and the input texture back
 * into coloringFb, which getRenderTexture exposes. setSaberBean and changeSize must come before
 * draw, and setTime drives the noise animation.
 */
package com.garviria.filterset.saber.render;

import android.content.Context;

import com.garviria.filterset.saber.bean.LineBean;
import com.garviria.filterset.saber.bean.SaberBean;
import com.garviria.filterset.saber.shader.BaseShader;
import com.garviria.filterset.saber.shaders.SaberComposeShader;
import com.garviria.filterset.saber.shaders.SaberGlowLinesShader2;
import com.garviria.filterset.saber.shaders.SaberNoiseShader;

import render.framebuffer.FrameBuffer;

import java.util.ArrayList;
import java.util.List;

public class SaberRender extends BaseShader {

    /**
     * One lines shader serves both the glow and body passes, so every setter is reapplied before
     * each pass.
     */
    public SaberGlowLinesShader2 saberGlowLinesShader;
    /**
     * The list index is the LineBean distortType value (0 to 3); any other value makes get throw
     * IndexOutOfBoundsException.
     */
    public final List<SaberNoiseShader> saberNoiseShaderList = new ArrayList<>();
    public SaberComposeShader saberComposeShader;
    public SaberBean saber;
    /**
     * coloringFb is scratch space for both line passes and also holds the final composed output.
     */
    public FrameBuffer coloringFb;
    public FrameBuffer glowFb;
    public FrameBuffer bodyFb;

    public float time;


    public SaberRender(Context context) {
        saberGlowLinesShader = new SaberGlowLinesShader2(context);
        // Explicit indices fix the mapping from distortType to shader file.
        saberNoiseShaderList.add(0, new SaberNoiseShader(context, "saber/b2/noise_5_fs.glsl"));
        saberNoiseShaderList.add(1, new SaberNoiseShader(context, "saber/noise_fire_fs.glsl"));
        saberNoiseShaderList.add(2, new SaberNoiseShader(context, "saber/noise_mercury_fs.glsl"));
        saberNoiseShaderList.add(3, new SaberNoiseShader(context, "saber/noise_feather_fs.glsl"));
        saberComposeShader = new SaberComposeShader(context);

        coloringFb = new FrameBuffer();
        glowFb = new FrameBuffer();
        bodyFb = new FrameBuffer();
    }

    @Override
    public void changeSize(int outputWidth, int outputHeight) {
        super.changeSize(outputWidth, outputHeight);
        saberGlowLinesShader.changeSize(outputWidth, outputHeight);
        for (SaberNoiseShader shader : saberNoiseShaderList) {
            shader.changeSize(outputWidth, outputHeight);
        }
        saberComposeShader.changeSize(outputWidth, outputHeight);
    }

    @Override
    public void draw(int texture) {
        saberGlowLinesShader.setPosTran(new float[]{outputWidth, outputHeight, 0});

        LineBean glow = saber.getParams().getGlow();
        // st1 sets the glow thickness; st2 sets the body thickness further down.
        saberGlowLinesShader.setThickness(saber.st1);
        saberGlowLinesShader.setDiffusion(glow.getDiffusion());
        saberGlowLinesShader.setPower(glow.getBias());
        saberGlowLinesShader.setShineColor(glow.getShineColor());
        saberGlowLinesShader.setDiffuseColor(glow.getDiffuseColor());
        saberGlowLinesShader.drawOnMesh(coloringFb, saber.glowMesh);

        // The glow's distortType picks which noise shader warps the glow lines.
        SaberNoiseShader noiseShader = saberNoiseShaderList.get(glow.getDistortType());
        noiseShader.setTime(time);
        noiseShader.setDistortion(glow.getDistortion());
        noiseShader.setDirection(glow.getDirection());
        noiseShader.setNoiseScale(glow.getNoiseScale());
        noiseShader.setNoiseSpeed(glow.getNoiseSpeed());
        noiseShader.setAspectRatio(glow.getAspectRatio());
        noiseShader.setComplexity(glow.getComplexity());
        // The noise pass reads coloringFb and writes glowFb, so coloringFb is free for the body
        // lines.
        noiseShader.draw(glowFb, coloringFb.getTexture());

        LineBean body = saber.getParams().getBody();
        saberGlowLinesShader.setThickness(saber.st2);
        saberGlowLinesShader.setDiffusion(body.getDiffusion());
        saberGlowLinesShader.setPower(body.getBias());
        saberGlowLinesShader.setShineColor(body.getShineColor());
        saberGlowLinesShader.setDiffuseColor(body.getDiffuseColor());
        // This overwrites the glow lines in coloringFb; glowFb already holds their distorted
        // result.
        saberGlowLinesShader.drawOnMesh(coloringFb, saber.bodyMesh);

        // The body may pick the same instance as the glow; every uniform is set again, so no glow
        // values carry over.
        noiseShader = saberNoiseShaderList.get(body.getDistortType());
        noiseShader.setTime(time);
        noiseShader.setDistortion(body.getDistortion());
        noiseShader.setDirection(body.getDirection());
        noiseShader.setNoiseScale(body.getNoiseScale());
        noiseShader.setNoiseSpeed(body.getNoiseSpeed());
        noiseShader.setAspectRatio(body.getAspectRatio());
        noiseShader.setComplexity(body.getComplexity());
        noiseShader.draw(bodyFb, coloringFb.getTexture());

        saberComposeShader.setTexGlow(glowFb.getTexture());
        saberComposeShader.setTexBody(bodyFb.getTexture());
        // The composed image goes into coloringFb, with the caller's texture as the source input.
        saberComposeShader.draw(coloringFb, texture);
    }

    public int getRenderTexture() {
        return coloringFb.getTexture();
    }

    @Override
    public void initResIfNeeded() {
        saberGlowLinesShader.initResIfNeeded();
        for (SaberNoiseShader shader : saberNoiseShaderList) {
            shader.initResIfNeeded();
        }
        saberComposeShader.initResIfNeeded();
    }

    /**
     * Becomes false once release has nulled the lines shader, which makes a second release a
     * no-op.
     */
    public boolean isValid() {
        return null != saberGlowLinesShader;
    }

    @Override
    public void release() {
        if (isValid()) {
            saberGlowLinesShader.release();
            saberGlowLinesShader = null;
            for (SaberNoiseShader shader : saberNoiseShaderList) {
                shader.release();
            }
            // The final list is cleared rather than nulled, so a draw after release fails on get.
            saberNoiseShaderList.clear();
            saberComposeShader.release();
            saberComposeShader = null;
            coloringFb.release();
            coloringFb = null;
            glowFb.release();
            glowFb = null;
            bodyFb.release();
            bodyFb = null;
        }
    }

    public void setSaberBean(SaberBean saber) {
        this.saber = saber;
    }

    public void setTime(float time) {
        this.time = time;
    }
}
