/*
 * Applies a layer's mask to a texture with MaskBlendFilter. getMaskResult chooses the mode: when
 * maskPath is a file, one static mask texture is loaded once and blended at any time. Otherwise
 * mask names a folder of numbered PNG frames, and while maskInfo's time window covers the time,
 * the frame for that time is decoded and blended. Times arrive in microseconds, and destroy frees
 * the GL program, the frame buffer and the mask texture.
 */
package com.calvinia.face.app.feature.editserver.template.animate;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.calvinia.face.app.feature.editserver.template.TpDir;

import com.fasterxml.jackson.annotation.JsonIgnore;

import app.model.gl.GlUtils;
import render.framebuffer.FrameBuffer;
import gles.render.engine.core.frame.MaskBlendFilter;

import java.io.File;
import java.text.DecimalFormat;

public class AnimateMaskController {

    public final int width, height;

    public final AnimateTemplate animateTemplate;

    public MaskBlendFilter maskFilter;
    public FrameBuffer maskFrameBuffer;
    /**
     * Current mask texture, with 0 meaning none is loaded; in frame mode it is replaced on every
     * call, in file mode it is kept after the first load.
     */
    public transient int maskTexId = 0;
    public AnimateTemplate.AnimateParam animateParam;

    public final String mask;
    public final String maskPath;
    public String projectName;

    public AnimateTemplate.MaskInfo maskInfo;

    public AnimateMaskController(AnimateTemplate.AnimateParam animateParam, AnimateTemplate animateTemplate, String projectName, int width, int height) {
        this.animateParam = animateParam;
        this.animateTemplate = animateTemplate;
        this.projectName = projectName;
        this.width = width;
        this.height = height;
        mask = animateParam.mask;
        maskPath = TpDir.getProjectFileDir(projectName) + animateParam.mask;
        maskInfo = animateParam.maskInfo;
    }

    @JsonIgnore
    private int loadFrameMaskTexId(long time){
        int index = calculateMaskFrameIndex(time);
        // The previous frame's texture is deleted before a new one is decoded, so only one frame
        // texture exists at a time.
        if (maskTexId != 0){
            GLES20.glDeleteTextures(1, new int[]{maskTexId},0);
            maskTexId = 0;
        }
        if (index != -1) {
            Bitmap texture = BitmapFactory.decodeFile(getFrameImagePath(index));
            // A frame that fails to decode leaves maskTexId at 0, and 0 is returned.
            if (texture != null) {
                maskTexId = GlUtils.createTexture(texture);
            }
            return maskTexId;
        }
        return -1;
    }

    @JsonIgnore
    public static boolean maskIsFile(String maskPath) {
        File maskFile = new File(maskPath);
        return maskFile.isFile();
    }

    @JsonIgnore
    public int blendFrameMask(long time, int srcId){
        if (maskFrameBuffer == null) {
            maskFrameBuffer = new FrameBuffer();
        }
        if (maskFilter == null) {
            maskFilter = new MaskBlendFilter();
        }
        maskTexId = loadFrameMaskTexId(time);
        if (maskTexId == -1) {
            return srcId;
        }
        maskFrameBuffer.setSize(width, height);
        GLES20.glViewport(0,0, width,height);
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        maskFilter.blend(srcId, maskTexId, 1f);

        return maskFrameBuffer.getTexture();
    }

    @JsonIgnore
    public int blendMask(int srcId){
        if (maskFrameBuffer == null) {
            maskFrameBuffer = new FrameBuffer();
        }
        if (maskFilter == null) {
            maskFilter = new MaskBlendFilter();
        }

        if (maskTexId == 0){
            Bitmap texture = BitmapFactory.decodeFile(maskPath);
            maskTexId = GlUtils.createTexture(texture);
        }
        maskFrameBuffer.setSize(width, height);
        GLES20.glViewport(0,0, width,height);
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        maskFilter.blend(srcId, maskTexId, 1);
        return maskFrameBuffer.getTexture();
    }

    /**
     * 获取帧参数图片的路径
     *
     * @return 图片文件路径
     */
    @JsonIgnore
    public String getFrameImagePath(int index) {
        // Frame numbers are padded to at least two digits: mask m with index 7 gives m/m_07.png
        // and index 123 gives m/m_123.png, inside the template directory.
        String path = mask + "/" + mask + "_" + new DecimalFormat("00").format(index) + ".png";
        return AnimateHelper.getInstance().getATemplateDir(projectName) + path;
    }

    /**
     * 计算当前mask帧的索引
     *@param time 单位微妙
     * @return mask帧的索引，-1代表不显示
     */
    @JsonIgnore
    public int calculateMaskFrameIndex(long time) {
        // Time is made relative to maskInfo.startTime, given in seconds and scaled to
        // microseconds. With totalFrame 30 and frameRate 30 the duration is 1,000,000 µs; 500,000
        // µs after the start gives 0.5 × 30 = 15, plus 1 = frame 16, and from 1,000,000 µs on -1
        // is returned.
        time = (long) (time - maskInfo.startTime * 1000000f);
        long duration = (long) (maskInfo.totalFrame / animateTemplate.frameRate * 1000000f);
        if (time >= duration) {
            return -1;
        }
        return (int) ((float) time / duration * maskInfo.totalFrame) + 1;//从1开始
    }


    /**
     * maskInfo 表示遮罩遍历参数及存在时间
     */
    public int getMaskResult(long time, int srcId) {
        int result = srcId;
        if (!maskIsFile(maskPath)) {
            // maskInfo.inTime works in seconds, so the microsecond time is divided by 1,000,000
            // first; outside the window srcId is returned unchanged.
            float timeS = ((float) time) * 1.0f / 1000000f;
            if (maskInfo.inTime(timeS)) {
                result = blendFrameMask(time, srcId);
            }
        } else {
            result = blendMask(srcId);
        }
        return result;
    }

    public void destroy() {
        // Only the program is deleted here, not the whole filter, and program is set to 0 so a
        // second destroy skips it.
        if (maskFilter != null && maskFilter.program != 0) {
            GLES20.glDeleteProgram(maskFilter.program);
            maskFilter.program = 0;
        }
        if (maskFrameBuffer != null) {
            maskFrameBuffer.release();
        }
        if (maskTexId != 0) {
            GLES20.glDeleteTextures(1, new int[]{maskTexId}, 0);
            maskTexId = 0;
        }
    }
}
