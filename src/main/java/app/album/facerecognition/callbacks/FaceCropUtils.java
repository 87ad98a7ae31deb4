/*
 * Crops one face out of a bitmap using the landmark points in a FaceInfoBean, and straightens the
 * face first when it is tilted. cropFaceBitmap drives the process. getExpandedFaceRect turns eye
 * and mouth landmarks into a crop box. The image is rotated by the negated angle over a blurred
 * backdrop, and FaceLandmarkDetector.instance runs again on the straightened result.
 * cropAndSaveEdge writes a padded copy to a temp file and fills in the FaceCropData it is given.
 * getFaceBounds builds a tighter box from the same landmarks, and scaleToSquareBitmap fits an
 * image into a square over a blurred copy of itself.
 */
package app.album.facerecognition.callbacks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.accordion.perfectme.bean.FaceInfoBean;
import com.calvinia.face.app.feature.album.facerecognition.FaceCropData;

import app.data.BitmapUtils;
import app.vision.FaceLandmarkDetector;

import java.util.ArrayList;

/**
 * 人脸裁剪工具类
 * 提供人脸区域裁剪、旋转矫正、边缘处理等功能
 */
public class FaceCropUtils {

    /**
     * 根据人脸信息裁剪人脸图像
     */
    public static Bitmap cropFaceBitmap(Bitmap sourceBitmap, FaceInfoBean faceInfoBean,
                                        boolean isAdjusted, float sideLen, FaceCropData faceCropData, int faceCount) {
        // Without a face the source comes back unchanged. The box below reads only landmarks, so
        // it is computed before the bitmap itself is checked.
        if (faceInfoBean == null) {
            return sourceBitmap;
        }

        // 1. 获取人脸角度和扩展矩形
        double angle = faceInfoBean.getAngle();
        RectF faceRect = getExpandedFaceRect(faceInfoBean, false, sideLen);

        if (sourceBitmap == null || sourceBitmap.isRecycled()) {
            return null;
        }

        // 2. 角度较小，直接裁剪
        if (Math.abs(angle) < 5.0) {
            // Under five degrees of tilt there is no straightening: the padded edge copy is saved
            // and the landmark box is cut straight from the source. faceCropData is dereferenced
            // on this path, so it must be non-null.
            cropAndSaveEdge(sourceBitmap, faceCropData, (int) faceRect.left, (int) faceRect.top, (int) faceRect.width(), (int) faceRect.height());

            if (sourceBitmap.isRecycled()) {
                return null;
            }

            return BitmapUtils.crop(
                    sourceBitmap,
                    (int) faceRect.left, (int) faceRect.top,
                    (int) faceRect.width(), (int) faceRect.height(),
                    false);
        }

        // 3. 多人脸情况，先裁剪出大致区域
        Bitmap bitmapToProcess = sourceBitmap;
        // With several faces, the box is cut out first so that the rotation, the backdrop and the
        // re-detection work on that region instead of the whole photo.
        if (faceCount > 1) {
            bitmapToProcess = BitmapUtils.crop(
                    sourceBitmap,
                    (int) faceRect.left, (int) faceRect.top,
                    (int) faceRect.width(), (int) faceRect.height(),
                    false);
        }

        // 4. 需要旋转人脸
        // 计算旋转后图像的包围尺寸
        double radians = Math.toRadians(angle);
        // The absolute cosine and sine give the bounds of the rotated image. For a 400×300 bitmap
        // at 30°, width = 346 + 150 = 496 and height = 259 + 200 = 459.
        double cosValue = Math.abs(Math.cos(radians));
        double sinValue = Math.abs(Math.sin(radians));

        Bitmap rotatedFace;
        Bitmap newResultBitmap;
        Bitmap tempBitmap;

        // The bitmap is first copied into a new bitmap of the same size and config, so the
        // rotation and the recycle calls below act on that copy and not on bitmapToProcess.
        try {
            // 5. 创建旋转后的人脸图像
            rotatedFace = Bitmap.createBitmap(
                    bitmapToProcess.getWidth(),
                    bitmapToProcess.getHeight(),
                    bitmapToProcess.getConfig());
            new Canvas(rotatedFace).drawBitmap(bitmapToProcess, 0, 0, null);

            // 应用旋转矫正
            int rotate = (int) -angle;  // 负值表示反向旋转
            // The angle is negated and truncated to whole degrees to undo the tilt, so 12.7
            // becomes -12. Bitmap.createBitmap with a rotation matrix returns a filtered bitmap
            // sized to the rotated bounds.
            if (rotatedFace != null && rotate % 360 != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotate);
                Bitmap rotatedFaceTemp = null;
                try {
                    rotatedFaceTemp = Bitmap.createBitmap(
                            rotatedFace, 0, 0,
                            rotatedFace.getWidth(), rotatedFace.getHeight(),
                            matrix, true);
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                }
                // If rotation runs out of memory, the unrotated copy is kept. The old copy is
                // recycled only when a distinct rotated bitmap replaces it.
                if (rotatedFaceTemp == null) {
                    rotatedFaceTemp = rotatedFace;
                }
                if (rotatedFace != rotatedFaceTemp) {
                    rotatedFace.recycle();
                }
                rotatedFace = rotatedFaceTemp;
            }

            // 6. 创建完整的旋转后图像（包含背景）
            int newWidth = (int) (bitmapToProcess.getWidth() * cosValue) + (int) (bitmapToProcess.getHeight() * sinValue);
            int newHeight = (int) (bitmapToProcess.getHeight() * cosValue) + (int) (bitmapToProcess.getWidth() * sinValue);

            newResultBitmap = Bitmap.createBitmap(
                    newWidth,
                    newHeight,
                    Bitmap.Config.ARGB_8888);

            // 添加背景（原始图像的缩放版本）
            Bitmap blurBitmap = BitmapUtils.blur(bitmapToProcess, 100, false);
            // The source is blurred with radius 100 and stretched to the new size, so the corners
            // left empty by the rotated image show a backdrop instead of transparency.
            tempBitmap = BitmapUtils.scaleBitmap(
                    blurBitmap,
                    newResultBitmap.getWidth(),
                    newResultBitmap.getHeight(),
                    true);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            // Running out of memory anywhere above abandons straightening and returns the
            // unrotated bitmap, which may be pre-cropped.
            return bitmapToProcess;
        }

        Canvas canvas = new Canvas(newResultBitmap);
        canvas.drawBitmap(tempBitmap, 0, 0, null);

        // 清理临时资源
        if (newResultBitmap != tempBitmap && tempBitmap != null) {
            tempBitmap.recycle();
        }

        canvas.drawBitmap(rotatedFace, 0, 0, null);
        if (newResultBitmap != rotatedFace) {
            rotatedFace.recycle();
        }

        if (bitmapToProcess.isRecycled()) {
            return null;
        }

        // 7. 重新检测关键点并进行精确裁剪
        float[] newKeyPoints = FaceLandmarkDetector.instance.detectFaces(newResultBitmap);
        // Landmarks are detected again because the old ones are in unrotated coordinates. Ten
        // values or fewer counts as no face, and the pre-rotation bitmap is returned.
        if (newKeyPoints.length <= 10) {
            return bitmapToProcess;  // 没有检测到人脸，返回旋转前的图像
        }

        // When isAdjusted is false, the whole straightened image becomes both the saved edge copy
        // and the returned bitmap.
        if (isAdjusted) {
            // 8. 获取精确的人脸矩形并裁剪
            ArrayList<FaceInfoBean> tempList = (ArrayList<FaceInfoBean>) FaceLandmarkDetector.instance.parseFaces(newKeyPoints, false);
            faceInfoBean = tempList.get(0);
            RectF refinedRect = getExpandedFaceRect(faceInfoBean, false, sideLen);

            if (faceCropData != null) {
                cropAndSaveEdge(newResultBitmap, faceCropData, (int) refinedRect.left, (int) refinedRect.top, (int) refinedRect.width(), (int) refinedRect.height());
            }

            newResultBitmap = BitmapUtils.crop(
                    newResultBitmap,
                    (int) refinedRect.left, (int) refinedRect.top,
                    (int) refinedRect.width(), (int) refinedRect.height(),
                    true);
        } else {
            // 边缘裁剪模式
            cropAndSaveEdge(newResultBitmap, faceCropData, 0, 0, newResultBitmap.getWidth(), newResultBitmap.getHeight());
        }

        return newResultBitmap;
    }

    /**
     * 裁剪并保存图像边缘数据
     */
    public static void cropAndSaveEdge(Bitmap sourceBitmap, FaceCropData faceCropData,
                                       int left, int top, int width, int height) {
        // Clamps the box to the bitmap, then grows it by one margin on all four sides. The margin
        // is the smallest free space on any side, capped at half the width, so the grown box stays
        // inside the bitmap. faceCropData must be non-null whenever the crop succeeds.
        int bitmapWidth = sourceBitmap.getWidth();
        int bitmapHeight = sourceBitmap.getHeight();

        // 确保裁剪区域在图像范围内
        if (left < 0) {
            left = 0;
        }
        if (left + width > bitmapWidth) {
            width = bitmapWidth - left;
        }
        if (top < 0) {
            top = 0;
        }
        if (top + height > bitmapHeight) {
            height = bitmapHeight - top;
        }

        // 计算各边可扩展的像素数
        int rightSpace = bitmapWidth - left - width;
        int bottomSpace = bitmapHeight - top - height;

        // 计算最小扩展值（四个方向和50%宽度中的最小值）
        int edge = left;
        if (edge > top) {
            edge = top;
        }
        if (edge > rightSpace) {
            edge = rightSpace;
        }
        if (edge > bottomSpace) {
            edge = bottomSpace;
        }
        if (edge > (width * 0.5f)) {  // 不超过宽度的50%
            edge = (int) (width * 0.5f);
        }

        // 扩展裁剪区域
        int newLeft = left - edge;
        int newTop = top - edge;
        int cropWidth = width + edge * 2;
        int cropHeight = height + edge * 2;

        // 裁剪并保存图像
        Bitmap cropBitmap = BitmapUtils.crop(
                sourceBitmap,
                newLeft, newTop,
                cropWidth, cropHeight,
                false);

        if (cropBitmap != null) {
            faceCropData.cropEdge = edge;

            // 如果扩展过小，使用宽度的10%作为最小扩展
            if (faceCropData.cropEdge < sourceBitmap.getWidth() * 0.1) {
                faceCropData.cropEdge = (int) (sourceBitmap.getWidth() * 0.1);
            }

            faceCropData.width = cropWidth;
            faceCropData.height = cropHeight;
            // Saved as an encoded image under a .raw name, so readers decode it from the path alone.
            faceCropData.cropWithEdgePath = BitmapUtils.tempPath("crop_edge") + ".raw";

            BitmapUtils.saveBitmap(cropBitmap, faceCropData.cropWithEdgePath);

            // Only a crop that is a different bitmap from the source is recycled, because the
            // source remains the caller's.
            if (cropBitmap != sourceBitmap) {
                cropBitmap.recycle();
            }
        }
    }

    /**
     * 获取人脸边界矩形
     */
    public static RectF getFaceBounds(FaceInfoBean faceInfoBean, boolean useRect) {
        // With useRect, the detector's own rectangle is returned. Otherwise a box is built from
        // landmark values, and which indices are read depends on getDetect106().
        if (faceInfoBean == null) {
            return new RectF(0, 0, 0, 0);
        }

        if (useRect) {
            return faceInfoBean.getRectF();
        }

        RectF rect = new RectF();

        if (faceInfoBean.getDetect106()) {
            // 使用106点人脸关键点计算矩形
            float left = faceInfoBean.getLandmark()[86];
            float top = faceInfoBean.getLandmark()[87];

            PointF noseBottom = new PointF(
                    faceInfoBean.getLandmark()[32],
                    faceInfoBean.getLandmark()[33]);

            PointF leftCheek = new PointF(
                    faceInfoBean.getLandmark()[168],
                    faceInfoBean.getLandmark()[169]);

            PointF rightCheek = new PointF(
                    faceInfoBean.getLandmark()[200],
                    faceInfoBean.getLandmark()[201]);

            PointF cheekCenter = new PointF(
                    (leftCheek.x + rightCheek.x) / 2.0f,
                    (leftCheek.y + rightCheek.y) / 2.0f);

            // 计算人脸尺寸
            float dy1 = noseBottom.y - top;
            float dy2 = cheekCenter.y - top;

            // 基于黄金分割比例调整高度
            dy2 /= 0.618f;  // 黄金分割

            // 计算最终尺寸
            float halfWidth = dy2 * 1.1f;
            float topOffset = dy2 * 1.2f;
            float width = halfWidth + halfWidth;
            float height = dy1 + 20 + topOffset;

            // 宽高之差的一半分摊到上边距或左边距
            if (width >= height) {
                topOffset += (width - height) / 2.0f;
            } else {
                halfWidth += (height - width) / 2.0f;
            }

            // 设置最终矩形
            float rectLeft = left - halfWidth;
            float rectTop = top - topOffset;
            rect.set(rectLeft, rectTop, width + rectLeft, height + rectTop);

        } else {
            // Here the anchor is the midpoint of two landmark pairs. The box is a square whose
            // side is the smaller of width and height, centred on the anchor: width 220 and height
            // 200 give a 200 square reaching 100 in each direction.
            float left = (faceInfoBean.getLandmark()[94] + faceInfoBean.getLandmark()[112]) / 2.0f;
            float top = (faceInfoBean.getLandmark()[95] + faceInfoBean.getLandmark()[113]) / 2.0f;

            PointF noseBottom = new PointF(
                    faceInfoBean.getLandmark()[12],
                    faceInfoBean.getLandmark()[13]);

            PointF leftCheek = new PointF(
                    faceInfoBean.getLandmark()[116],
                    faceInfoBean.getLandmark()[117]);

            PointF rightCheek = new PointF(
                    faceInfoBean.getLandmark()[124],
                    faceInfoBean.getLandmark()[125]);

            PointF cheekCenter = new PointF(
                    (leftCheek.x + rightCheek.x) / 2.0f,
                    (leftCheek.y + rightCheek.y) / 2.0f);

            // 计算人脸尺寸
            float dy1 = noseBottom.y - top;
            float dy2 = cheekCenter.y - top;
            dy2 /= 0.618f;  // 黄金分割

            float width = dy2 * 1.1f * 2.0f;
            float height = dy1 + 20 + dy2 * 1.2f;

            // 取宽高中较小者作为正方形边长
            float maxSpace = Math.min(width, height);
            float maxHeight = maxSpace / 2.0f;

            left -= maxHeight;
            top -= maxHeight;

            rect.set(left, top, left + maxSpace, maxSpace + top);
        }

        return rect;
    }

    /**
     * 获取扩展后的人脸矩形（用于更大范围的裁剪）
     */
    public static RectF getExpandedFaceRect(FaceInfoBean faceInfoBean, boolean useRect, float sideLen) {
        // Builds a square that turns with the face from eye and mouth landmarks, takes its
        // axis-aligned bounds, and optionally raises the top by sideLen times the height.
        if (faceInfoBean == null) {
            return new RectF(0, 0, 0, 0);
        }

        if (useRect) {
            return faceInfoBean.getRectF();
        }

        // 1. 提取关键点
        PointF leftEye = new PointF(faceInfoBean.getLandmark()[42], faceInfoBean.getLandmark()[43]);
        PointF rightEye = new PointF(faceInfoBean.getLandmark()[76], faceInfoBean.getLandmark()[77]);
        PointF midEyePoint = new PointF((leftEye.x + rightEye.x) / 2.0f, (leftEye.y + rightEye.y) / 2.0f);
        PointF eyeVector = new PointF(rightEye.x - leftEye.x, rightEye.y - leftEye.y);

        PointF leftMouth = new PointF(faceInfoBean.getLandmark()[116], faceInfoBean.getLandmark()[117]);
        PointF rightMouth = new PointF(faceInfoBean.getLandmark()[124], faceInfoBean.getLandmark()[125]);
        PointF midMouthPoint = new PointF((leftMouth.x + rightMouth.x) / 2.0f, (leftMouth.y + rightMouth.y) / 2.0f);

        // 2. 计算la向量和lb向量
        PointF laVector = new PointF(midMouthPoint.x - midEyePoint.x, midMouthPoint.y - midEyePoint.y);
        PointF lbVector = new PointF(eyeVector.x + laVector.y, eyeVector.y - laVector.x);
        float laLength = (float) vectorLength(lbVector);
        lbVector.x /= laLength;
        lbVector.y /= laLength;

        // 3. 计算ld0向量
        double length1 = vectorLength(eyeVector);
        double length2 = vectorLength(laVector);
        // ld0 is half the square's side, the larger of twice the eye distance and 1.8 times the
        // eye-to-mouth distance: max(120, 126) = 126 in the example.
        float ld0 = Math.max((float) length1 * 2.0f, (float) length2 * 1.8f);
        PointF ld0Vector = new PointF(lbVector.x * ld0, lbVector.y * ld0);
        ld0Vector.x *= 1.0f;
        ld0Vector.y *= 1.0f;

        // 4. 计算四个顶点
        // 计算lc向量
        PointF lcVector = new PointF(-ld0Vector.y * 1.0f, ld0Vector.x * 1.0f);

        // 计算中心点
        PointF lMidPoint = new PointF(
                midEyePoint.x + laVector.x * 0.1f,
                midEyePoint.y + laVector.y * 0.1f);

        // 计算四个顶点
        float v1x = lMidPoint.x - ld0Vector.x - lcVector.x;
        float v1y = lMidPoint.y - ld0Vector.y - lcVector.y;
        PointF vertex1 = new PointF(v1x, v1y);

        float v2x = lMidPoint.x - ld0Vector.x + lcVector.x;
        float v2y = lMidPoint.y - ld0Vector.y + lcVector.y;
        PointF vertex2 = new PointF(v2x, v2y);

        float v3x = lMidPoint.x + ld0Vector.x + lcVector.x;
        float v3y = lMidPoint.y + ld0Vector.y + lcVector.y;
        PointF vertex3 = new PointF(v3x, v3y);

        float v4x = lMidPoint.x + ld0Vector.x - lcVector.x;
        float v4y = lMidPoint.y + ld0Vector.y - lcVector.y;
        PointF vertex4 = new PointF(v4x, v4y);

        // 5. 计算原始矩形
        int edgeMore = Math.max((int) ((float) vectorLength(ld0Vector) * 2.0F * 0.1), 3); // 边缘扩展量（未使用）
        RectF faceRect = new RectF();

        // 计算矩形边界
        PointF[] vertices = {vertex1, vertex2, vertex3, vertex4};
        // The bounds are floored and ceiled to whole pixels, so in the example x runs from 4 to
        // 256 and y from 81 to 333.
        float minX = vertices[0].x;
        float minY = vertices[0].y;
        float maxX = vertices[0].x;
        float maxY = vertices[0].y;

        for (int i = 1; i < 4; i++) {
            minX = Math.min(vertices[i].x, minX);
            minY = Math.min(vertices[i].y, minY);
            maxX = Math.max(vertices[i].x, maxX);
            maxY = Math.max(vertices[i].y, maxY);
        }

        int left = (int) Math.floor(minX);
        int top = (int) Math.floor(minY);
        int right = (int) Math.ceil(maxX);
        int bottom = (int) Math.ceil(maxY);

        // 6. 根据参数调整矩形
        if (Math.abs(sideLen) > 1.0E-5d) {  // 避免浮点精度问题
            // 计算扩展高度
            float extendHeight = (bottom - top) * sideLen;

            // 向上扩展
            int newTop = (int) (top - extendHeight);
            // With sideLen 0.2, the example's height 252 gives 50.4, so top moves from 81 to 30.
            // If top would drop below zero, it stops at 0 and extendHeight becomes the old top,
            // the pixels actually added.
            if (newTop < 0) {
                extendHeight = top;
                top = 0;
            } else {
                top = newTop;
            }

            // 稍微向左右扩展
            extendHeight /= 2.0f;
            // Half of the added height widens each side: left 4 becomes -21 and right 256 becomes
            // 281. Left and right are not clamped here, and bottom never moves.
            left = (int) (left - extendHeight);
            right = (int) (right + extendHeight);
        }

        // 7. 设置最终矩形
        faceRect.set(left, top, right, bottom);

        return faceRect;
    }

    /**
     * 将Bitmap等比缩放至最长边为size,然后居中放进width,height为size,size的Bitmap中
     */
    public static Bitmap scaleToSquareBitmap(Bitmap sourceBitmap, int size) {
        Bitmap outputBitmap = null;

        // A null or recycled source yields null, and so does any Throwable during drawing.
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            try {
                // 创建正方形目标图像
                outputBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(outputBitmap);

                // 先绘制背景
                Bitmap blurBitmap = BitmapUtils.blur(sourceBitmap, 100, false);
                // The blurred source stretched to size×size fills the square first, so the bars
                // beside the fitted image are not transparent. The stretched copy is recycled once
                // drawn.
                Bitmap scaledBackground = BitmapUtils.scaleBitmap(
                        blurBitmap,
                        outputBitmap.getWidth(),
                        outputBitmap.getHeight(),
                        true);

                if (scaledBackground != null) {
                    canvas.drawBitmap(scaledBackground, 0, 0, null);
                    scaledBackground.recycle();
                }

                // 缩放原始图像以适应最大尺寸
                int maxDimension = Math.max(sourceBitmap.getWidth(), sourceBitmap.getHeight());
                float aspectRatio = (float) sourceBitmap.getWidth() / sourceBitmap.getHeight();
                // Scaling by size over the longer side fits the image inside the square, and the
                // translation centres the short side. An 800×400 source scaled into 512 becomes
                // 512×256 and moves down (512 − 256) / 2 = 128.
                float scale = (float) size / maxDimension;

                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale, 0, 0);

                // 计算居中位置
                if (aspectRatio >= 1) {
                    // 横图：上下居中
                    matrix.postTranslate(0.0f, (size - size / aspectRatio) / 2.0f);
                } else {
                    // 竖图：左右居中
                    matrix.postTranslate((size - aspectRatio * size) / 2.0f, 0.0f);
                }

                // 绘制缩放后的原始图像
                canvas.drawBitmap(sourceBitmap, matrix, new Paint());

            } catch (Throwable th) {
                String data = "getServerUsedBitmap: " + th;
                outputBitmap = null;
            }
        }

        return outputBitmap;
    }

    /**
     * 计算向量的长度
     */
    public static double vectorLength(PointF vector) {
        return Math.sqrt(Math.pow(vector.x, 2.0) + Math.pow(vector.y, 2.0));
    }
}
