/*
 * Scales the input image about an anchor point and shifts it by remapping texture coordinates in a
 * built-in fragment shader. onInit looks up the scaleX, scaleY, anchor and offset uniforms.
 * onInitialized uploads the current values of the matching public fields, and the fields are read
 * only there.
 */
package app.gpu.filters;

import android.graphics.PointF;
import android.opengl.GLES20;

import app.gpu.image.filter.base.GpuFilter;

public class ScaleAnchorFilter extends GpuFilter {
    public int scaleXLocation;
    public int scaleYLocation;
    public int anchorLocation;
    public int offsetLocation;
    /**
     * The shader divides by these values, so they must be non-zero. Values above 1 enlarge the
     * image and values below 1 shrink it.
     */
    public float scaleX = 1.0f, scaleY = 1.0f;
    /**
     * Both points are in 0..1 texture coordinates. The defaults put the anchor at the centre and
     * leave the image unshifted.
     */
    public PointF anchor = new PointF(0.5f, 0.5f), offset = new PointF(0.0f, 0.0f);

    public ScaleAnchorFilter() {
        // Each output coordinate reads the source at ((uv + offset) − anchor) / scale + anchor.
        // With scaleX 2, anchor 0.5 and no offset, output x 0.75 reads source x 0.625, so the
        // image is magnified twice about the centre. A positive offset shifts the sampled point,
        // moving the picture the opposite way.
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n   textureCoordinate = inputTextureCoordinate.xy;\n}",
                "precision highp float;\n" +
                " varying highp vec2 textureCoordinate;\n" +
                " uniform sampler2D inputImageTexture;\n" +
                "\n" +
                " uniform float scaleX;\n" +
                " uniform float scaleY;\n" +
                " uniform highp vec2 anchor;\n" +
                " uniform highp vec2 offset;\n" +
                "\n" +
                " void main() {\n" +
                "     highp vec2 uv = textureCoordinate;\n" +
                "\n" +
                "     uv += offset;\n" +
                "     uv -= anchor;\n" +
                "\n" +
                "     uv.x /= scaleX;\n" +
                "     uv.y /= scaleY;\n" +
                "\n" +
                "     uv += anchor;\n" +
                "\n" +
                "     gl_FragColor = texture2D(inputImageTexture, uv);\n" +
                " }\n");
    }

    @Override
    public void onInit() {
        super.onInit();
        scaleXLocation = GLES20.glGetUniformLocation(getProgram(), "scaleX");
        scaleYLocation = GLES20.glGetUniformLocation(getProgram(), "scaleY");
        anchorLocation = GLES20.glGetUniformLocation(getProgram(), "anchor");
        offsetLocation = GLES20.glGetUniformLocation(getProgram(), "offset");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();

        setFloat(scaleXLocation, scaleX = scaleX);
        setFloat(scaleYLocation, scaleY = scaleY);
        setPoint(anchorLocation, anchor = anchor);
        setPoint(offsetLocation, offset = offset);
    }
}
