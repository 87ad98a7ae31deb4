/*
 * Renders the morph between consecutive cached faces into one framebuffer: renderFrame pairs entry
 * index with index + 1 from FaceImageCache, sets the progress, draws into output and returns its
 * texture.
 */
package app.toon.effect;

import app.filter.FilterGroup2;
import render.framebuffer.FrameBuffer;

public class FaceMorphSequence extends FilterGroup2 {
    public final long frameInterval;
    public final long duration;
    public final int frameCount;
    public final FaceMorphFilter morphFilter = new FaceMorphFilter();
    public final FrameBuffer output;

    public FaceMorphSequence(int width, int height, int frameCount, long duration, FrameBuffer output) {
        addFilter(morphFilter);
        this.output = output;
        this.frameCount = frameCount;
        this.duration = duration;
        // duration is spread over frameCount - 1 gaps, e.g. 1000 over 5 frames gives 250.
        this.frameInterval = (long) ((1.f * duration) / (frameCount - 1));
        init();
        onSizeChange(width, height);
    }

    public final int renderFrame(int index, float progress) {
        // Failures here, such as index + 1 past the list, are printed and swallowed, and drawing
        // goes on with the filter's previous frames.
        try {
            morphFilter.setFrames(FaceImageCache.getInstance().faceInfos.get(index), FaceImageCache.getInstance().faceInfos.get(index + 1));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        morphFilter.setValue(progress);
        output.bind(width, height);
        morphFilter.draw(0, null, null);
        return output.getTexture();
    }

}
