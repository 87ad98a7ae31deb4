/*
 * Groups child filters under one node that compiles no shader of its own. preCompile marks it a
 * container, so GlFilter.init skips compilation, postCompile initializes each child in list order,
 * and onCompiled marks the group valid. draw returns the input texture unchanged, while size
 * changes, resize checks and destruction are forwarded to the children. A shared FrameBufferPool
 * supplies a ring of front buffers: configurePoolBuffer binds the current one and nextTexture
 * takes its texture and advances the ring.
 */
package app.filter;

import androidx.annotation.NonNull;

import app.model.gl.GlUtils;
import app.pool.FrameBufferPool;

import render.framebuffer.FrameBuffer;

import java.nio.FloatBuffer;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class FilterGroup2 extends BaseFilter {

    public FrameBufferPool pool;
    public final LinkedList<GlFilter> filters = new LinkedList();
    public final LinkedList<FrameBuffer> frameBuffers = new LinkedList();

    public FilterGroup2(@NonNull FrameBufferPool cache) {
        super("", "");
        pool = cache;
        cache.ensureFrontCapacity(getMaxNestedCount());
    }

    public FilterGroup2() {
        super("", "");
    }

    // 反正这里是不需要编译的
    private void validate() {
        setFilterValid();
    }

    /**
     * postCompile here does not call super, so it sets this flag itself to keep the check in
     * GlFilter.init from printing its warning.
     */
    private void markPostCompiled() {
        postCompileExecuted = true;
    }

    private void markContainer() {
        container = true;
    }

    public void addFilter(GlFilter filter) {
        this.filters.add(filter);
    }

    public void addFilters(GlFilter... glFilters) {
        if (glFilters == null || glFilters.length < 1) {
            return;
        }
        List<GlFilter> list = Arrays.asList(glFilters);
        if (list == null || list.size() < 1) {
            return;
        }
        this.filters.addAll(list);
    }

    public void refreshBuffers() {
        configurePoolBuffer(width, height);
    }

    public void configurePoolBuffer(int width, int height) {
        FrameBuffer buffer = pool.frontBuffers.get(pool.frontIndex);
        buffer.bind(width, height, false);
        GlUtils.setViewport(width, height);
    }

    /**
     * A group holding one group of plain filters reports 1; wrapping that in another group gives
     * 2.
     */
    public int computeMaxNestedCount() {
        int max = 0;
        int nestedCount;
        for (GlFilter filter : filters) {
            // Only nested groups count; the result is one more than the largest count reported by
            // any direct child group, and 0 when there is none.
            if (!(filter instanceof FilterGroup2)) continue;
            nestedCount = ((FilterGroup2) filter).getMaxNestedCount() + 1;
            if (max < nestedCount) {
                max = nestedCount;
            }
        }
        return max;
    }

    @Override
    public int draw(int texture, FloatBuffer texBuffer, FloatBuffer verBuffer) {
        return passThrough(texture, texBuffer, verBuffer);
    }

    private int passThrough(int texture, FloatBuffer texBuffer, FloatBuffer verBuffer) {
        return texture;
    }

    /**
     * True if the group's own size differs or any BaseFilter child, nested groups included,
     * reports a change; the loop stops at the first child that does.
     */
    public boolean needResize(int w, int h) {
        boolean res = super.needResize(w, h);
        if (res) {
            return true;
        }
        if (filters.size() < 1) return false;
        res = false;
        for (GlFilter filter : filters) {
            if (!(filter instanceof BaseFilter)) continue;
            if ((res = ((BaseFilter) filter).needResize(w, h))) {
                break;
            }
        }
        return res;
    }

    /**
     * Does not call super, so no size or value uniforms are queued; the group has no program to
     * receive them.
     */
    public void onCompiled() {
        validate();
    }

    public int getMaxNestedCount() {
        return computeMaxNestedCount();
    }

    public void onDestroy() {
        if (filters.size() < 1) return;
        for (GlFilter filter : filters) {
            filter.destroy();
        }
    }

    public void onSizeChange(int width, int height) {
        super.onSizeChange(width, height);

        if (filters.size() < 1) return;
        for (GlFilter filter : filters) {
            if (!(filter instanceof BaseFilter)) continue;
            ((BaseFilter) filter).onSizeChange(width, height);
        }
    }

    /**
     * Children are initialized here, after preCompile marked the group as a container, so init on
     * a nested group recurses down the tree.
     */
    public void postCompile() {
        markPostCompiled();
        if (filters.size() < 1) {
            return;
        }
        for (GlFilter filter : filters) {
            filter.init();
        }
    }

    public void preCompile() {
        markContainer();
    }

    public void postDestroy() {
        if (frameBuffers.size() > 0) {
            for (FrameBuffer buffer : frameBuffers) {
                buffer.release();
            }
            frameBuffers.clear();
        }
    }

    /**
     * Takes the texture from the front buffer that configurePoolBuffer bound, unbinds it and moves
     * frontIndex on, so the next configurePoolBuffer binds another buffer; with three buffers,
     * index 2 wraps to 0.
     */
    public int nextTexture() {
        FrameBuffer buffer = pool.frontBuffers.get(pool.frontIndex);
        pool.frontIndex = ((pool.frontIndex + 1) % pool.frontBuffers.size());
        int texture = buffer.getTexture();
        buffer.unbind();
        return texture;
    }
}
