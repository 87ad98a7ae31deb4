package gpu.image.engine.render.filter.adjust;

import android.opengl.GLES20;

import app.gpu.image.filter.base.GpuFilter;

/**
 * An adjust filter of one float uniform that follows the slider (0 to 100) from min to max.
 */
public class SliderFilter extends GpuFilter {

    public final String uniform;
    public final float min;
    public final float max;
    public int valueLocation;

    /** progress is the slider's rest position, where the picture stays as it is. */
    public SliderFilter(String vertexShader, String fragmentShader, String uniform, float min, float max, float progress) {
        super(vertexShader, fragmentShader);
        this.uniform = uniform;
        this.min = min;
        this.max = max;
        this.progress = progress;
    }

    @Override
    public void onInit() {
        super.onInit();
        valueLocation = GLES20.glGetUniformLocation(getProgram(), uniform);
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setProgress(progress);
    }

    @Override
    public void setProgress(float progress) {
        super.setProgress(progress);
        setFloat(valueLocation, value(progress));
    }

    /** The uniform's value at the slider's progress. */
    public float value(float progress) {
        return range(progress, min, max);
    }
}
