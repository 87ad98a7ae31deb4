/*
 * Places watercolor packs under the watercolor folder, with their layers typed as
 * WatercolorFilter.
 */
package prilaren.com.pack.bean;

import prilaren.com.pack.filterset.WatercolorFilter;

/**
 * A watercolor effect of config/watercolors.json: look-up tables and blend overlays.
 */
public class Watercolor extends EffectPack<WatercolorFilter> {

    @Override
    public String folder() {
        return "watercolor";
    }
}
