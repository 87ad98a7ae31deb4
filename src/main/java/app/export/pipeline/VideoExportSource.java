/*
 * Pairs a time-reversed video renderer with the same file's forward-playing audio.
 */
package app.export.pipeline;

import app.export.util.media.MediaInfo;

public class VideoExportSource extends ErrorReporter {
    public VideoExportSource(MediaInfo video) {
        setSources(new ReverseVideoRenderer(video), new AudioPcmInput(video));
    }
}
