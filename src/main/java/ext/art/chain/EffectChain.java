/*
 * Runs a list of shader passes in order. Each pass reads the previous pass's texture and draws
 * into the framebuffer of the same index in a shared FrameBufferList, which grows on demand. The
 * passes' programs must already be built and their locations looked up. After the run, the list's
 * current index points at the last pass's buffer.
 */
package ext.art.chain;

import java.util.ArrayList;
import java.util.List;

import gpu.image.engine.render.core.FrameBufferList;
import render.framebuffer.FrameBuffer;

/**
 * An art effect as a chain of shader passes, each drawing the previous result into the next
 * framebuffer of the list; the list's current buffer holds the result, retained until the caller
 * reads it. The plain chain copies its input.
 */
public class EffectChain {

    public static final String COPY = "precision mediump float;\n"
            + "uniform sampler2D u_Texture;\n"
            + "varying vec2 v_TexCoordinate;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(u_Texture, v_TexCoordinate);\n"
            + "}\n";

    public final List<EffectPass> passes = new ArrayList<>();

    public EffectChain() {
        passes.add(new EffectPass(COPY));
    }

    public void process(int textureId, int width, int height, FrameBufferList buffers) {
        // input starts as the caller's texture and then becomes each pass's output, so pass i
        // always reads pass i-1.
        int input = textureId;
        for (int i = 0; i < passes.size(); i++) {
            while (buffers.frameBuffers.size() <= i) buffers.frameBuffers.add(new FrameBuffer());
            FrameBuffer buffer = buffers.frameBuffers.get(i);
            buffer.bind(width, height, true);
            passes.get(i).draw(input, width, height);
            input = buffer.getTexture();
            buffers.current = i;
        }
        // With no passes nothing is drawn, and the buffer at the list's existing current index is
        // the one marked.
        buffers.frameBuffers.get(buffers.current).retain = true;
    }
}
