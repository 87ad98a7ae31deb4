/*
 * Squares its input at eighth size, once per HighlightBaseFilter round, before the result is
 * blurred into a mean of squares.
 */
package effect.highlight;

import app.filter.BaseFilter;
import app.model.gl.GlUtils;

public class HighlightSquareFilter extends BaseFilter {

    public HighlightSquareFilter() {
        super(GlUtils.loadShaderAsset("akaf/gartalor/matte/matte_vs.glsl"),
                GlUtils.loadShaderAsset("akaf/gartalor/highlight/square_fs.glsl"));
    }
}
