/*
 * Plain data holder for one watercolor filter: its type, name and image, whether intensity and
 * scale are adjustable, and a current and maximum percent.
 */
package prilaren.com.pack.filterset;

/**
 * Watercolor filter bean
 */

public class WatercolorFilter {

    public String type;

    public String name;

    public String image;

    public boolean intensityable;
    public boolean scaleable;

    /**
     * Both percents start at 1 when the no-argument constructor is used.
     */
    public float maxPercent = 1f;
    public float percent = 1f;

    public WatercolorFilter() {
    }

    /**
     * Copies each field in turn through the full constructor, so other must not be null.
     */
    public WatercolorFilter(WatercolorFilter other) {
        this(other.type, other.name, other.image, other.intensityable, other.scaleable, other.maxPercent, other.percent);
    }

    public WatercolorFilter(String type, String name, String image, boolean intensityable, boolean scaleable, float maxPercent, float percent) {
        this.type = type;
        this.name = name;
        this.image = image;
        this.intensityable = intensityable;
        this.scaleable = scaleable;
        this.maxPercent = maxPercent;
        this.percent = percent;
    }
}
