/*
 * Point of any number of dimensions whose coordinates are copied in at construction; equality,
 * hash and text form all walk the coordinate array in order.
 */
package app.core;

public class Point2 {
    public double[] coords;

    public Point2(double... coordinates) {
        coords = new double[coordinates.length];
        // Copying means later changes to the caller's array do not move this point.
        System.arraycopy(coordinates, 0, coords, 0, coordinates.length);
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof Point2) {
            Point2 c = (Point2) other;
            // Points of different dimension are never equal, even when the shared coordinates
            // match.
            if (this.coords.length != c.coords.length)
                return false;
            for (int i = 0; i < this.coords.length; i++)
                if (this.coords[i] != c.coords[i])
                    return false;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int hash = 0;
        for (double d : coords) {
            long longbits = Double.doubleToLongBits(d);
            // Each coordinate's 64-bit pattern is folded to 32 bits by XOR of its halves, then
            // mixed in; since * binds tighter than ^, this is (31*hash) ^ bits.
            hash = 31 * hash ^ ((int) (longbits ^ (longbits >> 32)));
        }
        return hash;
    }

    @Override
    public String toString() {
        // new Point2(1, 2) gives Pnt(1.0,2.0), and a point with no coordinates gives Pnt().
        String out = "Pnt(";
        if (coords.length > 0) {
            out += coords[0];
            for (int i = 1; i < coords.length; i++) {
                out += "," + coords[i];
            }
        }
        out += ")";
        return out;
    }
}
