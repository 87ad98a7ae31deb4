/*
 * An immutable pair holding a primary and a secondary resource path.
 */
package beauty.resource;

public class FilterResourcePair {

    public final String primaryPath, secondaryPath;

    public FilterResourcePair(String path, String secondPath, String key) {
        this.primaryPath = path;
        this.secondaryPath = secondPath;
    }

}
