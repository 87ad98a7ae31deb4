/*
 * Test renderer that passes a random opaque ARGB color to GlUtils.clearColor on every render call;
 * init and release do nothing.
 */
package app.export.pipeline;

import com.prilaren.vavcomposition.export.TestExportActivity;

import app.model.gl.GlUtils;
import app.export.gl.RenderContext;
import app.gl.core.Frame;
import app.export.util.RandomSource;

public class TestRenderer implements Renderer {

    public final TestExportActivity activity;

    public TestRenderer(TestExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void init(RenderContext renderContext, ExportConfig dstConfig, int texWidth, int texHeight) {

    }

    @Override
    public void render(ExportConfig config, Frame target, long timeUs) {
        // Shifting 255 left by 24 puts 0xFF in the top byte, which makes the int negative. OR-ing
        // it over the non-negative random value keeps the random low 24 bits and forces full
        // alpha, so 0x12345678 becomes 0xFF345678.
        int alpha = 255;
        alpha <<= 24;
        int pixel = RandomSource.random.nextInt(Integer.MAX_VALUE); // [0, 2147483647)
        pixel |= alpha;
        GlUtils.clearColor(pixel);
    }

    @Override
    public void release() {

    }
}
