/*
 * Reuses the outline filter's fields, uniform lookup and per-render upload unchanged. Only the
 * program is built from the cross-hatch fragment shader instead of the default outline one.
 */
package app.gpu.filter2;

import app.gpu.filter3.TextureInfo;
import android.content.Context;
import app.effects.ShaderResources;

// The outline's uniforms drawn as cross-hatching
public class OutlineHatchLayer extends OutlineEffect {

    /**
     * One slot; the hatch strength, the threshold a tone step must pass to be hatched and the
     * number of hatch steps.
     */
    public OutlineHatchLayer(Context context, TextureInfo input, float lineWidth, float threshold, int count) {
        super(context, input, lineWidth, threshold, count, ShaderResources.sketch_cross_fsh);
    }
}
