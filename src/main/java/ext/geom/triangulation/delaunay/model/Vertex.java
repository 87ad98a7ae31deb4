/*
 * A mutable point with double x and y, the type FaceMesh's triangulation builds, compares and
 * tests against circumcircles.
 */
package ext.geom.triangulation.delaunay.model;

/**
 * A point of a triangulation, in the plane of its mesh.
 */
public class Vertex {
    public double x;
    public double y;

    public Vertex(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
