/*
 * Draws a 2D texture over the viewport through QuadProgram and multiplies the result by opacity.
 * When enabled, it also fades the colour to transparent black near the quad's edges.
 */
package app.gl.filter;

import androidx.annotation.NonNull;

public class SurfaceDrawer extends QuadProgram {

    /**
     * Texture coordinates go through uTextureMatrix as vec4(u, v, 0, 1), so that matrix can
     * translate them as well as scale and rotate.
     */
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
     * antiAliasing2D multiplies four smoothstep ramps, one per edge, each rising from 0 to 1 over
     * 5 units of parent size. With texSize.x of 500 that is 0.01 in uv, so at u = 0.005 the ramp
     * is 0.5 and the colour is mixed halfway toward vec4(0). Opacity then scales all four
     * channels, alpha included.
     */
    private static final String defaultFS =
            "" +
                    "precision mediump float;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "uniform float opacity;\n" +
                    "uniform vec2 texSize;\n" +
                    "uniform int antiAliasingEnabled;" +
                    "vec4 antiAliasing2D(sampler2D tex, vec2 uv, vec2 parent, vec4 pos) {\n" +
                    "    float pct = smoothstep(pos.x, pos.x + 5.0/parent.x, uv.x) * smoothstep(pos.y, pos.y + 5.0/parent.y, uv.y) * smoothstep(pos.x, pos.x + 5.0/parent.x, 1.0 - uv.x) * smoothstep(pos.y, pos.y + 5.0/parent.y, 1.0 - uv.y);\n" +
                    "//    pct *= (smoothstep(0.0, 3.0/parent.x, pos.x) * smoothstep(0.0, 3.0/parent.y, pos.y) * smoothstep(0.0, 3.0/parent.x, 1.0 - pos.x) * smoothstep(0.0, 3.0/parent.y, 1.0 - pos.y));\n" +
                    "    return mix(vec4(0.0), texture2D(tex, uv), pct);\n" +
                    "}" +
                    "void main() {\n" +
                    "     vec4 color;\n" +
                    "     if (antiAliasingEnabled == 1) {" +
                    "         color = antiAliasing2D( inputImageTexture, textureCoordinate, texSize, vec4(0.0, 0.0, 1.0, 1.0));\n" +
                    "     } else {\n" +
                    "         color = texture2D(inputImageTexture, textureCoordinate);\n" +
                    "     }" +
                    "     gl_FragColor = color * opacity;\n" +
                    "}";

    /**
     * Multiplies every channel of the sampled colour, so 0.5 halves both the RGB values and the
     * alpha.
     */
    public float opacity = 1.0f;
    public boolean antiAliasing = false;

    @Override
    public void disableAttribs() {
        super.disableAttribs();
    }

    public SurfaceDrawer() {
        super(defaultVS, defaultFS);
    }

    @Override
    public void uploadUniforms() {
        super.uploadUniforms();
        ProgramUniforms.uploadUniformFloat1(opacity, getUniformLocation("opacity"));
        // Sent as 1 or 0 because the shader tests antiAliasingEnabled == 1.
        ProgramUniforms.uploadUniformInt1(antiAliasing ? 1 : 0, getUniformLocation("antiAliasingEnabled"));

        // texSize takes the viewport size, so the edge fade is about 5 viewport pixels wide
        // whatever the texture's own size.
        ProgramUniforms.uploadUniformFloat2(viewport.width, viewport.height, getUniformLocation("texSize"));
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
