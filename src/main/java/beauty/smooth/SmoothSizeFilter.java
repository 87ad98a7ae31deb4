/*
 * Supplies the output size to the shader's u_Size uniform each time the size changes.
 */
package beauty.smooth;

import app.filter.BaseFilter;

/**
 * 需要通知设置 u_size 数据的filter
 */
public class SmoothSizeFilter extends BaseFilter {

    public int sizeLocation = -1;

    public SmoothSizeFilter(String fs) {
        super(fs);
    }

    /**
     * Sends the width and height in pixels as a two-float vector.
     */
    @Override
    public void onSizeChange(int width, int height) {
        super.onSizeChange(width, height);
        setFloats(sizeLocation, new float[]{width, height});
    }

    @Override
    public void postCompile() {
        super.postCompile();
        sizeLocation = getUniformLocation("u_Size");
    }
}
