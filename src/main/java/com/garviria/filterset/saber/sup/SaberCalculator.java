/*
 * Turns a list of EndPoints into one flat array of x,y floats, scaled by ws horizontally and hs
 * vertically, and hands such contour lists to a native mesh builder. The first point is written as
 * is, and each later point is joined to the one before it by a straight line, a quadratic curve or
 * a cubic curve, chosen by which control points the pair has. The curves are split in half again
 * and again until each piece is flat enough, and only the end of each flat piece is written. The
 * static block loads the "saber" library that the native method needs.
 */
package com.garviria.filterset.saber.sup;

import com.garviria.filterset.saber.data.MeshData;
import com.garviria.filterset.saber.point.DrawPoint;
import com.garviria.filterset.saber.point.EndPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>计算类
 */
public class SaberCalculator {
    static {
        // Runs when the class is first used, so the native library is loaded before
        // nativeGenSaberMeshData can be called.
        System.loadLibrary("saber");
    }

    // 贝塞尔曲线生成
    public static void cubicTo(List<Float> points, DrawPoint cross, DrawPoint ctrl1, DrawPoint ctrl2, DrawPoint end, float ws, float hs) {
        // The start point is scaled like the others but never written, because the caller has
        // already written it as the end of the previous segment.
        tessellateBezier3(points,
                ws * cross.x, hs * cross.y,
                ws * ctrl1.x, hs * ctrl1.y,
                ws * ctrl2.x, hs * ctrl2.y,
                ws * end.x, hs * end.y, 0);
    }

    // 传过来的是一个点集合 EndPoint
    // 通过 moveTo LineTo QuadTo cubicTo 生成模型所需数据
    public static List<float[]> genSaberMeshData(List<EndPoint> endPointList, float ws, float hs) {
        // Empty input gives an empty list, not a list holding one empty array.
        if (endPointList.isEmpty()) {
            return new ArrayList<>();
        }

        List<Float> m = new ArrayList<>();
        // last is the previous point: its postChild is the control point leaving it, and
        // end.prevChild is the one arriving at the next point.
        EndPoint last = endPointList.get(0);
        moveTo(m, last, ws, hs);
        for (int i = 1; i < endPointList.size(); i++) {
            EndPoint end = endPointList.get(i);
            // qmc counts the control points between the pair: 0 gives a line, 1 a quadratic curve
            // through whichever one exists, 2 a cubic curve. For example, last.postChild set and
            // end.prevChild null gives 1 and quadTo(last, last.postChild, end).
            int qmc = 0;
            qmc += last.postChild != null ? 1 : 0;
            qmc += end.prevChild != null ? 1 : 0;
            switch (qmc) {
                case 1:
                    if (last.postChild == null) {
                        // 用 下一个点的
                        quadTo(m, last, end.prevChild, end, ws, hs);
                    } else {
                        quadTo(m, last, last.postChild, end, ws, hs);
                    }
                    break;
                case 2:
                    cubicTo(m, last, last.postChild, end.prevChild, end, ws, hs);
                    break;
                default:
                    lineTo(m, end, ws, hs);
            }
            last = end;
        }
        // Unboxes to x0,y0,x1,y1,...; the returned list always holds this single contour.
        float[] ms = new float[m.size()];
        for (int i = 0; i < m.size(); i++) {
            ms[i] = m.get(i);
        }
        List<float[]> floatList = new ArrayList<>();
        floatList.add(ms);
        return floatList;
    }

    public static void lineTo(List<Float> points, DrawPoint end, float ws, float hs) {
        points.add(ws * end.x);
        points.add(hs * end.y);
    }

    public static void moveTo(List<Float> points, DrawPoint start, float ws, float hs) {
        points.add(ws * start.x);
        points.add(hs * start.y);
    }

    public static void quadTo(List<Float> points, DrawPoint cross, DrawPoint ctrl, DrawPoint end, float ws, float hs) {
        tessellateBezier2(points,
                ws * cross.x, hs * cross.y,
                ws * ctrl.x, hs * ctrl.y,
                ws * end.x, hs * end.y, 0);
    }

    /**
     * Halves the curve at t = 0.5 (de Casteljau), so (x123, y123) is the curve's midpoint. d is
     * the distance from the control point to the chord times the chord's length, so the test
     * passes when that distance is under 0.5 units. For (0,0),(1,1),(2,0): d = 2, and 4 < 1 fails,
     * so it splits; the first half (0,0),(0.5,0.5),(1,0.5) gives 0.0625 < 0.3125, so (1,0.5) is
     * written.
     */
    public static void tessellateBezier2(List<Float> m, float x1, float y1, float x2, float y2, float x3, float y3, int recursionLevel) {
        // Calls past level 10 return without writing, so a curve that never passes the test, such
        // as one whose start and end are the same point (d = 0, 0 < 0 fails), writes no points at
        // all.
        if (recursionLevel > 10)
            return;

        float x12 = (x1 + x2) * 0.50f;
        float y12 = (y1 + y2) * 0.50f;
        float x23 = (x2 + x3) * 0.50f;
        float y23 = (y2 + y3) * 0.50f;
        float x123 = (x12 + x23) * 0.50f;
        float y123 = (y12 + y23) * 0.50f;

        float dx = x3 - x1;
        float dy = y3 - y1;
        float d = Math.abs((x2 - x3) * dy - (y2 - y3) * dx);

        if (d * d < (dx * dx + dy * dy) * 0.25) {
            m.add(x3);
            m.add(y3);
            return;
        }

        // Continue subdivision
        tessellateBezier2(m, x1, y1, x12, y12, x123, y123, recursionLevel + 1);
        tessellateBezier2(m, x123, y123, x23, y23, x3, y3, recursionLevel + 1);
    }

    /**
     * The same test as the quadratic one, but it adds the distances of both control points from
     * the chord, so the curve is flat once their sum is under 0.5 units.
     */
    public static void tessellateBezier3(List<Float> m, float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4, int recursionLevel) {
        if (recursionLevel > 10) {
            return;
        }

        float x12 = (x1 + x2) * 0.5f;
        float y12 = (y1 + y2) * 0.5f;
        float x23 = (x2 + x3) * 0.5f;
        float y23 = (y2 + y3) * 0.5f;
        float x34 = (x3 + x4) * 0.5f;
        float y34 = (y3 + y4) * 0.5f;
        float x123 = (x12 + x23) * 0.5f;
        float y123 = (y12 + y23) * 0.5f;

        float dx = x4 - x1;
        float dy = y4 - y1;
        float d2 = Math.abs((x2 - x4) * dy - (y2 - y4) * dx);
        float d3 = Math.abs((x3 - x4) * dy - (y3 - y4) * dx);

        if ((d2 + d3) * (d2 + d3) < (dx * dx + dy * dy) * 0.25) {
            m.add(x4);
            m.add(y4);
            return;
        }

        // These values are only needed when splitting, so they are computed after the flatness
        // test; (x1234, y1234) is the point at t = 0.5, shared by both halves.
        float x234 = (x23 + x34) * 0.5f;
        float y234 = (y23 + y34) * 0.5f;
        float x1234 = (x123 + x234) * 0.5f;
        float y1234 = (y123 + y234) * 0.5f;

        // Continue subdivision
        tessellateBezier3(m, x1, y1, x12, y12, x123, y123, x1234, y1234, recursionLevel + 1);
        tessellateBezier3(m, x1234, y1234, x234, y234, x34, y34, x4, y4, recursionLevel + 1);
    }

    public static native MeshData nativeGenSaberMeshData(List<float[]> contours, float holeCritg, float vx, float vy, boolean clockwise);

    /**
     * Takes the contour list returned by the other overload and passes every argument unchanged to
     * the native builder.
     */
    public static MeshData genSaberMeshData(List<float[]> contours, float holeCritg, float vx, float vy, boolean clockwise) {
        return nativeGenSaberMeshData(contours, holeCritg, vx, vy, clockwise);
    }
}
