/*
 * Composites an animate template's layers into one texture for each frame time on the GL thread's
 * current context. Callers hand over a project through setProject and then call render once per
 * frame. render sizes the viewport, lazily creates the framebuffers and the quad renderer, and
 * sets default layer positions once per project. It then draws each layer into upFrameBuffer and
 * blends that with the result so far into one of two ping-pong framebuffers. destroy releases the
 * layers and the GL objects; the next render creates the GL objects again.
 */
package com.calvinia.face.app.feature.editserver.template.animate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.opengl.GLES20;

import com.calvinia.face.app.feature.editserver.template.layer.AnimateImageLayer;
import com.calvinia.face.app.feature.editserver.template.layer.FrameLayer;
import com.calvinia.face.app.feature.editserver.template.layer.VideoLayer;

import ads.display.Callback;
import app.data.BitmapUtils;
import app.util.FloatRect;

import render.filter.BlendFilter;
import glkit.render.QuadRenderer;
import render.framebuffer.FrameBuffer;
import app.model.gl.GlUtils;

import app.layer.Layer;
import photo.project.Project;

import java.nio.FloatBuffer;
import java.util.ArrayList;

/**
 * 逐层渲染并混合动画模板的图层
 */
public class AnimateRenderer {
    public static final String TAG = "AnimateRenderer";

    public Context context;


    /**
     * When true, render returns -1 right away and draws nothing.
     */
    public boolean pauseRender = false;

    /**
     * Stays 0 until setProject sets it to project width divided by height; at 0, getViewportWh
     * falls back to the project's own pixel size.
     */
    public float canvasAspect = 0f;


    public Project project;


    public FrameBuffer upFrameBuffer;
    /**
     * Two targets used in turn, so a blend always reads the previous result from one texture while
     * writing into the other.
     */
    public FrameBuffer[] blendFrameBuffers;
    public QuadRenderer customFilter;

    public AnimateRenderer(Context context) {
        this.context = context;
    }

    /**
     * Nulls each field after release so initResIfNeeded builds fresh objects on the next render.
     */
    private void destroyRenderGL() {
        if (upFrameBuffer != null) {
            upFrameBuffer.release();
            upFrameBuffer = null;
        }
        if (blendFrameBuffers != null) {
            for (FrameBuffer frameBuffer : blendFrameBuffers) {
                if (frameBuffer != null) {
                    frameBuffer.release();
                }
            }
            blendFrameBuffers = null;
        }
        if (customFilter != null) {
            customFilter.release();
            customFilter = null;
        }
    }

    private void releaseProject() {
        if (project != null && project.layers != null) {
            for (Layer layer : project.layers) {
                layer.destroy();
            }
        }
    }

    public void destroy() {
        releaseProject();

        destroyRenderGL();
    }

    /**
     * Returns {width, height}: the size of the rect that fits canvasAspect inside the surface, or
     * the project size when no aspect is set.
     */
    public int[] getViewportWh(int surfaceWidth, int surfaceHeight) {
        int viewportW = project.width;
        int viewportH = project.height;
        if (canvasAspect != 0f) {
            FloatRect fitRect = BitmapUtils.fitRect(surfaceWidth, surfaceHeight, canvasAspect);
            viewportW = fitRect.wInt();
            viewportH = fitRect.hInt();
        }
        return new int[]{viewportW, viewportH};
    }

    /**
     * Each GL object is created only if missing, so calling this every frame costs nothing after
     * the first.
     */
    public void initResIfNeeded(int viewportW, int viewportH) {
        if (upFrameBuffer == null) {
            upFrameBuffer = new FrameBuffer();
        }
        if (blendFrameBuffers == null) {
            blendFrameBuffers = new FrameBuffer[2];
        }
        if (blendFrameBuffers[0] == null) {
            blendFrameBuffers[0] = new FrameBuffer();
        }
        if (blendFrameBuffers[1] == null) {
            blendFrameBuffers[1] = new FrameBuffer();
        }
        if (customFilter == null) {
            customFilter = new QuadRenderer();
        }

        // Runs once per project, because setProject clears posInited; a layer counts as unplaced
        // when its pos entries add up to 0, so pos {-1, 1} is reset just like all zeros.
        if (!posInited) {
            for (Layer layer : project.layers) {
                int sum = 0;
                for (int i = 0; i < layer.pos.length; i++) {
                    sum += layer.pos[i];
                }
                if (sum == 0) {
                    layer.reset1(viewportW, viewportH, project.width, project.height);
                }
            }
            posInited = true;
        }
    }

    public boolean posInited = false;
    /**
     * One matrix reused by every layer's transform1 call, so no matrix is allocated per frame.
     */
    public final Matrix iMat = new Matrix();


    /**
     * 渲染到屏幕 或 fbo
     *
     * @return 最后fbo的 textureId
     */
    public int render(int surfaceWidth, int surfaceHeight, long timeUs, boolean renderToSurface) {
        // Both early exits return -1, the same value used for a layer that has no texture.
        if (pauseRender) return -1;
        if (project == null) return -1;

        int[] viewportWh = getViewportWh(surfaceWidth, surfaceHeight);
        int viewportW = viewportWh[0];
        int viewportH = viewportWh[1];

        initResIfNeeded(viewportW, viewportH);

        // fbo 填充背景
        FrameBuffer blendFrameBuffer = blendFrameBuffers[0];
        blendFrameBuffer.setSize(viewportW, viewportH);
        GLES20.glViewport(0, 0, viewportW, viewportH);
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        blendFrameBuffer.bind();
        int blendTexId = blendFrameBuffer.getTexture();

        int bfiIndex = 0;
        for (int i = 0; i < project.layers.size(); i++) {
            Layer layer = project.layers.get(i);
            boolean isOes = false;
            if (layer instanceof FrameLayer) {
                FrameLayer frameLayer = (FrameLayer) layer;
                // The returned id only serves the -1 check; the draw below reads layer.textureId.
                int texId = frameLayer.loadTexture(timeUs);
                if (texId == -1) continue;
            } else if (layer instanceof VideoLayer) {
                VideoLayer videoLayer = (VideoLayer) layer;
                int texId = videoLayer.loadTexture(timeUs);
                if (texId == -1) continue;
                else {
                    // Video frames are drawn with flipped texture coordinates; animate image
                    // layers choose the flip by isMorphLayer.
                    isOes = true;
                }
            } else if (layer instanceof AnimateImageLayer) {
                AnimateImageLayer animateImageLayer = (AnimateImageLayer) layer;

                isOes = animateImageLayer.isMorphLayer;

                int texId = animateImageLayer.loadTextureNew(timeUs, project);
                if (texId == -1) continue;
            } else {
                // Decodes the image file only while no texture exists; if decoding fails,
                // textureId stays -1, the layer is skipped, and the next frame tries again.
                if (layer.textureId == -1) {
                    Bitmap bitmap = BitmapFactory.decodeFile(layer.getImagePathAbs(project.id));
                    if (bitmap == null) continue;
                    layer.textureId = GlUtils.createTexture(bitmap);
                }
            }
            GlUtils.checkGlError("ani-render error");

            int upTexId = layer.textureId;

            // blend
            if (layer.blendFilter == null) {
                // Built once per layer from the blend mode it has at that moment; a later change
                // to blend.blendMode does not rebuild the filter.
                layer.blendFilter = new BlendFilter(layer.blend.blendMode);
            }


            // fbo
            layer.transform1(iMat, project.width, project.height, surfaceWidth, surfaceHeight, canvasAspect);
            if (layer instanceof AnimateImageLayer) {
                AnimateImageLayer animateImageLayer = (AnimateImageLayer) layer;
                AnimateTemplate.AnimateParam animateParam = animateImageLayer.animateParam;
                AnimateTemplate.MoveInfo moveInfo = animateParam.moveInfo;
                if (moveInfo != null) {
                    // Converts microseconds to seconds for the keyframe lookup: 1,500,000 µs
                    // becomes 1.5 s.
                    float scale = moveInfo.getScaleAtTime(timeUs * 1.0f / 1e6f);
                    layer.scalePos(scale);
                }
            }
            FloatBuffer posBuffer = layer.getPos1(project.width, project.height, canvasAspect);

            FrameBuffer frameBuffer = upFrameBuffer;
            frameBuffer.setSize(viewportW, viewportH);
            GLES20.glViewport(0, 0, viewportW, viewportH);
            customFilter.draw(posBuffer, null,
                    isOes ?
                            GlUtils.TEX_COORD_FLIP :
                            GlUtils.TEXTURE_BUFFER,
                    null, upTexId, true);

            int upFrameId = frameBuffer.getTexture();


            // blend 渲染底layer
            bfiIndex += 1;
            // Alternates 1, 0, 1, …: the first layer writes into buffer 1 while reading buffer 0's
            // cleared texture, the second writes into 0 while reading 1, and so on.
            bfiIndex %= 2;
            blendFrameBuffer = blendFrameBuffers[bfiIndex];
            blendFrameBuffer.setSize(viewportW, viewportH);
            GLES20.glViewport(0, 0, viewportW, viewportH);
            GLES20.glClearColor(0, 0, 0, 0);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            // layer.opacity 透明度
            // blendFilter render
            layer.blendFilter.apply(blendTexId, upFrameId, layer.opacity);
            blendTexId = blendFrameBuffer.getTexture();
        }

        if (renderToSurface) {
            FloatRect fitRect = BitmapUtils.fitRect(surfaceWidth, surfaceHeight, canvasAspect);
            // Draws the final texture into the aspect-fitted rect on the surface rather than
            // across the whole surface.
            GLES20.glViewport(fitRect.xInt(), fitRect.yInt(), fitRect.wInt() + 1, fitRect.hInt() + 1);

            customFilter.draw(null, null, GlUtils.TEXTURE_BUFFER, null, blendTexId, true);
        }

        // Fires only once: it reads back the first composited frame at viewport size, then clears
        // the callback.
        if (firstRenderCallback != null) {
            Bitmap firstBitmap = GlUtils.readBitmap(blendTexId, viewportW, viewportH, false);
            firstRenderCallback.onCallback(firstBitmap);
            firstRenderCallback = null;
        }

        return blendTexId;
    }

    public Callback<Bitmap> firstRenderCallback;

    public void setFirstRenderCallback(Callback<Bitmap> firstRenderCallback) {
        this.firstRenderCallback = firstRenderCallback;
    }

    public boolean isPauseRender() {
        return pauseRender;
    }

    public void setPauseRender(boolean pauseRender) {
        this.pauseRender = pauseRender;
    }

    /**
     * Also derives canvasAspect from the project's size and makes the next render place layers
     * again.
     */
    public void setProject(Project project) {
        this.project = project;
        this.canvasAspect = project.width * 1f / project.height;
        posInited = false;
    }

    /**
     * Unlike the check in initResIfNeeded, this adds up pos across all layers, so it returns true
     * only when the grand total is 0.
     */
    public boolean isNeedInit() {
        int sum = 0;
        for (Layer layer : project.layers) {
            for (int i = 0; i < layer.pos.length; i++) {
                sum += layer.pos[i];
            }
        }
        return sum == 0;
    }
}
