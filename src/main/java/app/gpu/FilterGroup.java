/*
 * Chains GpuFilters: each filter draws into its own FrameBuffer, and the texture that buffer ends
 * with becomes the next filter's input. The filters share the group's output size and quad
 * buffers, and they are initialised, resized and destroyed along with the group. Framebuffers are
 * created lazily, one per filter, and released on destroy.
 */
package app.gpu;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import app.gpu.image.filter.base.GpuFilter;
import render.framebuffer.FrameBuffer;

/**
 * Runs filters one after the other, each into its own framebuffer; onDraw returns the texture of
 * the last one.
 */
public class FilterGroup extends GpuFilter {

    public final List<GpuFilter> filters = new ArrayList<>();
    public final List<FrameBuffer> frameBuffers = new ArrayList<>();

    public FilterGroup(List<GpuFilter> filters) {
        // A null list gives an empty group.
        if (filters != null) this.filters.addAll(filters);
    }

    public void addFilter(GpuFilter filter) {
        if (filter != null) filters.add(filter);
    }

    @Override
    public void onInit() {
        super.onInit();
        for (GpuFilter filter : filters) filter.ifNeedInit();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        for (GpuFilter filter : filters) filter.onOutputSizeChanged(width, height);
        while (frameBuffers.size() < filters.size()) frameBuffers.add(new FrameBuffer());
    }

    /** The input texture when the group is empty, else the last filter's output texture. */
    @Override
    public int onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // Initialises on the first draw if nothing did so earlier, then runs queued tasks before
        // drawing.
        ifNeedInit();
        runPendingOnDrawTasks();
        while (frameBuffers.size() < filters.size()) frameBuffers.add(new FrameBuffer());
        // With two filters, A draws the input into buffer 0, B draws buffer 0's texture into
        // buffer 1, and buffer 1's texture is returned.
        int input = textureId;
        for (int i = 0; i < filters.size(); i++) {
            FrameBuffer buffer = frameBuffers.get(i);
            // Every buffer is bound at the group's output size, so a filter added after a resize
            // still draws at that size.
            buffer.bind(mOutputWidth, mOutputHeight, true);
            filters.get(i).onDraw(input, cubeBuffer, textureBuffer);
            input = buffer.endDraw();
        }
        return input;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (GpuFilter filter : filters) filter.destroy();
        for (FrameBuffer buffer : frameBuffers) buffer.release();
        frameBuffers.clear();
    }
}
