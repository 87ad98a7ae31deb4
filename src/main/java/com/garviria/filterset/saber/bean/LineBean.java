/*
 * Mutable set of stroke settings for one line layer of the saber, with public fields and matching
 * getters and setters. SaberParamBean holds one for the glow and one for the body.
 * SaberBean.updateMeshData reads lineWidth and diffusion from each, and writes diffusion back on
 * every call.
 */
package com.garviria.filterset.saber.bean;

import android.graphics.Color;

public class LineBean {
    public float bias;
    public int distortType;
    public float distortion = .1f;
    public float direction = 270.f;
    public float noiseScale = 8.f;
    public float noiseSpeed = .15f;
    /**
     * Defaults to 0, which gives a zero half-width (st1 or st2) in SaberBean.updateMeshData until
     * it is set. That half-width is lineWidth times half the smaller screen side.
     */
    public float lineWidth;
    public float aspectRatio = 1.f;
    /**
     * SaberBean.updateMeshData overwrites this with the twinkled value on each call. A value set
     * here that differs from the last one written becomes the new twinkle base.
     */
    public float diffusion;
    public int complexity = 5;
    /**
     * Both colours are packed ARGB ints from android.graphics.Color.
     */
    public int shineColor = Color.WHITE;
    public int diffuseColor = Color.BLUE;

    public float getAspectRatio() {
        return aspectRatio;
    }

    public float getBias() {
        return bias;
    }

    public int getComplexity() {
        return complexity;
    }

    public int getDiffuseColor() {
        return diffuseColor;
    }

    public float getDiffusion() {
        return diffusion;
    }

    public float getDirection() {
        return direction;
    }

    public int getDistortType() {
        return distortType;
    }

    public float getDistortion() {
        return distortion;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public float getNoiseScale() {
        return noiseScale;
    }

    public float getNoiseSpeed() {
        return noiseSpeed;
    }

    public int getShineColor() {
        return shineColor;
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setBias(float bias) {
        this.bias = bias;
    }

    public void setComplexity(int complexity) {
        this.complexity = complexity;
    }

    public void setDiffuseColor(int diffuseColor) {
        this.diffuseColor = diffuseColor;
    }

    public void setDiffusion(float diffusion) {
        this.diffusion = diffusion;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public void setDistortType(int type) {
        this.distortType = type;
    }

    public void setDistortion(float distortion) {
        this.distortion = distortion;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setNoiseScale(float noiseScale) {
        this.noiseScale = noiseScale;
    }

    public void setNoiseSpeed(float noiseSpeed) {
        this.noiseSpeed = noiseSpeed;
    }

    public void setShineColor(int shineColor) {
        this.shineColor = shineColor;
    }
}
