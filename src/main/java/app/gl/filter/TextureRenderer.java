/*
 * Draws an external OES texture over the viewport through QuadProgram and multiplies the result by
 * opacity. When antiAliasing is on, it fades the colour over the outer 5 pixels of each edge. The
 * fade width comes from width and height, which only this class's setViewport keeps equal to the
 * viewport. Setting the viewport fields directly leaves them unchanged.
 */
package app.gl.filter;

import androidx.annotation.NonNull;

public class TextureRenderer extends QuadProgram {

    /**
     * These are sent as texSize. They change only through setViewport or by direct assignment.
     */
    public int width;
    public int height;

    public float opacity = 1.0f;
    public boolean antiAliasing = false;

    @Override
    public void setViewport(int x, int y, int w, int h) {
        viewport.x = x;
        viewport.y = y;
        viewport.width = w;
        viewport.height = h;
        this.width = w;
        this.height = h;
    }

    public static final String defaultVS =
            "" +
                    "attribute vec4 position;\n" +
                    "attribute vec2 inputTextureCoordinate;\n" +
                    "\n" +
                    "uniform mat4 uVertexMatrix;\n" +
                    "uniform mat4 uTextureMatrix;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "\n" +
                    "void main(){\n" +
                    "    gl_Position = uVertexMatrix*position;\n" +
                    "    textureCoordinate = (uTextureMatrix*vec4(inputTextureCoordinate,0,1)).xy;\n" +
                    "}";

    /**
     * The sampler is samplerExternalOES, so the bound texture must use the external OES target, as
     * TextureGenerator does. The edge fade is the same four-smoothstep product, written inline.
     * With width 1000 each ramp spans 5/1000 = 0.005 in uv.
     */
    private static final String defaultFS =
            "" +
                    "#extension GL_OES_EGL_image_external : require\n" +
                    "precision mediump float;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "uniform samplerExternalOES inputImageTexture;\n" +
                    "uniform float opacity;\n" +
                    "uniform vec2 texSize;\n" +
                    "uniform int antiAliasingEnabled;" +
                    "void main() {\n" +
                    "     vec4 color;\n" +
                    "     if (antiAliasingEnabled == 1) {" +
                    "         vec4 pos = vec4(0.0, 0.0, 1.0, 1.0);\n" +
                    "         float pct = smoothstep(pos.x, pos.x + 5.0/texSize.x, textureCoordinate.x) * smoothstep(pos.y, pos.y + 5.0/texSize.y, textureCoordinate.y) * smoothstep(pos.x, pos.x + 5.0/texSize.x, 1.0 - textureCoordinate.x) * smoothstep(pos.y, pos.y + 5.0/texSize.y, 1.0 - textureCoordinate.y);\n" +
                    "         color = mix(vec4(0.0), texture2D(inputImageTexture, textureCoordinate), pct);\n" +
                    "     } else {\n" +
                    "         color = texture2D(inputImageTexture, textureCoordinate);\n" +
                    "     }" +
                    "     gl_FragColor = color * opacity;\n" +
                    "}";

    public TextureRenderer() {
        super(defaultVS, defaultFS);
    }

    @Override
    public void uploadUniforms() {
        super.uploadUniforms();
        ProgramUniforms.uploadUniformFloat1(opacity, getUniformLocation("opacity"));
        // Sent as 1 or 0 because the shader tests antiAliasingEnabled == 1.
        ProgramUniforms.uploadUniformInt1(antiAliasing ? 1 : 0, getUniformLocation("antiAliasingEnabled"));

        // Uses the recorded width and height rather than the viewport fields. The two agree only
        // when the size was set through setViewport.
        ProgramUniforms.uploadUniformFloat2(width, height, getUniformLocation("texSize"));
    }

    @NonNull
    @Override
    public String getPositionAttribName() {
        return "position";
    }

    @NonNull
    @Override
    public String getTextureCoordAttribName() {
        return "inputTextureCoordinate";
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public void setAntiAliasing(boolean antiAliasing) {
        this.antiAliasing = antiAliasing;
    }
}
