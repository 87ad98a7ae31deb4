/*
 * Shader filter whose value feeds the iTime uniform and which sends its current width and height
 * to iResolution.
 */
package app.toon.effect;

import android.opengl.GLES20;

import app.filter.BaseFilter;
import app.model.gl.GlUtils;

public class ShakeFilter extends BaseFilter {

    public int resolutionLocation = -1;

    public ShakeFilter (int w, int h) {
        super(GlUtils.loadShaderAsset("akaf/toon/shake/shake_vs.glsl"),
                GlUtils.loadShaderAsset("akaf/toon/shake/shake_fs.glsl"));
        init();
        super.onSizeChange(w, h);
        // The size upload is queued with runOnDraw. onSizeChange queues it again for each new
        // size.
        runOnDraw(() -> {
            float[] sizes = new float[]{w, h};
            GLES20.glUniform2fv(resolutionLocation, 1, sizes, 0);
        });

    }

    @Override
    public void onSizeChange(int width, int height) {
        super.onSizeChange(width, height);
        runOnDraw(() -> {
            float[] sizes = new float[]{width, height};
            GLES20.glUniform2fv(resolutionLocation, 1, sizes, 0);
        });
    }

    @Override
    public String registerValueId () {
        return "iTime";
    }

    @Override
    public void postCompile() {
        super.postCompile();
        // bindBuffer-free lookup after the base compile. Both queued uploads use this location.
        resolutionLocation = getUniformLocation("iResolution");

    }
}
