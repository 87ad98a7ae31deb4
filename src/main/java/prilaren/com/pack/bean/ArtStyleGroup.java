/*
 * Pairs a category name with the art styles listed under it; the empty constructor leaves both
 * fields null.
 */
package prilaren.com.pack.bean;

import java.util.List;

public class ArtStyleGroup {
    public String category;
    public List<ArtStyle> artStyles;

    public ArtStyleGroup() {
    }

    public ArtStyleGroup(String category, List<ArtStyle> artStyles) {
        this.category = category;
        this.artStyles = artStyles;
    }
}
