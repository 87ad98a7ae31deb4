/*
 * Renders one video as a GL texture. render lazily creates a VideoRenderer, a frame buffer sized
 * to the video and a QuadRenderer, then draws the frame for the requested time into the buffer and
 * returns the buffer's texture id. Both render and getDurationUs return -1 until the media info
 * reports that it is prepared and valid. destroy releases each object that was created.
 */
package com.calvinia.face.app.feature.editserver.template;

import app.gl.core.FrameBuffer;
import app.export.pipeline.VideoRenderer;
import app.export.util.media.MediaInfo;
import app.export.util.media.MediaType;

import glkit.render.QuadRenderer;

public class VideoLayerRenderer implements  Cloneable
{
    public VideoLayerRenderer(String path, int videoId)
    {
        mmd = new MediaInfo(MediaType.VIDEO, path, path, videoId);
    }

    public final static String TAG = VideoLayerRenderer.class.getSimpleName();

    public final MediaInfo mmd;

    public QuadRenderer customFilter;          // 自定义滤镜
    public VideoRenderer videoRenderer;      // 视频渲染
    public FrameBuffer frameBuffer;

    public void destroy()
    {
        if (frameBuffer != null)
        {
            frameBuffer.unbind();
            frameBuffer.release();
        }

        if (customFilter != null)
        {
            customFilter.release();
        }

        if (videoRenderer != null)
        {
            videoRenderer.release();
        }
    }



    /** @return 视频不可用时为 -1 */
    public long getDurationUs()
    {
        if (mmd.isPrepared() && mmd.isValid())
        {
            return mmd.durationUs;
        }

        return -1;
    }

    /**
     * us is the frame time in microseconds. Objects are created only on the first call that finds
     * valid media, and later calls reuse them.
     */
    public int render(long us)
    {
        if (!mmd.isPrepared() || !mmd.isValid())
        {
            return -1;
        }

        // 1.视频解码
        if (videoRenderer == null)
        {
            videoRenderer = new VideoRenderer(mmd);
            videoRenderer.init(null, null, mmd.width, mmd.height);
        }

        if (frameBuffer == null)
        {
            frameBuffer = FrameBuffer.create(mmd.width, mmd.height);
        }

        if (customFilter == null)
        {
            customFilter = new QuadRenderer();
        }

        // 2.获取当前时间点视频帧
        videoRenderer.render(null, frameBuffer, us);

        return frameBuffer.spec.getTextureId();
    }


}
