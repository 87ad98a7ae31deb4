/*
 * Contract for drawing export video: init with the GL context, config and texture size, render
 * into a target Frame for each timestamp, and release.
 */
package app.export.pipeline;

import app.export.gl.RenderContext;
import app.gl.core.Frame;

public interface Renderer {

    void init(RenderContext renderContext, ExportConfig dstConfig,
              int texWidth, int texHeight);

    void render(ExportConfig dstConfig, Frame target, long timeUs);

    void release();

}
