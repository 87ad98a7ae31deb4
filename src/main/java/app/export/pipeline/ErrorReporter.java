/*
 * Runs an offscreen GL render-to-MP4 export on a worker thread. startExport marks the exporter
 * running and launches export. export configures an AVC encoder with an input surface wrapped in a
 * RenderContext, then for each frame renders into a FrameBuffer, copies it to the surface with a
 * QuadRenderer, stamps and swaps it, drains the encoded output, and feeds AAC audio up to that
 * frame's time. Muxing holds samples until every track has a format. export's finally block
 * releases everything it created, whatever the outcome, and the thread then reports the EndCause
 * to the callback.
 */
package app.export.pipeline;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;

import com.prilaren.vavcomposition.audio.AudioFormat;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import app.export.gl.RenderContext;
import app.model.gl.GlUtils;
import glkit.render.QuadRenderer;
import render.framebuffer.FrameBuffer;

/**
 * The export engine, under the name its callers give it. One export at a time runs on its own
 * thread: the Renderer draws each frame into an offscreen frame buffer, which is copied through an
 * EGL context to an AVC encoder's input surface; the AudioSource's PCM goes to an AAC encoder;
 * MediaMuxer writes both to the MP4 at the config's destPath, and the callback hears the progress
 * and the EndCause (1000 done, 1001 cancelled, 1006 failed). The renderer and the audio source are
 * initialised and released within each export. status is 0 before the first export, 1 while one
 * runs, 3 once it has ended.
 */
public class ErrorReporter {
    public static final String TAG = "ErrorReporter";
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_ENDED = 3;
    public static final int END_OK = 1000;
    public static final int END_CANCELLED = 1001;
    public static final int END_FAILED = 1006;
    /**
     * Timeout in microseconds, 10 ms, used for dequeuing audio input and for output waits at the
     * end of the stream.
     */
    public static final long TIMEOUT_US = 10_000L;
    /**
     * At 10 ms per try, 300 empty tries let an encoder stay silent for about 3 s at the end of the
     * stream before the export fails.
     */
    public static final int END_WAIT_TRIES = 300;

    public Renderer renderer;
    public AudioSource audioSource;
    /**
     * Volatile because the export thread writes it while other threads read it in cancel and
     * startExport.
     */
    public volatile int status = STATUS_IDLE;
    /**
     * Set by cancel from any thread and cleared only when a new export starts.
     */
    public volatile boolean cancelled;
    /**
     * Kept so release can join the thread; each new export replaces it.
     */
    public Thread exportThread;

    /**
     * Only logs under TAG at error level; it does not rethrow, so the caller decides what follows.
     */
    public static void report(Throwable error) {
        Log.e(TAG, "export failed", error);
    }

    /**
     * renderer must be set before startExport because export calls it directly; a null audioSource
     * only means no audio track.
     */
    public void setSources(Renderer renderer, AudioSource audioSource) {
        this.renderer = renderer;
        this.audioSource = audioSource;
    }

    /** Frames the config's duration holds at its frame rate, a last partial frame included. */
    public static long frameCount(ExportConfig config) {
        // For 2.5 s at 30 fps, 2,500,000 × 30 / 1e6 = 75 frames; for 1.01 s at 30 fps, 30.3 rounds
        // up to 31.
        return (long) Math.ceil(config.durationUs * (double) config.frameRate / 1E6);
    }

    public static long frameTimeUs(long index, float frameRate) {
        // Frame 31 at 30 fps falls at round(31 × 1e6 / 30) = 1,033,333 µs; rounding from the
        // index, rather than adding a rounded step each frame, keeps stamps from drifting.
        return Math.round(index * 1E6 / frameRate);
    }

    public synchronized void startExport(ExportConfig config, ExportCallback callback) {
        // The check and the status change run under this object's lock, so two concurrent calls
        // cannot both start.
        if (status == STATUS_RUNNING) {
            throw new IllegalStateException("an export is running");
        }
        status = STATUS_RUNNING;
        // Cleared for each new export, because a cancelled run leaves the flag set.
        cancelled = false;
        exportThread = new Thread(() -> {
            EndCause cause = export(config, callback);
            // Set before the callback runs, so the callback may start the next export from this
            // thread.
            status = STATUS_ENDED;
            // The uri is built from destPath for every outcome, including failure and cancel.
            callback.onEnd(config, cause, Uri.fromFile(new File(config.destPath)));
        }, "GlVideoExporter");
        exportThread.start();
    }

    /** A running export stops before its next frame and ends as cancelled. */
    public void cancel() {
        // Has no effect unless an export is running.
        if (status == STATUS_RUNNING) {
            cancelled = true;
        }
    }

    /** Cancels a running export and waits for its end, unless called from the export itself. */
    public void release() {
        cancel();
        Thread thread = exportThread;
        // Joining from the export thread itself, such as from its callback, would never return, so
        // that case is skipped.
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                // The interrupt flag is restored so the caller can still see it; the wait is
                // abandoned.
                Thread.currentThread().interrupt();
            }
        }
        exportThread = null;
    }

    /**
     * Every resource starts null and is released in finally only if it was created, so a failure
     * at any step cleans up exactly what exists.
     */
    public EndCause export(ExportConfig config, ExportCallback callback) {
        MediaCodec video = null;
        MediaCodec audio = null;
        Surface input = null;
        RenderContext context = null;
        Muxing muxing = null;
        FrameBuffer target = null;
        QuadRenderer copier = null;
        boolean rendererReady = false;
        boolean audioReady = false;
        try {
            MediaFormat videoFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, config.width, config.height);
            // COLOR_FormatSurface makes the encoder take its frames from an input surface instead
            // of byte buffers.
            videoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            videoFormat.setInteger(MediaFormat.KEY_BIT_RATE, config.bitRate);
            // A rate of 29.97 is sent as 30, and any rate below 0.5 is sent as 1.
            videoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, Math.max(1, Math.round(config.frameRate)));
            videoFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, config.iFrameInterval);
            video = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            video.configure(videoFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // MediaCodec requires the input surface to be created after configure and before
            // start.
            input = video.createInputSurface();
            video.start();
            // From here on the EGL context is current on this thread, and every later GL call in
            // the loop uses it.
            context = new RenderContext(input);
            target = new FrameBuffer(config.width, config.height);
            copier = new QuadRenderer();
            renderer.init(context, config, config.width, config.height);
            // Set only after init returns, so release is never called on a renderer whose init
            // threw.
            rendererReady = true;

            AudioFormat pcm = null;
            if (config.hasAudio && audioSource != null) {
                // Set before init, so release still runs if init throws.
                audioReady = true;
                pcm = audioSource.init();
            }
            // A null format from init means no audio track, and the muxer then waits for the video
            // track alone.
            if (pcm != null) {
                MediaFormat audioFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, pcm.sampleRate, pcm.channelCount);
                audioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
                audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, config.audioBitRate);
                audio = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
                audio.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                audio.start();
            }
            // The expected track count decides when Muxing starts the muxer: 1 without audio, 2
            // with it.
            muxing = new Muxing(new MediaMuxer(config.destPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4), audio == null ? 1 : 2);
            // One-element arrays let drain store the track index it gets from Muxing where this
            // loop can reuse it.
            int[] videoTrack = {-1};
            int[] audioTrack = {-1};

            long frames = frameCount(config);
            long audioSamples = 0;
            long audioUs = 0;
            for (long i = 0; i < frames; i++) {
                if (cancelled) {
                    return new EndCause(END_CANCELLED, "cancelled", null);
                }
                long timeUs = frameTimeUs(i, config.frameRate);
                // The renderer draws into the offscreen target, which is copied to the encoder's surface.
                target.bind();
                renderer.render(config, target, timeUs);
                target.unbind();
                // The viewport is set to the full output size before the copy, whatever the
                // renderer left behind.
                GLES20.glViewport(0, 0, config.width, config.height);
                copier.draw(null, GlUtils.CUBE_BUFFER, GlUtils.TEXTURE_BUFFER, null, target.getTexture(), false);
                // EGL takes nanoseconds, so the microsecond time is multiplied by 1000.
                context.setPresentationTime(timeUs * 1000L);
                context.swapBuffers();
                // A non-blocking drain after each frame frees the encoder's output buffers for the
                // frames that follow.
                drain(video, muxing, videoTrack, false);
                // Audio is fed up to the frame just drawn, so both tracks advance together.
                while (audio != null && audioUs <= timeUs) {
                    // A timed-out dequeue returns a negative index; the loop then only drains
                    // output and asks again, so audio is never skipped.
                    int index = audio.dequeueInputBuffer(TIMEOUT_US);
                    if (index >= 0) {
                        // If frameBytes is 4, a 4096-byte fill counts 1024 sample frames; at
                        // sampleRate 44100 that moves audioUs to 1024 × 1,000,000 / 44100 = 23,219
                        // µs.
                        audioSamples += fillAudio(audio, index, config, pcm, audioUs);
                        // audioUs is recomputed from the running sample total instead of summed
                        // per buffer, so rounding errors do not add up.
                        audioUs = audioSamples * 1_000_000L / pcm.sampleRate;
                    }
                    drain(audio, muxing, audioTrack, false);
                }
                callback.onProgressed(timeUs, config.durationUs);
            }
            // For a surface-input encoder, signalEndOfInputStream takes the place of queueing an
            // end-of-stream buffer.
            video.signalEndOfInputStream();
            drain(video, muxing, videoTrack, true);
            if (audio != null) {
                int index;
                // Output keeps being drained while no input buffer is free, because the encoder
                // may only hand one back once its output is emptied.
                while ((index = audio.dequeueInputBuffer(TIMEOUT_US)) < 0) {
                    drain(audio, muxing, audioTrack, false);
                }
                // An empty buffer flagged end of stream, stamped at the last audio time, closes
                // the audio track.
                audio.queueInputBuffer(index, 0, 0, audioUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                drain(audio, muxing, audioTrack, true);
            }
            // Reports completion at exactly durationUs, because the last frame's time lies below
            // it.
            callback.onProgressed(config.durationUs, config.durationUs);
            return new EndCause(END_OK, "ok", null);
        } catch (Throwable e) {
            report(e);
            // String.valueOf turns a null message into the text "null" instead of failing.
            return new EndCause(END_FAILED, String.valueOf(e.getMessage()), e);
        } finally {
            // The renderer and the audio source are released first, while the EGL context is still
            // current.
            if (rendererReady) {
                renderer.release();
            }
            if (audioReady) {
                audioSource.release();
            }
            for (MediaCodec codec : new MediaCodec[]{video, audio}) {
                if (codec != null) {
                    try {
                        // stop can throw for a codec that never started or has already failed;
                        // release still runs.
                        codec.stop();
                    } catch (Exception ignored) {
                    }
                    codec.release();
                }
            }
            if (muxing != null) {
                try {
                    // A failure while closing the muxer is only logged; the EndCause already
                    // returned is kept.
                    muxing.release();
                } catch (Exception e) {
                    report(e);
                }
            }
            if (target != null) {
                target.release();
            }
            if (copier != null) {
                copier.release();
            }
            if (context != null) {
                // The context goes after the GL objects, which need it current to be deleted, and
                // before the Surface it draws into.
                context.release();
            }
            if (input != null) {
                input.release();
            }
        }
    }

    /** Queues the source's PCM at timeUs; an empty fill counts as one read of silence. Returns the sample frames queued. */
    private long fillAudio(MediaCodec audio, int index, ExportConfig config, AudioFormat pcm, long timeUs) {
        ByteBuffer buffer = audio.getInputBuffer(index);
        buffer.clear();
        int[] size = {0};
        audioSource.fillAudio(config, buffer, size, timeUs);
        // The bytes written are counted from the buffer's position after the source has filled it.
        int bytes = buffer.position();
        if (bytes == 0) {
            // Queueing silence when the source gives nothing keeps audioUs rising, so the feeding
            // loop in export can still reach the frame time and end.
            bytes = Math.min(buffer.capacity(), 1024 * pcm.frameBytes());
            buffer.put(new byte[bytes]);
        }
        audio.queueInputBuffer(index, 0, bytes, timeUs, 0);
        // Integer division drops any trailing partial sample frame from the count.
        return bytes / pcm.frameBytes();
    }

    /**
     * Hands the encoder's output to the muxer. At the end of stream it waits for the last buffer,
     * and an encoder that gives nothing for END_WAIT_TRIES waits in a row fails the export.
     */
    private static void drain(MediaCodec codec, Muxing muxing, int[] track, boolean endOfStream) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int idle = 0;
        while (true) {
            // Blocks up to 10 ms only at the end of the stream; otherwise it polls and returns as
            // soon as nothing is ready.
            int index = codec.dequeueOutputBuffer(info, endOfStream ? TIMEOUT_US : 0);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    return;
                }
                if (++idle >= END_WAIT_TRIES) {
                    throw new IllegalStateException("the encoder gave no end of stream");
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // MediaCodec reports its output format once, before the first data buffer, and
                // this registers the encoder's track with the muxer.
                track[0] = muxing.addTrack(codec.getOutputFormat());
            } else if (index >= 0) {
                // Any real buffer resets the idle count, so the limit applies only to consecutive
                // empty waits.
                idle = 0;
                ByteBuffer data = codec.getOutputBuffer(index);
                // Codec config buffers are skipped because the muxer takes that data from the
                // format added on the format change.
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                    // Position and limit select exactly the valid bytes that the BufferInfo
                    // describes.
                    data.position(info.offset).limit(info.offset + info.size);
                    muxing.write(track[0], data, info);
                }
                codec.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    /**
     * The muxer starts once every expected track has its format; samples that come before are
     * kept and written then.
     */
    public static final class Muxing {
        public final MediaMuxer muxer;
        public final int expectedTracks;
        public int addedTracks;
        public boolean started;
        /**
         * Each entry is {track index, copied ByteBuffer, BufferInfo}, kept in arrival order.
         */
        public final List<Object[]> pending = new ArrayList<>();

        public Muxing(MediaMuxer muxer, int expectedTracks) {
            this.muxer = muxer;
            this.expectedTracks = expectedTracks;
        }

        public int addTrack(MediaFormat format) {
            int track = muxer.addTrack(format);
            // MediaMuxer accepts no tracks after start and no samples before it, so with two
            // tracks the first format only registers its track.
            if (++addedTracks == expectedTracks) {
                muxer.start();
                started = true;
                // Held samples are written in arrival order, before any sample that comes later.
                for (Object[] sample : pending) {
                    muxer.writeSampleData((Integer) sample[0], (ByteBuffer) sample[1], (MediaCodec.BufferInfo) sample[2]);
                }
                pending.clear();
            }
            return track;
        }

        public void write(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
            if (started) {
                muxer.writeSampleData(track, data, info);
                return;
            }
            // The codec's buffer goes back to the codec right after write returns, so early
            // samples are copied to the heap, and the copy's BufferInfo starts at offset 0 to
            // match it.
            ByteBuffer copy = ByteBuffer.allocate(data.remaining());
            copy.put(data).flip();
            MediaCodec.BufferInfo kept = new MediaCodec.BufferInfo();
            kept.set(0, copy.remaining(), info.presentationTimeUs, info.flags);
            pending.add(new Object[]{track, copy, kept});
        }

        public void release() {
            try {
                // MediaMuxer throws when stopping a muxer that never started, so stop runs only on
                // a started one; release runs either way.
                if (started) {
                    muxer.stop();
                }
            } finally {
                muxer.release();
            }
        }
    }
}
