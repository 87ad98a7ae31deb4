/*
 * Mutable pair of double coordinates; toString prints them as "[,x, y]", so (1, 2) gives "[,1.0,
 * 2.0]".
 */
package photo.project;

import androidx.annotation.NonNull;

public class Point2D {

    public double x;
    public double y;

    public Point2D() {
    }

    public Point2D(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @NonNull
    @Override
    public String toString() {
        return new StringBuilder("[,")
                .append(x)
                .append(", ")
                .append(y)
                .append("]").toString();
    }
}
