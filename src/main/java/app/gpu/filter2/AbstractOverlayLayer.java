/*
 * Reuses AbstractLayer's size and amount uniforms with a two-input compose shader, so it only
 * picks the shader and the input count.
 */
package app.gpu.filter2;

import app.gpu.filter3.TextureInfo;
import android.content.Context;
import app.effects.ShaderResources;

// Fragment properties : u_Size, u_Amount ; edges in slot 0, flattened colours in slot 1
public class AbstractOverlayLayer extends AbstractLayer {

    /**
     * Two slots: the edges in slot 0 are laid over the flattened colours in slot 1, by the amount.
     */
    public AbstractOverlayLayer(Context context, TextureInfo input, float amount) {
        super(context, input, amount, 2, ShaderResources.compose1_fsh);
    }
}
