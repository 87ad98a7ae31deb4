package gpu.image.engine.render.core;

import java.util.ArrayList;
import java.util.List;

import render.framebuffer.FrameBuffer;

/**
 * The framebuffers of a chain of passes and the index of the one holding the latest result.
 */
public class FrameBufferList {

    public final List<FrameBuffer> frameBuffers = new ArrayList<>();
    public int current;
}
