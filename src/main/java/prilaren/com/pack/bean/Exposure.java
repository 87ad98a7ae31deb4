/*
 * Places exposure packs under the exposure folder in storage, on the server and in the assets.
 */
package prilaren.com.pack.bean;

/**
 * An exposure effect of config/exposures.json: look-up tables and blend overlays.
 */
public class Exposure extends EffectPack<ExposureFilter> {

    @Override
    public String folder() {
        return "exposure";
    }
}
