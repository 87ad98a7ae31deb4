/*
 * A SurfaceView that shows one decoded image through GL, filtered by FaceRetouchRenderFilter with
 * the adjustment map, and lets the user pan and pinch-zoom it. GL work runs on the
 * GlHandlerThreadEnv thread via runOnGlThread or requestRender, while decoding runs on a
 * background executor and posts the texture upload back through the UI thread. Geometry lives in
 * three arrays: baseMatrix fits the image to the view, viewMatrix holds the committed pan and
 * zoom, and touchMatrix is viewMatrix plus the gesture in progress. Whichever is current is copied
 * into matrixBuffer for drawing, and the first drawn frame starts the overlay fade, after which
 * frames use the filtered texture.
 */
package app.retouch.ui.render;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Message;
import android.util.Size;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceView;

import com.accordion.perfectme.bean.FaceInfoBean;
import com.calvinia.face.app.feature.album.facerecognition.FaceRecogData;
import com.calvinia.face.app.feature.faceretouch.item.RetouchAdjust;

import ads.display.Callback;
import app.data.BitmapUtils;
import app.retouch.ui.AlphaHideAnimatorListener;
import app.retouch.ui.RetouchAlphaController;
import app.util.FileUtils;
import gartalor.blurmask.BaseMaskFilter;
import app.model.gl.GlUtils;
import lib.gl.EglCore;

import java.nio.FloatBuffer;
import java.util.HashMap;

public class RetouchSurfaceView extends SurfaceView {

    // gl stuff.
    public final FloatBuffer vertexBuffer = GlUtils.createFloatBuffer(GlUtils.VERTEX_COORDS.clone());
    public final FloatBuffer textureBuffer = GlUtils.createFloatBuffer(GlUtils.TEXTURE_COORDS.clone());
    public final float[] baseMatrix = GlUtils.IDENTITY_MATRIX.clone();
    public final float[] viewMatrix = baseMatrix.clone();
    public final float[] touchMatrix = baseMatrix.clone();
    /**
     * This buffer is what renderer.draw reads; touch handling rewrites it under the view's lock,
     * which drawFrame also takes around the draw call.
     */
    public final FloatBuffer matrixBuffer = GlUtils.createFloatBuffer(touchMatrix);

    /**
     * -1 marks no texture; release resets to it, and drawFrame skips while isInvalidTexture
     * reports it.
     */
    public int textureId = -1;

    public float texScaleX;
    public float texScaleY;

    public BaseMaskFilter renderer;
    public FaceRetouchRenderFilter filter;

    public HashMap<Long, RetouchAdjust> adjustValueMap;

    public String imgSrcPath;
    public int imgWidth;
    public int imgHeight;
    public int previewWidth;
    public int previewHeight;
    public float minScale;
    /**
     * Committed zoom relative to the fitted image; gestureScale multiplies it during a pinch, and
     * finishGesture folds it in.
     */
    public float baseScale = 1f;
    public float scaledWidth;
    public float scaledHeight;

    public FaceInfoBean faceInfo;
    public int faceFrameWidth;
    public int faceFrameHeight;
    public FaceRecogData faceRecogData;

    public GlHandlerThreadEnv glThread;
    public EglCore eglCore;
    public EGLSurface eglSurface;
    public boolean released;
    /**
     * False until the first successful swap on a surface; while false, drawFrame draws the source
     * texture unfiltered.
     */
    public boolean frameScheduled;
    /**
     * Kept as one instance so requestRender can ask the handler, by object identity, whether a
     * filtered draw is still queued.
     */
    private final Runnable filteredDrawRunnable = () -> drawFrame(true);

    public boolean ignoreParameters;
    public boolean touchEnabled;
    public float touchDownX, touchDownY;
    public float pinchStartDistance;
    public float pinchCenterX, pinchCenterY;
    public float moveDx, moveDy;
    public float gestureScale = 1f;
    public long lastMoveTime;
    public SurfaceInputCallback surfaceInputCallback;

    public RetouchSurfaceView(Context context) {
        super(context, null, 0, 0);
        getHolder().addCallback(new RetouchSurfaceCallback(this));
        released = false;
    }

    /**
     * With ignoreParameters set, drawFrame draws the source texture directly and bypasses the
     * filter.
     */
    public void setIgnoreParameters(boolean b) {
        ignoreParameters = b;
        requestRender(true);
    }

    public void setSurfaceInputCallback(SurfaceInputCallback surfaceInputCallback) {
        this.surfaceInputCallback = surfaceInputCallback;
    }

    /**
     * initGl hands this field to the filter, so a map set after initGl has run does not reach the
     * current filter.
     */
    public void setAdjustValueList(HashMap<Long, RetouchAdjust> adjustValueMap) {
        this.adjustValueMap = adjustValueMap;
    }

    public void setImgSrcPath(String imgSrcPath) {
        this.imgSrcPath = imgSrcPath;
    }

    /**
     * 绘制
     *
     * @param filterChanged 滤镜参数是否发生变化
     */
    public final void drawFrame(boolean filterChanged) {
        // Returns without drawing until both initGl and the texture upload from loadImage have
        // run, and again after release; a request in that window is dropped.
        if (GlUtils.isInvalidTexture(textureId) || eglSurface == null || eglCore == null
                || imgWidth <= 0 || imgHeight <= 0
                || renderer == null) {
            return;
        }

        // the first frame shows the source texture, later frames the filtered one.
        int tId = !ignoreParameters && frameScheduled ? prepareTexture(imgWidth, imgHeight, filterChanged) : textureId;

        System.currentTimeMillis();
        int vw = getWidth();
        int vh = getHeight();
        GLES20.glClearColor(0.98f, 0.98f, 0.98f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glViewport(0, 0, vw, vh);
        // draw bitmap.
        synchronized (this) {
            // Pairs with the touch thread's writes to matrixBuffer under the same lock.
            renderer.draw(tId, vertexBuffer, matrixBuffer);
        }
        // swap buffers.
        if (!EGL14.eglSwapBuffers(eglCore.eglDisplay, eglSurface)) {
            // swap failed.
            return;
        }
        // update preview visibility.
        if (!frameScheduled) {
            frameScheduled = true;
            post(this::startAdjustAnimation);
        }
    }

    /**
     * Resizes the filter's output when needed. With filterChanged false it reuses the last
     * filtered texture, so pan and zoom redraws skip the filter pass; otherwise it filters the
     * source texture again and returns the output.
     */
    public final int prepareTexture(int width, int height, boolean filterChanged) {
        filter.resizeIfNeed(width, height);
        if (!filterChanged) {
            // get texture2d cache.
            return filter.renderOutput.getTexture();
        }
        System.currentTimeMillis();
        return filter.draw(textureId, vertexBuffer, textureBuffer);
    }

    /**
     * Runs on the UI thread after the first frame: it lazily creates a 1-to-0 animator on the
     * controller, reused on later surfaces, starts it, and asks for a filtered redraw, which now
     * goes through prepareTexture because frameScheduled is true.
     */
    public void startAdjustAnimation() {
        SurfaceInputCallback callback = surfaceInputCallback;
        if (callback != null) {
            RetouchAlphaController controller = (RetouchAlphaController) callback;
            if (controller.alphaAnimator == null) {
                controller.alphaAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
                controller.alphaAnimator.addUpdateListener(animation -> controller.onAnimationUpdate(animation));
                controller.alphaAnimator.addListener(new AlphaHideAnimatorListener(controller));
            }
            controller.alphaAnimator.start();
            RetouchSurfaceView retouchView = controller.activity.renderView;
            if (retouchView != null) {
                retouchView.requestRender(true);
            }
        }
    }

    /**
     * Runs on the GL thread. If the window surface cannot be created it returns with renderer and
     * filter null, so drawFrame keeps skipping. The filter takes faceInfo and the face frame size
     * as they are at this moment.
     */
    public void initGl(Surface surface) {
        //surface
        try {
            eglSurface = eglCore.createWindowSurface(surface);
            eglCore.makeCurrent(eglSurface);
        } catch (Throwable t) {
            return;
        }
        renderer = (BaseMaskFilter) new BaseMaskFilter().init();
        filter = (FaceRetouchRenderFilter) new FaceRetouchRenderFilter(faceInfo, faceFrameWidth, faceFrameHeight).init();
        filter.adjustMap = adjustValueMap;
    }

    /**
     * Runs on a background executor. previewWidth and previewHeight keep the file's size for
     * captureBitmap's limit, while imgWidth and imgHeight are the decoded bitmap's. The upload
     * goes through the UI thread into runOnGlThread, and updateMatrices runs before drawing so the
     * matrices use the new size.
     */
    public void loadImage() {
        if (imgSrcPath == null) {
            return;
        }
        final Size previewWh = BitmapUtils.decodeImageSize(imgSrcPath);
        previewWidth = previewWh.getWidth();
        previewHeight = previewWh.getHeight();
        // create bitmap.
        Bitmap originBitmap = BitmapUtils.decodeBitmap(imgSrcPath, FileUtils.getMaxDecodeSize(), true);
        if (originBitmap == null || originBitmap.isRecycled()) {
            return;
        }
        imgWidth = originBitmap.getWidth();
        imgHeight = originBitmap.getHeight();
        // upload texture.
        // gl stuff.
        post(() -> runOnGlThread(() -> {
            updateMatrices();
            textureId = GlUtils.createTexture(originBitmap);
            drawFrame(true);
        }));
    }

    /**
     * Runs on the GL thread when the surface goes away; it destroys the window surface but leaves
     * the EGL context and thread alive for the next surfaceCreated.
     */
    public void release() {
        if (!GlUtils.isInvalidTexture(textureId)) {
            GlUtils.deleteTextures(textureId);
            textureId = -1;
        }

        if (filter != null) {
            filter.destroy();
            filter = null;
        }

        if (renderer != null) {
            renderer.destroy();
            renderer = null;
        }

        if (eglCore != null && eglSurface != null) {
            EGL14.eglDestroySurface(eglCore.eglDisplay, eglSurface);
            eglSurface = null;
        }
    }

    /**
     * Issues GL calls directly, so it must run on the GL thread. Example: a 3000x4000 file gives
     * maxSize 2048 and whRatio 0.75; portrait takes the ratio branch, so saveWidth is 1536 and
     * saveHeight 2048. A 4000x3000 file gives 2048x1536.
     */
    public void captureBitmap(Callback<Bitmap> callback) {
        float whRatio = imgWidth / (float) imgHeight;
        int maxSize = Math.min(2048, Math.max(previewWidth, previewHeight));
        int saveWidth = (int) (maxSize * (imgWidth > imgHeight ? 1f : whRatio));
        int saveHeight = (int) (saveWidth / whRatio);
        int tId = prepareTexture(saveWidth, saveHeight, true);
        filter.refreshBuffers();
        renderer.draw(tId, vertexBuffer, textureBuffer);
        Bitmap bitmap = GlUtils.readBitmap(saveWidth, saveHeight);
        filter.nextTexture();
        callback.onCallback(bitmap);
    }

    /**
     * Drops work once released is true; before surfaceCreated has built the GL thread, it re-posts
     * itself to the UI queue and retries.
     */
    public void runOnGlThread(Runnable runnable) {
        if (released) {
            return;
        }
        if (glThread != null) {
            glThread.checkNotAbandoned();
            glThread.handler.post(runnable);
        } else {
            post(() -> runOnGlThread(runnable));
        }
    }

    /**
     * Unlike runOnGlThread, drops the request when no GL thread exists yet.
     */
    public void requestRender(boolean filterChanged) {
        if (released) {
            return;
        }
        if (glThread != null) {
            glThread.checkNotAbandoned();
            // Only one draw stays queued; a newer request replaces an older one, so fast gestures
            // coalesce.
            // A queued filtered draw stays filtered when a plain request replaces it.
            final boolean redrawFilter = filterChanged || glThread.handler.hasMessages(1, filteredDrawRunnable);
            glThread.handler.removeMessages(1);
            final Runnable runnable = redrawFilter ? filteredDrawRunnable : () -> drawFrame(false);
            glThread.checkNotAbandoned();
            // Code 1 with the Runnable as obj lets handleMessage run it and lets removeMessages(1)
            // find it.
            Message msg = glThread.handler.obtainMessage(1);
            msg.obj = runnable;
            glThread.handler.sendMessage(msg);
        }
    }


    public final void updateMatrices() {
        float wViewport = getWidth();
        float hViewport = getHeight();
        float inputW = imgWidth;
        float inputH = imgHeight;

        // 图片尺寸适配缩放
        float[] wOptimal = BitmapUtils.getFitSize(inputW, inputH, wViewport, hViewport);
        texScaleX = wOptimal[0] / wViewport;
        texScaleY = wOptimal[1] / hViewport;
        // image size adjust scale.
        float[] adjustedSize = inputW / inputH < wViewport / hViewport ?
                new float[]{wViewport, wViewport / (inputW / inputH)} :
                new float[]{inputW / inputH * hViewport, hViewport};
        // image scale size.
        scaledWidth = adjustedSize[0];
        scaledHeight = adjustedSize[1];
        // min scale.
        minScale = Math.min(getWidth() / scaledWidth, getHeight() / scaledHeight);
        float sX = scaledWidth / getWidth();
        float sY = scaledHeight / getHeight();
        // Entries 0/1, 4/5, 8/9 and 12/13 are set as x,y corner pairs in clip space;
        // clampTranslation reads 0 and 8 as the x extents and 1 and 5 as the y extents. With sX
        // 1.333 the image spans x from -1.333 to 1.333.
        baseMatrix[0] = baseMatrix[4] = -sX;
        baseMatrix[12] = sX;
        baseMatrix[8] = sX;
        baseMatrix[9] = sY;
        baseMatrix[5] = sY;
        baseMatrix[1] = baseMatrix[13] = -sY;

        System.arraycopy(baseMatrix, 0, viewMatrix, 0, viewMatrix.length);
        // zoom in on the used face and center it.
        float width = getWidth();
        float height = getHeight();
        RectF realFaceRect = faceRecogData.getUsedFaceRect();

        // Zoom that makes the face fill the view with a 10% margin, never below 1. Example: view
        // 1080x1920, face frame 1000x1000 and face rect 200x250 give min(2.81, 7.11) * 1.1, about
        // 3.09.
        float scale2 = Math.min(faceFrameHeight * width / height / realFaceRect.width(), faceFrameWidth * height / width / realFaceRect.height()) * 1.1f;
        scale2 = scale2 < 1f ? 1f : scale2;

        float imgCenterLTX = viewMatrix[0];
        float imgCenterLTY = viewMatrix[1];
        float imgCenterRBX = viewMatrix[8];
        float imgCenterRBY = viewMatrix[5];
        // Maps the face centre's fraction across the face frame onto the image's corner span and
        // takes its offset from the image centre; scaling about the origin and shifting by that
        // offset times scale2 brings the face to the view centre before clamping.
        float w_h = realFaceRect.centerX() / faceFrameWidth;
        float w_v = realFaceRect.centerY() / faceFrameHeight;
        float sumX = (imgCenterRBX - imgCenterLTX) * w_h + imgCenterLTX;
        float sumY = (imgCenterRBY - imgCenterLTY) * w_v + imgCenterLTY;
        float centerX = (viewMatrix[0] + viewMatrix[8]) * 0.5f;
        float centerY = (viewMatrix[1] + viewMatrix[5]) * 0.5f;
        float dx = sumX - centerX;
        float dy = sumY - centerY;
        BitmapUtils.scaleAround(viewMatrix, 0, 0, scale2);
        BitmapUtils.translate(viewMatrix, viewMatrix, -dx * scale2, -dy * scale2);
        clampTranslation(viewMatrix);
        // Pinch limits in onTouchEvent are measured from this zoom.
        baseScale = scale2;

        matrixBuffer.position(0);
        // Written from viewMatrix directly; translateMatrix rebuilds touchMatrix from viewMatrix
        // at the next gesture.
        matrixBuffer.put(viewMatrix);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Ignores touches until updateMatrices has run, but still returns true so the event stream
        // keeps coming.
        if (scaledWidth <= 0 || scaledHeight <= 0) {
            return true;
        }

        int actionMasked = event.getActionMasked();
        int actionIndex = event.getActionIndex();
        int pointerCount = event.getPointerCount();
        float x1 = event.getX();
        float y1 = event.getY();
        float x2 = pointerCount > 1 ? event.getX(1) : x1;
        float y2 = pointerCount > 1 ? event.getY(1) : y1;

        if (actionMasked == MotionEvent.ACTION_DOWN) {
            // Decided once per gesture on DOWN: input is ignored while the compare button is held,
            // and UP or CANCEL clears the flag.
            touchEnabled = surfaceInputCallback == null
                    || !((RetouchAlphaController) surfaceInputCallback).activity.binding.btnCompare.isPressed();
        }
        if (!touchEnabled) {
            return true;
        }

        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN: {
                touchDownX = x1;
                touchDownY = y1;
                setPressed(true);
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                finishGesture();
                setPressed(false);
                touchEnabled = false;
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // 已经处于双指手势的时候，不响应新进入的手指
                if (actionIndex <= 1 && pointerCount >= 2) {
                    pinchStartDistance = (float) Math.hypot(x2 - x1, y2 - y1);
                    float px = (x1 + x2) * 0.5f / getWidth();
                    float py = (y1 + y2) * 0.5f / getHeight();
                    pinchCenterX = px * 2.0f - 1.0f;
                    pinchCenterY = 1.0f - py * 2.0f;
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                if (actionIndex > 1) {
                    break;
                }
                // The remaining finger becomes the new pan anchor and the pinch so far is
                // committed, so panning continues without a jump.
                if (actionIndex == 0) {
                    touchDownX = x2;
                    touchDownY = y2;
                } else {
                    touchDownX = x1;
                    touchDownY = y1;
                }
                finishGesture();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (pointerCount > 1) {
                    // Scale is relative to the start distance and clamped so baseScale times
                    // gestureScale stays between minScale and 5; with baseScale 3.09, gestureScale
                    // tops out near 1.62.
                    gestureScale = (float) Math.hypot(x2 - x1, y2 - y1) / pinchStartDistance;
                    float totalScale = baseScale * gestureScale;
                    if (totalScale < minScale) {
                        gestureScale = minScale / baseScale;
                    } else if (totalScale > 5.0f) {
                        gestureScale = 5.0f / baseScale;
                    }
                } else {
                    moveDx = (x1 - touchDownX) / gestureScale;
                    moveDy = (y1 - touchDownY) / gestureScale;
                }
                long t = System.currentTimeMillis();
                // Updates are throttled to one per 25 ms; skipped moves are not lost, since moveDx
                // and gestureScale are recomputed from the anchor and applied by the next update
                // or finishGesture.
                if (t - lastMoveTime < 25) {
                    break;
                }
                lastMoveTime = t;
                synchronized (this) {
                    // touchMatrix is rebuilt from viewMatrix on each update, so the gesture is
                    // applied to the committed state instead of accumulating.
                    translateMatrix(moveDx, moveDy);
                    BitmapUtils.scaleAround(touchMatrix, pinchCenterX, pinchCenterY, gestureScale);
                    clampTranslation(touchMatrix);
                    matrixBuffer.position(0);
                    matrixBuffer.put(touchMatrix);
                    requestRender(false);
                }
            }
        }
        return true;
    }

    /**
     * Applies the pending gesture once more, then commits touchMatrix to viewMatrix and folds
     * gestureScale into baseScale, so the next gesture starts from the new state.
     */
    public final void finishGesture() {
        synchronized (this) {
            translateMatrix(moveDx, moveDy);
            BitmapUtils.scaleAround(touchMatrix, pinchCenterX, pinchCenterY, gestureScale);
            clampTranslation(touchMatrix);
            matrixBuffer.position(0);
            matrixBuffer.put(touchMatrix);
            requestRender(false);
            System.arraycopy(touchMatrix, 0, viewMatrix, 0, viewMatrix.length);
            baseScale *= gestureScale;
            gestureScale = 1.0f;
            moveDy = moveDx = 0.0f;
        }
    }

    public final void clampTranslation(float[] mat) {
        float vw = getWidth();
        float vh = getHeight();
        float totalScale = gestureScale * baseScale;
        // Half-extent of the image in clip units at the total zoom. Bounds are capped at ±1, so a
        // wider image must keep its left edge at or beyond -1 and its right edge at or beyond 1;
        // e.g. 1440 wide at zoom 0.75 in a 1080 view gives exactly 1.
        float scaledHalfX = (scaledWidth * totalScale) / vw;
        float scaledHalfY = (scaledHeight * totalScale) / vh;
        float minTx = Math.max(-1.0f, -scaledHalfX);
        float maxTx = Math.min(1.0f, scaledHalfX);
        float minTy = Math.max(-1.0f, -scaledHalfY);
        float maxTy = Math.min(1.0f, scaledHalfY);
        float prefixTx = 0;
        float prefixTy = 0;
        // Only one side per axis is corrected, and the left or lower edge is checked first.
        if (mat[0] > minTx) {
            prefixTx = minTx - mat[0];
        } else if (mat[8] < maxTx) {
            prefixTx = maxTx - mat[8];
        }
        if (mat[1] > minTy) {
            prefixTy = -(minTy - mat[1]);
        } else if (mat[5] < maxTy) {
            prefixTy = -(maxTy - mat[5]);
        }
        if (prefixTx != 0 || prefixTy != 0) {
            BitmapUtils.translate(mat, mat, prefixTx, prefixTy);
        }
    }

    public final void translateMatrix(float dx, float dy) {
        // Converts pixels to clip units, where the view spans 2 units, hence the doubling; e.g.
        // 540 px in a 1080-wide view shifts by 1.0.
        dx /= getWidth();
        dy /= getHeight();
        BitmapUtils.translate(viewMatrix, touchMatrix, 2 * dx, 2 * dy);
    }

    /**
     * Marker type; wherever the view uses the value it casts it to RetouchAlphaController.
     */
    public interface SurfaceInputCallback {
    }
}
