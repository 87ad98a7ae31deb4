/*
 * Composites a Project's layers for one point in time into a texture each frame. renderOnGL
 * creates filters and framebuffers on first use and lays the layers out again when the project
 * changed. It then walks the layers in order: renderLayer makes each layer's texture ready and
 * picks its flip, and blendLayer places it and blends it onto the running result. The source and
 * result images named by the two paths are loaded as shared textures for source and
 * camera-position layers. Setters only record changes, and textures are rebuilt on the next
 * render.
 */
package com.calvinia.face.app.feature.editserver.video;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.calvinia.face.app.feature.editserver.template.layer.AnimateImageLayer;
import com.calvinia.face.app.feature.editserver.template.layer.AnimateTextLayer;
import com.calvinia.face.app.feature.editserver.template.layer.CameraPosLayer;
import com.calvinia.face.app.feature.editserver.template.layer.FrameLayer;
import com.calvinia.face.app.feature.editserver.template.layer.SourceLayer;
import com.calvinia.face.app.feature.editserver.template.layer.VideoLayer;

import app.layer.Layer;
import photo.project.Project;
import app.model.gl.GlUtils;
import app.data.BitmapUtils;

import render.filter.BlendFilter;
import render.framebuffer.FrameBuffer;

import java.nio.FloatBuffer;

public class ServerRenderPlugin implements RenderPlugin {
    public static final String TAG = "ServerRenderPlugin";
    /**
     * Three framebuffers rotate so that a blend pass never writes into a buffer it reads; see
     * unbindFb.
     */
    public static final int BUFFER_SIZE = 3;

    public RenderParent parentRender;

    /**
     * Set after the first render creates the GL objects, and cleared by destroyOnGL so the next
     * render recreates them.
     */
    public boolean init = false;
    public boolean enabled;
    public boolean pause;
    /**
     * Set by the setters when a path changes. The loaders then delete and recreate the texture and
     * clear the flag.
     */
    public boolean srcTexPathUpdated;
    public boolean resultTexPathUpdated;
    /**
     * When true, the next render calls reset1 on every layer with the current frame size.
     */
    public boolean needReset = true;

    public long currTimeUs;
    /**
     * Index of the framebuffer the next pass draws into; -1 while none exist.
     */
    public int bufferIdx = -1;
    /**
     * Returned unchanged while there is no project or rendering is paused.
     */
    public int lastResTex = -1;

    public String srcTexPath;
    public String resultTexPath;

    public Project project;
    /**
     * Used for both the placement draws and the final copy into resultBuffer.
     */
    public TriangleStripFilter renderer;
    public BlendFilter backgroundBlendFilter;
    public FrameBuffer resultBuffer;
    public FrameBuffer[] frameBuffers;

    public int srcTex = -1;
    public int resultTex = -1;

    private boolean loadBgTex(Layer layer) {
        // No source path means that layers needing the source image are skipped.
        if (srcTexPath == null) {
            return false;
        }
        // Reloads only when the layer has no texture yet or the path changed; otherwise the
        // existing srcTex is reused.
        if (layer.textureId < 1 || srcTexPathUpdated) {
            if (srcTexPathUpdated) {
                GlUtils.deleteTextures(srcTex);
                srcTex = -1;
                srcTexPathUpdated = false;
            }
            if (srcTex < 1) {
                // Images are decoded scaled to 1080 before upload.
                srcTex = GlUtils.createTexture(BitmapUtils.decodeScaled(srcTexPath, 1080.0f));
            }
        }
        return true;
    }

    private boolean loadResultTex() {
        if (resultTexPath == null) {
            return false;
        }
        // A changed path drops the old texture first so that the new one is loaded below.
        if (resultTexPathUpdated) {
            GlUtils.deleteTextures(resultTex);
            resultTex = -1;
            resultTexPathUpdated = false;
        }
        if (resultTex < 1) {
            resultTex = GlUtils.createTexture(BitmapUtils.decodeScaled(resultTexPath, 1080.0f));
        }
        return true;
    }

    @Override
    public void initDataOnGL() {
        initFrameBuffers();
        initFilters();
    }

    @Override
    public int renderOnGL(int frameWidth, int frameHeight, boolean flipY) {
        if (project == null) {
            return lastResTex;
        }
        if (!init) {
            initDataOnGL();
            init = true;
        }
        if (pause) {
            return lastResTex;
        }
        // Must come before layer rendering so that positions match the current frame size.
        resetProjectIfNeed(frameWidth, frameHeight);

        resultBuffer.bind(frameWidth, frameHeight, false);
        GlUtils.setViewport(frameWidth, frameHeight);
        // The result buffer's own texture is the bottom that the first layer blends onto.
        int inputTex = resultBuffer.getTexture();
        int resultTex = renderLayers(inputTex, frameWidth, frameHeight, currTimeUs);
        // Equal ids mean no layer was drawn, so the result buffer texture is returned as is.
        // Otherwise the final composite is copied into the result buffer with the requested flip.
        if (inputTex != resultTex) {
            resultBuffer.bind(frameWidth, frameHeight, false);
            GlUtils.setViewport(frameWidth, frameHeight);

            renderer.setFlipY(flipY);
            renderer.draw(resultTex, null, null);

            resultTex = resultBuffer.getTexture();
        }
        lastResTex = resultTex;
        return resultTex;
    }

    @Override
    public void destroyOnGL() {
        // Frees textures first, then filters (which also destroys the project's layers), then
        // framebuffers.
        releaseTex();
        releaseFilters();
        releaseFrameBuffers();
        init = false;
    }

    @Override
    public void onRenderDone() {
    }

    @Override
    public boolean onTouch(@NonNull MotionEvent event) {
        return false;
    }

    @Override
    public void onAttachToRender(RenderParent renderParent) {
        this.parentRender = renderParent;
    }


    //region GETTER SETTER
    @Override
    public boolean interceptRender() {
        return enabled;
    }

    public long getCurrTimeUs() {
        return currTimeUs;
    }

    public String getResultTexPath() {
        return resultTexPath;
    }

    public boolean isPause() {
        return pause;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getSrcTexPath() {
        return srcTexPath;
    }


    public void setCurrTimeUs(long currTimeUs) {
        this.currTimeUs = currTimeUs;
    }

    public void setPause(boolean pause) {
        this.pause = pause;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSrcTexPath(String srcTexPath) {
        // ORed with the pending flag so a later call with the same path does not cancel a change
        // not yet loaded; e.g. A, then B, then B still reloads B.
        this.srcTexPathUpdated = srcTexPathUpdated || !TextUtils.equals(this.srcTexPath, srcTexPath);
        if (srcTexPathUpdated) {
            this.srcTexPath = srcTexPath;
        }
    }

    public void setResultTexPath(String resultTexPath) {
        // Set only from this comparison, so it reflects whether the latest call changed the path.
        this.resultTexPathUpdated = !TextUtils.equals(this.resultTexPath, resultTexPath);
        if (resultTexPathUpdated) {
            this.resultTexPath = resultTexPath;
        }
    }

    public void setProject(Project project) {
        // Old layers are destroyed only when the object changes; needReset is set either way so
        // the layers are laid out again.
        if (project != this.project) {// project may not update
            releaseLayers();
        }
        this.project = project;
        needReset = true;
    }
    //endregion GETTER SETTER

    /**
     * INIT AND RELEASE
     */
    private void initFilters() {
        renderer = (TriangleStripFilter) new TriangleStripFilter().init();

        backgroundBlendFilter = new BlendFilter(BlendFilter.FilterMode.SCREEN);
    }

    private void releaseFilters() {
        // The layers hold their own GL resources, so those are released together with the filters.
        releaseLayers();

        if (renderer != null) {
            renderer.destroy();
            renderer = null;
        }
        if (backgroundBlendFilter != null) {
            backgroundBlendFilter.release();
            backgroundBlendFilter = null;
        }
    }

    private void releaseTex() {
        lastResTex = -1;
        GlUtils.deleteTextures(srcTex, resultTex);
        srcTex = -1;
        resultTex = -1;
    }

    private void initFrameBuffers() {
        resultBuffer = new FrameBuffer();

        frameBuffers = new FrameBuffer[BUFFER_SIZE];
        for (int i = 0; i < BUFFER_SIZE; i++) {
            FrameBuffer frameBuffer = new FrameBuffer();
            frameBuffers[i] = frameBuffer;
        }
        bufferIdx = 0;
    }

    private void releaseFrameBuffers() {
        if (frameBuffers != null) {
            for (FrameBuffer f : frameBuffers) {
                f.release();
            }
        }
        frameBuffers = null;

        resultBuffer = null;
        bufferIdx = -1;
    }

    private void releaseLayers() {
        if (project == null) return;
        for (Layer layer : project.layers) {
            layer.destroy();
        }
    }

    /**
     * Render
     */
    private Boolean renderLayer(Layer layer, long currTimeUs, int srcTex) {
        // Returns null to skip the layer this frame, otherwise the flip to use when drawing its
        // texture, which blendLayer reads from layer.textureId. Video layers keep this default of
        // true, and the other branches set their own value.
        boolean vFlip = true;
        if (layer instanceof FrameLayer) { // 组合layer
            int resTextureId = ((FrameLayer) layer).loadTexture(currTimeUs);
            if (resTextureId == -1) {
                return null;
            }
            vFlip = false;

        } else if (layer instanceof SourceLayer) {
            // A source layer needs the source image; without a source path it is skipped.
            if (!loadBgTex(layer)) {
                return null;
            }
            // The result image becomes the layer's background only when a result path is set. The
            // layer's srcTex is the loaded source image, not the running composite.
            if (loadResultTex()) {
                ((SourceLayer) layer).bgTex = resultTex;
            }
            ((SourceLayer) layer).srcTex = this.srcTex;
            int resTextureId = ((SourceLayer) layer).loadTexture(currTimeUs);
            if (resTextureId == -1) {
                return null;
            }
            vFlip = false;

        } else if (layer instanceof VideoLayer) {// 录像layer
            int resTextureId = ((VideoLayer) layer).loadTexture(currTimeUs);
            if (resTextureId == -1) {
                return null;
            }

        } else if (layer instanceof AnimateImageLayer) {// 动态贴图layer
            boolean isMorphLayer = ((AnimateImageLayer) layer).isMorphLayer;
            // A shake layer takes the composite built so far as its input and is drawn flipped;
            // other image layers flip only when they are morph layers.
            if (((AnimateImageLayer) layer).isShakeLayer) {
                ((AnimateImageLayer) layer).srcId = srcTex;
                vFlip = true;
            } else {
                vFlip = isMorphLayer;
            }
            int resTextureId = ((AnimateImageLayer) layer).loadTextureNew(currTimeUs, project);
            if (resTextureId == -1) {
                return null;
            }

        } else if (layer instanceof AnimateTextLayer) {// 动态文字layer
            int resTextureId = ((AnimateTextLayer) layer).loadTexture(currTimeUs);
            if (resTextureId == -1) {
                return null;
            }
            vFlip = false;

        } else if (layer instanceof CameraPosLayer) {
            if (!loadBgTex(layer)) {
                return null;
            }
            // The camera-position layer starts from the source image texture before its own
            // loadTexture runs.
            layer.textureId = this.srcTex;
            int resTextureId = ((CameraPosLayer) layer).loadTexture(currTimeUs);
            if (resTextureId == -1) {
                return null;
            }
            vFlip = false;

        } else { // 普通贴图layer
            // Plain image layers decode their file only while they have no texture and keep it on
            // later frames; if decoding fails, the layer is skipped.
            if (layer.textureId == -1) {
                Bitmap bitmap = BitmapFactory.decodeFile(layer.getImagePathAbs(project.id));
                if (bitmap == null) {
                    return null;
                }
                layer.textureId = GlUtils.createTexture(bitmap);
            }
            vFlip = false;
        }
        return vFlip;
    }


    private int renderLayers(int initTex, final int frameWidth, final int frameHeight, long currTimeUs) {
        int resultTex = initTex;
        // Layers are drawn in list order, each on top of the result so far; skipped layers leave
        // the result unchanged.
        for (Layer layer : project.layers) {
            Boolean result = renderLayer(layer, currTimeUs, resultTex);
            if (result == null) {
                continue;
            }
            boolean vFlip = result;
            resultTex = blendLayer(layer, resultTex, frameWidth, frameHeight, vFlip);
        }
        return resultTex;
    }

    /**
     * @param bottomTex 底层纹理, 即用于混合的纹理
     */
    private int blendLayer(Layer layer, int bottomTex, final int frameWidth, final int frameHeight, boolean vFlip) {
        int curLayerTex = layer.textureId;

        // Created on first use from the layer's blend mode.
        if (layer.blendFilter == null) {
            layer.blendFilter = new BlendFilter(layer.blend.blendMode);
        }

        int filterInputTex = curLayerTex;
        int filterOutputTex = 0;

        // The aspect ratio uses float division: 1080 by 1920 gives 0.5625, where integer division
        // would give 0.
        FloatBuffer vertexCoord = layer.getPos1(project.width, project.height,
                project.width * 1.0f / project.height);
        // First pass: draws the layer texture with its coordinates and placement into a
        // frame-sized buffer.
        renderer.setFlipY(vFlip);
        bindFb(frameWidth, frameHeight);
        GlUtils.setViewport(frameWidth, frameHeight);// 设置gl视口位置和大小
        renderer.draw(filterInputTex, layer.getCoord(), vertexCoord);
        filterOutputTex = unbindFb();
        filterInputTex = filterOutputTex;

        // blend the layer onto the bottom texture
        bindFb(frameWidth, frameHeight);
        GlUtils.setViewport(frameWidth, frameHeight);
        // Second pass: reads bottomTex and the placed layer and writes into the next buffer, so
        // the output never aliases an input.
        layer.blendFilter.apply(bottomTex, filterInputTex, layer.opacity);
        filterOutputTex = unbindFb();
        bottomTex = filterOutputTex;
        return bottomTex;
    }

    private void resetProjectIfNeed(int frameWidth, int frameHeight) {
        if (needReset) {
            for (Layer layer : project.layers) {
                layer.reset1(frameWidth, frameHeight, project.width, project.height);
            }
        }
        needReset = false;
    }

    private void bindFb(int frameWidth, int frameHeight) {
        frameBuffers[bufferIdx].bind(frameWidth, frameHeight, false);
    }

    private int unbindFb() {
        int tex = frameBuffers[bufferIdx].getTexture();
        // Advancing after each pass rotates through 0, 1 and 2. Example: the first layer is placed
        // into buffer 0 and blended into 1. The second is placed into 2, then blended into 0,
        // reading 1 and 2.
        bufferIdx = (bufferIdx + 1) % BUFFER_SIZE;
        return tex;
    }

}
