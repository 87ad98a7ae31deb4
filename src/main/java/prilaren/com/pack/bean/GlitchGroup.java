/*
 * Plain data: a glitch group's display name and its effects.
 */
package prilaren.com.pack.bean;

import java.util.List;

/**
 * A named group of glitch effects in config/glitch.json.
 */
public class GlitchGroup {
    public String name;
    public List<Glitch> glitches;
}
