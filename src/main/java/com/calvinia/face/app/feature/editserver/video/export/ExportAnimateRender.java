/*
 * Renderer for the export pipeline that draws an animated Project frame by frame. initData stores
 * the project; init builds an AnimateRenderer and a QuadRenderer and clears layer GL state. render
 * asks the AnimateRenderer for a texture at the given time and copies it into the output frame
 * buffer, and release frees both renderers.
 */
package com.calvinia.face.app.feature.editserver.video.export;

import android.opengl.GLES20;

import app.util.FileUtils;

import com.calvinia.face.app.feature.editserver.template.animate.AnimateRenderer;
import com.calvinia.face.app.feature.editserver.template.layer.AnimateImageLayer;
import com.calvinia.face.app.feature.editserver.template.layer.FrameLayer;
import com.calvinia.face.app.feature.editserver.template.layer.VideoLayer;

import photo.project.Project;
import app.layer.Layer;
import app.export.pipeline.ExportConfig;
import app.export.pipeline.Renderer;
import app.export.gl.RenderContext;
import app.gl.core.Frame;
import render.framebuffer.FrameBuffer;

import glkit.render.QuadRenderer;
import app.model.gl.GlUtils;

public class ExportAnimateRender implements Renderer {

    public AnimateRenderer animateRenderer;

    public QuadRenderer filter;
    public Project project;

    public ExportAnimateRender() {}

    @Override
    public void init(RenderContext renderContext, ExportConfig exportConfig, int encodeWidth, int encodeHeight) {
        // init dereferences project, so initData must have been called first.
        animateRenderer = new AnimateRenderer(FileUtils.context);
        animateRenderer.setProject(project);

        filter = new QuadRenderer();
        // Clearing layer texture ids and blend filters keeps any left on the project's layers from
        // being reused by this renderer.
        resetLayerGl();
    }

    public void initData(Project project) {
        this.project = project;
    }

    @Override
    public void release() {
        // The null checks let release run even when init never did.
        if (animateRenderer != null) {
            animateRenderer.destroy();
        }
        if (filter != null) {
            filter.release();
        }
    }

    @Override
    public void render(ExportConfig exportConfig, Frame frame, long currTimeUs) {
        // At exactly the end time, the frame is pulled back one frame interval: at 24 fps and
        // 6,000,000 us, the time becomes about 5,958,333 us.
        if (currTimeUs == exportConfig.durationUs) {
            currTimeUs -= (1000_000 * 1f / exportConfig.frameRate); //  帧率 导致的末尾编码图片的修正
        }
        // outputTex is the texture id returned by animateRenderer. The quad draw then copies it
        // into frame, which the cast requires to be a FrameBuffer.
        final int outputTex = animateRenderer.render(exportConfig.width, exportConfig.height, currTimeUs, false);
        FrameBuffer frameBuffer = (FrameBuffer) frame;
        frameBuffer.bind();
        GLES20.glViewport(0, 0, exportConfig.width, exportConfig.height);
        filter.draw(null, GlUtils.CUBE_BUFFER, GlUtils.TEXTURE_BUFFER, null, outputTex, true);
        // Unbinding after the draw keeps later GL calls from drawing into the export frame.
        frameBuffer.unbind();
    }

    /**
     * The FrameLayer and AnimateImageLayer branches do nothing, so only a VideoLayer also loses
     * its videoLayerRenderer.
     */
    public void resetLayerGl() {
        for (Layer layer : project.layers) {
            layer.textureId = -1;
            layer.blendFilter = null;
            if (layer instanceof FrameLayer) {
                // do nothing
            } else if (layer instanceof VideoLayer) {
                ((VideoLayer) layer).videoLayerRenderer = null;
            } else if (layer instanceof AnimateImageLayer) {
                // do nothing
            }
        }
    }
}
