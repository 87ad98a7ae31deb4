/*
 * Plain data of one exposure layer; both strengths default to 1, so a layer whose config leaves
 * them out applies in full.
 */
package prilaren.com.pack.bean;

/**
 * One layer of an exposure: a "Lookup" table or a "Blend" overlay picture (name is the blend
 * mode), whether the user's intensity applies to it, and its strength.
 */
public class ExposureFilter {
    public String type;
    public String name;
    public String image;
    public boolean intensityable;
    public float maxPercent = 1f;
    public float percent = 1f;
}
