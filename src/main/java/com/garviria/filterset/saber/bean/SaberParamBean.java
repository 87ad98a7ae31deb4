/*
 * Groups the two line layers of a saber, glow and body, with the twinkle settings that
 * SaberBean.updateMeshData applies to the diffusion of both layers.
 */
package com.garviria.filterset.saber.bean;

public class SaberParamBean {
    public LineBean glow = new LineBean();

    public LineBean body = new LineBean();

    /**
     * A value of 0 leaves diffusion unchanged; 1 dims it to zero at the end of each twinkle
     * period.
     */
    public float twinkleIntensity;

    /**
     * The twinkle period is 2.02 minus this value, so higher values twinkle faster.
     */
    public float twinkleVelocity;

    public int twinkleRand = 50000;

    public LineBean getBody() {
        return body;
    }

    public LineBean getGlow() {
        return glow;
    }

    public float getTwinkleIntensity() {
        return twinkleIntensity;
    }

    public int getTwinkleRand() {
        return twinkleRand;
    }

    public float getTwinkleVelocity() {
        return twinkleVelocity;
    }

    public void setBody(LineBean body) {
        this.body = body;
    }

    public void setGlow(LineBean glow) {
        this.glow = glow;
    }

    public void setTwinkleIntensity(float twinkleIntensity) {
        this.twinkleIntensity = twinkleIntensity;
    }

    public void setTwinkleRand(int twinkleRand) {
        this.twinkleRand = twinkleRand;
    }

    public void setTwinkleVelocity(float twinkleVelocity) {
        this.twinkleVelocity = twinkleVelocity;
    }
}
