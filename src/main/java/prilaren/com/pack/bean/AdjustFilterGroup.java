/*
 * Runs a texture through a two-stage GPU adjustment pipeline: a standalone glow filter first, then
 * a FilterGroup of fifteen adjustment filters that draw in the order they were added. The
 * constructor builds and initializes both stages. onOutputSizeChanged and destroy forward to both
 * stages, and onDraw returns the texture id produced by the last stage. setAdjust maps the integer
 * slider values of an Adjust through one of two piecewise-linear curves and writes the results
 * into the individual filters, so filter settings change through setAdjust while drawing happens
 * through onDraw.
 */
package prilaren.com.pack.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

import app.gpu.FilterGroup;
import app.gpu.Rotation;
import gpu.image.engine.render.filter.adjust.AmbianceFilter;
import gpu.image.engine.render.filter.adjust.BrightnessFilter;
import gpu.image.engine.render.filter.adjust.ContrastFilter;
import gpu.image.engine.render.filter.adjust.ExposureFilter;
import gpu.image.engine.render.filter.adjust.GaussianBlurFilter;
import gpu.image.engine.render.filter.adjust.GlowFilter;
import gpu.image.engine.render.filter.adjust.HighlightShadowTintFilter;
import app.gpu.filters.HslFilter;
import gpu.image.engine.render.filter.adjust.HueFilter;
import gpu.image.engine.render.filter.adjust.MonochromeFilter;
import gpu.image.engine.render.filter.adjust.SaturationFilter;
import app.gpu.filters.ShadowHighlightFilter;
import gpu.image.engine.render.filter.adjust.SharpenFilter;
import gpu.image.engine.render.filter.adjust.VibranceFilter;
import gpu.image.engine.render.filter.adjust.VignetteFilter;
import gpu.image.engine.render.filter.adjust.WhiteBalanceFilter;

import java.nio.FloatBuffer;

import prilaren.com.pack.bean.adjust.Adjust;

public class AdjustFilterGroup {
    public FilterGroup filterGroup;
    /**
     * Kept outside filterGroup; onDraw runs it first and feeds its output texture into the group.
     */
    public GlowFilter glowFilter;

    public ExposureFilter exposureFilter;
    public ContrastFilter contrastFilter;
    public SaturationFilter saturationFilter;
    public VibranceFilter vibranceFilter;
    public SharpenFilter sharpenFilter;
    public HueFilter hueFilter;
    public ShadowHighlightFilter shadowHighlightFilter;
    public GaussianBlurFilter gaussianBlurFilter;
    public BrightnessFilter brightnessFilter;
    public AmbianceFilter ambianceFilter;
    public VignetteFilter vignetteFilter;
    public MonochromeFilter monochromeFilter;
    public WhiteBalanceFilter whiteBalanceFilter;
    public HslFilter hslFilter;
    public HighlightShadowTintFilter highlightShadowTintFilter;

    /**
     * Creates every filter and adds them to the group. The ifNeedInit calls on both stages run
     * last, once the group already holds all fifteen filters.
     */
    public AdjustFilterGroup() {
        glowFilter = new GlowFilter();
        glowFilter.setRotation(Rotation.NORMAL, false, true);

        filterGroup = new FilterGroup(null);

        exposureFilter = new ExposureFilter();
        contrastFilter = new ContrastFilter();
        saturationFilter = new SaturationFilter();
        vibranceFilter = new VibranceFilter();
        sharpenFilter = new SharpenFilter();
        hueFilter = new HueFilter();
        shadowHighlightFilter = new ShadowHighlightFilter();
        gaussianBlurFilter = new GaussianBlurFilter();
        brightnessFilter = new BrightnessFilter();
        ambianceFilter = new AmbianceFilter();
        vignetteFilter = new VignetteFilter();
        monochromeFilter = new MonochromeFilter();
        whiteBalanceFilter = new WhiteBalanceFilter();
        hslFilter = new HslFilter();
        highlightShadowTintFilter = new HighlightShadowTintFilter();


        // These calls set the draw order inside the group, from exposure first to highlight/shadow
        // tint last.
        filterGroup.addFilter(exposureFilter);
        filterGroup.addFilter(contrastFilter);
        filterGroup.addFilter(saturationFilter);
        filterGroup.addFilter(vibranceFilter);
        filterGroup.addFilter(sharpenFilter);
        filterGroup.addFilter(hueFilter);
        filterGroup.addFilter(shadowHighlightFilter);
        filterGroup.addFilter(gaussianBlurFilter);
        filterGroup.addFilter(brightnessFilter);
        filterGroup.addFilter(ambianceFilter);
        filterGroup.addFilter(vignetteFilter);
        filterGroup.addFilter(monochromeFilter);
        filterGroup.addFilter(whiteBalanceFilter);
        filterGroup.addFilter(hslFilter);
        filterGroup.addFilter(highlightShadowTintFilter);

        glowFilter.ifNeedInit();
        filterGroup.ifNeedInit();
    }

    public void destroy() {
        glowFilter.destroy();
        filterGroup.destroy();
    }

    /**
     * The glow output replaces the incoming texture id and becomes the group's input; the id
     * returned is the group's final output.
     */
    public int onDraw(int textureId, FloatBuffer cubeBuffer,
                      FloatBuffer textureBuffer) {
        textureId = glowFilter.onDraw(textureId, cubeBuffer, textureBuffer);
        return filterGroup.onDraw(textureId, cubeBuffer, textureBuffer);
    }

    /**
     * Each stage draws on its own, so both must be given the new size.
     */
    public void onOutputSizeChanged(int width, int height) {
        glowFilter.onOutputSizeChanged(width, height);
        filterGroup.onOutputSizeChanged(width, height);
    }

    /**
     * Most sliders go through getSmoothProgress, while blur, vignette and fade use
     * getFromZeroSmoothProgress. For example, a contrast slider at 50 stays 50, but a blur slider
     * at 50 becomes 25. adjust.highlight is dereferenced without a check, so it must be non-null.
     */
    public void setAdjust(Adjust adjust) {
        glowFilter.setProgress(getSmoothProgress(adjust.glowProgress));
        exposureFilter.setProgress(getSmoothProgress(adjust.exposureProgress));
        contrastFilter.setProgress(getSmoothProgress(adjust.contrastProgress));
        saturationFilter.setProgress(getSmoothProgress(adjust.saturationProgress));
        vibranceFilter.setProgress(getSmoothProgress(adjust.vibranceProgress));
        sharpenFilter.setProgress(getSmoothProgress(adjust.sharpenProgress));
        hueFilter.setProgress(getSmoothProgress(adjust.hueProgress));
        // Shadows and highlights are sent in separate setAdjustments calls. Each call passes the
        // other value back from the filter's own field, so only one of the two changes per call.
        shadowHighlightFilter.setAdjustments(
                shadowHighlightFilter.range(getSmoothProgress(adjust.shadowsProgress), 0.0f, 1.0f),
                shadowHighlightFilter.highlights);
        float highlights = shadowHighlightFilter.range(getSmoothProgress(adjust.highlightsProgress), 0.0f, 1.0f);
        shadowHighlightFilter.setAdjustments(shadowHighlightFilter.shadows, highlights);
        gaussianBlurFilter.setProgress(getFromZeroSmoothProgress(adjust.blurProgress));
        brightnessFilter.setProgress(getSmoothProgress(adjust.brightnessProgress));
        ambianceFilter.setProgress(getSmoothProgress(adjust.ambianceProgress));
        // Vignette does not call setProgress. It writes its fields directly and pushes
        // vignetteValue to its shader location itself, with range given 0.75 and then 0.0 as
        // bounds.
        vignetteFilter.progress = getFromZeroSmoothProgress(adjust.vignetteProgress);
        vignetteFilter.vignetteValue = vignetteFilter.range(vignetteFilter.progress, 0.75f, 0.0f);
        vignetteFilter.setFloat(vignetteFilter.vignetteLocation, vignetteFilter.vignetteValue);
        monochromeFilter.setProgress(getFromZeroSmoothProgress(adjust.fadeProgress));
        whiteBalanceFilter.setProgress(getSmoothProgress(adjust.tempProgress));
        whiteBalanceFilter.tint = whiteBalanceFilter.range(getSmoothProgress(adjust.tintProgress), -100.0f, 100.0f);
        // the shader takes the tint scaled down by 100
        whiteBalanceFilter.setFloat(whiteBalanceFilter.tintLocation, (float) (whiteBalanceFilter.tint / 100.0));

        // When the Adjust carries no HSL data, the filter keeps whatever params it already had.
        if (adjust.hsl != null) {
            hslFilter.params = adjust.hsl.paramHSL;
        }

        // A missing shadow tint resets both the fields and the shader values to color 0 and
        // percent 0, so the tint from an earlier call is cleared.
        if (adjust.highlight.shadow != null) {
            highlightShadowTintFilter.setShadowColor(adjust.highlight.shadow.getColor());
            highlightShadowTintFilter.setShadowPercent(adjust.highlight.shadow.percent);
        } else {
            highlightShadowTintFilter.shadowColor = 0;
            highlightShadowTintFilter.shadowPercent = 0.0f;
            highlightShadowTintFilter.setShadowColor(0);
            highlightShadowTintFilter.setShadowPercent(highlightShadowTintFilter.shadowPercent);
        }

        // A missing highlight tint gets the same reset to color 0 and percent 0.
        if (adjust.highlight.highlight != null) {
            highlightShadowTintFilter.setHighlightColor(adjust.highlight.highlight.getColor());
            highlightShadowTintFilter.setHighlightPercent(adjust.highlight.highlight.percent);
        } else {
            highlightShadowTintFilter.highlightColor = 0;
            highlightShadowTintFilter.highlightPercent = 0.0f;
            highlightShadowTintFilter.setHighlightColor(0);
            highlightShadowTintFilter.setHighlightPercent(highlightShadowTintFilter.highlightPercent);
        }

    }

    /**
     * Curve for sliders that start at zero. Inputs 0..50 map to 0..25 with slope 0.5, and 50..100
     * map to 25..100 with slope 1.5; both pieces meet at 25. For example, 40 gives 20 and 80 gives
     * 70.
     */
    @JsonIgnore
    public float getFromZeroSmoothProgress(int progress) {
        if (progress <= 50) {
            return progress * 25.0f / 50.0f;
        }
        return progress * 75.0f / 50.0f - 50;
    }

    /**
     * Three-piece curve that is flatter around the middle. Inputs 0..25 map to 0..37.5, 25..75 map
     * to 37.5..62.5 at half slope, and 75..100 map to 62.5..100, so 50 stays 50. For example, 10
     * gives 15, 60 gives 55 and 90 gives 85. Inputs outside 0..100 extend the outer pieces
     * linearly.
     */
    @JsonIgnore
    public float getSmoothProgress(int progress) {
        if (progress <= 25) {
            return progress * 37.5f / 25.0f;
        } else if (progress >= 75) {
            return progress * 37.5f / 25.0f - 50;
        }
        return progress * 12.5f / 25.0f + 25;
    }
}
