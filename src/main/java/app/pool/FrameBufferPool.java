/*
 * Keeps two rings of FrameBuffer objects, front and back, each with its own index. The constructor
 * fills the front ring, while the back ring stays empty until ensureBackCapacity grows it; the
 * ensure methods never shrink a ring. configureBackBuffer binds the current back buffer, and
 * takeTexture returns its texture and advances the index.
 */
package app.pool;

import render.framebuffer.FrameBuffer;

import java.util.ArrayList;
import java.util.Arrays;

public class FrameBufferPool {

    public int frontIndex;
    public int backIndex;

    public final ArrayList<FrameBuffer> frontBuffers = new ArrayList();
    public final ArrayList<FrameBuffer> backBuffers = new ArrayList();

    public FrameBufferPool(int size) {
        createBuffers(frontBuffers, size);
    }

    public FrameBuffer currentBuffer;
    public int width;
    public int height;

    /**
     * Appends size new buffers; the ensure methods pass only the shortfall, so a front ring of 2
     * asked for 5 gains 3.
     */
    public final synchronized void createBuffers(ArrayList<FrameBuffer> container, int size) {
        FrameBuffer[] tmps = new FrameBuffer[size];
        for (int x = 0; x < size; ++x) {
            tmps[x] = new FrameBuffer();
        }
        container.addAll(Arrays.asList(tmps));
    }

    public void configureBackBuffer(int width, int height) {
        FrameBuffer buffer = backBuffers.get(backIndex);
        buffer.bind(width, height, false);
    }

    public synchronized void ensureFrontCapacity(int size) {
        if (frontBuffers.size() >= size) {
            return;
        }
        createBuffers(frontBuffers, size - frontBuffers.size());
    }

    public synchronized void ensureBackCapacity(int size) {
        if (backBuffers.size() >= size) {
            return;
        }
        createBuffers(backBuffers, size - backBuffers.size());
    }

    // Back buffers are handed out in rotation.
    public int takeTexture() {
        FrameBuffer buffer = backBuffers.get(backIndex);
        // With four back buffers, index 3 wraps to 0.
        backIndex = ((backIndex + 1) % backBuffers.size());
        int texture = buffer.getTexture();
        buffer.unbind();
        return texture;
    }
}
