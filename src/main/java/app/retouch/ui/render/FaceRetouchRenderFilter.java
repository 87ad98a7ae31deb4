/*
 * Builds a face-region triangle mesh from one face's landmarks and runs a chain of retouch filters
 * over an image texture. The constructor converts the landmarks between pixel, normalized and GL
 * coordinates, adds an arc of points above the face and four rotated corner points, and packs them
 * into crop info. Most filters share that crop info through one FaceMaskFilter. draw reads each
 * adjust value from adjustMap by id, runs only the stages whose value is above zero, and blends
 * the results back onto the input with OverlayFilter in two rounds. onCompiled loads the mask
 * textures; onDestroy deletes them and releases the pooled frame buffers.
 */
package app.retouch.ui.render;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import com.accordion.perfectme.bean.FaceInfoBean;
import com.prilaren.utils.EncryptShaderUtil;
import com.calvinia.face.app.feature.faceretouch.item.RetouchAdjust;

import ext.beauty.mesh.FaceMesh;
import ext.beauty.render.filter.face.OverlayFilter;
import gartalor.beauty.FaceMaskFilter;
import ext.beauty.render.filter.face.brighten.BrightenFilter;
import effect.eyebrighten.EyeBrightenFilter;
import effect.eyebag.EyeBagFilter;
import effect.highlight.HighlightEffectGroup;
import beauty.matte.MatteBlendFilter;
import beauty.nasolabial.NasolabialGroupFilter;
import ext.beauty.render.filter.face.reshape.ReshapeGroupFilter;
import beauty.skin.SkinTextureFilter;
import beauty.smooth.SmoothGroupFilter;
import beauty.teeth.TeethWhitenFilter;
import app.model.gl.GlUtils;
import app.filter.FilterGroup2;
import gartalor.blurmask.BaseMaskFilter;
import app.pool.FrameBufferPool;
import app.data.BitmapUtils;
import ext.geom.triangulation.delaunay.model.Vertex;
import render.framebuffer.FrameBuffer;
import app.util.FileUtils;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class FaceRetouchRenderFilter extends FilterGroup2 {
    /**
     * Landmarks as x,y pairs in GL coordinates, with both axes in -1..1 and y pointing up. The
     * same array is handed to eyeFilter and eyeBagFilter, so an edit here shows up in all three.
     */
    public float[] landmarks;
    /**
     * Adjust values keyed by id. It must be assigned before draw, because getAdjustVal
     * dereferences it; an id with no entry reads as 0, which skips that stage.
     */
    public HashMap<Long, RetouchAdjust> adjustMap;

    /**
     * Used only by drawBase, to draw the current texture into the pool's current buffer.
     */
    public BaseMaskFilter baseDrawer;
    /**
     * Mesh drawer that receives the triangulated face geometry once. It is then installed as the
     * base or mask filter of nine other stages, so all of them draw the same mesh.
     */
    public FaceMaskFilter geometryFilter;
    /**
     * Draws a processed texture over the original input. It is used twice in each draw call.
     */
    public OverlayFilter overlayFilter;

    /**
     * Stage filters. draw drives each one from a single adjust id: smoothFilter 1, brightenFilter
     * 2, reshapeFilter 3, colorFilter 4, eyeFilter 5, whitenFilter 6, blurFilter 7, eyeBagFilter
     * 8, makeupFilter 9, contourFilter 10.
     */
    public SmoothGroupFilter smoothFilter;
    public BrightenFilter brightenFilter;
    public ReshapeGroupFilter reshapeFilter;
    public SkinTextureFilter colorFilter;
    public EyeBagFilter eyeFilter;
    public NasolabialGroupFilter whitenFilter;
    public TeethWhitenFilter blurFilter;
    public EyeBrightenFilter eyeBagFilter;
    public MatteBlendFilter makeupFilter;
    public HighlightEffectGroup contourFilter;


    public final FaceInfoBean faceInfo;
    public final int imageWidth, imageHeight;


    /**
     * Registered in frameBuffers and set as pool.currentBuffer during construction; it is cleared
     * to null in onDestroy.
     */
    public FrameBuffer renderOutput;

    /**
     * -1 means the texture has not been created. Both ids are set in onCompiled and reset in
     * onDestroy.
     */
    public int mask5Texture = -1; // face_mask_5 纹理
    public int mask2Texture = -1; // face_mask_2 纹理

    /**
     * Precondition: faceInfo.getLandmark() must hold at least 43 x,y pairs, because points 0, 16,
     * 32, 33 and 42 are read below; fewer pairs throw IndexOutOfBoundsException.
     */
    public FaceRetouchRenderFilter(FaceInfoBean faceInfo, int imageWidth, int imageHeight) {
        super(new FrameBufferPool(3));

        this.faceInfo = faceInfo;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;

        RectF rectF = faceInfo.getRectF(); // 获取脸部区域
        // Dividing a pixel coordinate by half the image size and subtracting 1 maps 0..size onto
        // -1..1.
        float realWidth = 0.5f * this.imageWidth; // 图像宽度的一半
        float realHeight = 0.5f * this.imageHeight;// 图像高度的一半

        // The face rectangle is mapped to -1..1 on both axes without flipping y, unlike the
        // landmarks.
        final float[] rect32 = new float[]{ // 脸部区域的边框
                rectF.left / realWidth - 1f, rectF.top / realHeight - 1f,
                rectF.right / realWidth - 1f, rectF.bottom / realHeight - 1f
        };

        // 转换关键点的坐标
        landmarks = faceInfo.getLandmark().clone();
        // Example with a 1000x800 image: the pixel point (250,200) becomes (250/500-1,
        // -(200/400-1)) = (-0.5, 0.5). y is negated so that up is positive.
        for (int i = 0; i < landmarks.length / 2; i++) {
            landmarks[i * 2] = landmarks[i * 2] / realWidth - 1f;
            landmarks[i * 2 + 1] = -(landmarks[i * 2 + 1] / realHeight - 1f);
        }
        /**
         * 准备大小
         */
        int textureWidth = this.imageWidth;
        int textureHeight = this.imageHeight;
        // This local shadows the field but refers to the same array.
        float[] landmarks = this.landmarks;

        // Works on a copy and maps it back to 0..1 with y pointing down. The point (-0.5, 0.5)
        // becomes ((−0.5+1)/2, (1−0.5)/2) = (0.25, 0.25), which equals 250/1000 and 200/800.
        float[] pointsLocal = Arrays.copyOf(landmarks, landmarks.length);
        for (int i = 0; i < pointsLocal.length / 2; i++) {
            pointsLocal[i * 2] = (pointsLocal[i * 2] + 1f) / 2f;
            pointsLocal[i * 2 + 1] = (1f - pointsLocal[i * 2 + 1]) / 2f;
        }
        // 关键点列表 转换为 PointF 的列表
        List<PointF> landmarksPos = new ArrayList<>(pointsLocal.length / 2);
        for (int i = 0; i < pointsLocal.length / 2; i++) {
            landmarksPos.add(new PointF(pointsLocal[i * 2], pointsLocal[i * 2 + 1]));
        }


        // 计算脸部关键点的范围
        final float left;
        final float right;
        final float top;
        final float bottom;
        {
            // The minimums start at 1 and the maximums at 0. An empty list therefore leaves left=1
            // and right=0, while points outside 0..1 still widen the box.
            float minX = 1f, maxX = 0f, minY = 1f, maxY = 0f;
            for (int i = 0; i < landmarksPos.size(); i++) {
                minX = Math.min(minX, landmarksPos.get(i).x);
                maxX = Math.max(maxX, landmarksPos.get(i).x);
                minY = Math.min(minY, landmarksPos.get(i).y);
                maxY = Math.max(maxY, landmarksPos.get(i).y);
            }
            left = minX;
            right = maxX;
            top = minY;
            bottom = maxY;
        }

        //涂妆区域
        final float cx;
        final float cy;
        final float angle;

        // After the else branch below, radians holds a whole number of degrees, not radians.
        double radians = 0.0;
        double radius5 = 0.0;

        // These landmarks are in normalized 0..1 coordinates and are scaled to pixels below.
        PointF p3 = landmarksPos.get(0);
        PointF p4 = landmarksPos.get(16);
        PointF p5 = landmarksPos.get(32);
        PointF p6 = landmarksPos.get(42);
        PointF p7 = landmarksPos.get(33);

        // Pads the two end points by 5 px. The left x takes the smaller of p3 and p7 minus 5, the
        // right x takes the larger of p5 and p6 plus 5, and both y values take the smaller y minus
        // 5.
        double x3 = Math.min(p3.x * textureWidth, p7.x * textureWidth) - 5d;
        double y3 = Math.min(p3.y * textureHeight, p7.y * textureHeight) - 5d;
        double x4 = Math.max(p5.x * textureWidth, p6.x * textureWidth) + 5d;
        double y4 = Math.min(p5.y * textureHeight, p6.y * textureHeight) - 5d;
        //初始四个点确定
        double dx5 = (x3 + x4) * 0.5d; //四个点的中心
        double dy5 = (y3 + y4) * 0.5d;
        double width5 = x4 - x3;
        double height5 = y4 - y3;
        if (width5 == 0d && height5 == 0d) {
            radians = 0d;
        } else {
            // The tilt of the span is converted to degrees and rounded. Example: width5 200 and
            // height5 20 give atan2 ≈ 5.71°, which rounds to 6.
            radians = Math.round(Math.atan2(height5, width5) * 180d / Math.PI);
        }
        // radius5 is half the span's diagonal. Example: sqrt(200² + 20²) / 2 ≈ 100.5 px.
        radius5 = Math.sqrt(width5 * width5 + height5 * height5) * 0.5d * 1;

        double ox5 = (dx5 - p4.x * textureWidth) * 1;
        double oy5 = (dy5 - p4.y * textureHeight) * 1;
        // distance5 is 3/7 of the distance from the span's center to p4. Example: 140 px gives 60
        // px.
        double distance5  = Math.sqrt(ox5 * ox5 + oy5 * oy5) * 3d / 7d * 1;

        final int segmentCount = 36;
        // 36 segments of 5 degrees each yield 37 points covering 180 to 360 degrees, both ends
        // included.
        final double angleSpan = 180 / (double) segmentCount;
        double startAngle = 0;
        //移动到中心
        Matrix matrix5 = new Matrix();
        // The matrix first translates by the center and then rotates about that center, so the arc
        // points built around the origin end up placed and tilted around (dx5, dy5).
        matrix5.postTranslate((float) dx5, (float) dy5); //中心点想对原始坐标系移动多少位置
        //旋转
        matrix5.postRotate((int) radians, (float) dx5, (float) dy5);

        float[] arrAll = new float[(segmentCount + 1) * 2];

        for (int i = 0; i < segmentCount + 1; i++) {
            // x = r * cos（a）
            // y = r * sin（a）
            arrAll[i * 2] = (float) (radius5 * Math.cos((startAngle + 180) * Math.PI / 180));
            // The arc uses radius5 horizontally and distance5 vertically. sin is at most 0 over
            // 180..360 degrees, so every point sits at or above the center in y-down pixel space.
            // Example: 180° → (-radius5, 0), 270° → (0, -distance5), 360° → (radius5, about 0).
            arrAll[i * 2 + 1] = (float) (distance5 * Math.sin((startAngle + 180) * Math.PI / 180));

            startAngle += angleSpan;
        }
        //移动到中心
        matrix5.mapPoints(arrAll);
        //修正画单位
        for (int i = 0; i < arrAll.length / 2; i++) {
            // Dividing by the texture size returns the arc to the same 0..1 space as landmarksPos.
            arrAll[i * 2] = arrAll[i * 2] / textureWidth;
            arrAll[i * 2 + 1] = arrAll[i * 2 + 1] / textureHeight;
        }
        //修正坐标，在关键点范围的基础上合并椭圆点
        float left2 = left;
        float right2 = right;
        float top2 = top;
        float bottom2 = bottom;
        for (int i = 0; i < arrAll.length / 2; i++) {
            left2 = Math.min(left2, arrAll[i * 2]); //0-1.0之间
            right2 = Math.max(right2, arrAll[i * 2]);
            top2 = Math.min(top2, arrAll[i * 2 + 1]);
            bottom2 = Math.max(bottom2, arrAll[i * 2 + 1]);
        }
        float findWidth = Math.abs(right2 - left2);
        float findHeight = Math.abs(bottom2 - top2);

        // Each side is expanded by 22% of the merged box size and clamped to 0..1. Example: x from
        // 0.3 to 0.7 has width 0.4, so the margin is 0.088, giving 0.212 on the left and 0.788 on
        // the right.
        float scale = 0.22f; // 向外扩展的比例
        float scaleW = scale * findWidth;
        float scaleH = scale * findHeight;
        float left3 = Math.max(left2 - scaleW, 0);
        // right3 receives the expanded top edge and top3 the expanded right edge. cx, cy and the
        // corner points below use them in that sense.
        float right3 = Math.max(top2 - scaleH, 0);
        float top3 = Math.min(right2 + scaleW, 1);
        float bottom3 = Math.min(bottom2 + scaleH, 1);

        //椭圆区域
        cx = (left3 + top3) / 2f;
        cy = (right3 + bottom3) / 2f;
        // The angle, in radians, of the line from landmark 0 to landmark 32, computed in
        // normalized coordinates.
        angle = (float) Math.atan2(landmarksPos.get(32).y - landmarksPos.get(0).y, landmarksPos.get(32).x - landmarksPos.get(0).x);

        //点转换
        PointF p1 = new PointF(left3, right3);

        PointF p2 = new PointF(top3, right3);

        PointF p3_1 = new PointF(left3, bottom3);

        PointF p4_1 = new PointF(top3, bottom3);

        PointF center = new PointF(cx, cy);
        p1 = FileUtils.rotatePoint(p1, center, angle);
        p2 = FileUtils.rotatePoint(p2, center, angle);
        p3_1 = FileUtils.rotatePoint(p3_1, center, angle);
        p4_1 = FileUtils.rotatePoint(p4_1, center, angle);
        List<PointF> aimPoints = new ArrayList<>(8); // 包裹点列表
        aimPoints.add(p1);
        aimPoints.add(p2);
        aimPoints.add(p3_1);
        aimPoints.add(p4_1);

        //取所有点进行三角化
        List<Vertex> trianglePoints = new ArrayList<>(landmarksPos.size() + arrAll.length / 2 + aimPoints.size());
        //脸部mask点
        for (int i = 0; i < landmarksPos.size(); i++) {
            trianglePoints.add(new Vertex(landmarksPos.get(i).x, landmarksPos.get(i).y));
        }

        //椭圆区域的圆形点
        for (int i = 0; i < arrAll.length / 2; i++) {
            trianglePoints.add(new Vertex(arrAll[i * 2], arrAll[i * 2 + 1]));
        }
        //将PointF list转换为 Vertex list
        for (int i = 0; i < aimPoints.size(); i++) {
            trianglePoints.add(new Vertex(aimPoints.get(i).x, aimPoints.get(i).y));
        }

        float[] finalVertexArray = new float[2 * trianglePoints.size()];
        int index = 0;
        //转换到Opengl坐标系
        for (int i = 0; i < trianglePoints.size(); i++) {
            Vertex point = trianglePoints.get(i);
            // Maps 0..1 to -1..1 on both axes with no y flip. Example: 0.25 becomes -1 + 0.5 =
            // -0.5.
            float glX = (float) (-1 + point.x * 2);
            float glY = (float) (-1 + point.y * 2);
            finalVertexArray[index++] = glX;
            finalVertexArray[index++] = glY;
        }

        float[] vertexArrayRes = finalVertexArray;

        float[] vertexArrayIn = rect32; // 脸部边框

        // Returns the face rectangle to 0..1. v*0.5+0.5 equals the pixel value divided by the
        // image size; for example, left 300 of 1000 gives -0.4 and then 0.3.
        float centerXStd = (vertexArrayIn[0] * 0.5f + 0.5f);
        float centerYStd = (vertexArrayIn[1] * 0.5f + 0.5f);
        float maxXStd = (vertexArrayIn[2] * 0.5f + 0.5f);
        float maxYStd = (vertexArrayIn[3] * 0.5f + 0.5f);

        float realCorpLeft = centerXStd * textureWidth;
        float realCorpRight = maxXStd * textureWidth;

        float realCorpTop = centerYStd * textureHeight;
        float realCorptBottom = maxYStd * textureHeight;

        // Only the y edges are swapped when inverted, so corpRect always has a non-negative
        // height.
        if (realCorpTop > realCorptBottom) {
            float temp = realCorptBottom;
            realCorptBottom = realCorpTop;
            realCorpTop = temp;
        }
        RectF corpRect = new RectF(realCorpLeft, realCorpTop, realCorpRight, realCorptBottom);
        RectF normalRect = new RectF(centerXStd, centerYStd, maxXStd, maxYStd);
        // The crop size as a fraction of the texture. Example: a 400 px wide crop of a 1000 px
        // texture gives 0.4.
        float realFactorX = corpRect.width() / textureWidth;
        float realFactorY = corpRect.height() / textureHeight;

        /**
         * 裁剪信息
         */
        FaceMesh.CropInfo cropInfo = new FaceMesh.CropInfo();
        cropInfo.vertices = vertexArrayRes;
        cropInfo.texCoords = FaceMesh.TEX_COORDS;
        cropInfo.indices = FaceMesh.INDICES;
        cropInfo.cropRect = corpRect;
        cropInfo.normalRect = normalRect;
        cropInfo.factorX = realFactorX;
        cropInfo.factorY = realFactorY;

        // 输出使用的裁剪信息
        FaceMesh.CropInfo outCropInfo = new FaceMesh.CropInfo();
        // Clones the vertices and copies the RectFs so that the two crop infos share no mutable
        // array or rectangle. Only the texture coordinates differ between them.
        outCropInfo.vertices = cropInfo.vertices.clone();
        outCropInfo.texCoords = FaceMesh.OUT_TEX_COORDS;
        outCropInfo.indices = FaceMesh.INDICES;
        outCropInfo.cropRect = new RectF(cropInfo.cropRect);
        outCropInfo.normalRect = new RectF(cropInfo.normalRect);
        outCropInfo.factorX = cropInfo.factorX;
        outCropInfo.factorY = cropInfo.factorY;

        // The output buffer is registered and made current before any filter that receives the
        // pool is created.
        renderOutput = new FrameBuffer();
        this.frameBuffers.add(renderOutput); // 存入输出buffer

        pool.currentBuffer = renderOutput; // 设置当前缓冲区

        // Filters are created inline and stored in the fields. The pooled stages all share the
        // same pool, and most also receive cropInfo; colorFilter additionally receives
        // outCropInfo.
        addFilters(
                baseDrawer = new BaseMaskFilter(),
                overlayFilter = new OverlayFilter(),

                geometryFilter = new FaceMaskFilter(), // 涉及到 三角化绘图
                smoothFilter = new SmoothGroupFilter(pool, cropInfo),  // 磨皮
                brightenFilter = new BrightenFilter(pool, cropInfo),
                reshapeFilter = new ReshapeGroupFilter(pool, cropInfo),
                colorFilter = new SkinTextureFilter(pool, cropInfo, outCropInfo),
                eyeFilter = new EyeBagFilter(pool, cropInfo), // 去黑眼圈
                whitenFilter = new NasolabialGroupFilter(pool),
                blurFilter = new TeethWhitenFilter(pool), // 牙齿美白
                eyeBagFilter = new EyeBrightenFilter(pool),
                makeupFilter = new MatteBlendFilter(pool, cropInfo),
                contourFilter = new HighlightEffectGroup(pool, cropInfo)
        );
        // The mesh is set once on geometryFilter and reaches every stage assigned below through
        // that shared instance.
        geometryFilter.setVertexCoords(cropInfo.vertices); // 设置 脸部标记点 参数
        geometryFilter.setTexCoords(cropInfo.texCoords); // 设置纹理坐标 参数
        geometryFilter.setIndices(cropInfo.indices); // 设置绘制顺序 参数
        smoothFilter.baseFilter = geometryFilter;
        brightenFilter.baseFilter = geometryFilter;
        reshapeFilter.warpFilter.baseFilter = geometryFilter;
        colorFilter.baseFilter = geometryFilter;
        eyeFilter.maskFilter = geometryFilter;
        whitenFilter.baseFilter = geometryFilter;
        blurFilter.baseFilter = geometryFilter;
        makeupFilter.baseFilter = geometryFilter;
        contourFilter.eyeMask = geometryFilter;

        eyeFilter.landmarks = this.landmarks;
        eyeBagFilter.landmarks = this.landmarks;
        //获取左眼眼中心坐标 先x后y
        PointF pt = eyeBagFilter.getLandmark(eyeBagFilter.landmarks, 74);
        eyeBagFilter.leftCenterX = pt.x;
        eyeBagFilter.leftCenterY = 1.0f - pt.y;
        //获取右眼眼中心坐标
        PointF pt2 = eyeBagFilter.getLandmark(eyeBagFilter.landmarks, 77);
        eyeBagFilter.rightCenterX = pt2.x;
        eyeBagFilter.rightCenterY = 1.0f - pt2.y;
        float leftRadius = BitmapUtils.distance(eyeBagFilter.getLandmark(eyeBagFilter.landmarks, 74), eyeBagFilter.getLandmark(eyeBagFilter.landmarks, 73));
        float rightRadius = BitmapUtils.distance(eyeBagFilter.getLandmark(eyeBagFilter.landmarks, 77), eyeBagFilter.getLandmark(eyeBagFilter.landmarks, 76));
        eyeBagFilter.leftRadius = leftRadius * 0.9f;
        eyeBagFilter.rightRadius = rightRadius * 0.9f;


    }


    /**
     * Binds the pool's current buffer at the group size, sets the viewport, draws tex through
     * baseDrawer and returns the texture that endDraw gives back. Several stages in draw run this
     * step first.
     */
    public final int drawBase(int tex, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        pool.currentBuffer.bind(width, height);
        GlUtils.setViewport(width, height);
        baseDrawer.draw(tex, vertexBuffer, textureBuffer);
        return pool.currentBuffer.endDraw();
    }

    /**
     * First group: stages 7, 5, 6, 2, 3, 8, 9 and 10 run in that order, each chained through
     * nextTex. A stage with a missing or non-positive value is skipped and nextTex passes through
     * unchanged, so if every stage is skipped nextTex stays tex. Stages 7 and 8 run without a
     * drawBase step first.
     */
    @Override
    public int draw(int tex, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {

        float valuel;

        int nextTex = tex;

        float valuel7 = getAdjustVal(7L);
        if (valuel7 > 0) {
            blurFilter.setValue(valuel7);
            // Stage 7 draws from tex, which equals nextTex at this point because it is the first
            // stage.
            nextTex = blurFilter.draw(tex, vertexBuffer, textureBuffer);
        }

        valuel = getAdjustVal(5L);
        if(valuel>0f){
            eyeFilter.brightenFilter.setValue(valuel);
            nextTex = drawBase(nextTex,vertexBuffer,textureBuffer);
            nextTex = eyeFilter.draw(nextTex, vertexBuffer, textureBuffer);

        }

        valuel = getAdjustVal(6L);
        if(valuel>0f){
            whitenFilter.nasolabialFilter.setValue(valuel);
            nextTex = drawBase(nextTex,vertexBuffer,textureBuffer);
            nextTex = whitenFilter.draw(nextTex, vertexBuffer, textureBuffer);
        }


        valuel = getAdjustVal(2L);
        if (valuel > 0) {
            brightenFilter.setValue(valuel);
            nextTex = drawBase(nextTex,vertexBuffer,textureBuffer);
            nextTex = brightenFilter.draw(nextTex, vertexBuffer, textureBuffer);
        }

        valuel = getAdjustVal(3L);
        if (valuel > 0) {
            reshapeFilter.strengthFilter.setValue(valuel);
            reshapeFilter.warpFilter.mode = 0;
            nextTex = drawBase(nextTex,vertexBuffer,textureBuffer);
            nextTex = reshapeFilter.draw(nextTex, vertexBuffer, textureBuffer);
        }


        valuel = getAdjustVal(8L);
        if (valuel > 0) {
            eyeBagFilter.brightenProgram.setValue(valuel);
            nextTex = eyeBagFilter.draw(nextTex, vertexBuffer, textureBuffer);
        }

        valuel = getAdjustVal(9L);
        if (valuel > 0) {
            makeupFilter.setValue(valuel);
            nextTex = drawBase(nextTex,vertexBuffer,textureBuffer);
            nextTex = makeupFilter.draw(nextTex, vertexBuffer, textureBuffer);
        }
        valuel = getAdjustVal(10L);
        if (valuel > 0) {
            contourFilter.setValue(valuel);
            nextTex = drawBase(nextTex,vertexBuffer,textureBuffer);
            nextTex = contourFilter.draw(nextTex, vertexBuffer, textureBuffer);
        }

        /**
         * 将上面的效果叠加到原图上
         */
        {
            // First blend: refreshBuffers runs, and then overlayFilter draws nextTex over the
            // original tex.
            refreshBuffers();
            overlayFilter.setTexture(nextTex, false);
            overlayFilter.draw(tex, vertexBuffer, textureBuffer);
        }

        // The second group starts from nextTexture(), not from nextTex. Stages 1 and 4 then chain
        // on beforeTexture.
        int beforeTexture = nextTexture();

        valuel = getAdjustVal(1L); // 磨皮相关
        if (valuel > 0) {
            smoothFilter.blendFilter.setValue(valuel);
            beforeTexture = drawBase(beforeTexture,vertexBuffer,textureBuffer);
            beforeTexture = smoothFilter.draw(beforeTexture, vertexBuffer, textureBuffer);
        }

        valuel = getAdjustVal(4L);
        if(valuel>0){
            colorFilter.smoothFilter.setValue(valuel);
            beforeTexture = colorFilter.draw(beforeTexture, vertexBuffer, textureBuffer);
        }


        // 回归最先的texture buffer
        pool.currentBuffer.bind(width, height);
        GlUtils.setViewport(width, height);
        overlayFilter.setTexture(beforeTexture, false);
        overlayFilter.draw(tex, vertexBuffer, textureBuffer);

        return pool.currentBuffer.endDraw();
    }


    /**
     * Runs super.onCompiled first, then creates the two mask textures. mask2 goes to makeupFilter
     * and contourFilter; mask5 goes to smoothFilter and brightenFilter.
     */
    @Override
    public void onCompiled() {
        super.onCompiled();

        /**
         * 02 face_mask_2
         */
        mask2Texture = GlUtils.createTexture(
                EncryptShaderUtil.instance.getImageFromAsset("akaf/texture/face_mask_2.png"));
        makeupFilter.maskTextureId = mask2Texture;
        contourFilter.maskTextureId = mask2Texture;

        /**
         * 05 face_mask_5
         */
        mask5Texture = GlUtils.createTexture(
                EncryptShaderUtil.instance.getImageFromAsset("akaf/texture/face_mask_5.png"));
        smoothFilter.textureId= mask5Texture;
        brightenFilter.maskTextureId = mask5Texture;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Deletes both mask textures and then sets the ids to -1, so later code can tell they are
        // gone.
        GlUtils.deleteTextures(mask2Texture, mask5Texture);
        mask2Texture = mask5Texture = -1;

        pool.currentBuffer = null;
        renderOutput = null;

        // 释放缓冲池中的全部帧缓冲
        ArrayList buffers = new ArrayList<>(pool.frontBuffers);
        buffers.addAll(pool.backBuffers);
        pool.frontBuffers.clear();
        pool.backBuffers.clear();
        for (FrameBuffer buffer : (ArrayList<FrameBuffer>) buffers) {
            if (buffer == null) {
                continue;
            }
            buffer.release();
        }
        buffers.clear();
        pool.height = -1;
        pool.width = -1;
    }

    /**
     * Returns 0 for an id with no entry, which draw treats as "skip this stage". Throws
     * NullPointerException if adjustMap has not been set.
     */
    public float getAdjustVal(long button) {
        RetouchAdjust adjust = adjustMap.get(button);
        if (adjust == null) {
            return 0f;
        }
        float val = adjust.getVal();
        return val;
    }

}
