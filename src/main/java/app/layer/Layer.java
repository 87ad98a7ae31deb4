/*
 * Models one image layer of a photo project: where it sits inside a container, its rotation, flip,
 * blend and opacity, an 8-float quad of vertex positions, and the image file behind it in a
 * per-project folder. The init overloads place the rect, either from a template layer or by
 * fitting the layer's own aspect ratio. The reset methods build the quad in pos, and scalePos,
 * transform, save and restore then edit pos. The getPos variants turn pos into OpenGL coordinates
 * in -1..1 and write them into the one shared positions buffer. The GL texture and blend filter
 * are freed through destroy.
 */
package app.layer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import app.util.FileUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import app.util.FloatRect;
import app.data.BitmapUtils;

import app.model.gl.GlUtils;

import render.filter.BlendFilter;

import photo.project.Point2D;
import photo.project.template.Template;
import photo.project.template.TemplateLayer;

import java.io.File;
import java.io.Serializable;
import java.nio.FloatBuffer;
import java.util.UUID;

import prilaren.com.pack.bean.Blend;

public class Layer implements Serializable, Cloneable{
    public static final String TAG = "Layer";

    /**
     * The path constructor sets this from the low bits of a random UUID; the no-arg constructor
     * leaves it at 0.
     */
    public long id;

    // 图片名字
    public String image;
    // 图片宽度
    public int width;
    // 图片高度
    public int height;
    /**
     * x and y are the top-left of the layer rect in container pixels, written by init and reset.
     */
    public float x;
    public float y;

    // 原始位置和大小
    public float originX;
    public float originY;
    /**
     * originWidth and originHeight are the size that reset scales from; init(FloatRect) overwrites
     * them, and the template init backfills them when they are zero.
     */
    public int originWidth;
    public int originHeight;
    // 容器尺寸
    public float containerWidth;
    /**
     * containerWidth and containerHeight are only written by reset.
     */
    public float containerHeight;
    public float viewportWidth;
    public float viewportHeight;
    /**
     * Degrees, applied by rotating about the quad's center; template placement snaps it to 0, 90,
     * 180 or 270 when within 5 degrees.
     */
    public float rotation;
    // 混合模式
    public Blend blend = Blend.original;
    /**
     * Stops the template init from placing the layer twice; changeImage with keepSize false clears
     * it so the next init re-places the layer for the new size.
     */
    public boolean isInitialized;
    // 透明度
    public float opacity = 1;
    // 图层是否是用户选择的图片
    public boolean isUserPicture = false;
    // 是否能移动
    public boolean canMove = false;
    //位置信息备份
    public float copyOrigin[] = new float[8];
    /**
     * Scratch matrix for scalePos, recreated there when deserialization left it null.
     */
    public transient Matrix moveMatrix = new Matrix();
    /**
     * One buffer shared by getPos, getPos1, putPosition and getPositions, so each call overwrites
     * what the previous call returned.
     */
    @JsonIgnore
    public transient FloatBuffer positions;
    //位置信息
    public float[] originPos;
    /**
     * Center of the rect made from originPos; set by reset1, or lazily on the first scalePos.
     */
    public transient PointF oriCenterPoint;
    /**
     * Set from the template layer only when it has no pppp corner data; the pppp path sets just
     * isVFlip.
     */
    public boolean isHFlip;
    public boolean isVFlip;

    public void setNewAspect(float width, float height) {
    }

    @JsonIgnore
    public transient BlendFilter blendFilter;
    public int layerType;

    /**
     * -1 means no texture; releaseTexture deletes only when it is not -1 and then sets it back to
     * -1.
     */
    @JsonIgnore
    public int textureId = -1;
    @JsonIgnore
    public int srcId = -1;

    /**
     * Leaves every field at its default, so id is 0 and pos is an unrotated zero quad.
     */
    public Layer() {
    }

    /**
     * Marks the layer placed and takes the rect's size as the origin size; the int casts truncate,
     * so a width of 120.9 becomes 120.
     */
    @JsonIgnore
    public void init(FloatRect frect) {
        isInitialized = true;
        x = frect.x;
        y = frect.y;
        width = (int) frect.width;
        height = (int) frect.height;
        originWidth = width;
        originHeight = height;
    }

    /**
     * Needs width and height already set, for example by the path constructor, because the
     * fallback fits the layer's own aspect ratio, e.g. 400x300 gives 1.333 into the container. A
     * null template or an index outside templateLayers also takes the fallback.
     */
    @JsonIgnore
    public void init(float containerWidth, float containerHeight, Template template, int index) {
        if (!this.isInitialized) {
            if (template != null
                    && index >= 0
                    && index < template.templateLayers.size()) {
                TemplateLayer templateLayer = template.templateLayers.get(index);
                init(
                        containerWidth,
                        containerHeight,
                        templateLayer,
                        template.width,
                        template.height
                );
            } else {
                init(BitmapUtils.fitRect(containerWidth, containerHeight, this.width * 1f / this.height));
            }
        }

        // Runs even when already initialized, so a loaded layer whose origin size is 0 gets its
        // current size.
        if (originWidth == 0) {
            originWidth = width;
        }
        if (originHeight == 0) {
            originHeight = height;
        }
    }

    /**
     * Lets reset snapshot position and size only on its first call; later resets scale from that
     * snapshot, so repeated resets do not compound.
     */
    public boolean isFirst = true;

    /**
     * Fits ratio into the container, fits the template aspect into that, and scales template units
     * by fitted width over templateWidth. If a 1000-wide template fits 500 wide, scale is 0.5, so
     * originX 200 becomes 100 plus both fitted offsets. Assigning a new pos array also detaches
     * pos from copyOrigin.
     */
    public void reset(
            float containerWidth,
            float containerHeight,
            float templateWidth,
            float templateHeight,
            float ratio
    ) {
        if (isFirst) {
            //记录应用新图像参数时的图层位置
            this.originX = this.x;
            this.originY = this.y;
            this.originWidth = this.width;
            this.originHeight = this.height;
            isFirst = false;
        }
        //记录容器的大小
        this.containerWidth = containerWidth;
        this.containerHeight = containerHeight;
        //更新当前位置和大小
        pos = new float[8];
        // 模板容器尺寸实际
        FloatRect fRect = BitmapUtils.fitRect(containerWidth, containerHeight, ratio);
        // 原始模板尺寸实际
        FloatRect ortFRect = BitmapUtils.fitRect(fRect.width, fRect.height, templateWidth / templateHeight);
        // 比例
        float scale = ortFRect.width / templateWidth;
        // Offsets are scaled before the two fitted-rect origins are added, because originX and
        // originY are in template units.
        float scaleX = originX * scale;
        float scaleY = originY * scale;
        //容器的偏移量
        x = scaleX;
        y = scaleY;
        //更新坐标
        x = fRect.x + ortFRect.x + x;
        y = fRect.y + ortFRect.y + y;
        //更新大小
        width = (int) (originWidth * scale);
        height = (int) (originHeight * scale);

        // Quad order: bottom-left (x, y+height), bottom-right, top-left, top-right, with y growing
        // downward.
        pos[0] = x;
        pos[1] = y + height;
        pos[2] = x + width;
        pos[3] = y + height;
        pos[4] = x;
        pos[5] = y;
        pos[6] = x + width;
        pos[7] = y;
        Matrix matrix = new Matrix();
        // Center is the midpoint of pos[0] and pos[2] across and of pos[1] and pos[5] down; it is
        // taken before mapPoints overwrites pos.
        matrix.setRotate(this.rotation, (pos[0] + pos[2]) / 2, (pos[1] + pos[5]) / 2);
        matrix.mapPoints(pos);
    }

    /**
     * Scales originPos by an absolute factor about oriCenterPoint, so calling it twice with 2
     * gives the same quad as calling it once. Needs originPos, which reset1 sets.
     */
    @JsonIgnore
    public void scalePos(float scale) {
        if (moveMatrix == null) {
            moveMatrix = new Matrix();
        }
        if (copyOrigin == null) {
            copyOrigin = new float[8];
        }
        if (oriCenterPoint == null) {
            oriCenterPoint = getCenterPoint();
        }
        moveMatrix.reset();
        moveMatrix.postScale(scale, scale, oriCenterPoint.x, oriCenterPoint.y);
        // Starting again from originPos on every call keeps the scale from accumulating.
        System.arraycopy(originPos, 0, copyOrigin, 0, originPos.length);
        moveMatrix.mapPoints(copyOrigin);
        // pos now aliases copyOrigin, so later transform or restore calls also write into
        // copyOrigin.
        pos = copyOrigin;
    }

    //保存的图层位置
    public float[] savePos = new float[8];
    /**
     * savePos and isSaved form a single save slot used by save and restore.
     */
    public boolean isSaved = false;

    //对图层应用外部变换
    public void transform1(Matrix matrix, float imageW, float imageH, float cw, float ch, float ctRatio) {
        // Treats pos as image pixels and the matrix as screen space. Points go image to screen
        // (imgM), through matrix, then back with the inverse. If a 2000-pixel-wide image is shown
        // 500 wide, scale is 0.25, so a 10-pixel screen translate moves pos by 40 image pixels.
        FloatRect cr = BitmapUtils.fitRect(cw, ch, ctRatio);
        FloatRect iret = BitmapUtils.fitRect(cr.width, cr.height, imageW / imageH);
        // iret is fitted inside cr, so adding cr's origin makes it absolute in the cw by ch area.
        iret.x += cr.x;
        iret.y += cr.y;
        //应用变换矩阵
        float scale = iret.width / imageW;
        Matrix xyWh = new Matrix();
        Matrix imgM = new Matrix();
        Matrix iImgM = new Matrix();
        //图片变换矩阵
        imgM.postScale(scale, scale);
        imgM.postTranslate(iret.x, iret.y);
        imgM.invert(iImgM);
        //全局变换矩阵
        xyWh.postConcat(imgM);
        xyWh.postConcat(matrix);
        //图片逆变换矩阵
        xyWh.postConcat(iImgM);
        //重新映射图层矩阵
        xyWh.mapPoints(pos);
    }

    /**
     * Maps pos in place with no change of space; if pos aliases copyOrigin, that is changed too.
     */
    public void transform(Matrix m) {
        m.mapPoints(this.pos);
    }

    //保存图层位置到缓存图层
    public void save() {
        // Copies pos.length floats into the 8-float savePos, so pos must hold at most 8.
        System.arraycopy(pos, 0, savePos, 0, pos.length);
        isSaved = true;
    }

    //从保存的图层位置缓存中恢复移动图层信息
    public void restore() {
        // One restore per save; a second restore is a no-op until save runs again.
        if (isSaved) {
            System.arraycopy(savePos, 0, pos, 0, pos.length);
            isSaved = false;
        }
    }

    /**
     * The current quad as four x,y pairs in getOriginPos order, possibly rotated; reset, reset1,
     * scalePos, transform and getPositions replace or edit it.
     */
    public float[] pos = new float[8];

    //根据当前位置和大小计算顶点
    public float[] getOriginPos() {
        // Returns a fresh, unrotated quad from x, y, width and height.
        float[] oripos = new float[8];
        oripos[0] = x;
        oripos[1] = y + height;
        oripos[2] = x + width;
        oripos[3] = y + height;
        oripos[4] = x;
        oripos[5] = y;
        oripos[6] = x + width;
        oripos[7] = y;
        return oripos;
    }

    /**
     * Needs originPos set, as reset1 does before calling this.
     */
    @JsonIgnore
    private PointF getCenterPoint() {
        FloatRect centerRect = getRectFWithPoints(originPos);
        return centerRect.centerPoint();
    }

    /**
     * Uses pos[0],pos[1] as the origin and pos[6]-pos[0], pos[7]-pos[1] as the size. For a
     * getOriginPos quad with x 10, y 20, w 100, h 50 this gives (10, 70, 100, -50), whose origin
     * is the bottom-left corner and whose height is negative.
     */
    @JsonIgnore
    public static FloatRect getRectFWithPoints(float[] pos) {
        return new FloatRect(pos[0], pos[1], pos[6] - pos[0], pos[7] - pos[1]);
    }

    /**
     * Truncates degrees toward zero, adds 360 until non-negative, then snaps to the nearest right
     * angle within 5 degrees. For -1.5 rad: -85.94 truncates to -85, wraps to 275, snaps to 270.
     * 358 snaps to 0, while 45 stays 45.
     */
    @JsonIgnore
    private int getRotationFromRadians(double radians) {
        int rotation;
        rotation = (int) (radians * 180.0 / Math.PI);

        while (rotation < 0) {
            rotation += 360;
        }

        if (Math.abs(rotation + 0) < 5) {
            rotation = 0;
        } else if (Math.abs(rotation - 90) < 5) {
            rotation = 90;
        } else if (Math.abs(rotation - 180) < 5) {
            rotation = 180;
        } else if (Math.abs(rotation - 270) < 5) {
            rotation = 270;
        } else if (Math.abs(rotation - 360) < 5) {
            rotation = 0;
        }
        return rotation;
    }

    /**
     * Copies the template rect (x, y, w, h in template units). With pppp corner data it derives
     * rotation and flip and replaces the rect with the box of the un-rotated corners; otherwise it
     * copies flip and rotation directly. It then scales the rect into the container.
     */
    @JsonIgnore
    public void init(float containerWidth, float containerHeight, TemplateLayer templateLayer, int templateWidth, int templateHeight) {
        // Working on a copy leaves templateLayer.rect unchanged for other layers.
        float[] rect = new float[templateLayer.rect.length];
        System.arraycopy(templateLayer.rect, 0, rect, 0, rect.length);

        if (templateLayer.pppp != null) {
            float rotateRadian = 0;
            isVFlip = false;
            // When pppp does not hold exactly four points, rotateRadian stays 0, rotation becomes
            // 0 and rect is used as given.
            if (templateLayer.pppp != null && templateLayer.pppp.length == 4) {
                float rProportion = templateLayer.rect[2] / templateLayer.rect[3];
                Point2D topLeft = iOS2AndPPPP(templateLayer.pppp[0]);
                Point2D topright = iOS2AndPPPP(templateLayer.pppp[1]);
                Point2D bottomright = iOS2AndPPPP(templateLayer.pppp[2]);
                Point2D bottomleft = iOS2AndPPPP(templateLayer.pppp[3]);
                Log.e("旋转信息0",
                        "init: " +
                                ", pppp = " +
                                templateLayer.pppp[0] +
                                ", " + templateLayer.pppp[1] +
                                ", " + templateLayer.pppp[2] +
                                ", " + templateLayer.pppp[3] +
                                ", 校正后:" +
                                topLeft.toString() +
                                topright.toString() +
                                bottomright.toString() +
                                bottomleft.toString()
                );
                // A very thin horizontal rect, e.g. 800 by 4 (ratio 200), gets the unit square as
                // corners, so no tilt or flip is derived from it.
                if (rProportion > 100 && templateLayer.rect[3] < 10) {
                    Log.e("模板", "DEBUG:" + templateLayer.image + "可能是横线,请看显示是否正常"
                            + topLeft.toString() +
                            topright.toString() +
                            bottomright.toString() +
                            bottomleft.toString()
                    );
                    topLeft = new Point2D(0, 0);
                    topright = new Point2D(1.0, 0);
                    bottomright = new Point2D(1.0, 1.0);
                    bottomleft = new Point2D(0, 1.0);
                }
                Point2D vector;
                // Sign of the cross product of topLeft and topright measured from (0.5, 0.5).
                // (0,0),(1,0) gives 0.5, so not flipped; swapping them gives -0.5, so isVFlip is
                // set and the vector is reversed, still pointing along +x.
                if ((topLeft.x - 0.5) * (topright.y - 0.5) - (topright.x - 0.5) * (topLeft.y - 0.5) < 0) {
                    isVFlip = true;
                    vector = new Point2D(topLeft.x - topright.x, topLeft.y - topright.y);
                } else {
                    vector = new Point2D(topright.x - topLeft.x, topright.y - topLeft.y);
                }

                // acos gives the edge angle in 0..π; a vector with positive y becomes 2π minus it,
                // e.g. (0,1) gives 3π/2.
                double radian = (float) Math.acos(vector.x / Math.sqrt(Math.pow(vector.y, 2) + Math.pow(vector.x, 2)));
                rotateRadian = (float) (vector.y > 0 ? 2 * Math.PI - radian : radian);
                // These terms rotate by +rotateRadian, which carries the top edge onto +x: (0,1)
                // rotated by 3π/2 becomes (1,0). Corners are thus rotated back to axis alignment.
                double rotationCos = Math.cos(rotateRadian);
                double rotationSin = -Math.sin(rotateRadian);
                double rotationC = Math.sin(rotateRadian);
                // pppp points are fractions of the rect, so each corner is the rect origin plus
                // fraction times size.
                double p1x = rect[0] + rect[2] * topLeft.x;//左上旋转后坐标x
                double p1y = rect[1] + rect[3] * topLeft.y;//左上旋转后坐标y
                double p2x = rect[0] + rect[2] * topright.x;//右上旋转后坐标x
                double p2y = rect[1] + rect[3] * topright.y;//右上旋转后坐标y
                double p3x = rect[0] + rect[2] * bottomright.x;//右下旋转后坐标x
                double p3y = rect[1] + rect[3] * bottomright.y;//右下旋转后坐标y
                double p4x = rect[0] + rect[2] * bottomleft.x;//左下旋转后坐标x
                double p4y = rect[1] + rect[3] * bottomleft.y;//左下旋转后坐标y
                // Corners are un-rotated about the rect center, so the box stays centered on the
                // original rect up to rounding.
                double c1x = rect[0] + 0.5f * rect[2];
                double c1y = rect[1] + 0.5f * rect[3];
                double p1rotateX = p1x - c1x;
                double p1rotateY = p1y - c1y;
                double p2rotateX = p2x - c1x;
                double p2rotateY = p2y - c1y;
                double p3rotateX = p3x - c1x;
                double p3rotateY = p3y - c1y;
                double p4rotateX = p4x - c1x;
                double p4rotateY = p4y - c1y;
                p1x = p1rotateY * rotationSin + (p1rotateX * rotationCos + c1x);
                p1y = p1rotateY * rotationCos + (p1rotateX * rotationC + c1y);
                p2x = p2rotateY * rotationSin + (p2rotateX * rotationCos + c1x);
                p2y = p2rotateY * rotationCos + (p2rotateX * rotationC + c1y);
                p3x = p3rotateY * rotationSin + (p3rotateX * rotationCos + c1x);
                p3y = p3rotateY * rotationCos + (p3rotateX * rotationC + c1y);
                p4x = p4rotateY * rotationSin + (p4rotateX * rotationCos + c1x);
                p4y = p4rotateY * rotationCos + (p4rotateX * rotationC + c1y);
                float minx, maxx, miny, maxy;
                // Rounds the box edges to whole template units before they replace rect.
                minx = (float) Math.round(Math.min(Math.min(Math.min(p1x, p2x), p3x), p4x));
                maxx = (float) Math.round(Math.max(Math.max(Math.max(p1x, p2x), p3x), p4x));
                miny = (float) Math.round(Math.min(Math.min(Math.min(p1y, p2y), p3y), p4y));
                maxy = (float) Math.round(Math.max(Math.max(Math.max(p1y, p2y), p3y), p4y));

                rect[0] = minx;
                rect[1] = miny;
                rect[2] = maxx - minx;
                rect[3] = maxy - miny;
            }
            // Negated back to the layer's own direction and snapped; 3π/2 becomes -270 degrees,
            // which wraps to 90.
            rotation = getRotationFromRadians(-rotateRadian);
        } else {
            isHFlip = templateLayer.isHFlip;
            isVFlip = templateLayer.isVFlip;
            rotation = templateLayer.rotation;
        }

        // X and width scale by containerWidth/templateWidth and y and height by
        // containerHeight/templateHeight, so x 100 in a 1000-wide template and a 500-wide
        // container becomes 50.
        init(new FloatRect(rect[0] * containerWidth / templateWidth,
                rect[1] * containerHeight / templateHeight,
                rect[2] * containerWidth / templateWidth,
                rect[3] * containerHeight / templateHeight));

        // Blend, opacity, plus flag and offsets are copied on every call, including re-placement
        // after changeImage.
        blend = templateLayer.getBlend();
        opacity = templateLayer.alpha;
        showPlus = templateLayer.showPlus;
        sprOffsetX = templateLayer.sprOffsetX;
        sprOffsetY = templateLayer.sprOffsetY;


    }

    @JsonIgnore
    private Point2D iOS2AndPPPP(String pppp) {
        pppp = pppp.replace("{", "");
        pppp = pppp.replace("}", "");
        String[] pPoint2D = pppp.split(",");
        if (pPoint2D.length != 2) return null;
        Point2D retPoint2D = new Point2D();
        retPoint2D.x = Double.parseDouble(pPoint2D[0]);
        retPoint2D.y = Double.parseDouble(pPoint2D[1]);
        if (Math.abs(retPoint2D.x) < 0.05) {
            retPoint2D.x = 0;
        }
        if (Math.abs(retPoint2D.y) < 0.05) {
            retPoint2D.y = 0;
        }
        if (Math.abs(retPoint2D.x - 1.0) < 0.05) {
            retPoint2D.x = 1.0;
        }
        if (Math.abs(retPoint2D.y - 1.0) < 0.05) {
            retPoint2D.y = 1.0;
        }
        return retPoint2D;
    }

    /**
     * Builds pos from the current x, y, width, height and rotation, then records the unrotated
     * originPos and its center. It must run before scalePos, which reads both.
     */
    public void reset1(
            float x, float y, float w, float h
    ) {
        pos[0] = this.x;
        pos[1] = this.y + height;
        pos[2] = this.x + width;
        pos[3] = this.y + height;
        pos[4] = this.x;
        pos[5] = this.y;
        pos[6] = this.x + width;
        pos[7] = this.y;
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation, (pos[0] + pos[2]) / 2, (pos[1] + pos[5]) / 2);
        matrix.mapPoints(pos);

        originPos = getOriginPos();
        oriCenterPoint = getCenterPoint();
    }

    /**
     * Maps pos x from 0..viewWidth and y from 0..viewHeight onto -1..1 without flipping y, so the
     * view's top edge maps to -1.
     */
    public FloatBuffer getPos(int viewWidth, int viewHeight) {
        float[] results = new float[8];
        for (int i = 0; i < pos.length / 2; i++) {
            int cx = 2 * i;
            int cy = cx + 1;
            results[cx] = BitmapUtils.mapRange(pos[cx], 0, viewWidth, -1, 1);
            results[cy] = BitmapUtils.mapRange(pos[cy], 0, viewHeight, -1, 1);
        }
        // The buffer is created once and refilled later; position(0) after put lets GL read from
        // the start.
        if (positions == null) {
            positions = GlUtils.createFloatBuffer(results);
        } else {
            positions.put(results).position(0);
        }
        return positions;
    }

    /**
     * Builds an unrotated quad from the fields, applies matrix to a local array and normalizes it,
     * leaving pos unchanged.
     */
    public FloatBuffer getPos(int viewWidth, int viewHeight, Matrix matrix) {
        float[] posDst = new float[8];
        posDst[0] = x;
        posDst[1] = y + height;
        posDst[2] = x + width;
        posDst[3] = y + height;
        posDst[4] = x;
        posDst[5] = y;
        posDst[6] = x + width;
        posDst[7] = y;
        matrix.mapPoints(posDst);
        for (int i = 0; i < pos.length / 2; i++) {
            int cx = 2 * i;
            int cy = cx + 1;
            posDst[cx] = BitmapUtils.mapRange(posDst[cx], 0, viewWidth, -1, 1);
            posDst[cy] = BitmapUtils.mapRange(posDst[cy], 0, viewHeight, -1, 1);
        }
        if (positions == null) {
            positions = GlUtils.createFloatBuffer(posDst);
        } else {
            positions.put(posDst).position(0);
        }
        return positions;
    }

    /**
     * Normalizes against the rect of ratio fitted in width by height, not the whole area, so the
     * fitted rect's edges map to ±1.
     */
    public FloatBuffer getPos1(float width, float height, float ratio) {
        float[] results = new float[8];
        FloatRect fRect = BitmapUtils.fitRect(width, height, ratio);
        for (int i = 0; i < pos.length / 2; i++) {
            int x = 2 * i;
            int y = x + 1;
            results[x] = BitmapUtils.mapRange(pos[x], fRect.x, fRect.x + fRect.width, -1, 1);
            results[y] = BitmapUtils.mapRange(pos[y], fRect.y, fRect.y + fRect.height, -1, 1);
        }
        if (positions == null) {
            positions = GlUtils.createFloatBuffer(results);
        } else {
            positions.put(results).position(0);
        }
        return positions;
    }

    /**
     * Same math as getPos1, but returns a new array and leaves the shared buffer alone.
     */
    public float[] getPosArr(float width, float height, float ratio) {
        float[] results = new float[8];
        FloatRect fRect = BitmapUtils.fitRect(width, height, ratio);
        for (int i = 0; i < pos.length / 2; i++) {
            int x = 2 * i;
            int y = x + 1;
            results[x] = BitmapUtils.mapRange(pos[x], fRect.x, fRect.x + fRect.width, -1, 1);
            results[y] = BitmapUtils.mapRange(pos[y], fRect.y, fRect.y + fRect.height, -1, 1);
        }
        return results;
    }

    /**
     * Rewinds before put so the write starts at index 0; put throws BufferOverflowException if
     * array is longer than the space left.
     */
    public FloatBuffer putPosition(float[] array) {
        if (positions == null) {
            positions = GlUtils.createFloatBuffer(array);
        } else {
            positions.position(0);
            positions.put(array);
            positions.position(0);
        }
        return positions;
    }

    public FloatBuffer getCoord() {
        return null;
    }

    // 外部传进来的变换矩阵
    public FloatBuffer getPositions(
            float width,//预览的宽
            float height,//预览的高
            float imgWidth,//图像宽
            float imgHeight,//图像高
            float modelWidth,//模板设计的宽
            float modelHeight,//模板设计的高
            Matrix[] matrices//变换的矩阵
    ) {
        // Rebuilds pos from the fields in model units. It shifts by imgRect's origin and scales to
        // preview pixels, rotates about the center, and applies matrices relative to viewRect's
        // origin. Then it divides the scale back out and normalizes by image size. With imgRect
        // 1000 wide at x 0 and scale 0.5, x 600 goes to 300, back to 600, then 0.6, and maps to
        // 0.2 in GL.
        float ratio = imgWidth / imgHeight;
        FloatRect imgRect = BitmapUtils.fitRect(modelWidth, modelHeight, ratio);
        FloatRect viewRect = BitmapUtils.fitRect(width, height, ratio);
        float imW = imgRect.width;
        float imH = imgRect.height;

        pos[0] = x;
        pos[1] = y + this.height;
        pos[2] = x + this.width;
        pos[3] = y + this.height;
        pos[4] = x;
        pos[5] = y;
        pos[6] = x + this.width;
        pos[7] = y;

        // The smaller ratio keeps the whole fitted image inside the preview.
        float scale = Math.min(width / imW, height / imH);
        //缩放坐标，取消0点偏移量
        for (int i = 0; i < pos.length / 2; i++) {
            int ix = i * 2;
            int iy = ix + 1;
            pos[ix] = (pos[ix] - imgRect.x) * scale;
            pos[iy] = (pos[iy] - imgRect.y) * scale;
        }
        //构建基础变换矩阵
        Matrix matrix = new Matrix();
        //应用旋转矩阵，先在坐标系内进行旋转
        matrix.postRotate(rotation, (pos[0] + pos[2]) / 2, (pos[1] + pos[5]) / 2);
        //自定义变换
        if (matrices != null) {
            //平移到预览区域的偏移位置
            matrix.postTranslate(viewRect.x, viewRect.y);
            // postConcat applies matrices in array order, skipping nulls.
            for (Matrix m : matrices) {
                if (m != null) {
                    //用乘用于叠加效果
                    matrix.postConcat(m);
                }
            }
            //平移回去
            matrix.postTranslate(-viewRect.x, -viewRect.y);
        }
        matrix.mapPoints(pos);
        //还原缩放并转换到gl坐标系
        for (int i = 0; i < pos.length / 2; i++) {
            int ix = i * 2;
            int iy = ix + 1;
            pos[ix] = pos[ix] / scale;
            pos[iy] = pos[iy] / scale;
            pos[ix] = BitmapUtils.mapRange(pos[ix] / imW, 0, 1, -1, 1);
            pos[iy] = BitmapUtils.mapRange(pos[iy] / imH, 0, 1, -1, 1);
        }

        // When the buffer is created here, the put below writes the same values again and rewinds
        // it.
        if (positions == null) {
            positions = GlUtils.createFloatBuffer(pos);
        }
        positions.put(pos).position(0);
        return positions;
    }

    public boolean showPlus;
    public float sprOffsetX;
    public float sprOffsetY;

    /**
     * GLES20 calls need the GL context current on the calling thread; the filter reference is
     * cleared so a second destroy skips it.
     */
    @JsonIgnore
    public void destroy() {
        releaseTexture();
        if (blendFilter != null) {
            blendFilter.release();
            blendFilter = null;
        }
    }

    // 释放纹理
    @JsonIgnore
    public void releaseTexture() {
        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = -1;
        }
    }

    /**
     * Set by changeCacheImage, changeImage(Bitmap, long) and changeImage(boolean, String, long);
     * the keepSize variants and the constructor do not update it.
     */
    public String imagePathAbs;

    public String getImagePathAbs() {
        return imagePathAbs;
    }

    /**
     * Prefers an existing file at getCacheImagePath, otherwise falls back to the app's external
     * files folder.
     */
    public String getImagePathAbs(long projectId) {
        if (new File(getCacheImagePath(projectId)).exists()) {
            return getCacheImagePath(projectId);
        } else {
            return getImageFilePath(projectId);
        }
    }

    @JsonIgnore
    public synchronized void changeCacheImage(Bitmap bitmap, long projectId) {
        if (!BitmapUtils.isAvailable(bitmap)) {
            return;
        }
        image = System.nanoTime() + ".png";
        String path = getCacheImagePath(projectId);
        BitmapUtils.saveBitmap(bitmap, path);
        imagePathAbs = path;
    }

    // 没有其他操作
    @JsonIgnore
    public synchronized void changeImage(Bitmap bitmap, long projectId) {
        if (!BitmapUtils.isAvailable(bitmap)) {
            return;
        }
        // 生成图片的名字
        image = System.nanoTime() + ".png";
        String path = getImagePath(projectId);
        BitmapUtils.saveBitmap(bitmap, path);
        imagePathAbs = path;
    }

    // 保存图片并按需重置图层尺寸
    @JsonIgnore
    public synchronized void changeImage(Bitmap bitmap, long projectId, boolean keepSize) {
        if (!BitmapUtils.isAvailable(bitmap)) {
            return;
        }
        image = System.nanoTime() + ".png";
        BitmapUtils.saveBitmap(bitmap, getImagePath(projectId));
        if (!keepSize) {
            isInitialized = false;
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            originWidth = width;
            originHeight = height;
            rotation = 0;
        }
    }

    // 复制图片并按需重置图层尺寸
    @JsonIgnore
    public synchronized void changeImage(String path, long projectId, boolean keepSize) {
        // Keeps the source extension, or png when there is none.
        String ext = FileUtils.getExtension(path);
        image = System.nanoTime() + "." + (TextUtils.isEmpty(ext) ? "png" : ext);
        String dstPath = getImagePath(projectId);
        BitmapFactory.Options m = BitmapUtils.decodeBounds(path);
        // Above 2048 on either side, the file is decoded scaled and saved again, and m takes the
        // scaled size so the keepSize branch sees it; smaller files are copied byte for byte.
        if (m.outWidth > 2048 || m.outHeight > 2048) {
            Bitmap bitmap = BitmapUtils.decodeScaled(path, 2048f);
            m.outWidth = bitmap.getWidth();
            m.outHeight = bitmap.getHeight();
            BitmapUtils.saveBitmap(bitmap, dstPath);
            bitmap.recycle();
        } else {
            FileUtils.copyFile(path, dstPath);
        }
        if (!keepSize) {
            isInitialized = false;
            width = m.outWidth;
            height = m.outHeight;
            originWidth = width;
            originHeight = height;
            rotation = 0;
        }
    }

    @JsonIgnore
    public synchronized void changeImage(boolean cache, String path, long projectId) {
        image = System.nanoTime() + ".png";
        String dstPath;
        if (cache) {
            dstPath = getCacheImagePath(projectId);
        } else {
            dstPath = getImagePath(projectId);
        }

        BitmapFactory.Options m = BitmapUtils.decodeBounds(path);
        if (m.outWidth > 2048 || m.outHeight > 2048) {
            Bitmap bitmap = BitmapUtils.decodeScaled(path, 2048f);
            m.outWidth = bitmap.getWidth();
            m.outHeight = bitmap.getHeight();
            BitmapUtils.saveBitmap(bitmap, dstPath);
            bitmap.recycle();
        } else {
            FileUtils.copyFile(path, dstPath);
        }
        imagePathAbs = dstPath;
    }

    // 创建图层并保存图片,图片名字：时间戳
    public Layer(long projectId, String path) {
        //默认id
        this.id = UUID.randomUUID().getLeastSignificantBits();
        // Sets width and height from the file, or from the scaled bitmap above 2048, but not the
        // origin size or isInitialized; init fits and backfills these later.
        String ext = FileUtils.getExtension(path);
        if (TextUtils.isEmpty(ext)) {
            ext = "png";
        }
        image = System.nanoTime() + "." + ext;
        BitmapFactory.Options m = BitmapUtils.decodeBounds(path);
        if (m.outWidth > 2048 || m.outHeight > 2048) {
            Bitmap bitmap = BitmapUtils.decodeScaled(path,
                    2048f);
            this.width = bitmap.getWidth();
            this.height = bitmap.getHeight();
            BitmapUtils.saveBitmap(bitmap, getImagePath(projectId));
            bitmap.recycle();
        } else {
            this.width = m.outWidth;
            this.height = m.outHeight;
            FileUtils.copyFile(path, getImagePath(projectId));
        }
    }

    private String getImageFilePath(long projectId) {
        // Uses the Android external files folder, not FileUtils.getStorageDir like the two getters
        // below.
        String path = FileUtils.context.getExternalFilesDir(null) + "/" + "projects" + "/" + projectId + "/";
        return path + image;
    }

    @JsonIgnore
    public String getImagePath(long projectId) {
        // The path is the storage folder, then projects, the project id and the current image
        // name, so it changes whenever image does.
        String path = FileUtils.getStorageDir().getAbsolutePath() + File.separator + "projects" + "/" + projectId + "/";
        return path + image;
    }

    @JsonIgnore
    public String getCacheImagePath(long projectId) {
        String path = FileUtils.getStorageDir().getAbsolutePath() + File.separator + "projects" + "/" + projectId + "/";
        return path + image;
    }

    @Override
    @NonNull
    public Layer clone() {
        // super.clone copies fields shallowly; only pos and savePos get new arrays, so copyOrigin,
        // originPos, moveMatrix and oriCenterPoint stay shared with the source. Clearing positions
        // and textureId means the copy builds its own buffer and its releaseTexture does not
        // delete the source texture. Since the class implements Cloneable, the catch does not run
        // here.
        Layer layer = null;
        try {
            layer = (Layer) super.clone();
            layer.pos = pos.clone();
            layer.savePos = savePos.clone();
            layer.positions = null;
            layer.textureId = -1;
            if (blendFilter != null) {
                layer.blendFilter = blendFilter.copy();
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return layer;
    }
}
