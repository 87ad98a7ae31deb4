/*
 * Checks the export feature from outside in four Robolectric tests: the test screen's buttons over
 * a whole export, a cancel raised inside a renderer, the size and frame arithmetic of export
 * configs, and how a picked video's metadata sets up its decoder and its reverse export. Each test
 * makes its own temp files and shadowed media, so none depends on another. The asynchronous tests
 * block in waitFor until the engine's end is seen.
 */
package com.prilaren.vavcomposition.export;

import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.export.gl.RenderContext;
import app.export.pipeline.EndCause;
import app.export.pipeline.ErrorReporter;
import app.export.pipeline.ExportCallback;
import app.export.pipeline.ExportConfig;
import app.export.pipeline.MediaDecoder;
import app.export.pipeline.ReverseVideoRenderer;
import app.export.pipeline.VideoRenderer;
import app.export.util.media.MediaInfo;
import app.export.util.media.MediaType;
import app.export.pipeline.Renderer;
import app.gl.core.Frame;

import static com.calvinia.face.app.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The composition test screen and the export engine under it. Robolectric's EGL and codecs run
 * the export loop, but its video encoder, fed through a surface, never reaches the end of stream,
 * so a whole export here ends as failed (1006) after the frames are drawn.
 */
@RunWith(RobolectricTestRunner.class)
public class TestExportActivityTest {

    @Test
    public void theExportButtonRunsTheEngineAndItsEndGivesTheButtonsBack() throws Exception {
        // The intent names the activity by its class name, and setup() takes it through create,
        // start and resume so its buttons exist before they are checked.
        Intent byName = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(),
                "com.prilaren.vavcomposition.export.TestExportActivity"));
        TestExportActivity screen = Robolectric.buildActivity(TestExportActivity.class, byName).setup().get();
        assertTrue(screen.exportButton.isEnabled());
        assertFalse(screen.cancelExportButton.isEnabled());

        // As soon as performClick returns, the exporter is set and the buttons have swapped, while
        // the export itself goes on until its end.
        screen.exportButton.performClick();
        assertNotNull(screen.exporter);
        assertFalse(screen.exportButton.isEnabled());
        assertTrue(screen.cancelExportButton.isEnabled());

        // The screen enables export again when the engine ends, so waiting on that button waits
        // for the end, and the progress text then shows the end's error code.
        waitFor(() -> screen.exportButton.isEnabled());
        assertTrue(screen.exportProgressText.getText().toString().contains("errCode=1006"));
        assertEquals(ErrorReporter.STATUS_ENDED, screen.exporter.status);
        assertTrue(screen.destroyExportButton.isEnabled());

        // Destroy clears the exporter and disables its own button, leaving nothing to destroy
        // twice.
        screen.destroyExportButton.performClick();
        assertEquals(null, screen.exporter);
        assertFalse(screen.destroyExportButton.isEnabled());
    }

    @Test
    public void aCancelStopsTheExportBeforeItsNextFrameAndReleasesTheRenderer() throws Exception {
        // A real temp file is needed because a destination that does not exist is rejected, as the
        // third test shows.
        File dest = File.createTempFile("export", ".mp4");
        // One second at 10 frames a second puts frames 100_000 µs apart, and with 2 and aspect 1f
        // the renderer is set up at 360x360.
        ExportConfig config = ExportConfig.ExportConfigFactory.create(2, 1f, dest.getPath(), false, "", "",
                TimeUnit.SECONDS.toMicros(1), 10f, false);
        // Both lists are filled from engine callbacks, and calls keeps renderer and progress
        // events in the order they came, so the final assertion checks their order too.
        List<String> calls = new ArrayList<>();
        List<EndCause> ends = new ArrayList<>();
        ErrorReporter exporter = new ErrorReporter();
        exporter.setSources(new Renderer() {
            @Override
            public void init(RenderContext renderContext, ExportConfig dstConfig, int texWidth, int texHeight) {
                calls.add("init " + texWidth + "x" + texHeight);
            }

            @Override
            public void render(ExportConfig dstConfig, Frame target, long timeUs) {
                calls.add("render " + timeUs);
                // The cancel comes from inside render at the third frame. That frame's progress is
                // still reported, no fourth frame is rendered, and release follows.
                if (timeUs == 200_000L) {
                    exporter.cancel();
                }
            }

            @Override
            public void release() {
                calls.add("release");
            }
        }, null);
        exporter.startExport(config, new ExportCallback() {
            @Override
            public void onProgressed(long currentUs, long totalUs) {
                calls.add("progress " + currentUs + "/" + totalUs);
            }

            @Override
            public void onEnd(ExportConfig endConfig, EndCause endCause, Uri outputUri) {
                ends.add(endCause);
                // Even a cancelled export reports the destination file's URI.
                assertEquals(Uri.fromFile(dest), outputUri);
            }
        });
        // A second start while the first export runs must throw IllegalStateException.
        try {
            exporter.startExport(config, null);
            fail("a second export started while one runs");
        } catch (IllegalStateException expected) {
        }
        waitFor(() -> !ends.isEmpty());

        // A cancel ends with END_CANCELLED, and the exporter reaches STATUS_ENDED just as it does
        // after a failure.
        assertEquals(ErrorReporter.END_CANCELLED, ends.get(0).errCode);
        // Progress gives each frame time over the 1_000_000 µs total, and release comes last,
        // after the final progress.
        assertEquals(List.of("init 360x360", "render 0", "progress 0/1000000", "render 100000", "progress 100000/1000000",
                "render 200000", "progress 200000/1000000", "release"), calls);
        assertEquals(ErrorReporter.STATUS_ENDED, exporter.status);
    }

    @Test
    public void theFramePlanAndTheExportSizesFollowDurationRateQualityAndAspect() throws Exception {
        String dest = File.createTempFile("export", ".mp4").getPath();
        ExportConfig square = ExportConfig.ExportConfigFactory.create(8, 1f, dest, false, "", "",
                TimeUnit.SECONDS.toMicros(10), 1f, true);
        // Quality 8 at aspect 1 gives 720x720. The bit rate is 0.38 per pixel, so 0.38 × 720 × 720
        // ≈ 196992, and ten seconds at 1 frame a second make 10 frames.
        assertEquals(720, square.width);
        assertEquals(720, square.height);
        assertEquals((int) (0.38f * 720 * 720), square.bitRate);
        assertEquals(10, ErrorReporter.frameCount(square));

        // a portrait aspect keeps the quality's short side as the height
        ExportConfig portrait = ExportConfig.ExportConfigFactory.create(10, 9 / 16f, dest, false, "", "",
                1_050_000L, 30f, false);
        assertEquals(1080, portrait.height);
        // 9/16 of 1080 is 607.5, so only the width's alignment to 8 is checked, not its exact
        // rounding.
        assertEquals(0, portrait.width % 8);
        // 1_050_000 µs at 30 frames a second is 31.5 frames, and the expected 32 shows that a part
        // frame counts as a whole one.
        assertEquals(32, ErrorReporter.frameCount(portrait));
        // frameTimeUs(3, 30) is 3/30 s = 100_000 µs, and 1/30 s = 33_333.3 µs is cut down to
        // 33_333.
        assertEquals(100_000L, ErrorReporter.frameTimeUs(3, 30f));
        assertEquals(33_333L, ErrorReporter.frameTimeUs(1, 30f));

        // These are the same arguments as before, but with a destination path that does not exist.
        try {
            ExportConfig.ExportConfigFactory.create(8, 1f, dest + ".missing", false, "", "", 1000L, 30f, false);
            fail("a destination that does not exist was accepted");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void aPickedVideosMetadataAndKeyFramesSetUpItsDecoderAndItsReverseExport() throws Exception {
        String path = File.createTempFile("picked", ".mp4").getPath();
        // The retriever shadow reports the duration in milliseconds and a 720x1280 frame turned by
        // 90°, so MediaInfo must turn 2000 ms into 2_000_000 µs.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90");
        // The extractor shadow also needs a matching AVC track with its duration in microseconds
        // and 64 bytes of sample data.
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 720, 1280);
        format.setLong(MediaFormat.KEY_DURATION, 2_000_000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, new byte[64]);

        MediaInfo video = new MediaInfo(MediaType.VIDEO, path, path, 0);
        assertTrue(video.isPrepared() && video.isValid());
        assertEquals(2_000_000L, video.durationUs);

        // the decoder waits for the key-frame manager's worker, whose times end with the duration
        MediaDecoder decoder = new MediaDecoder(video);
        assertEquals(Arrays.asList(0L, 2_000_000L), decoder.frameTimestamps);
        assertEquals(0L, decoder.rangeStartUs);
        assertEquals(2_000_000L, decoder.rangeEndUs);
        assertEquals(2_000_000L, decoder.durationUs);

        // the reverse export plays the source from its end, at the source's turned size
        assertEquals(1_500_000L, new ReverseVideoRenderer(video).mapTime(500_000L));
        ExportConfig config = ExportConfig.ExportConfigFactory.createFromSource(12, path, false, "", "", video);
        // The 90° rotation turns 720x1280 into a landscape 1280x720, and with 12 the config comes
        // out at 1920x1080, landscape as well.
        assertEquals(1920, config.width);
        assertEquals(1080, config.height);
        // A video renderer refuses a MediaInfo of type AUDIO.
        try {
            new VideoRenderer(new MediaInfo(MediaType.AUDIO, path, path, 0));
            fail("an audio source made a video renderer");
        } catch (IllegalArgumentException expected) {
        }
    }
}
