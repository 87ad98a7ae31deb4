/*
 * Holds one set of image-adjustment slider values as public ints, with per-adjustment flags
 * marking adjustments that need not be drawn. Most sliders start at 50, while sharpen and fade
 * start at 0. clone gives a field-by-field copy, which is complete here because every field is a
 * primitive.
 */
package prilaren.com.pack.bean.koloro;

import java.io.Serializable;

public class KoloroParam implements Cloneable, Serializable {
    public int brightness = 50;
    public int exposure = 50;
    public int contrast = 50;
    public int highlights = 50;
    public int shadows = 50;
    public int ambience = 50;
    public int temperature = 50;
    public int tint = 50;
    public int structure = 50;
    public int sharpen = 0;
    public int vibrance = 50;
    public int saturation = 50;
    public int fade = 0;

    public boolean exposureNotNeedDraw; //曝光 饱和度 高光 是否需要绘制
    public boolean contrastNotNeedDraw; //对比度
    public boolean highlightsNotNeedDraw;
    public boolean ambienceNotNeedDraw;
    public boolean vibranceNotNeedDraw;
    public boolean saturationNotNeedDraw;
    public boolean brightnessNotNeedDraw;
    public boolean structureNotNeedDraw;
    public boolean sharpenNotNeedDraw;

    public boolean fadeNotNeedDraw; //褪色 色温
    public boolean temperatureNotNeedDraw;

    @Override
    public KoloroParam clone() {
        try {
            // super.clone copies every int and boolean field; null is returned only if it throws.
            return (KoloroParam) super.clone();
        } catch (Exception e) {
            return null;
        }
    }

    public KoloroParam() {
    }

    /**
     * Sets the thirteen slider values; all NotNeedDraw flags keep their default false.
     */
    public KoloroParam(int brightness, int exposure, int contrast, int highlights, int shadows, int ambience, int temperature, int tint, int structure, int sharpen, int vibrance, int saturation, int fade) {
        this.brightness = brightness;
        this.exposure = exposure;
        this.contrast = contrast;
        this.highlights = highlights;
        this.shadows = shadows;
        this.ambience = ambience;
        this.temperature = temperature;
        this.tint = tint;
        this.structure = structure;
        this.sharpen = sharpen;
        this.vibrance = vibrance;
        this.saturation = saturation;
        this.fade = fade;
    }
}
