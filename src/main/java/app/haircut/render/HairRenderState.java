/*
 * Holds the mutable state shared by the hair render view, its frame callback and its touch
 * handling. This covers the lazily created GL buffers and renderer, the document, the touch
 * handlers for drag, scale, rotate and flip, one-shot request flags that the next frame consumes,
 * and a helper that reads a buffer back into a bitmap.
 */
package app.haircut.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;

import ads.display.Callback;
import app.touch.TouchHandler;

import render.framebuffer.FrameBuffer;
import glkit.render.QuadRenderer;
import app.model.gl.GlUtils;

import photo.project.Project;

public class HairRenderState {

    public FrameBuffer blendBuffer;
    /**
     * These two buffers are used alternately; the frame callback returns the index of the one
     * holding the composite.
     */
    public FrameBuffer[] frameBuffers;
    public QuadRenderer renderer;

    /**
     * The composite's width and height, set once when the state is first initialized.
     */
    public int[] frameSize;
    public Project document;
    public Matrix transformMatrix;
    public TouchHandler flipState;
    public TouchHandler dragState;
    public TouchHandler scaleState;
    public TouchHandler rotateState;
    public SelectionListener selectionListener;
    public boolean mirrored = false;
    public boolean initialized = false;
    public boolean needsRebuild = true;

    /**
     * A pending touch in view coordinates; the next frame tests it and sets it to null.
     */
    public PointF touchPoint;
    public boolean needsRedraw;
    public final Matrix tempMatrix;
    public float zoom = 0f;
    public float offset = 0f;
    public boolean restorePositions;
    /**
     * Four corners as x,y pairs, eight floats in all.
     */
    public float[] savedPositions;
    public boolean resetPositions;
    public int viewWidth, viewHeight;
    public Callback<Bitmap> bitmapCallback;
    /**
     * Starting as true means the drag matrix applies only to movable layers until a touch lands
     * outside them.
     */
    public boolean insideBounds = true;

    public HairRenderState(Context context) {
        super();
        transformMatrix = new Matrix();
        tempMatrix = new Matrix();

        dragState = new TouchHandler(context);
        scaleState = new TouchHandler(context);
        rotateState = new TouchHandler(context);

        flipState = new TouchHandler(context);
        // Only the flip handler starts disabled.
        flipState.enabled = false;
    }

    // Receives the on-screen corners of movable layers
    public interface SelectionListener {
    }

    /**
     * Binds the buffer and reads a bitmap of its stored size, then unbinds it. Returns null for a
     * null array, an index out of range or a null entry. Like any GL call, it needs the render
     * context to be current.
     */
    public Bitmap readFrame(int index) {
        if (this.frameBuffers != null && index >= 0 && index < this.frameBuffers.length) {
            if (this.frameBuffers[index] != null) {
                this.frameBuffers[index].bind();
                Bitmap currentFrame = GlUtils.readBitmap(
                        this.frameBuffers[index].width,
                        this.frameBuffers[index].height, false
                );
                this.frameBuffers[index].unbind();

                return currentFrame;
            }
        }

        return null;
    }

}
