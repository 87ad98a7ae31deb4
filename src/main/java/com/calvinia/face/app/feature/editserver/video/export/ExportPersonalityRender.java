/*
 * Renderer for the export pipeline that draws each frame through a ServerRenderPlugin. setData
 * stores the project, and init configures the plugin with the source and result texture paths from
 * VideoExportParam and with the project. render sets the frame time and copies the plugin's output
 * texture into the frame buffer, and release frees the plugin and the quad renderer.
 */
package com.calvinia.face.app.feature.editserver.video.export;

import android.opengl.GLES20;

import com.calvinia.face.app.feature.editserver.video.ServerRenderPlugin;

import photo.project.Project;
import app.layer.Layer;
import app.export.pipeline.ExportConfig;
import app.export.pipeline.Renderer;
import app.export.gl.RenderContext;
import app.gl.core.Frame;
import render.framebuffer.FrameBuffer;

import glkit.render.QuadRenderer;
import app.model.gl.GlUtils;

public class ExportPersonalityRender implements Renderer {

    public final VideoExportParam videoExportParam;

    public ServerRenderPlugin personalityRender;
    public QuadRenderer filter;
    public Project project;

    public ExportPersonalityRender(VideoExportParam videoExportParam) {
        this.videoExportParam = videoExportParam;
    }


    @Override
    public void init(RenderContext renderContext, ExportConfig exportConfig, int encodeWidth, int encodeHeight) {
        personalityRender = new ServerRenderPlugin();
        // Both paths come from setSrcResTexPath on the param; if it was never called, both are
        // null.
        personalityRender.setSrcTexPath(videoExportParam.srcTexPath);
        personalityRender.setResultTexPath(videoExportParam.resultTexPath);
        personalityRender.setProject(project);

        filter = new QuadRenderer();
        // Requires setData first, since setProject and resetLayerGl both use project.
        resetLayerGl();
    }

    @Override
    public void release() {
        if (personalityRender != null) {
            personalityRender.destroyOnGL();
        }
        if (filter != null) {
            filter.release();
        }
    }

    @Override
    public void render(ExportConfig exportConfig, Frame frame, long currTimeUs) {
        // Same end-of-duration trim as the animate renderer; at 30 fps, about 33,333 us is
        // subtracted from the final timestamp.
        if (currTimeUs == exportConfig.durationUs) {
            currTimeUs -= (1000_000 * 1f / exportConfig.frameRate); //  帧率 导致的末尾编码图片的修正
        }
        // The time must be set before renderOnGL, which takes no time argument.
        personalityRender.setCurrTimeUs(currTimeUs);
        final int outputTex = personalityRender.renderOnGL(exportConfig.width, exportConfig.height, true);
        FrameBuffer frameBuffer = (FrameBuffer) frame;
        frameBuffer.bind();
        GLES20.glViewport(0, 0, exportConfig.width, exportConfig.height);
        filter.draw(null, GlUtils.CUBE_BUFFER, GlUtils.TEXTURE_BUFFER, null, outputTex, true);
        frameBuffer.unbind();
    }

    public void resetLayerGl() {
        // Unlike ExportAnimateRender, only textureId and blendFilter are reset here, and
        // VideoLayer renderers are left as they are.
        for (Layer layer : project.layers) {
            layer.textureId = -1;
            layer.blendFilter = null;
        }
    }

    public void setData(Project project) {
        this.project = project;
    }

}
