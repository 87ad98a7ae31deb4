/*
 * Builds, once when the class loads, a fixed face mesh in mask coordinates. It holds 147 points, a
 * copy with y flipped, and the triangle indices from a Bowyer-Watson Delaunay triangulation of
 * those points. The static arrays are filled in the order they are declared, so TEX_COORDS exists
 * before flipped and triangulate read it. CropInfo carries one face's placement for the filters
 * drawing with the mesh.
 */
package ext.beauty.mesh;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ext.geom.triangulation.delaunay.model.Vertex;

/**
 * The face mesh that the beauty filters draw their masks with. Its points are those the retouch
 * filter builds for a face, in that order: the 106 landmarks, the 37 points of the forehead's
 * half ellipse (from the left temple over the forehead to the right temple) and the 4 corners of
 * the area around the face (left-top, right-top, left-bottom, right-bottom). TEX_COORDS places
 * them on the face masks (a face filling the mask, the corners at the mask's corners), INDICES are
 * the triangles of their Delaunay triangulation there, and OUT_TEX_COORDS are TEX_COORDS upside
 * down, for a pass whose output is read flipped.
 */
public class FaceMesh {

    public static final int LANDMARK_COUNT = 106;
    public static final int ARC_COUNT = 37;

    /**
     * Moving OUT_TEX_COORDS or INDICES above this line would make them read a null array during
     * class initialisation.
     */
    public static final float[] TEX_COORDS = texCoords();
    public static final float[] OUT_TEX_COORDS = flipped(TEX_COORDS);
    /**
     * Indices are shorts, so the mesh must stay under 32768 points; it has 147.
     */
    public static final short[] INDICES = triangulate(TEX_COORDS);

    /**
     * One face's mesh and where it sits in the texture: vertices in GL coordinates (-1..1), their
     * texture coordinates and triangle indices, the face rect in pixels (cropRect) and in 0..1
     * (normalRect), and the share of the texture the rect covers (factorX, factorY).
     */
    public static class CropInfo {
        public float[] vertices;
        public float[] texCoords;
        public short[] indices;
        public RectF cropRect;
        public RectF normalRect;
        public float factorX;
        public float factorY;
    }

    /**
     * The mesh's points on the mask: 0-32 the jaw from the left temple over the chin, 33-42 and
     * 64-71 the brows, 43-51 the nose, 52-63 and 72-75 the eyes, 76-95 the lips, 96-103 cheeks and
     * forehead, 104-105 the pupils; then the forehead arc and the corners.
     */
    static float[] texCoords() {
        // 2 × (106 + 37 + 4) = 294 floats, x then y for each point; y grows downwards, with the
        // chin below the eyes.
        float[] p = new float[2 * (LANDMARK_COUNT + ARC_COUNT + 4)];
        for (int i = 0; i <= 32; i++) {
            double a = Math.PI * i / 32;
            // a runs from 0 to π over 33 points: i 0 gives (0.16, 0.42), i 16 the chin at (0.5,
            // 0.84), and i 32 gives (0.84, 0.42).
            put(p, i, 0.5 - 0.34 * Math.cos(a), 0.42 + 0.42 * Math.sin(a));
        }
        for (int i = 0; i < 5; i++) {
            // Only the middle point of each brow (i 2) is raised, by 0.012, which arches the brow.
            double lift = i == 2 ? 0.012 : 0;
            put(p, 33 + i, 0.26 + 0.045 * i, 0.36 - lift);
            put(p, 38 + i, 0.56 + 0.045 * i, 0.36 - lift);
            put(p, 47 + i, 0.44 + 0.03 * i, 0.61);
        }
        for (int i = 0; i < 4; i++) {
            // Points 43-46 run straight down x 0.5, at y 0.44, 0.48, 0.52 and 0.56.
            put(p, 43 + i, 0.5, 0.44 + 0.04 * i);
            put(p, 64 + i, 0.28 + 0.05 * i, 0.38);
            put(p, 68 + i, 0.57 + 0.05 * i, 0.38);
        }
        for (int i = 0; i < 6; i++) {
            // Six points every 60 degrees on an ellipse 0.06 wide and 0.022 high, around each eye
            // centre at (0.37, 0.45) and (0.63, 0.45).
            double a = Math.PI * i / 3;
            put(p, 52 + i, 0.37 + 0.06 * Math.cos(a), 0.45 + 0.022 * Math.sin(a));
            put(p, 58 + i, 0.63 + 0.06 * Math.cos(a), 0.45 + 0.022 * Math.sin(a));
        }
        put(p, 72, 0.37, 0.425);
        put(p, 73, 0.37, 0.475);
        put(p, 74, 0.355, 0.45);
        put(p, 75, 0.63, 0.425);
        for (int i = 0; i < 12; i++) {
            // Twelve points every 30 degrees around (0.5, 0.72); the eight from the next loop lie
            // on a flatter ellipse with the same centre.
            double a = Math.PI * i / 6;
            put(p, 76 + i, 0.5 + 0.11 * Math.cos(a), 0.72 + 0.045 * Math.sin(a));
        }
        for (int i = 0; i < 8; i++) {
            double a = Math.PI * i / 4;
            put(p, 88 + i, 0.5 + 0.07 * Math.cos(a), 0.72 + 0.015 * Math.sin(a));
            // x spreads from 0.3 to 0.7 in sevenths, while y alternates: 0.58 for even i and 0.26
            // for odd i.
            put(p, 96 + i, 0.3 + 0.4 * i / 7, i % 2 == 0 ? 0.58 : 0.26);
        }
        put(p, 104, 0.385, 0.45);
        put(p, 105, 0.645, 0.45);
        // The forehead arc over the temples (0 and 32), at 180..360 degrees as the filter builds it.
        for (int i = 0; i < ARC_COUNT; i++) {
            double a = Math.PI + Math.PI * i / (ARC_COUNT - 1);
            // i 0 lands at (0.14, 0.4), i 18 at the top (0.5, 0.1) and i 36 at (0.86, 0.4).
            put(p, LANDMARK_COUNT + i, 0.5 + 0.36 * Math.cos(a), 0.4 + 0.3 * Math.sin(a));
        }
        // corner is 143, so the four corners are points 143 to 146.
        int corner = LANDMARK_COUNT + ARC_COUNT;
        put(p, corner, 0, 0);
        put(p, corner + 1, 1, 0);
        put(p, corner + 2, 0, 1);
        put(p, corner + 3, 1, 1);
        return p;
    }

    static void put(float[] p, int index, double x, double y) {
        p[2 * index] = (float) x;
        p[2 * index + 1] = (float) y;
    }

    static float[] flipped(float[] coords) {
        // Cloned so TEX_COORDS itself stays unchanged; only the odd slots (y) change, so the
        // chin's 0.84 becomes 0.16.
        float[] out = coords.clone();
        for (int i = 1; i < out.length; i += 2) {
            out[i] = 1f - out[i];
        }
        return out;
    }

    /**
     * The Delaunay triangles of the points (Bowyer-Watson): each point is added in turn, the
     * triangles whose circumcircle holds it are removed and the hole is closed with triangles to
     * it. A point that repeats an earlier one is left out of the triangles.
     */
    static short[] triangulate(float[] coords) {
        int n = coords.length / 2;
        // One Vertex per point, so point i keeps index i in the triangles.
        List<Vertex> points = new ArrayList<>(n + 3);
        for (int i = 0; i < n; i++) {
            points.add(new Vertex(coords[2 * i], coords[2 * i + 1]));
        }
        // a triangle around all points, whose corners are dropped at the end
        points.add(new Vertex(-10, -10));
        points.add(new Vertex(10, -10));
        points.add(new Vertex(0.5, 10));
        List<int[]> triangles = new ArrayList<>();
        triangles.add(new int[]{n, n + 1, n + 2});
        for (int i = 0; i < n; i++) {
            // A repeated point is never inserted, so its index appears in no triangle.
            if (repeatsEarlier(points, i)) {
                continue;
            }
            Vertex v = points.get(i);
            // Holds the edges of the triangles whose circumcircle contains the point, each keyed
            // by its two indices regardless of order.
            Map<Long, int[]> edges = new HashMap<>();
            List<int[]> kept = new ArrayList<>(triangles.size());
            for (int[] t : triangles) {
                if (!inCircumcircle(points.get(t[0]), points.get(t[1]), points.get(t[2]), v)) {
                    kept.add(t);
                    continue;
                }
                for (int e = 0; e < 3; e++) {
                    int a = t[e], b = t[(e + 1) % 3];
                    // The key is unique while indices stay below 100000: edge (5, 12) and edge
                    // (12, 5) both give 500012.
                    long key = Math.min(a, b) * 100000L + Math.max(a, b);
                    // an edge two removed triangles share is inside the hole
                    if (edges.remove(key) == null) {
                        // An edge seen only once lies on the border of the hole.
                        edges.put(key, new int[]{a, b});
                    }
                }
            }
            for (int[] edge : edges.values()) {
                // Each border edge is joined to the new point; the winding is not kept consistent,
                // which inCircumcircle allows for.
                kept.add(new int[]{edge[0], edge[1], i});
            }
            triangles = kept;
        }
        List<int[]> inside = new ArrayList<>();
        // Triangles that use a corner of the outer triangle (index n or more) are dropped.
        for (int[] t : triangles) {
            if (t[0] < n && t[1] < n && t[2] < n) {
                inside.add(t);
            }
        }
        short[] indices = new short[inside.size() * 3];
        for (int i = 0; i < inside.size(); i++) {
            for (int k = 0; k < 3; k++) {
                indices[3 * i + k] = (short) inside.get(i)[k];
            }
        }
        return indices;
    }

    static boolean repeatsEarlier(List<Vertex> points, int index) {
        Vertex v = points.get(index);
        for (int i = 0; i < index; i++) {
            // Both axes must agree within 1e-6, and each point is checked against every earlier
            // one.
            if (Math.abs(points.get(i).x - v.x) < 1e-6 && Math.abs(points.get(i).y - v.y) < 1e-6) {
                return true;
            }
        }
        return false;
    }

    /** Whether d lies inside the circle through a, b and c, whichever way round they go. */
    static boolean inCircumcircle(Vertex a, Vertex b, Vertex c, Vertex d) {
        // With d moved to the origin, det is the incircle determinant, which is positive when d is
        // inside and a, b, c run counter-clockwise.
        double ax = a.x - d.x, ay = a.y - d.y;
        double bx = b.x - d.x, by = b.y - d.y;
        double cx = c.x - d.x, cy = c.y - d.y;
        double det = (ax * ax + ay * ay) * (bx * cy - cx * by)
                - (bx * bx + by * by) * (ax * cy - cx * ay)
                + (cx * cx + cy * cy) * (ax * by - bx * ay);
        double orientation = (b.x - a.x) * (c.y - a.y) - (b.y - a.y) * (c.x - a.x);
        // The orientation sign flips the test for clockwise triangles. For a (0,0), b (1,0), c
        // (0,1) and d (0.25, 0.25), the orientation is 1 and det is 0.375, so d is inside. A point
        // exactly on the circle gives det 0 and counts as outside.
        return orientation > 0 ? det > 0 : det < 0;
    }
}
