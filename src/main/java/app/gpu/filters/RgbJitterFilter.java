/*
 * Gives the input texture a periodic RGB-split jitter through a built-in fragment shader driven
 * only by iTime. onInit finds the iTime uniform, onInitialized sets it to 0, and setTime forwards
 * each frame's time unchanged, so all the motion is computed inside the shader.
 */
package app.gpu.filters;

import android.opengl.GLES20;

import app.gpu.image.filter.base.GpuFilter;

public class RgbJitterFilter extends GpuFilter {

    public int timeLocation;

    public RgbJitterFilter() {
        // The shader jitters only while t = mod(iTime, 0.7) is below 0.2. During that window it
        // zooms 10% toward the centre and samples red shifted right and green shifted left by
        // t·0.15, leaving blue and alpha at the zoomed position. At iTime 1.5, t is 0.1, so red
        // and green move 0.015 each way. At iTime 1.0, t is 0.3 and the texture passes through
        // unchanged.
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n   textureCoordinate = inputTextureCoordinate.xy;\n}",
                "varying highp vec2 textureCoordinate;\n" +
                "#define iChannel0 inputImageTexture\n" +
                "#define texture(a,b) texture2D(a,fract(b))\n" +
                "#define fragColor gl_FragColor\n" +
                " uniform sampler2D inputImageTexture;\n" +
                "\n" +
                " uniform highp float iTime;\n" +
                "\n" +
                " highp float rand(highp vec2 co) {\n" +
                "     return fract(sin(dot(co.xy ,vec2(12.9898,78.233)*3.141)) * 43758.5453);\n" +
                " }\n" +
                "\n" +
                " void main() {\n" +
                "     highp vec2 uv = textureCoordinate;\n" +
                "\n" +
                "     //0.5间隔抖动\n" +
                "     highp float t = mod(iTime,0.7);\n" +
                "     if (t < 0.2) {\n" +
                "         uv.x += (0.5-uv.x)*0.1;\n" +
                "         uv.y += (0.5-uv.y)*0.1;\n" +
                "\n" +
                "         highp vec2 uv_r = uv;\n" +
                "         highp vec2 uv_g = uv;\n" +
                "         highp vec2 uv_b = uv;\n" +
                "\n" +
                "         uv_r.x += t * 5.0 * 0.03;\n" +
                "         uv_g.x -= t * 5.0 * 0.03;\n" +
                "\n" +
                "         fragColor.r = texture2D(iChannel0, uv_r).r;\n" +
                "         fragColor.g = texture2D(iChannel0, uv_g).g;\n" +
                "         fragColor.b = texture2D(iChannel0,uv_b).b;\n" +
                "         fragColor.a = texture2D(iChannel0,uv).a;\n" +
                "\n" +
                "         //fragColor = mix(fragColor,texture2D(iChannel0, uv),0.3);\n" +
                "     } else {\n" +
                "         fragColor = texture2D(iChannel0,uv);\n" +
                "     }\n" +
                "\n" +
                " }");
    }

    @Override
    public void onInit() {
        super.onInit();
        int program = getProgram();
        timeLocation = GLES20.glGetUniformLocation(program, "iTime");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Starting at time 0 puts the first frame inside the zoom window with zero channel offset.
        setFloat(timeLocation, 0f);
    }

    @Override
    public void setTime(float time) {
        setFloat(timeLocation, time);
    }
}
