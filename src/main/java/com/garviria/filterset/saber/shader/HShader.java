/*
 * Contract for a render pass: set the output size, draw a source texture to the current target or
 * into a framebuffer, and release GL resources.
 */
package com.garviria.filterset.saber.shader;

import render.framebuffer.FrameBuffer;

public interface HShader {

    //改变输出尺寸
    void changeSize(int width, int height);

    //绘制纹理
    void draw(int srcTexture);

    //绘制纹理到帧缓冲
    void draw(FrameBuffer frameBuffer, int srcTexture);

    //释放资源
    void release();
}
