/*
 * Brightens eyes in two passes: EyeBrightenMaskProgram draws a mask from the input, then
 * EyeBrightenProgram draws the input again with that mask bound as its second texture. The eye
 * centres and radii live in public fields and reach both programs only when onCompiled runs, so
 * they must be set before compilation. setValue goes only to the brighten pass.
 */
package effect.eyebrighten;

import android.graphics.PointF;

import app.filter.FilterGroup2;
import app.pool.FrameBufferPool;

import java.nio.FloatBuffer;

public class EyeBrightenFilter extends FilterGroup2 {

    public float[] landmarks;

    public EyeBrightenProgram brightenProgram;
    public EyeBrightenMaskProgram maskProgram;

    public float leftCenterX;
    public float leftCenterY;
    public float rightCenterX;
    public float rightCenterY;
    public float leftRadius;
    public float rightRadius;

    public EyeBrightenFilter(FrameBufferPool pool) {
        super(pool);

        addFilters(brightenProgram = new EyeBrightenProgram(), maskProgram = new EyeBrightenMaskProgram());
    }

    @Override
    public int draw(int texture, FloatBuffer pvBuffer, FloatBuffer tBuffer) {
        int mask;
        {
            refreshBuffers();
            maskProgram.draw(texture, pvBuffer, tBuffer);
            mask = nextTexture();
        }

        {
            refreshBuffers();
            // The mask has to be bound before this draw, because the brighten pass reads it
            // together with the original input.
            brightenProgram.setTexture(mask, false);
            brightenProgram.draw(texture, pvBuffer, tBuffer);
        }
        return nextTexture();
    }

    @Override
    public void onCompiled() {
        super.onCompiled();

        // the eye values are taken now, not when the queued uploads run
        float leftCenterX = this.leftCenterX;
        float leftCenterY = this.leftCenterY;
        float rightCenterX = this.rightCenterX;
        float rightCenterY = this.rightCenterY;
        float leftRadius = this.leftRadius;
        float rightRadius = this.rightRadius;

        EyeBrightenMaskProgram maskProgram = this.maskProgram;
        // Both setters make raw glUniform calls, which act on whichever program is current, so
        // they are queued with runOnDraw; the argument orders differ, centres first for the mask
        // and radii first for the brighten program.
        maskProgram.runOnDraw(() -> maskProgram.setEyeMask(leftCenterX, leftCenterY, rightCenterX, rightCenterY, leftRadius, rightRadius));
        EyeBrightenProgram brightenProgram = this.brightenProgram;
        brightenProgram.runOnDraw(() -> brightenProgram.setEyeParams(leftRadius, rightRadius, leftCenterX, leftCenterY, rightCenterX, rightCenterY));
    }

    @Override
    public void setValue(float value) {
        brightenProgram.setValue(value);
    }

    /**
     * Maps a pair from -1..1 to 0..1; index 3 reads elements 6 and 7, and 0.6 maps to 0.8.
     */
    public PointF getLandmark(float[] landmark, int index) {
        int base = index * 2;
        float unitX = landmark[base] * 0.5f + 0.5f;
        float unitY = landmark[base + 1] * 0.5f + 0.5f;

        return new PointF(unitX, unitY);
    }
}
