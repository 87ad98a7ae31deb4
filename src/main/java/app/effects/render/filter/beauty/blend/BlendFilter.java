/*
 * Multiplies a texture's RGB by a uniform strength and clamps the result to 0..1, keeping alpha.
 * postCompile looks up the uniform once the program is built, so updateStrength only takes effect
 * after that.
 */
package app.effects.render.filter.beauty.blend;

import android.opengl.GLES20;

import app.filter.BaseFilter;

/**
 * Strengthens a mask before it is blurred: its colour is scaled by strength and clamped.
 */
public class BlendFilter extends BaseFilter {
    /**
     * With strength 2, a channel of 0.3 becomes 0.6, and 0.7 clamps to 1.0.
     */
    public float strength = 1f;
    public int strengthLocation = -1;

    public BlendFilter() {
        super("varying highp vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nuniform highp float strength;\n\nvoid main()\n{\n    highp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n    gl_FragColor = vec4(clamp(color.rgb * strength, 0.0, 1.0), color.a);\n}");
    }

    @Override
    public void postCompile() {
        super.postCompile();
        strengthLocation = getUniformLocation("strength");
    }

    /** Uploads strength; runs on the GL thread with the program in use. */
    public void updateStrength() {
        // While the location is still -1, GL ignores this call without an error.
        GLES20.glUniform1f(strengthLocation, strength);
    }
}
