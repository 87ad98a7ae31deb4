/*
 * Checks rules of the GL core that need no GL context: how FrameBufferPool grows and hands out
 * textures, and how GpuFilter.range maps progress.
 */
package app.pool;

import app.gpu.image.filter.base.GpuFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The non-GL rules of the GL core: framebuffer bookkeeping and parameter ranges. */
@RunWith(RobolectricTestRunner.class)
public class GlCoreTest {

    @Test
    public void poolGrowsByTheShortfallAndHandsOutBackTexturesInTurn() {
        FrameBufferPool pool = new FrameBufferPool(2);
        pool.ensureFrontCapacity(5);
        // A smaller request never shrinks the pool, and the earlier one added only the shortfall,
        // so the size stays 5.
        pool.ensureFrontCapacity(3);
        assertEquals(5, pool.frontBuffers.size());
        assertEquals(0, pool.backBuffers.size());

        pool.ensureBackCapacity(3);
        for (int i = 0; i < 3; i++) {
            pool.backBuffers.get(i).textureId = 10 + i;
        }
        assertEquals(10, pool.takeTexture());
        assertEquals(11, pool.takeTexture());
        assertEquals(12, pool.takeTexture());
        // takeTexture cycles through the back buffers in order and wraps to the first after the
        // last.
        assertEquals(10, pool.takeTexture());
    }

    @Test
    public void progressMapsLinearlyOntoTheFilterRange() {
        GpuFilter filter = new GpuFilter();
        assertEquals(0.2f, filter.range(0f, 0.2f, 1f), 1e-6f);
        // Progress runs from 0 to 100: 50 gives 0.2 + 0.5 × (1 − 0.2) = 0.6.
        assertEquals(0.6f, filter.range(50f, 0.2f, 1f), 1e-6f);
        // A start above the end is allowed, and 100 lands on the end, −1.
        assertEquals(-1f, filter.range(100f, 1f, -1f), 1e-6f);
    }
}
