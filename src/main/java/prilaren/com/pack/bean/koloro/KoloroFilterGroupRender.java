/*
 * Runs a KoloroParam as two GPU passes of one filter group: structure first, then the adjust
 * shader, whose output is the group's result. setParam maps the 0 to 100 values into each pass.
 * render, on the GL thread, uploads the bitmap as a texture when none exists yet, resizes the
 * passes when the asked size differs, and draws.
 */
package prilaren.com.pack.bean.koloro;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.model.gl.GlUtils;

import app.gpu.FilterGroup;
import app.gpu.image.filter.base.GpuFilter;

/**
 * The Koloro colour adjustment: the structure pass (StructureBLCFilter), then one pass for the
 * other twelve values of a KoloroParam. Each value is 0 to 100; 50 leaves the picture as it is,
 * except sharpen and fade, which leave it at 0.
 */
public class KoloroFilterGroupRender extends FilterGroup {

    /**
     * The steps run in this order: sharpen against a four-neighbour average, exposure in stops,
     * brightness, contrast around mid-grey, shadow and highlight lifts weighted by luma, ambience,
     * temperature and tint, then vibrance, saturation and fade. The colour is then clamped to 0..1
     * and keeps the source alpha. With exposure 1 a colour doubles, saturation -1 gives grey, and
     * fade 1 maps black to 0.25 and white to 0.95.
     */
    public static final String ADJUST_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform highp vec2 texelSize;\n"
            + "uniform highp float brightness, exposure, contrast, highlights, shadows, ambience;\n"
            + "uniform highp float temperature, tint, sharpen, vibrance, saturation, fade;\n"
            + "void main() {\n"
            + "    highp vec4 source = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    highp vec3 c = source.rgb;\n"
            + "    highp vec3 blur = (texture2D(inputImageTexture, textureCoordinate + vec2(texelSize.x, 0.0)).rgb\n"
            + "        + texture2D(inputImageTexture, textureCoordinate - vec2(texelSize.x, 0.0)).rgb\n"
            + "        + texture2D(inputImageTexture, textureCoordinate + vec2(0.0, texelSize.y)).rgb\n"
            + "        + texture2D(inputImageTexture, textureCoordinate - vec2(0.0, texelSize.y)).rgb) * 0.25;\n"
            + "    c += (c - blur) * sharpen * 2.0;\n"
            + "    c *= pow(2.0, exposure);\n"
            + "    c += brightness * 0.25;\n"
            + "    c = (c - 0.5) * (1.0 + contrast) + 0.5;\n"
            + "    highp float l = dot(c, vec3(0.299, 0.587, 0.114));\n"
            + "    c += shadows * 0.25 * (1.0 - smoothstep(0.0, 0.5, l));\n"
            + "    c += highlights * 0.25 * smoothstep(0.5, 1.0, l);\n"
            + "    c += ambience * 0.2 * (0.5 - abs(l - 0.5)) * sign(l - 0.5);\n"
            + "    c.r += temperature * 0.1;\n"
            + "    c.b -= temperature * 0.1;\n"
            + "    c.g += tint * 0.1;\n"
            + "    l = dot(c, vec3(0.299, 0.587, 0.114));\n"
            + "    highp float spread = max(c.r, max(c.g, c.b)) - min(c.r, min(c.g, c.b));\n"
            + "    c = mix(vec3(l), c, 1.0 + vibrance * (1.0 - spread));\n"
            + "    c = mix(vec3(l), c, 1.0 + saturation);\n"
            + "    c = mix(c, (c - 0.5) * 0.7 + 0.6, fade);\n"
            + "    gl_FragColor = vec4(clamp(c, 0.0, 1.0), source.a);\n"
            + "}\n";

    /** The uniforms of the adjust pass, in the order of AdjustFilter.values. */
    public static final String[] NAMES = {"brightness", "exposure", "contrast", "highlights", "shadows", "ambience",
            "temperature", "tint", "sharpen", "vibrance", "saturation", "fade"};

    /** The adjust pass: its twelve values, -1 to 1 (sharpen and fade 0 to 1). */
    public static class AdjustFilter extends GpuFilter {
        public final float[] values = new float[NAMES.length];
        public final int[] locations = new int[NAMES.length];
        public int texelSizeLocation = -1;

        public AdjustFilter() {
            super(NO_FILTER_VERTEX_SHADER, ADJUST_SHADER);
        }

        @Override
        public void onInit() {
            super.onInit();
            // Looks each uniform up once after the program links; a name the shader compiler drops
            // gets -1, and GL ignores setting it.
            for (int i = 0; i < NAMES.length; i++) {
                locations[i] = GLES20.glGetUniformLocation(mGLProgId, NAMES[i]);
            }
            texelSizeLocation = GLES20.glGetUniformLocation(mGLProgId, "texelSize");
        }

        @Override
        public void onDrawArraysPre() {
            for (int i = 0; i < NAMES.length; i++) {
                GLES20.glUniform1f(locations[i], values[i]);
            }
            // The values are set on every draw, so changes from setParam apply on the next frame.
            // max(1, ...) keeps the texel size finite before any output size is set; at 1080 wide
            // it is 1/1080.
            GLES20.glUniform2f(texelSizeLocation, 1f / Math.max(1, mOutputWidth), 1f / Math.max(1, mOutputHeight));
        }
    }

    public final StructureBLCFilter structureFilter = new StructureBLCFilter();
    public final AdjustFilter adjustFilter = new AdjustFilter();
    public KoloroParam param;
    /** The picture of the live preview; its texture is made on the GL thread at the next render. */
    public Bitmap bitmap;
    public int inputTexture = -1;

    public KoloroFilterGroupRender() {
        // No starting filter list; the passes are added in drawing order, structure and then
        // adjust.
        super(null);
        addFilter(structureFilter);
        addFilter(adjustFilter);
    }

    /** Takes the values of the param for a picture of the given size. */
    public void setParam(KoloroParam param, int width, int height) {
        this.param = param;
        structureFilter.setProgress(param.structure);
        // At the neutral value of 50 the structure pass is marked as not needing a draw.
        structureFilter.notNeedDraw = param.structure == 50;
        int[] centred = {param.brightness, param.exposure, param.contrast, param.highlights, param.shadows,
                param.ambience, param.temperature, param.tint};
        for (int i = 0; i < centred.length; i++) {
            // The first eight values are centred: brightness 75 gives (75 - 50) / 50 = 0.5, which
            // the shader adds as 0.5 * 0.25 = 0.125 to each channel, and a value of 0 gives -1.
            adjustFilter.values[i] = (centred[i] - 50) / 50f;
        }
        // Sharpen and fade rest at 0, so they divide by 100 and 100 becomes 1. Indices 8 to 11
        // follow the order of NAMES.
        adjustFilter.values[8] = param.sharpen / 100f;
        adjustFilter.values[9] = (param.vibrance - 50) / 50f;
        adjustFilter.values[10] = (param.saturation - 50) / 50f;
        adjustFilter.values[11] = param.fade / 100f;
        // Passes the picture size on, so the texel size and the outputs of the passes match it.
        onOutputSizeChanged(width, height);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Drops the texture id, so the next render uploads this bitmap.
        inputTexture = -1;
    }

    /** Draws the picture through the adjustments at the given size: the adjusted texture, -1 without a picture. */
    public int render(int width, int height) {
        if (bitmap == null) {
            return -1;
        }
        if (inputTexture == -1) {
            // The upload happens here, on the GL thread, while a context is current.
            inputTexture = GlUtils.createTexture(bitmap);
        }
        if (mOutputWidth != width || mOutputHeight != height) {
            onOutputSizeChanged(width, height);
        }
        return onDraw(inputTexture, GlUtils.CUBE_BUFFER, GlUtils.TEXTURE_BUFFER);
    }
}
