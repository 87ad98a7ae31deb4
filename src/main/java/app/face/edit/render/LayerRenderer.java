/*
 * Keeps the drawing state for a project's layers: frame buffers, a quad renderer, four crop touch
 * handles and touch flags. It also maps layer corners from project coordinates into a view.
 * computeLayerPoints fits the project's aspect ratio into the view and scales each layer point
 * into that area, while fitSize enlarges the project to a bound and can reshape it to aspectRatio.
 * A project must be set before either is called, and release frees the layers, buffers and
 * renderer.
 */
package app.face.edit.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import app.util.FloatRect;

import ads.display.Callback;

import app.data.BitmapUtils;

import app.touch.TouchHandler;

import render.framebuffer.FrameBuffer;
import glkit.render.QuadRenderer;

import app.layer.Layer;

import photo.project.Project;

import java.util.Locale;

public class LayerRenderer {

    public Project project;
    public FrameBuffer renderer;
    public FrameBuffer[] renderers;
    public Callback<Bitmap> bitmapHolder;
    public QuadRenderer processor;
    public float[] matrixValues;
    public int viewWidth, viewHeight;

    public Matrix transform = new Matrix();

    public boolean mirrored = false;
    /**
     * Zero means fitSize keeps the project's own shape; any other value is passed to fitRect as
     * the width-to-height ratio.
     */
    public float aspectRatio = 0f;


    @Nullable
    public MotionEvent motionEvent;

    public PointF touchPoint;

    // 裁切
    public TouchHandler cropHandleTop, cropHandleRight, cropHandleLeft, cropHandleBottom;



    public boolean dirty = true;
    // Layers are fitted to the render size again on the next frame.
    public boolean needResetLayers = true;
    // Set while a tap falls inside a movable layer.
    public boolean filtering;
    // The movable layer's saved corners, put back on the next frame when restorePos is set.
    public float[] savedPos;
    public boolean restorePos, updateSavedPos;
    public float scale = 0f;
    public boolean dragging;

    public LayerRenderer(Context context) {
        cropHandleTop = new TouchHandler(context);
        cropHandleBottom = new TouchHandler(context);
        cropHandleLeft = new TouchHandler(context);
        cropHandleRight = new TouchHandler(context);
        cropHandleTop.drawMainCircle = false;
        cropHandleBottom.drawMainCircle = false;
        cropHandleLeft.drawMainCircle = false;
        cropHandleRight.drawMainCircle = false;
    }

    public void setProject(Project project) {
        this.project = project;
    }


    public boolean pinching;

    /**
     * Null fields are skipped, so this can run before any buffer or renderer was created.
     */
    public void release() {
        if (project != null && project.layers != null) {
            for (Layer layer : project.layers) {
                layer.destroy();
            }
        }
        if (renderer != null) {
            renderer.release();
        }
        if (renderers != null) {
            for (FrameBuffer fb : renderers) {
                if (fb != null) fb.release();
            }
        }

        if (processor != null)
            processor.release();
    }

    /**
     * Returns the fixIndex layer's corners as eight x,y values in view pixels. Each point is
     * shifted by the fitted rect's origin and scaled from project size to rect size. For example,
     * x 500 in a 1000-wide project with a 400-wide rect becomes rect.x + 200.
     */
    public float[] computeLayerPoints(int fixIndex, int width, int height, boolean printComputedResult) {
        Layer fix = project.layers.get(fixIndex);

        float[] computePos = new float[8];

        //实际变换的尺寸
        int fixProjectTransWidth = width;
        int fixProjectTransHeight = height;
        fitSize(fixProjectTransWidth, fixProjectTransHeight);


        //根据宽高，project留边，得到填充区域的rect
        float ratio = project.width * 1.0f / project.height;
        FloatRect rect = BitmapUtils.fitRect(fixProjectTransWidth, fixProjectTransHeight, ratio);
        float noPaddingStartX = rect.x;
        float noPaddingStartY = rect.y;

        float[] pos = fix.pos;
        // Even indices are x values mapped across the project width, and odd indices are y values
        // mapped across the height.
        for (int i = 0; i < fix.pos.length / 2; i++) {
            int index = i * 2;
            computePos[index] = noPaddingStartX + BitmapUtils.mapRange(fix.pos[index], 0, project.width, 0, rect.width);
            index = index + 1;
            computePos[index] = noPaddingStartY + BitmapUtils.mapRange(fix.pos[index], 0, project.height, 0, rect.height);
        }

        //用来调试和验证算法的
        if (printComputedResult) {
            String showScreenSize = String.format(Locale.US, "%04dx%04d - %04dx%04d - %04dx%04d", width, height, project.width, project.height, fix.width, fix.height);
            String showOldPos = String.format(Locale.US, "(%.2f,%.2f)- (%.2f,%.2f)\n(%.2f,%.2f)- (%.2f,%.2f)", pos[4], pos[5], pos[6], pos[7], pos[0], pos[1], pos[2], pos[3]);
            String showOldNewPos = String.format(Locale.US, "(%.2f,%.2f)- (%.2f,%.2f)\n(%.2f,%.2f)- (%.2f,%.2f)", computePos[4], computePos[5], computePos[6], computePos[7], computePos[0], computePos[1], computePos[2], computePos[3]);
        }


        return computePos;
    }

    /**
     * Returns the project size, scaled up by the smaller of the two bound ratios only when both
     * sides are below the bound, so larger projects keep their size. For example, 100x50 with
     * bounds 400x300 gives min(4, 6) = 4 and so 400x200. A nonzero aspectRatio then refits the
     * size through fitRect.
     */
    public int[] fitSize(int maxWidth, int maxHeight) {
        int width = project.width;
        int height = project.height;
        if (width < maxWidth && height < maxHeight) {
            float ratio = Math.min((float) maxWidth / width, (float) maxHeight / height);
            width *= ratio;
            height *= ratio;
        }

        if (aspectRatio != 0f) {
            FloatRect rect = BitmapUtils.fitRect(width, height, aspectRatio);
            width = rect.wInt();
            height = rect.hInt();
        }

        return new int[]{width, height};
    }

    public Listener listener;

    public void setBitmapSource(Callback<Bitmap> bitmapHolder) {
        this.bitmapHolder = bitmapHolder;
    }

    public boolean touching;
    public boolean smoothing = true;

    public interface Listener {
        void applyRect(float[] newRect);
    }

}
