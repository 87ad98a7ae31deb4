/*
 * Produces a layer texture for a time window. Inside [st, et] it either passes the source image
 * texture through or, when mode is 1 and a background texture is set, does two things: it runs a
 * compare-mix between source and background at a split fraction that eases over time, then blends
 * a split-line image onto the mix at that same fraction. init reads the window, mode, rect, blend
 * and image name from one template entry, and loadTexture is the per-frame entry that stores its
 * output in textureId. Filters, framebuffers and the split-line texture are created lazily on
 * first use; destroy releases them and resets the fields so a later frame recreates them.
 */
package com.calvinia.face.app.feature.editserver.template.layer;

import android.graphics.Bitmap;

import com.calvinia.face.app.feature.editserver.template.animate.AnimateHelper;
import com.calvinia.face.app.feature.editserver.template.animate.AnimateTemplate;

import app.layer.Layer;

import photo.project.template.TemplateLayer;
import app.model.gl.GlUtils;
import gartalor.blurmask.BaseMaskFilter;
import lib.filter.gpu.core.mix.CompareMixFilter;
import app.data.BitmapUtils;
import app.util.FloatRect;

import render.filter.BlendFilter;
import render.framebuffer.FrameBuffer;

import java.nio.FloatBuffer;
import java.util.Locale;

public class SourceLayer extends Layer {

    public static final String TAG = "SourceLayer";

    public String templateName;
    /**
     * GL texture ids, where -1 means none. srcTex and bgTex are set from outside before
     * loadTexture is called; splitLineTex is created here from the layer image.
     */
    public int srcTex = -1;
    public int bgTex = -1;
    public int splitLineTex = -1;
    /**
     * Pixel size of the decoded split-line bitmap; both values must be positive before the line is
     * drawn.
     */
    public int splitWidth;
    public int splitHeight;
    public BaseMaskFilter baseRenderer;
    public CompareMixFilter compareMixFilter;
    public FrameBuffer frameBufferMix;
    public FrameBuffer frameBufferSplit;
    public FrameBuffer frameBufferBlend;
    /**
     * Quad corners as x, y, z, w per vertex in clip space. Only the x values at indexes 0, 4, 8
     * and 12 change per frame, and splitPosition is the GL buffer refilled from this array.
     */
    public float[] splitPositionArr;
    public FloatBuffer splitPosition;
    /**
     * mixId from the template; only the value 1 enables the mix path in loadTexture.
     */
    public int mode;

    /**
     * Window bounds in microseconds, converted from the template's seconds in init.
     */
    public long st;
    public long et;

    public SourceLayer() {
    }

    @Override
    public void destroy() {
        super.destroy();

        // Resetting the id to -1 and nulling the fields lets drawSplitLine and mix rebuild
        // everything if the layer is drawn again.
        GlUtils.deleteTextures(splitLineTex);
        splitLineTex = -1;

        if (compareMixFilter != null) {
            compareMixFilter.destroy();
            compareMixFilter = null;
        }

        if (baseRenderer != null) {
            baseRenderer.destroy();
            baseRenderer = null;
        }

        if (frameBufferMix != null) {
            frameBufferMix.release();
            frameBufferMix = null;
        }

        if (frameBufferSplit != null) {
            frameBufferSplit.release();
            frameBufferSplit = null;
        }

        if (frameBufferBlend != null) {
            frameBufferBlend.release();
            frameBufferBlend = null;
        }
    }

    private int drawSplitLine(int tex,float  p) {
        // The image is decoded at most once per texture. If decoding gives no bitmap, the id stays
        // -1 and the load is tried again next frame.
        if (splitLineTex == -1 && image != null) {
            Bitmap bmp = BitmapUtils.decodeScaled(AnimateHelper.getInstance().getATemplateDir(templateName) + image, 1080.0f);
            if (bmp != null) {
                splitWidth = bmp.getWidth();
                splitHeight = bmp.getHeight();
                splitLineTex = GlUtils.createTexture(bmp);
            }
        }
        // Without a usable split texture, the mixed texture is returned unchanged.
        if (splitLineTex > 0 && splitHeight > 0 && splitWidth > 0) {
            if (baseRenderer == null) {
                baseRenderer = (BaseMaskFilter) new BaseMaskFilter().init();
            }

            if (frameBufferSplit == null) {
                frameBufferSplit = new FrameBuffer();
            }

            if (blendFilter == null) {
                blendFilter = new BlendFilter(blend.blendMode);
            }

            if (frameBufferBlend == null) {
                frameBufferBlend = new FrameBuffer();
            }

            if (splitPositionArr == null) {
                splitPositionArr = new float[]{
                        -1.0f,  1.0f, 0.0f, 1.0f,
                        -1.0f, -1.0f, 0.0f, 1.0f,
                        1.0f, -1.0f, 0.0f, 1.0f,
                        1.0f,  1.0f, 0.0f, 1.0f,
                };
                splitPosition = GlUtils.createFloatBuffer(splitPositionArr);
            }

            // Must run before the draw so the quad sits at the current split position.
            calcSplitLinePos(p);

            frameBufferSplit.setSize(width, height);
            GlUtils.setViewport(width, height);
            baseRenderer.draw(splitLineTex, GlUtils.TEXTURE_BUFFER, splitPosition);
            int splitTex = frameBufferSplit.getTexture();


            frameBufferBlend.setSize(width, height);
            GlUtils.setViewport(width, height);
            // Blends the line texture over the mixed input at full opacity, using the blend mode
            // the layer holds; blendFilter and blend come from Layer.
            blendFilter.apply(tex,splitTex,1.0f);
            tex = frameBufferBlend.getTexture();
        }
        return tex;
    }


    private void  calcSplitLinePos(float p) {
        // wh is the split image size fitted into the layer size. Only its width is used, so the
        // line keeps that width and spans the full height.
        float[] wh = BitmapUtils.getFitSize(splitWidth, splitHeight, width, height);

        // x position of the split line in pixels
        float tx = width * p;
        // Converts pixel x to clip space as x / width * 2 - 1. Example: width 1080, p 0.5 and
        // fitted width 20 give tx 540, a left edge of (530/1080)*2-1 ≈ -0.0185 and a right edge of
        // about 0.0185.
        splitPositionArr[0] = splitPositionArr[4] = ((tx -0.5f * wh[0] ) / width) * 2.0f  - 1.0f;
        splitPositionArr[8] = splitPositionArr[12] = ((tx +0.5f * wh[0] ) / width) * 2.0f - 1.0f;
        // position(0) rewinds the buffer so the draw reads from the first vertex.
        splitPosition.put(splitPositionArr).position(0);
    }

    /**
     * Returns the split position as a fraction of width, driven by a 24 fps frame count from
     * currTimeUs - st. Before 1.125 s it eases from 0.5 down; after about 1.4167 s it eases up from
     * 0.5, the 5/4 factor letting it pass 1.0 so the line leaves the frame; in between it holds at
     * 0.5.
     */
    private float getSplitX(long currTimeUs) {
        double p = (currTimeUs - st) / (double)(et - st);
        // One frame is 1e6/24 ≈ 41667 microseconds, so 0.5 s elapsed gives frame 12.
        int frame = (int) ((currTimeUs - st) / (1000000.0f/24.0f));
        float elapsed = currTimeUs - st;
        double cardW = 0.5;

        // 1.125 s is exactly 27 frames at 24 fps, so frame / 27 runs from 0 to about 1 across this
        // branch.
        if (elapsed < 1125000.0f) {//1.125s
            cardW = 0.5 * (1.0 - BitmapUtils.smoothStep(0, 1, 0, 0.5, 1, 0.20663265306122447,1,0,
                    frame / 27.0));
        }
        else if (elapsed > 1416666.8f){ //1.416667s
            // 34 frames is about 1.4167 s, so frame - 34 starts near 0 where this branch begins
            // and is normalized over 24 frames, one second.
            cardW = 0.5 + (1.0 - BitmapUtils.smoothStep(0, 1, 0, 0.5013333333333333, 1, 0.19999999999999996,1,0,
                    (frame - 34) / 24.0)) * 0.5 * 5.0 / 4.0;
        }
        String.format(Locale.US,"时间=%d, 当前帧:%d, 线性=%.3f, 结果=%.3f", currTimeUs, frame, p, cardW);
        return (float) cardW;
    }

    private int mix(long currTimeUs) {
        // Created on first mix so layers that never mix allocate nothing.
        if (compareMixFilter == null) {
            compareMixFilter = (CompareMixFilter) new CompareMixFilter().init();
        }
        if (frameBufferMix == null) {
            frameBufferMix = new FrameBuffer();
        }

        float p = getSplitX(currTimeUs);

        compareMixFilter.setBgTexture(bgTex, false);
        compareMixFilter.setValue(p);
        frameBufferMix.setSize(width, height);
        GlUtils.setViewport(width, height);
        // Draws the source through the compare filter into frameBufferMix with flipped texture
        // coordinates, using the background texture and split value set above.
        compareMixFilter.draw(srcTex, GlUtils.TEXTURE_BUFFER, GlUtils.TEX_COORD_FLIP);
        int tex = frameBufferMix.getTexture();

        // The same p places the split line, so the line tracks the split value the mix filter was
        // given.
        tex = drawSplitLine(tex, p);
        textureId = tex;
        return textureId;
    }

    public void init(AnimateTemplate animateTemplate, int layerIndex){
        // The template-derived setup runs once; the origin sizes below are still filled on every
        // call while they are unset.
        if (!isInitialized) {
            AnimateTemplate.AnimateParam animateParam = animateTemplate.animateParams.get(layerIndex);
            // Converts seconds to microseconds, e.g. startTime 1.5 gives st 1,500,000.
            st = (long) (animateParam.startTime * 1000000);
            et = (long) (animateParam.endTime * 1000000);
            mode = animateParam.mixId;

            TemplateLayer templateLayer = animateTemplate.templateLayers.get(layerIndex);
            float rW = animateTemplate.width;
            float rH = animateTemplate.height;

            float frameW = animateTemplate.width;
            float frameH = animateTemplate.height;
            // base rect
            float[] rect = new float[templateLayer.rect.length];
            // Works on a copy so the template's own rect array is left unmodified.
            System.arraycopy(templateLayer.rect, 0, rect, 0, rect.length);
            rect[0] = rect[0] * rW / frameW;
            rect[1] = rect[1] * rH / frameH;
            rect[2] = rect[2] * rW / frameW;
            rect[3] = rect[3] * rH / frameH;

            // init
            FloatRect floatRect = new FloatRect(rect[0], rect[1], rect[2], rect[3]);
            init(floatRect);

            // Only blend types above 1 replace the blend that Layer already holds.
            if (templateLayer.blendType > 1) {
                blend = templateLayer.getBlend();
            }
            image = templateLayer.image;
        }
        // Keeps the first known size as the origin size; a nonzero value is never overwritten
        // here.
        if (originWidth == 0) {
            originWidth = width;
        }
        if (originHeight == 0) {
            originHeight = height;
        }
    }

    public int loadTexture(final long currTimeUs) {
        // Both window ends are inclusive. A return of -1 tells the caller to skip the layer this
        // frame.
        if (currTimeUs < st || currTimeUs > et) {
            return -1;
        }
        // bgTex must be a created texture (id above 0); otherwise the source texture is used as
        // is, even in mode 1.
        if (mode == 1 && bgTex > 0) {
            return mix(currTimeUs);
        } else {
            textureId = srcTex;
        }
        return textureId;
    }


}
