/*
 * Warps a source face toward a target face by drawing a triangle mesh whose corners come from both
 * images' landmarks. setFrames turns each frame's bounds and landmarks into a point list with
 * buildPointList, expands TRIANGLE_INDICES into interleaved vertices, uploads them to a VBO, and
 * gets or creates both textures through textureCache. bindBuffer then feeds four attribute pairs
 * from that VBO, bindTex swaps in the source texture, and drawElement draws vertexCount triangles.
 * setFrames has to run before drawing, on a thread with a current GL context. postCompile has to
 * run before bindBuffer so that aTileData has a location.
 */
package app.toon.effect;

import android.opengl.GLES20;

import app.data.BitmapUtils;
import app.core.Point2;
import app.filter.SecondTextureFilter;
import app.model.gl.GlUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 人脸变形
 */
public class FaceMorphFilter extends SecondTextureFilter {
    /**
     * Each three entries form one triangle, given as indices into the list from buildPointList: 0
     * to 7 are bounds corners and edge midpoints, and 8 onward are landmarks. The largest index is
     * 113, so each frame needs at least 114 points, which means landmark arrays of at least 217
     * values (5 skipped, then 106 pairs). The length has to be a multiple of three, because
     * vertexCount divides by it.
     */
    public static final int[] TRIANGLE_INDICES = new int[]{7, 3, 32, 4, 1, 49, 25, 101, 100, 101, 25, 24, 6, 0, 41, 5, 2, 21, 9, 6, 8, 6, 9, 10,
            0, 4, 42, 90, 12, 11, 12, 90, 13, 3, 5, 28, 6, 41, 8, 2, 6, 16, 7, 38, 39, 38, 7, 37, 1, 7, 50, 60, 72, 61,
            72, 60, 41, 41, 0, 42, 9, 8, 60, 90, 14, 13, 14, 90, 15, 6, 10, 11, 10, 9, 60, 15, 90, 92, 6, 11, 12, 11,
            10, 65, 18, 92, 19, 92, 18, 17, 6, 12, 13, 22, 102, 23, 102, 22, 21, 6, 13, 14, 96, 106, 95, 106, 96, 107,
            6, 14, 15, 21, 103, 102, 103, 21, 20, 6, 15, 16, 2, 16, 17, 16, 15, 92, 57, 94, 56, 94, 57, 95, 2, 17, 18,
            17, 16, 92, 109, 110, 106, 110, 109, 100, 2, 18, 19, 94, 55, 56, 55, 94, 93, 2, 19, 20, 26, 100, 27, 100,
            26, 25, 2, 20, 21, 20, 19, 103, 92, 90, 55, 5, 22, 23, 22, 5, 21, 98, 33, 32, 33, 98, 91, 5, 23, 24, 98, 59,
            91, 59, 98, 97, 5, 24, 25, 24, 23, 101, 5, 25, 26, 70, 37, 36, 37, 70, 38, 5, 26, 27, 54, 88, 53, 88, 54,
            56, 5, 27, 28, 3, 28, 29, 28, 27, 99, 89, 54, 53, 54, 89, 58, 3, 29, 30, 29, 28, 99, 65, 10, 60, 3, 30, 31,
            30, 29, 98, 81, 90, 65, 90, 81, 88, 3, 31, 32, 31, 30, 98, 32, 31, 98, 62, 64, 82, 64, 62, 63, 7, 32, 33,
            63, 88, 64, 88, 63, 52, 7, 33, 34, 34, 33, 91, 42, 73, 72, 73, 42, 43, 7, 34, 35, 35, 34, 91, 74, 80, 73,
            80, 74, 62, 7, 35, 36, 36, 35, 91, 72, 73, 61, 7, 36, 37, 76, 75, 45, 75, 76, 51, 60, 8, 41, 7, 39, 40, 39,
            38, 69, 68, 70, 113, 70, 68, 69, 7, 40, 50, 40, 39, 69, 48, 4, 49, 4, 48, 47, 1, 50, 49, 89, 52, 66, 52, 89,
            53, 89, 66, 71, 41, 42, 72, 42, 4, 43, 70, 36, 91, 43, 4, 44, 44, 46, 45, 46, 44, 47, 43, 44, 73, 44, 4, 47,
            67, 76, 77, 76, 67, 66, 44, 45, 74, 52, 87, 66, 87, 52, 51, 84, 113, 70, 113, 84, 85, 45, 46, 76, 77, 76,
            46, 46, 47, 77, 78, 49, 79, 49, 78, 48, 47, 48, 78, 50, 69, 79, 69, 50, 40, 49, 50, 79, 58, 89, 91, 65, 90,
            11, 51, 52, 86, 52, 53, 88, 96, 57, 58, 57, 96, 95, 55, 93, 92, 106, 94, 95, 94, 106, 105, 101, 23, 102, 88,
            56, 90, 97, 109, 107, 109, 97, 99, 56, 55, 90, 56, 54, 57, 98, 29, 99, 57, 54, 58, 58, 59, 96, 59, 58, 91,
            112, 81, 65, 81, 112, 82, 60, 61, 65, 74, 45, 75, 86, 52, 63, 62, 82, 80, 74, 75, 62, 62, 75, 63, 88, 81,
            64, 65, 61, 112, 80, 112, 61, 112, 80, 82, 38, 70, 69, 79, 68, 78, 68, 79, 69, 66, 67, 71, 47, 78, 77, 85,
            67, 83, 67, 85, 71, 91, 84, 70, 84, 91, 89, 71, 85, 84, 84, 89, 71, 61, 73, 80, 73, 44, 74, 63, 75, 86, 75,
            51, 86, 51, 76, 87, 76, 66, 87, 67, 77, 83, 83, 78, 68, 78, 83, 77, 64, 81, 82, 83, 68, 113, 85, 83, 113,
            103, 19, 92, 92, 93, 104, 93, 94, 105, 106, 107, 109, 99, 27, 100, 96, 59, 97, 96, 97, 107, 97, 98, 108, 98,
            99, 108, 99, 97, 108, 99, 100, 109, 106, 111, 105, 111, 106, 110, 100, 101, 110, 111, 104, 93, 104, 111,
            103, 101, 102, 110, 111, 93, 105, 102, 103, 111, 103, 92, 104, 111, 110, 102};

    /**
     * Builds the four bounds corners and the four edge midpoints,
     * followed by the landmark points read from index 5 onwards in (x, y) pairs.
     */
    public static List buildPointList(double width, float[] yPoints, double[] bounds) {
        // bounds is read as x, y, width, height, the layout FaceFrame fills in.
        double startX = bounds[0];
        double startY = bounds[1];

        double boundsWidth = bounds[2];
        double boundsHeight = bounds[3];

        double xc = boundsWidth / 2.0;
        double yc = boundsHeight / 2.0;
        List points = new ArrayList();
        // Order matters because TRIANGLE_INDICES refers to it: 0 top-left, 1 top-right, 2
        // bottom-left, 3 bottom-right, 4 top middle, 5 bottom middle, 6 left middle, 7 right
        // middle. With bounds {0, 0, 400, 600} these are (0,0), (400,0), (0,600), (400,600),
        // (200,0), (200,600), (0,300), (400,300).
        Point2 p1 = new Point2(startX, startY);
        points.add(p1);
        Point2 p2 = new Point2(startX + boundsWidth, startY);
        points.add(p2);
        Point2 p3 = new Point2(startX, startY + boundsHeight);
        points.add(p3);
        points.add(new Point2(startX + boundsWidth, startY + boundsHeight));
        points.add(new Point2(startX + xc, startY));
        points.add(new Point2(startX + xc, startY + boundsHeight));
        points.add(new Point2(startX, startY + yc));
        points.add(new Point2(startX + boundsWidth, startY + yc));
        // Values from index 5 on must come in full pairs, or the read of k + 1 throws
        // ArrayIndexOutOfBoundsException. The pair at k lands at list index 8 + (k - 5) / 2, so k
        // = 5 becomes point 8.
        for (int k = 5; k < yPoints.length; k += 2) {
            // Coordinates are truncated toward zero, so 120.9 becomes 120.
            int i = (int) yPoints[k];
            int i2 = (int) yPoints[k + 1];

            points.add(new Point2(i, i2));
        }
        return points;
    }


    /**
     * Location of the aTileData attribute, -1 until postCompile looks it up.
     */
    public int tileDataLocation = -1;
    /**
     * GL texture ids for the source and target images, taken from textureCache in setFrames.
     */
    public int firstTexture = -1;
    public FaceFrame firstFrame;
    public int secondTexture = -1;
    public FaceFrame secondFrame;
    /**
     * VBO holding the interleaved vertices from setFrames. vertexCount counts triangles in it, not
     * vertices.
     */
    public int vertexBuffer;
    public int vertexCount;

    /**
     * Keys are FaceFrame objects, and FaceFrame does not override equals or hashCode, so lookup is
     * by identity: two frames wrapping the same bitmap each get their own texture.
     */
    public final Map<FaceFrame, Integer> textureCache = new HashMap<>(); //保证同一个图片只生成一次纹理

    public FaceMorphFilter() {
        super(GlUtils.loadShaderAsset("akaf/toon/facmoph/face_morph_vs.glsl"),
                GlUtils.loadShaderAsset("akaf/toon/facmoph/face_morph_fs.glsl"));
        // Progress starts midway between the two faces. FaceMorphSequence replaces it through
        // setValue before each draw.
        this.value = 0.5f;
    }

    @Override
    public void bindBuffer(FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // Both buffers passed in are ignored and everything is read from vertexBuffer. Each vertex
        // is 8 floats (32 bytes): offset 0 holds the position, 8 the source texture coordinate, 16
        // the target texture coordinate, and 24 the position offset toward the target face. This
        // matches the write order in setFrames.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffer);
        GLES20.glEnableVertexAttribArray(locVertex);
        GLES20.glVertexAttribPointer(locVertex, 2, GLES20.GL_FLOAT, false, 8 * 4, 0);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffer);
        GLES20.glEnableVertexAttribArray(locCoord);
        GLES20.glVertexAttribPointer(locCoord, 2, GLES20.GL_FLOAT, false, 8 * 4, 8);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffer);
        GLES20.glEnableVertexAttribArray(coordAttribLocation2);
        GLES20.glVertexAttribPointer(coordAttribLocation2, 2, GLES20.GL_FLOAT, false, 8 * 4, 16);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffer);
        GLES20.glEnableVertexAttribArray(tileDataLocation);
        GLES20.glVertexAttribPointer(tileDataLocation, 2, GLES20.GL_FLOAT, false, 8 * 4, 24);

        // Unbinding the VBO keeps later client-side attribute pointers from being read as offsets
        // into it.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    @Override
    public void bindTex(int tex) { //override base textureId
        // The id passed in is ignored so the base sampler always gets the source image. The target
        // comes through setTexture in setFrames.
        super.bindTex(firstTexture);
    }

    @Override
    public void drawElement() {
        // The mesh is already expanded per corner, so a plain array draw over vertexCount * 3
        // vertices is used, with no index buffer.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexCount * 3);
    }

    /**
     * @param first  原图
     * @param second 目标图
     */
    public void setFrames(FaceFrame first, FaceFrame second) {
        // Both frames need non-null bitmaps, bounds with nonzero width and height, and landmark
        // arrays long enough for TRIANGLE_INDICES. A zero bounds size yields infinite or NaN
        // positions.
        firstFrame = first;
        secondFrame = second;
        double imgAWidth = (double) firstFrame.bitmap.getWidth();
        double imgAHeight = (double) firstFrame.bitmap.getHeight();
        double imgBWidth = (double) secondFrame.bitmap.getWidth();
        double imgBHeight = (double) secondFrame.bitmap.getHeight();

        double[] firstBounds = firstFrame.bounds;
        double[] secondBounds = secondFrame.bounds;
        List firstPointList = buildPointList(imgAWidth, firstFrame.landmarks, firstBounds);
        List secPointList = buildPointList(imgBWidth, secondFrame.landmarks, secondBounds);
        ArrayList inndexList = new ArrayList();
        for (int index : TRIANGLE_INDICES) {
            inndexList.add(index);
        }
        int vertexLen = 8 * inndexList.size();
        float[] vertex = new float[vertexLen];
        int loc = 0;
        // Each table entry becomes one vertex built from the same point index in both lists, so
        // corresponding landmarks of the two faces stay paired.
        for (int i = 0; i < inndexList.size(); i++) {
            int index = (int) inndexList.get(i);
            Point2 point = (Point2) firstPointList.get(index);
            Point2 point2 = (Point2) secPointList.get(index);
            double[] coords = point.coords;
            double[] coords2 = point2.coords;

            // Position maps the point into clip space over its bounds, with y flipped, while
            // texture coordinates divide by the full bitmap size. Example with bounds {0, 0, 400,
            // 600} on a 400 x 600 bitmap and source point (100, 150): a = 100 * 2 / 400 - 1 =
            // -0.5, b = 1 - 150 * 2 / 600 = 0.5, c = 0.25, d = 0.25.
            float a = (float) (((coords[0] - firstBounds[0]) * 2.0d) / firstBounds[2] - 1.0d);
            float b = (float) (1.0d - ((coords[1] - firstBounds[1]) * 2.0d) / firstBounds[3]);
            float c = (float) (coords[0] / imgAWidth);
            float d = (float) (coords[1] / imgAHeight);
            // The target position uses the same mapping. With the target point at (200, 300) in
            // the same bounds, e = 0 and f = 0.
            float e = (float) (((coords2[0] - secondBounds[0]) * 2.0d) / secondBounds[2] - 1.0d);
            float f = (float) (1.0d - ((coords2[1] - secondBounds[1]) * 2.0d) / secondBounds[3]);
            float g = (float) (coords2[0] / imgBWidth);
            float h = (float) (coords2[1] / imgBHeight);

            //顶点坐标；
            vertex[loc++] = a;
            vertex[loc++] = b;
            //第一张图纹理坐标
            vertex[loc++] = c;
            vertex[loc++] = d;
            //第二张图纹理坐标
            vertex[loc++] = g;
            vertex[loc++] = h;
            //顶点坐标偏移量（aTileData）
            vertex[loc++] = e - a;
            vertex[loc++] = f - b;
        }
        // Eight floats per vertex and three vertices per triangle.
        vertexCount = vertex.length / 8 / 3;
        //顶点buffer
        FloatBuffer floatBuffer = ByteBuffer.allocateDirect(vertex.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        floatBuffer.put(vertex);
        floatBuffer.position(0);
        //vbo
        int[] buffers = new int[1];
        GLES20.glGenBuffers(1, buffers, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffers[0]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, floatBuffer.capacity() * 4, floatBuffer, GLES20.GL_STATIC_DRAW);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        vertexBuffer = buffers[0];
        floatBuffer.limit(0);

        //bitmap texture
        if (textureCache.get(first) == null) {
            int textureId = BitmapUtils.createTexture(first.bitmap, false);
            textureCache.put(first, textureId);
        }
        firstTexture = textureCache.get(first);

        //bitmap texture
        if (textureCache.get(second) == null) {
            int textureId = BitmapUtils.createTexture(second.bitmap, false);
            textureCache.put(second, textureId);
        }
        secondTexture = textureCache.get(second);
        // Hands the target texture to the base class as its second texture.
        setTexture(secondTexture, false);
    }

    @Override
    public void onDestroy() {
        // Calls the base releaseTexture, then deletes the VBO last stored in vertexBuffer.
        releaseTexture();
        int[] buffers = new int[]{vertexBuffer};
        GLES20.glDeleteBuffers(1, buffers, 0);
    }

    @Override
    public void postCompile() {
        super.postCompile();
        // Runs after the base compile so the program exists when aTileData is looked up.
        // bindBuffer relies on this location.
        tileDataLocation = getAttribLocation("aTileData");
    }

    @Override
    public void postDraw() {
        super.postDraw();
        // Turns off the fourth array that bindBuffer enabled, so it does not stay on for later
        // draws.
        GLES20.glDisableVertexAttribArray(tileDataLocation);
    }

    @Override
    public void preDrawInit() {
        super.preDrawInit();
        // Clears to transparent black before each draw. Blending with ONE, ZERO writes the source
        // colour unchanged, so the result is the same as drawing with blending off.
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ZERO);
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public String registerValueId() {
        // Shader name tied to this filter's value, the morph progress.
        return "u_Params";
    }


}
