/*
 * Plays the video backwards by mapping export time t to source time durationUs minus t.
 */
package app.export.pipeline;

import app.export.util.media.MediaInfo;

public class ReverseVideoRenderer extends VideoRenderer {
    public final long durationUs;

    public ReverseVideoRenderer(MediaInfo video) {
        super(video);
        this.durationUs = video.durationUs;
    }

    @Override
    public long mapTime(long timeUs) {
        return durationUs - timeUs;
    }
}
