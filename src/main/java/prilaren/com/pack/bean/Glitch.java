/*
 * Plain data of one glitch effect; params maps parameter names to values, and the thumbnail is
 * read from the app's glitch asset folder.
 */
package prilaren.com.pack.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.HashMap;

/**
 * A glitch effect: the time-driven filter it runs (a class name of app/gpu/filters), its
 * parameters, and its thumbnail (a bundled asset).
 */
public class Glitch {
    public String name;
    public String filter;
    public String thumbnail;
    public HashMap<String, Float> params;

    @JsonIgnore
    public String getThumbnailPath() {
        return "file:///android_asset/glitch/" + thumbnail;
    }
}
